/*
 * Holds the entity name, entry entity name and field keys of the field display configuration table
 * as string constants.
 */
package kd.pmc.pmts.common.consts;

/**
 * 字段动态配置表
 *
 */
public class FieldDispConfigConst {
	public static final String ENTITY = "pmts_fielddispconfig";
	public static final String ENTRYENTITY = "entryentity";
	public static final String ID = "id";

	public static final String SEQ = "seq";//序号
	public static final String FIELDINDENTIF = "fieldindentif";//字段标识
	public static final String FIELDNAME = "fieldname";//标题
	public static final String COLWIDTH = "colwidth";//列宽
	public static final String ENTITYFIELD = "entityfield";//实体,隐藏字段
	public static final String ENTITYFIELDPROP = "entityfieldprop";//字段属性,隐藏字段
	public static final String FIELDCONFENTRYID = "fieldconfentryid";//字段配置子分录ID,隐藏字段
	/**
	 * The constant name differs from its key, which is the same "isprojstruct" key the other
	 * workbench field tables use.
	 */
	public static final String FISPROJSTRUCT = "isprojstruct";//是否项目结构,隐藏字段
}
