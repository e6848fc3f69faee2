// Stand-in for the host platform's permission service: answers from the grants the caller gives; no grant, no permission.
package kd.bos.servicehelper.permission;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionServiceHelper {
    private static final String VIEW_ITEM = "47150e89000000ac";
    private static final Set<String> GRANTS = ConcurrentHashMap.newKeySet();

    public static void grant(long userId, String entityNum, String permItemId) {
        GRANTS.add(userId + "|" + entityNum + "|" + permItemId);
    }

    public static boolean checkPermission(long userId, String orgViewType, String appId, String entityNum, String permItemId) {
        return GRANTS.contains(userId + "|" + entityNum + "|" + permItemId);
    }

    public static boolean hasViewPermission(long userId, String appId, String entityNum) {
        return checkPermission(userId, null, appId, entityNum, VIEW_ITEM);
    }
}
