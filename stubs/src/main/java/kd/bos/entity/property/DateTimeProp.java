// Stand-in for the host platform's date property: its display format and region type (2 with time).
package kd.bos.entity.property;

public class DateTimeProp extends FieldProp {
    private static final long serialVersionUID = 1L;
    private final String displayFormatString;
    private final int regionType;

    public DateTimeProp(String name, String displayFormatString, int regionType) {
        super(name);
        this.displayFormatString = displayFormatString;
        this.regionType = regionType;
    }

    public String getDisplayFormatString() {
        return displayFormatString;
    }

    public int getRegionType() {
        return regionType;
    }
}
