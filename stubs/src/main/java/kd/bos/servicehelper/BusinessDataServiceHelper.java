// Stand-in for the host platform's business data service: loads records from the in-memory store.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject loadSingle(Object pk, String entityName) {
        List<DynamicObject> found = QueryServiceHelper.find(entityName, new QFilter("id", "=", pk).toArray(), null);
        return found.isEmpty() ? null : found.get(0);
    }

    public static DynamicObject loadSingleFromCache(String entityName, String selectFields, QFilter[] filters) {
        List<DynamicObject> found = QueryServiceHelper.find(entityName, filters, null);
        // Selected references come back as bare ids here; the platform gives them as records.
        return found.isEmpty() ? null : QueryServiceHelper.select(found.get(0), selectFields);
    }
}
