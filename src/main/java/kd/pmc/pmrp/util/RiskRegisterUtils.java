/*
 * Supplies the border style of risk matrix cells as a new map on each call, so a caller may change
 * its copy without affecting others.
 */
package kd.pmc.pmrp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 风险登记帮助类
 */
public class RiskRegisterUtils {
    /**
     * 风险矩阵单元格边框样式
     *
     * @return 边框样式
     */
    public static Map<String, String> getBorderStyle() {
        Map<String, String> borderStyle = new HashMap<>(4);
        borderStyle.put("borderWidth", "1px");
        borderStyle.put("borderStyle", "solid");
        borderStyle.put("borderColor", "#D9D9D9");
        return borderStyle;
    }
}
