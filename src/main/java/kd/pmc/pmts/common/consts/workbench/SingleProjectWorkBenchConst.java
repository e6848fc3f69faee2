/*
 * Collects the page identifiers, tab and flex control keys, operation keys and page parameter keys
 * used by the single-project workbench. Some keys share values, so code that compares a control
 * key cannot tell those constants apart.
 */
package kd.pmc.pmts.common.consts.workbench;

import java.util.Arrays;
import java.util.List;

/**
 * 新项目工作台常量类
 *
 */
public class SingleProjectWorkBenchConst {


	/**
	 * 创建项目快速录入界面标识
	 */
	public static final String INSERT_PROJECT = "pmpd_project_fastinsert";

	/**
	 * 创建WBS快速录入界面标识
	 */
	public static final String INSERT_WBS = "pmts_wbs_insert";

	/**
	 * 创建任务快速录入界面标识
	 */
	public static final String INSERT_TASK = "pmts_task_insert";

	/**
	 * tabap
	 */
	public static final String TABAP = "tabap";

	/**
	 * tabap1
	 */
	public static final String TABAP_1 = "tabap1";

	/**
	 * tabap2
	 */
	public static final String TABAP_2 = "tabap2";

	/**
	 * tab_change
	 */
	public static final String TAB_CHANGE = "tab_change";

	/**
	 * 项目成本汇总表
	 */
	public static final String TAB_PROJSUMCONTRACT = "tab_projsumcontract";

	/**
	 * 采购
	 */
	public static final String TABAP_PROJPROCURE = "tabap1";

	/**
	 * Tab page keys start with "tab_"; the panel keys TABAP_PROJPROCURE and TABAP_PROJSALE reuse
	 * the "tabap" values instead.
	 */
	public static final String TAB_PROJCONTRACTSUM = "tab_projcontractsum";//项目合同汇总统计

	public static final String TAB_PROJFULDETAIL = "tab_projfuldetail";//项目收付款明细表

	/**
	 * 工单和委外订单只有标签页
	 */
	public static final String TAB_PROJORDEREXEC = "tab_projorderexec";//项目工单执行表

	/**
	 * 生产指标
	 */
	public static final String TAB_PROJPRODUCT = "tab_projproduct";

	/**
	 * 委外执行
	 */
	public static final String TAB_PROJOUTPRODUCT = "tab_projoutproduct";

	/**
	 * 销售
	 */
	public static final String TAB_PROJSALE = "tab_projsale";

	/**
	 * Same value as TABAP_2, just as TABAP_PROJPROCURE equals TABAP_1, so a tab event on "tabap2"
	 * matches both constants.
	 */
	public static final String TABAP_PROJSALE = "tabap2";

	public static final String TAB_PROJSALESUM = "tab_projsalesum";//项目销售汇总统计

	public static final String TAB_PROJFULACCT = "tab_projfulacct";//项目收付款余额表

	public static final String TAB_PROJORSEREXEC = "tab_projorserexec";//项目工单执行统计


	/**
	 * flex_change
	 */
	public static final String FLEX_CHANGE = "flex_change";

	/**
	 * 甘特图页面
	 */
	public static final String PRE_PAGE = "pmts_task_gantt";
	/**
	 * 计划发布页面
	 */
	public static final String PUBLISH_PAGE = "pmts_task_release_version";


	/**
	 * 新增子项目
	 */
	public static final String ADDPROJECT = "addproject";

	/**
	 * 新增子WBS
	 */
	public static final String ADDWBS = "addwbs";

	/**
	 * 新增子任务
	 */
	public static final String ADDTASK = "addtask";

	/**
	 * 新增物料
	 */
	public static final String ADDMATERIAL = "addmaterial";

	/**
	 * 批量修改任务
	 */
	public static final String BATMODIFYTASK = "batmodifytask";

	/**
	 * 删除数据
	 */
	public static final String DELETEDATA = "deletedata";

	/**
	 * 刷新
	 */
	public static final String OP_REFREESH = "refresh";

	public static final String OP_CLOSE = "close";

	/**
	 * 跳转到甘特图
	 */
	public static final String OP_TO_GANTT = "togantt";

	/**
	 * 发布版本号ID
	 */
	public static final String PUBLISHVERSIONID = "publishVersionId";

	/**
	 * Entity numbers of task and WBS under the version list; Arrays.asList gives a fixed-size
	 * list, so add or remove throws UnsupportedOperationException while set changes the element
	 * every caller sees.
	 */
	public static final List<String> VERSION_ENTITY_LIST = Arrays.asList("pmts_task", "pmts_wbs");

	public static final String OPEN_PAGE_IGNORELOCK = "ignorelock";

	public static final String OP_DTUPLAN = "dtuplan";

	public static final String CUR_NODEID = "cur_nodeid";

	public static final String WORKBENCH_CONTINUE_CLOSE = "workbench_continue_close";

	/**
	 * Key "CustomEventArgs" is mixed case, unlike the lowercase keys above, so lookups must match
	 * its exact case.
	 */
	public static final String CUSTOM_EVENT_ARGS = "CustomEventArgs";

}
