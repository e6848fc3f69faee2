// Stand-in for the host platform's base form plug-in: its name is its class name.
package kd.bos.form.plugin;

public abstract class AbstractFormPlugin implements IFormPlugin {
    @Override
    public String getPluginName() {
        return getClass().getName();
    }
}
