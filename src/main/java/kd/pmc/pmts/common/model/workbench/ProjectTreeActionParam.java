/*
 * Bundles the form view, the plugin, the action name and the event arguments as a string, so one
 * object can carry a project tree event to its handler.
 */
package kd.pmc.pmts.common.model.workbench;

import kd.bos.form.IFormView;
import kd.bos.form.plugin.IFormPlugin;

/**
 * 项目树事件处理参数
 *
 */
public class ProjectTreeActionParam {

    /**
     * 视图
     */
    private IFormView view;

    /**
     * 插件
     */
    private IFormPlugin plugin;

    /**
     * 方法名称
     */
    private String actionName;

    /**
     * eventArgs
     */
    private String eArgs;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Accessor names keep the lowercase e of eArgs, so the bean property name stays eArgs.
     */
    public String geteArgs() {
        return eArgs;
    }

    public void seteArgs(String eArgs) {
        this.eArgs = eArgs;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public IFormPlugin getPlugin() {
        return plugin;
    }

    public void setPlugin(IFormPlugin plugin) {
        this.plugin = plugin;
    }

    public ProjectTreeActionParam(IFormView view, IFormPlugin plugin, String actionName, String eArgs) {
        this.view = view;
        this.plugin = plugin;
        this.actionName = actionName;
        this.eArgs = eArgs;
    }

    /**
     * Leaves all four fields null until the setters run.
     */
    public ProjectTreeActionParam() {
    }

}
