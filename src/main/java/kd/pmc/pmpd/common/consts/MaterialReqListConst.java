/*
 * Declares string keys for a material requirement list: two entity names, three parameter names,
 * the list's field names, operation keys and two toolbar control keys. It holds only public static
 * final String constants and no logic, so other code must use these exact values to reach the
 * matching entity, field, operation or control.
 */
package kd.pmc.pmpd.common.consts;

/**
 * @Description 物料需求清单常量
 */
public class MaterialReqListConst {

      /***** Entity start *****/

      public static final String ENTITY = "pmts_materialreqlist";
      /**
       * Second entity key, distinct from ENTITY; code that works on this insert form must pass
       * this value, not ENTITY.
       */
      public static final String INSERT_ENTITY = "pmts_matreqlist_insert";

      /***** Entity end *****/




      public static final String NEWADD_PARAM_PROJECT = "newadd_param_project";

      /**
       * Like the project parameter above it, this key shares the "newadd_param_" prefix, and its
       * value is the constant name in lower case.
       */
      public static final String NEWADD_PARAM_WBS = "newadd_param_wbs";

      /**
       * Third of the "newadd_param_" keys; lookups by these names are exact string matches, so
       * changing a value breaks any reader of the old key.
       */
      public static final String NEWADD_PARAM_TASK = "newadd_param_task";

      /***** Fields start *****/
      /** 主键 **/
      public static final String ID = "id";
      /** 单据编号 **/
      public static final String BILLNO = "billno";
      /** 单据状态 **/
      public static final String BILLSTATUS = "billstatus";
      /** 创建人 **/
      public static final String CREATOR = "creator";
      /** 修改人 **/
      public static final String MODIFIER = "modifier";
      /** 审核人 **/
      public static final String AUDITOR = "auditor";
      /** 审核日期 **/
      public static final String AUDITDATE = "auditdate";
      /** 修改时间 **/
      public static final String MODIFYTIME = "modifytime";
      /** 创建时间 **/
      public static final String CREATETIME = "createtime";
      /** 组织 **/
      public static final String ORG = "org";
      /** 关联物料计划 **/
      public static final String MATERIALPLAN = "materialplan";
      /** 需求类型 **/
      public static final String REQUIRETYPE = "requiretype";
      /** 允许直运 **/
      public static final String DIRECTGENERATE = "directgenerate";
      /** 需求数量 **/
      public static final String QUANTITY = "quantity";
      /** 单位 **/
      public static final String BASEUNIT = "baseunit";
      /** 项目 **/
      public static final String PROJECT = "project";
      /** WBS **/
      public static final String WBS = "wbs";
      /** 任务 **/
      public static final String TASK = "task";
      /** 申请人 **/
      public static final String APPLICANT = "applicant";
      /** 申请部门 **/
      public static final String APPLICANTDEP = "applicantdep";
      /** 要求到货日期 **/
      public static final String REQTIME = "reqtime";
      /** 计划开始日期 **/
      public static final String PLANSTARTDATE = "planstartdate";
      /** 计划结束日期 **/
      public static final String PLANENDDATE = "planenddate";
      /** 采购组织 **/
      public static final String PURCHASEORG = "purchaseorg";
      /** 建议供应商 **/
      public static final String SUGGESTSUPPLY = "suggestsupply";
      /** 到货日期类型 **/
      public static final String REQTIMETYPE = "reqtimetype";
      /** 日期偏差 **/
      public static final String DEVIATIONDAYS = "deviationdays";
      /** 需求类型id **/
      public static final String REQUIRETYPEID = "requiretypeid";
      /** 直运标识 **/
      public static final String DIRECTGENRATE = "directgenrate";
      /** 冲销标识 **/
      public static final String REVERSALIDENTIF = "reversalidentif";
      /** 特殊标识 **/
      public static final String SPECIINDENTIF = "speciindentif";
      /** 生成生产订单 **/
      public static final String OP_PUSHPRODORDER = "pushprodorder";
      /** 生成采购申请 **/
      public static final String OP_PUSHPURCHASEREQUEST = "pushpurchaserequest";
      /** 生成委外订单 **/
      public static final String OP_PUSHOUTSRCORDER = "pushoutsrcorder";
      /** 下推并保存--生成采购申请 **/
      public static final String OP_PUSHANDSVPURCHASE = "pushandsvpurchase";
      /** 下推并保存--生成生产订单 **/
      public static final String OP_PUSHANDSVPRODORDER = "pushandsvprodorder";
      /** 下推并保存--生成委外订单 **/
      public static final String OP_PUSHANDSVOUTSRCORDER = "pushandsvoutsrcorder";
      /** 生成订单/需求 **/
      public static final String OP_GENERATE = "generate";
      /** 主工具栏 **/
      public static final String CONTROL_TBMAIN = "tbmain";
      /** 工具栏布局 **/
      public static final String CONTROL_TOOLBARAP = "toolbarap";
      /****** Fields end *****/
}
