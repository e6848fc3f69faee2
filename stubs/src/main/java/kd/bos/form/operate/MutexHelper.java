// Stand-in for the host platform's data locks: one lock per entity, operation and data id, held by a user.
package kd.bos.form.operate;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.mutex.impl.MutexLockInfo;

public class MutexHelper {
    private static final Map<String, Long> LOCKS = new HashMap<>();

    /** Takes a free lock, or one the current user holds; otherwise says no and writes why. */
    public static synchronized boolean require(IFormView view, MutexLockInfo lockInfo, StringBuilder failInfo) {
        String key = key(lockInfo.getEntityKey(), lockInfo.getOperationKey(), lockInfo.getDataObjId());
        long userId = RequestContext.get().getCurrUserId();
        Long holder = LOCKS.putIfAbsent(key, userId);
        if (holder == null || holder == userId) {
            return true;
        }
        failInfo.append("locked by user ").append(holder);
        return false;
    }

    public static synchronized boolean release(String entityKey, String operationKey, String dataObjId) {
        return LOCKS.remove(key(entityKey, operationKey, dataObjId)) != null;
    }

    private static String key(String entityKey, String operationKey, String dataObjId) {
        return entityKey + "|" + operationKey + "|" + dataObjId;
    }
}
