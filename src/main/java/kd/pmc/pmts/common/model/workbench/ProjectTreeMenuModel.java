/*
 * Describes one right-click menu entry of the project tree. Its operation id, name and disabled
 * flag are the parts sent to the client. The condition flag, apply id set and query filters are
 * skipped by Jackson through JsonIgnore.
 */
package kd.pmc.pmts.common.model.workbench;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.orm.query.QFilter;

/**
 * 菜单
 */
public class ProjectTreeMenuModel implements Serializable {
	private static final long serialVersionUID = 930560745775720352L;
	/**
	 * 菜单操作标识
	 */
    private String cbNumber;
	/**
	 * 菜单名称
	 */
	private String cbName;
	/**
	 * 禁用，客户端显示
	 */
	private Boolean disabled = Boolean.FALSE;
	/**
	 * 配置资源领用，是否需要附加操作
	 */
	@JsonIgnore
	private Boolean isCondition = Boolean.FALSE;
	/**
	 * 配置资源领用，附加操作领用的ID
	 */
	@JsonIgnore
	private Set<String> applyIdSet = new HashSet<>();

	/**
	 * 单据执行按钮判空条件
	 */
	@JsonIgnore
	private List<QFilter> qFilters;

	public String getCbNumber() {
		return cbNumber;
	}

	public void setCbNumber(String cbNumber) {
		this.cbNumber = cbNumber;
	}

	public String getCbName() {
		return cbName;
	}

	public void setCbName(String cbName) {
		this.cbName = cbName;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public Boolean getIsCondition() {
		return isCondition;
	}

	public void setIsCondition(Boolean isCondition) {
		this.isCondition = isCondition;
	}

	public Set<String> getApplyIdSet() {
		return applyIdSet;
	}

	public void setApplyIdSet(Set<String> applyIdSet) {
		this.applyIdSet = applyIdSet;
	}

	/**
	 * ProjectTreeBuildContext sets these filters only when the menu entry has a non-blank apply
	 * condition, so they are otherwise null.
	 */
	public List<QFilter> getqFilters() {
		return qFilters;
	}

	public void setqFilters(List<QFilter> qFilters) {
		this.qFilters = qFilters;
	}


	/**
	 * Equality and hashCode use only the id, name and disabled flag, so menus that differ only in
	 * the ignored fields count as equal. Changing those three fields after adding a menu to a hash
	 * set breaks lookups.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ProjectTreeMenuModel that = (ProjectTreeMenuModel) o;
		return Objects.equals(cbNumber, that.cbNumber) && Objects.equals(cbName, that.cbName) && Objects.equals(disabled, that.disabled);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cbNumber, cbName, disabled);
	}
}
