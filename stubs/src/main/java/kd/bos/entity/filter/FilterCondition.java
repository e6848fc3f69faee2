// Stand-in for the host platform's saved filter: the JSON of a list of rows {fieldName, compareType, value}.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.Map;

public class FilterCondition extends ArrayList<Map<String, Object>> {
    private static final long serialVersionUID = 1L;
}
