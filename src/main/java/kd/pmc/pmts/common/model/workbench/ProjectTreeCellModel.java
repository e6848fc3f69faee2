/*
 * Holds one rendered cell of the project tree grid: its column position, text value, field key and
 * enabled flag. The defaults are column -1, an empty value and field key, and enabled, so a cell
 * with nothing set can still be compared.
 */
package kd.pmc.pmts.common.model.workbench;

import java.io.Serializable;
import java.util.Objects;

/**
 * 表格单元格渲染
 */
public class ProjectTreeCellModel implements Serializable {
	private static final long serialVersionUID = -2924099922939099913L;
	// 单元格列 index
    private int colIndex = -1;
    // 单元格填充值
    private String val = "";
    // 单元格字段标识
    private String fieldFlag = "";
    // 是否启用
    private boolean enable = true;

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getFieldFlag() {
        return fieldFlag;
    }

    public void setFieldFlag(String fieldFlag) {
        this.fieldFlag = fieldFlag;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

	/**
	 * Two cells are equal only when all four fields match. hashCode uses the same fields, so cells
	 * behave consistently as keys in hash sets and maps.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ProjectTreeCellModel cellModel = (ProjectTreeCellModel) o;
		return colIndex == cellModel.colIndex && enable == cellModel.enable && Objects.equals(val, cellModel.val)
				&& Objects.equals(fieldFlag, cellModel.fieldFlag);
	}

	@Override
	public int hashCode() {
		return Objects.hash(colIndex, val, fieldFlag, enable);
	}
}
