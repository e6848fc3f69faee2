// Stand-in for the host platform's basic data entity metadata.
package kd.bos.entity;

public class BasedataEntityType extends MainEntityType {
    private static final long serialVersionUID = 1L;

    public BasedataEntityType(String name, String displayName) {
        super(name, displayName);
    }
}
