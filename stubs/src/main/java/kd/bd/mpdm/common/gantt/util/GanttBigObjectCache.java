// Stand-in for the manufacturing module's gantt object cache: objects per page id and key, in memory.
package kd.bd.mpdm.common.gantt.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GanttBigObjectCache {
    private static final Map<String, Map<String, Object>> CACHE = new ConcurrentHashMap<>();

    public static void put(String pageId, String key, Object value) {
        CACHE.computeIfAbsent(pageId, k -> new ConcurrentHashMap<>()).put(key, value);
    }

    public static Object get(String pageId, String key) {
        return CACHE.getOrDefault(pageId, new ConcurrentHashMap<>()).get(key);
    }
}
