// Stand-in for the host platform's lock request: the data, entity and operation to lock.
package kd.bos.mutex.impl;

public class MutexLockInfo {
    private final String dataObjId;
    private final String entityKey;
    private final String operationKey;

    public MutexLockInfo(String dataObjId, String netCtrlId, String groupId, String entityKey, String operationKey,
                         boolean strict, String groupKey) {
        this.dataObjId = dataObjId;
        this.entityKey = entityKey;
        this.operationKey = operationKey;
    }

    public String getDataObjId() {
        return dataObjId;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public String getOperationKey() {
        return operationKey;
    }
}
