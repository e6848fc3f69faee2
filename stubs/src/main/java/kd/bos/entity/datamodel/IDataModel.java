// Stand-in for the host platform's data model of a view: a changed flag and a description of what changed.
package kd.bos.entity.datamodel;

public class IDataModel {
    private boolean dataChanged;
    private String changeDesc = "";

    public boolean getDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(Boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }
}
