// Stand-in for the host platform's save service: keeps records in one in-memory store per entity.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(100000L);

    /** Gives each record an id when it has none and keeps it in the store. */
    public static synchronized DynamicObject[] save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            if (record.getLong("id") == 0L) {
                record.set("id", IDS.incrementAndGet());
            }
            List<DynamicObject> stored = STORE.computeIfAbsent(record.getEntityName(), k -> new ArrayList<>());
            if (stored.stream().noneMatch(r -> r == record)) {
                stored.add(record);
            }
        }
        return records;
    }

    public static synchronized List<DynamicObject> records(String entityName) {
        return new ArrayList<>(STORE.getOrDefault(entityName, new ArrayList<>()));
    }

    public static synchronized void clear() {
        STORE.clear();
    }
}
