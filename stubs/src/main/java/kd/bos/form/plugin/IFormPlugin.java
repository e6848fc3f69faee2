// Stand-in for the host platform's form plug-in.
package kd.bos.form.plugin;

public interface IFormPlugin {
    String getPluginName();
}
