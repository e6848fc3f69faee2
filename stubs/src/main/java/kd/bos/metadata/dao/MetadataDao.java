// Stand-in for the host platform's metadata store: answers from the forms the caller registers; a form's id is its number.
package kd.bos.metadata.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.metadata.form.FormMetadata;

public class MetadataDao {
    private static final Map<String, FormMetadata> FORMS = new ConcurrentHashMap<>();

    public static void register(FormMetadata form) {
        FORMS.put(form.getNumber(), form);
    }

    public static String getIdByNumber(String number, MetaCategory category) {
        return number;
    }

    public static Object readRuntimeMeta(String id, MetaCategory category) {
        return FORMS.get(id);
    }
}
