/*
 * Names the workbench configuration plan entity and the keys of its fields, its config entry and
 * that entry's field-configuration and filter sub-entries. The keys fall into three groups. The
 * first is the base-data header fields: number, status, organization and control-strategy columns.
 * The second is config-entry fields such as filters, layout, menus and plugins. The third is the
 * field-mapping sub-entry, whose keys match those in the field default and field display tables.
 */
package kd.pmc.pmts.common.consts;

/**
 * 项目工作台配置计划表
 *
 */
public class WorkBenchConfigPlanConst {
	/**
	 * Entity number; each key below is a field or entry name on this entity.
	 */
	public static final String ENTITY = "pmts_wkbenchconfigplan";

	public static final String ID = "id";
	public static final String NUMBER = "number";
	public static final String NAME = "name";
	public static final String STATUS = "status";
	public static final String CREATOR = "creator";
	public static final String MODIFIER = "modifier";
	public static final String ENABLE = "enable";
	public static final String CREATETIME = "createtime";
	public static final String MODIFYTIME = "modifytime";
	public static final String MASTERID = "masterid";
	public static final String CREATEORG = "createorg";
	public static final String ORG = "org";
	public static final String USEORG = "useorg";
	public static final String CTRLSTRATEGY = "ctrlstrategy";
	public static final String SOURCEDATA = "sourcedata";
	public static final String BITINDEX = "bitindex";
	public static final String SRCINDEX = "srcindex";
	public static final String SRCCREATEORG = "srccreateorg";
	
	
	
	public static final String GANTTDATASRC = "ganttdatasrc";//甘特图数据分录ID
	public static final String CONFIGENTRY = "configentry";//配置方案分录
	public static final String AUDITOR = "auditor";//审核人
	public static final String AUDITTIME = "audittime";//审核时间
	public static final String RIGHTCLICKMENUSUBENTRY = "rightclickmenusubentry";//右键菜单子分录
	public static final String FILTERTEXT = "filtertext";//筛选子分录-存储首页描述,富文本
	public static final String HEADFILTERTEXT = "headfiltertext";//头部筛选子分录-存储首页描述,富文本
	public static final String FILTER = "filter";//筛选子分录
	public static final String HEADFILTER = "headfilter";//头部筛选子分录
	public static final String HEADFILTER_TAG = "headfilter_tag";
	public static final String FILTER_TAG = "filter_tag";
	public static final String TABLELAYOUT = "tablelayout";//表格布局
	public static final String FIELDDISPMAP = "fielddispmap";//表格布局-MAP
	public static final String CONFENTITY = "confentity";
	public static final String ICON = "icon";//图标
	public static final String PNODESTR = "pnodestr";//插件节点
	/**
	 * MENUIDENTIFS keeps the menu identifiers as one string and MULMENUNAMES the matching display
	 * names, so the two strings describe the same set of menus.
	 */
	public static final String MENUIDENTIFS = "menuidentifs";//多菜单标识串
	public static final String MULMENUNAMES = "mulmenunames";//多菜单名称串（显示用）
	public static final String APPLICOND_SAVE_TAG = "applicond_save_tag";//提前结束适用条件保存标识
	public static final String PUBLISHVISIBLE = "publishvisible";//甘特图发布可见
	public static final String EXECPLUGINS = "execplugins";//执行的插件
	
	

	/**
	 * Keys from here down share their string values with WorkBenchFieldDefConst and
	 * FieldDispConfigConst (fieldindentif, fieldname, colwidth, fieldconfig, fieldconfentryid), so
	 * a value carried between these tables keeps the same key.
	 */
	public static final String FIELDCONFIG = "fieldconfig";//字段配置主分录
	//字段配置子分录
	public static final String FIELDMAPSUBENTRY = "fieldmapsubentry";//字段配置子分录
	public static final String FIELDINDENTIF = "fieldindentif";//字段标识
	public static final String FIELDNAME = "fieldname";//字段名称
	public static final String COLWIDTH = "colwidth";//列宽
	public static final String FIELDCONF = "fieldconf";//字段配置
	public static final String FIELDCONFTAG = "fieldconftag";//字段配置标识
	public static final String FIELDCONFENTRYID = "fieldconfentryid";//字段配置分录ID
	public static final String MULPROJTYPES = "mulprojtypes";//多个项目类型的字段标识串


	//筛选子分录
	public static final String PROJECTTYPE = "projecttype";//项目类型
	public static final String FROMGANTT = "fromgantt";//筛选起源于甘特图独立配置
	public static final String CONFIGURED = "configured";//已被配置
	public static final String FIELDSORT = "fieldsort";//排序字段
	public static final String FIELDSORTFLAG = "fieldsortflag";//排序标识

	/**
	 * Same key as FieldDispConfigConst.FISPROJSTRUCT and WorkBenchFieldDefConst.ISPROJSTRUCT.
	 */
	public static final String ISPROJSTRUCT = "isprojstruct";//是否项目结构,隐藏字段

	public static final String APPLICONDITION = "applicondition";//适用条件
	public static final String APPLICOND_SAVE = "applicond_save";//适用条件保存

	

}
