/*
 * Keeps a default text with its resource id and system name, and loadKDString looks the localized
 * text up through ResManager on each call.
 */
package kd.pmc.pmrp.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * 枚举多语言文本桥接
 */
public class MultiLangEnumBridge {
    private String text;
    private String resourceId;
    private String system;

    public MultiLangEnumBridge(String text, String resourceId, String system) {
        this.text = text;
        this.resourceId = resourceId;
        this.system = system;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, resourceId, system);
    }
}
