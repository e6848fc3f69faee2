// Stand-in for the manufacturing module's decimal display settings: scale and whether trailing zeros hide.
package kd.bd.mpdm.common.gantt.ganttmodel;

import java.io.Serializable;

public class DecimalPropModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int scale;
    private final boolean noDisplayScaleZero;

    public DecimalPropModel(int scale, boolean noDisplayScaleZero) {
        this.scale = scale;
        this.noDisplayScaleZero = noDisplayScaleZero;
    }

    public int getScale() {
        return scale;
    }

    public boolean getNoDisplayScaleZero() {
        return noDisplayScaleZero;
    }
}
