/*
 * A serializable project tree header with no fields of its own.
 */
package kd.pmc.pmts.common.model.workbench;

import java.io.Serializable;

/**
 * 项目树表头
 */
public class ProjectTreeHeaderModel implements Serializable {
    private static final long serialVersionUID = 2870456132019534601L;
}
