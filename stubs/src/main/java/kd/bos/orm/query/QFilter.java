// Stand-in for the host platform's query filter: property, operator and value, tested on in-memory records.
package kd.bos.orm.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** Whether the record meets this filter and every filter joined to it. */
    public boolean test(DynamicObject record) {
        Object actual = comparable(record.get(property));
        boolean met;
        switch (cp.trim().toLowerCase()) {
            case "=":
                met = actual != null && actual.equals(comparable(value));
                break;
            case "in":
                Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
                met = values.stream().anyMatch(v -> actual != null && actual.equals(comparable(v)));
                break;
            case "is not null":
                met = actual != null;
                break;
            default:
                throw new UnsupportedOperationException("operator " + cp);
        }
        return met && ands.stream().allMatch(f -> f.test(record));
    }

    /** A reference compares by its id; numbers, characters and texts by their text. */
    private static String comparable(Object v) {
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).get("id");
        }
        return v == null ? null : v.toString();
    }
}
