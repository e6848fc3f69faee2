// Stand-in for the host platform's permission service: answers from the grants the caller gives; no grant, no permission.
package kd.bos.servicehelper.permission;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionServiceHelper {
    private static final String VIEW_ITEM = "47150e89000000ac";
    private static final long EVERY_ORG = -1L;
    /** user|entity|item to the orgs it is granted in */
    private static final Map<String, Set<Long>> GRANTS = new ConcurrentHashMap<>();

    public static void grant(long userId, String entityNum, String permItemId) {
        grant(userId, EVERY_ORG, entityNum, permItemId);
    }

    public static void grant(long userId, long orgId, String entityNum, String permItemId) {
        GRANTS.computeIfAbsent(key(userId, entityNum, permItemId), k -> ConcurrentHashMap.newKeySet()).add(orgId);
    }

    public static boolean checkPermission(long userId, String orgViewType, String appId, String entityNum, String permItemId) {
        return GRANTS.containsKey(key(userId, entityNum, permItemId));
    }

    public static boolean checkPermission(long userId, long orgId, String appId, String entityNum, String permItemId) {
        Set<Long> orgs = GRANTS.getOrDefault(key(userId, entityNum, permItemId), Collections.emptySet());
        return orgs.contains(EVERY_ORG) || orgs.contains(orgId);
    }

    private static String key(long userId, String entityNum, String permItemId) {
        return userId + "|" + entityNum + "|" + permItemId;
    }

    public static boolean hasViewPermission(long userId, String appId, String entityNum) {
        return checkPermission(userId, null, appId, entityNum, VIEW_ITEM);
    }
}
