// Stand-in for the host platform's plug-in list of a view: the plug-ins the caller registered.
package kd.bos.form.plugin;

import java.util.ArrayList;
import java.util.List;

public class FormViewPluginProxy {
    private final List<IFormPlugin> plugIns = new ArrayList<>();

    public void registerPlugIn(IFormPlugin plugIn) {
        plugIns.add(plugIn);
    }

    public List<IFormPlugin> getPlugIns() {
        return plugIns;
    }
}
