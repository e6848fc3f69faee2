package kd.pmc.pmrp.util;

/**
 * 通用帮助类
 */
public class CommonUtils {
    /**
     * 拼接查询字段
     *
     * @param fields 字段标识
     * @return 逗号分隔的查询字段
     */
    public static String getSelects(String... fields) {
        return String.join(",", fields);
    }
}
