// Stand-in for the host platform's entity metadata cache: answers from the entity types the caller registers.
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    public static void register(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }

    public static MainEntityType getDataEntityType(String name) {
        return TYPES.get(name);
    }

    /** An entity's id is its name here. */
    public static MainEntityType getDataEntityTypeById(String id) {
        return TYPES.get(id);
    }
}
