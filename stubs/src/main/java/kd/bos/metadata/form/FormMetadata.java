// Stand-in for the host platform's form metadata: its number, its entity and its controls.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;

public class FormMetadata {
    private final String number;
    private final String entityId;
    private final List<ControlAp<?>> items = new ArrayList<>();

    public FormMetadata(String number, String entityId) {
        this.number = number;
        this.entityId = entityId;
    }

    public String getNumber() {
        return number;
    }

    public String getEntityId() {
        return entityId;
    }

    public List<ControlAp<?>> getItems() {
        return items;
    }
}
