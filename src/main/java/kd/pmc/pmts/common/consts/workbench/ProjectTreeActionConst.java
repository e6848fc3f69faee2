/*
 * Holds the separator and the click action name used to build project tree event keys.
 */
package kd.pmc.pmts.common.consts.workbench;

public class ProjectTreeActionConst {

    /**
     * 参数key集与事件action间的连接符
     */
    public static final String CONCATSTR = "_";

    /**
     * 单击.
     */
    public static final String SINGLECLICK = "singleClick";

    
}
