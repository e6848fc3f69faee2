// Stand-in for the host platform's filter builder: turns each row of a saved filter into a QFilter.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class FilterBuilder {
    private final FilterCondition condition;
    private final List<QFilter> qFilters = new ArrayList<>();

    public FilterBuilder(MainEntityType entityType, FilterCondition condition) {
        this.condition = condition;
    }

    public void buildFilter(boolean ignoreInvalid) {
        for (Map<String, Object> row : condition) {
            qFilters.add(new QFilter((String) row.get("fieldName"), (String) row.get("compareType"), row.get("value")));
        }
    }

    public List<QFilter> getQFilters() {
        return qFilters;
    }
}
