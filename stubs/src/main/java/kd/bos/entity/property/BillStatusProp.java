// Stand-in for the host platform's bill status property: a combo of statuses.
package kd.bos.entity.property;

import java.util.List;

import kd.bos.entity.ValueMapItem;

public class BillStatusProp extends ComboProp {
    private static final long serialVersionUID = 1L;

    public BillStatusProp(String name, List<ValueMapItem> comboItems) {
        super(name, comboItems);
    }
}
