// Stand-in for the host platform's entity metadata: a name, a display name and properties.
package kd.bos.entity;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class MainEntityType implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final LocaleString displayName;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public MainEntityType(String name, String displayName) {
        this.name = name;
        this.displayName = new LocaleString(displayName);
    }

    public String getName() {
        return name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

    /**
     * Empty until callers add, unlike the platform, which fills it from metadata.
     */
    public DataEntityPropertyCollection getProperties() {
        return properties;
    }
}
