// Stand-in for the host platform's field on a form's design: whether it hides trailing zeros.
package kd.bos.metadata.form.control;

import kd.bos.metadata.form.ControlAp;

public class FieldAp extends ControlAp<Object> {
    private final boolean noDisplayScaleZero;

    public FieldAp(String key, boolean noDisplayScaleZero) {
        super(key);
        this.noDisplayScaleZero = noDisplayScaleZero;
    }

    public boolean isNoDisplayScaleZero() {
        return noDisplayScaleZero;
    }
}
