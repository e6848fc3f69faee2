/*
 * Groups, per entity key, the query filters, the parent reference fields to fetch, the parent
 * entities and one sort field for a Gantt data query. Each map starts empty, and the getters
 * return the live map rather than a copy, so callers fill it in place.
 */
package kd.pmc.pmts.common.model.workbench;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;

/**
 * 数据源模型
 *
 */
public class GanttDataSourceModel implements Serializable {
    private static final long serialVersionUID = 4966426757634956114L;

    /**
     * 实体及过滤子句
     */
    private Map<String, List<QFilter>> entityFilterMap = new HashMap<>(16);
    /**
     * 实体及你需要查询的实体上级引用字段
     */
    private Map<String, List<String>> entityUpFieldMap = new HashMap<>(16);

    /**
     * 实体及其上级引用实体
     */
    private Map<String, List<String>> upEntityMap = new HashMap<>(16);

    /**
     * 实体及其排序字段
     */
    private Map<String, String> entitySortMap = new HashMap<>(16);

    public Map<String, List<QFilter>> getEntityFilterMap() {
        return entityFilterMap;
    }

    /**
     * Setters replace the whole map reference; passing null makes the matching getter return null
     * afterwards.
     */
    public void setEntityFilterMap(Map<String, List<QFilter>> entityFilterMap) {
        this.entityFilterMap = entityFilterMap;
    }

    public Map<String, List<String>> getEntityUpFieldMap() {
        return entityUpFieldMap;
    }

    public void setEntityUpFieldMap(Map<String, List<String>> entityUpFieldMap) {
        this.entityUpFieldMap = entityUpFieldMap;
    }

    /**
     * Holds only one sort string per entity, so putting a second value for the same key replaces
     * the first.
     */
    public Map<String, String> getEntitySortMap() {
        return entitySortMap;
    }

    public void setEntitySortMap(Map<String, String> entitySortMap) {
        this.entitySortMap = entitySortMap;
    }

    public Map<String, List<String>> getUpEntityMap() {
        return upEntityMap;
    }

    public void setUpEntityMap(Map<String, List<String>> upEntityMap) {
        this.upEntityMap = upEntityMap;
    }
}
