/*
 * Checks whether a user may create records of an entity under an organization, using the
 * new-record permission item and the app id from the view's show parameter, and shows a tip on the
 * view when not.
 */
package kd.pmc.pmts.common.util;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 打开表单工具类
 */
public class ShowFormUtils {
    /**
     * 新增权限项
     */
    private static final String PERM_ITEM_NEW = "47156aff000000ac";

    /**
     * 校验用户在组织下是否有实体的新增权限，无权限时提示
     */
    public static boolean isPermission(String entityNumber, long userId, long orgId, String orgIdStr, IFormView view) {
        boolean hasNew = PermissionServiceHelper.checkPermission(userId, orgId,
            view.getFormShowParameter().getAppId(), entityNumber, PERM_ITEM_NEW);
        if (!hasNew) {
            view.showTipNotification(ResManager.loadKDString("用户无新增权限。", "ShowFormUtils_0", "mmc-pmts-common"));
        }
        return hasNew;
    }
}
