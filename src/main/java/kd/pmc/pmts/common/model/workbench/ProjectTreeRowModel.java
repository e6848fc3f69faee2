/*
 * Serializable display model for one project tree row: composed row id, source record id, ancestor
 * row ids, flags, level, label, entity key, per-column cells, menus, icon and text width.
 * ProjectTreeRowCompent fills it through the full constructor and then the setters. equals and
 * hashCode cover every field except textWidth, so rows that differ only in measured width compare
 * equal.
 */
package kd.pmc.pmts.common.model.workbench;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProjectTreeRowModel implements Serializable {
    private static final long serialVersionUID = -4193679805115145838L;

    public ProjectTreeRowModel(){

    }

    /**
     * All arguments are stored as given, nulls included; createRowModel passes the component's
     * leaf flag as isSealf and null for pids.
     */
    public ProjectTreeRowModel(String id, String objId, List<String> pids, Boolean isSealf, Boolean isExpand,
                               Integer level, String name, String entityKey) {
        this.id = id;
        this.objId = objId;
        this.pids = pids;
        this.isSealf = isSealf;
        this.isExpand = isExpand;
        this.level = level;
        this.name = name;
        this.entityKey = entityKey;
    }
    /**
     * The request id and record id joined; objId keeps the record id alone.
     */
    private String id;
    private String objId;
    /**
     * Ancestor row ids, nearest parent first; null until setPidList runs when built by
     * ProjectTreeRowCompent.
     */
    private List<String> pids;

    /**
     * These defaults hold only for the no-argument constructor; the full constructor overwrites
     * them, even with null.
     */
    private Boolean isSealf = Boolean.FALSE;

    private Boolean isExpand = Boolean.FALSE;

    private Integer level = 0;

    // name
    private String name;

    private String entityKey;

    /**
     * Holds one cell per configured column, where each cell's colIndex matches its position.
     */
    private List<ProjectTreeCellModel> cellList = new ArrayList<>(10);

    private List<ProjectTreeMenuModel> menus = new ArrayList<>(10);

    private String iconKey;
    // 图标序号，-1 表示不显示图标
    private Integer iconIndex = -1;

    /**
     * Computed from level and label pixels, and left out of equals and hashCode.
     */
    private Integer textWidth = 0;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getPids() {
        return pids;
    }

    public void setPids(List<String> pids) {
        this.pids = pids;
    }

    public Boolean getIsSealf() {
        return isSealf;
    }

    public void setIsSealf(Boolean isSealf) {
        this.isSealf = isSealf;
    }

    public Boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(Boolean expand) {
        isExpand = expand;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public List<ProjectTreeCellModel> getCellList() {
        return cellList;
    }

    public void setCellList(List<ProjectTreeCellModel> cellList) {
        this.cellList = cellList;
    }

    public List<ProjectTreeMenuModel> getMenus() {
        return menus;
    }

    public void setMenus(List<ProjectTreeMenuModel> menus) {
        this.menus = menus;
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public Integer getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(Integer iconIndex) {
        this.iconIndex = iconIndex;
    }

    public Integer getTextWidth() {
        return textWidth;
    }

    public void setTextWidth(Integer textWidth) {
        this.textWidth = textWidth;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain row. The lists
     * are compared element by element, so the cell and menu models' own equals decide those parts.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProjectTreeRowModel rowModel = (ProjectTreeRowModel) o;
        return Objects.equals(id, rowModel.id)
                && Objects.equals(objId, rowModel.objId)
                && Objects.equals(pids, rowModel.pids)
                && Objects.equals(isSealf, rowModel.isSealf)
                && Objects.equals(isExpand, rowModel.isExpand)
                && Objects.equals(level, rowModel.level)
                && Objects.equals(name, rowModel.name)
                && Objects.equals(entityKey, rowModel.entityKey)
                && Objects.equals(cellList, rowModel.cellList)
                && Objects.equals(menus, rowModel.menus)
                && Objects.equals(iconKey, rowModel.iconKey)
                && Objects.equals(iconIndex, rowModel.iconIndex);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, which keeps the two consistent. Changing any of
        // them after a row is put into a hash-based collection changes its hash.
        return Objects.hash(id, objId, pids, isSealf, isExpand, level, name, entityKey, cellList, menus, iconKey, iconIndex);
    }
}
