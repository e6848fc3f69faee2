// Stand-in for the host platform's decimal property: a field with its scale.
package kd.bos.entity.property;

public class DecimalProp extends FieldProp {
    private static final long serialVersionUID = 1L;
    private final int scale;

    public DecimalProp(String name, int scale) {
        super(name);
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }
}
