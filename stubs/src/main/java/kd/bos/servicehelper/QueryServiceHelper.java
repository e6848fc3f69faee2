// Stand-in for the host platform's query service: answers from the in-memory store.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = new DynamicObjectCollection(entityName);
        for (DynamicObject record : find(entityName, filters, orderBy)) {
            rows.add(select(record, selectFields));
        }
        return rows;
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The algoKey argument is ignored here; the platform uses it to name the query.
     */
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        return new DataSet(query(entityName, selectFields, filters, orderBy));
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !find(entityName, filters, null).isEmpty();
    }

    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBy, int limit) {
        return find(entityName, filters, orderBy).stream().limit(limit < 0 ? Long.MAX_VALUE : limit)
                .map(r -> r.get("id")).collect(Collectors.toList());
    }

    static List<DynamicObject> find(String entityName, QFilter[] filters, String orderBy) {
        // Filters are checked on in-memory records by QFilter.test, which handles only =, in and
        // is not null and throws on any other operator, unlike the platform, which runs filters as
        // a database query.
        List<DynamicObject> found = SaveServiceHelper.records(entityName).stream()
                .filter(r -> filters == null || Arrays.stream(filters).allMatch(f -> f == null || f.test(r)))
                .collect(Collectors.toList());
        if (StringUtils.isNotBlank(orderBy)) {
            Comparator<DynamicObject> order = null;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<DynamicObject> next = Comparator.comparing(r -> (Comparable) r.get(words[0]),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                if (words.length > 1 && "desc".equalsIgnoreCase(words[1])) {
                    next = next.reversed();
                }
                order = order == null ? next : order.thenComparing(next);
            }
            found.sort(order);
        }
        return found;
    }

    /** The record with just the selected properties, a reference as its id. */
    static DynamicObject select(DynamicObject record, String selectFields) {
        DynamicObject row = new DynamicObject(record.getEntityName());
        for (String field : selectFields.split(",")) {
            Object value = record.get(field.trim());
            row.set(field.trim(), value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value);
        }
        return row;
    }
}
