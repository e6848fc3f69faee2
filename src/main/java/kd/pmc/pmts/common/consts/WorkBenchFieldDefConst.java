/*
 * Names the workbench field default entity and the keys of its header fields, its field entry and
 * that entry's fields. The header keys match those in WorkBenchConfigPlanConst. The field entry
 * keys fieldindentif, fieldname, colwidth and isprojstruct carry the same strings the plan and
 * display tables use, so rows can be read with one set of keys.
 */
package kd.pmc.pmts.common.consts;

/**
 * 项目工作台小组缺省表
 *
 */
public class WorkBenchFieldDefConst {
	public static final String ENTITY = "pmts_wkbenchfield_def";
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
	public static final String FIELDDEFENTRY = "fielddefentry";//字段分录
	public static final String AUDITOR = "auditor";//审核人
	public static final String AUDITTIME = "audittime";//审核时间
	//字段子分录
	public static final String FIELDINDENTIF = "fieldindentif";//字段标识
	public static final String FIELDNAME = "fieldname";//字段名称
	public static final String COLWIDTH = "colwidth";//列宽
	public static final String ISPROJSTRUCT = "isprojstruct";//是否项目结构


	/**
	 * Same key as WorkBenchConfigPlanConst.FIELDCONFIG, where it names the field configuration
	 * main entry.
	 */
	public static final String FIELDCONFIG = "fieldconfig";//字段配置
}
