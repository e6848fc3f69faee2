// Stand-in for the host platform's bill entity metadata.
package kd.bos.entity;

public class BillEntityType extends MainEntityType {
    private static final long serialVersionUID = 1L;

    public BillEntityType(String name, String displayName) {
        super(name, displayName);
    }
}
