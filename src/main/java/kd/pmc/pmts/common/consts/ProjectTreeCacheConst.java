/*
 * Holds the keys under which the project tree keeps its selected entity and data id, opened data
 * id, context, opened page, full model list and tree model.
 */
package kd.pmc.pmts.common.consts;

/**
 * 项目树缓存key
 *
 */
public class ProjectTreeCacheConst {

    public static final String SELECTENTITY = "selectEntity";

    public static final String SELECTDATAID = "selectDataId";

    public static final String OPENDATAID = "openDataId";
    
    public static final String CONTEXT = "context";
    
    public static final String OPENPAGE = "openPage";

    public static final String ALLMODELLIST = "allModelList";

    public static final String PROJECTTREEMODEL = "projectTreeModel";
}
