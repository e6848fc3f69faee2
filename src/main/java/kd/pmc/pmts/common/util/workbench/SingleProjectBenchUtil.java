/*
 * Static helpers for a single-project workbench form, all working through the page cache of the
 * view passed in. They remember the current and previous project id, open records in a flex
 * container or as modal editors after a permission check, and set the tab control's title, active
 * tab and visibility from per-report view permissions. They also find, inspect or close child
 * views whose page ids are cached under flex keys. The no-argument-tab variant of changeViewTab
 * writes first-open markers whose keys come from getFirstOpenTabCacheKey.
 */
package kd.pmc.pmts.common.util.workbench;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.SessionManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.pmc.pmts.common.consts.ProjectTreeCacheConst;
import kd.pmc.pmts.common.consts.workbench.SingleProjectWorkBenchConst;
import kd.pmc.pmts.common.model.workbench.ProjectTreeBuildContext;
import kd.pmc.pmts.common.util.ShowFormUtils;

public class SingleProjectBenchUtil {
    protected static final Log logger = LogFactory.getLog(SingleProjectBenchUtil.class);
    /**
     * Entity key that changeTabName matches to use a fixed localized "task" label instead of
     * reading entity metadata.
     */
    private static final String ENTITY_TASK = "pmts_task";

    /**
     * Page cache key holding the current project id; the value "0" is read back as no project.
     */
    public static final String CACHE_PROJECT = "cache_project";

    /**
     * Page cache key holding the project id that was current before the last cacheProjectIdStr
     * call.
     */
    public static final String CACHE_PRE_PROJECT = "cache_pre_project";

    /**
     * Maps an add-operation key to the form number that getBillShowParam opens; filled once in the
     * static block, and any other operation key makes getBillShowParam return null.
     */
    private static Map<String, String> pageMap = new HashMap<>();

    static {
        pageMap.put(SingleProjectWorkBenchConst.ADDPROJECT, SingleProjectWorkBenchConst.INSERT_PROJECT);
        pageMap.put(SingleProjectWorkBenchConst.ADDWBS, SingleProjectWorkBenchConst.INSERT_WBS);
        pageMap.put(SingleProjectWorkBenchConst.ADDTASK, SingleProjectWorkBenchConst.INSERT_TASK);
    }

    /**
     * 通过缓存key获取上下文
     *
     * @param cacheKey
     * @return
     */
    public static ProjectTreeBuildContext getContextByCache(String cacheKey) {
        // Returns whatever is stored under cacheKey and the CONTEXT sub-key; a missing entry
        // yields null, while an object of another type throws ClassCastException.
        return (ProjectTreeBuildContext) GanttBigObjectCache.get(cacheKey, ProjectTreeCacheConst.CONTEXT);
    }

    /**
     * 获取缓存项目ID
     *
     * @param pageCache
     * @return
     */
    public static String getProjectIdStr(IPageCache pageCache) {
        String projectIdStr = pageCache.get(CACHE_PROJECT);
        // Maps "0" to null so an unset id reads like a missing one; an empty string is returned as
        // it is, not as null.
        return StringUtils.equals(projectIdStr, "0") ? null : projectIdStr;
    }

    /**
     * 获取缓存PRE项目ID
     *
     * @param pageCache
     * @return
     */
    public static String getPreProjectIdStr(IPageCache pageCache) {
        String preProjectIdStr = pageCache.get(CACHE_PRE_PROJECT);
        return StringUtils.equals(preProjectIdStr, "0") ? null : preProjectIdStr;
    }

    /**
     * 缓存项目ID
     *
     * @param pageCache
     */
    public static void cacheProjectIdStr(IPageCache pageCache, String projectId) {
        // The old id must be read before the put below overwrites it. With "100" cached, caching
        // "200" leaves CACHE_PROJECT "200" and CACHE_PRE_PROJECT "100". If nothing or "0" was
        // cached, the previous-project entry keeps its older value.
        String preProjectIdStr = getProjectIdStr(pageCache);
        pageCache.put(CACHE_PROJECT, projectId);
        if (StringUtils.isNotBlank(preProjectIdStr)) {
            pageCache.put(CACHE_PRE_PROJECT, preProjectIdStr);
        }
    }

    /**
     * 获取发布版本ID
     *
     * @param pageCache
     * @return
     */
    public static String getPublishVersion(IPageCache pageCache) {
        // Returns the raw cached publish version id, or null when none was cached.
        return pageCache.get(SingleProjectWorkBenchConst.PUBLISHVERSIONID);
    }

    /**
     * 判断是否为发布页面版本
     *
     * @param pageCache
     * @return
     */
    public static Boolean isPulishPage(IPageCache pageCache) {
        // A page counts as a publish page whenever any non-blank publish version id is cached,
        // whatever its value.
        return StringUtils.isNotBlank(pageCache.get(SingleProjectWorkBenchConst.PUBLISHVERSIONID));
    }

    /**
     * 右侧切换页签打开对应单据按钮id
     *
     * @param view
     */
    public static void showChangeTabInfo(IFormView view) {
        String openDataId = view.getPageCache().get(ProjectTreeCacheConst.OPENDATAID);
        String selectEntity = view.getPageCache().get(ProjectTreeCacheConst.SELECTENTITY);
        String selectDataId = view.getPageCache().get(ProjectTreeCacheConst.SELECTDATAID);

        // Skips reloading when the selected record is the one already shown in the container.
        boolean alreadyOpen = StringUtils.isNotBlank(openDataId) && StringUtils.equals(openDataId, selectDataId);
        if (alreadyOpen) {
            return;
        }
        // A blank selection does nothing; a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        if (StringUtils.isNotBlank(selectDataId)) {
            // 设置已打开单据的数据ID，后续避免重复打开
            view.getPageCache().put(ProjectTreeCacheConst.OPENDATAID, selectDataId);
            // 在弹性容器中显示单据
            ProjectTreeUtil.showBillFormInContainer(view, selectEntity, Long.parseLong(selectDataId), SingleProjectWorkBenchConst.FLEX_CHANGE);
        }
    }

    public static FormShowParameter getBillShowParam(IFormView view, AbstractFormPlugin plugin, String operateKey) {
        // Operations without a mapped form return null, so callers must handle null before showing
        // anything.
        String pageStr = pageMap.get(operateKey);
        if (StringUtils.isBlank(pageStr)) {
            return null;
        }

        long orgId = RequestContext.get().getOrgId();
        String orgIdStr = Long.toString(orgId);
        //验证权限
        FormMetadata formMeta = (FormMetadata) MetadataDao.readRuntimeMeta(MetadataDao.getIdByNumber(pageStr, MetaCategory.Form), MetaCategory.Form);

        // Permission is checked against the entity behind the form, for the current user and the
        // request's organization.
        MainEntityType srcbillMainType = EntityMetadataCache.getDataEntityTypeById(formMeta.getEntityId());
        // Without permission the method returns null rather than throwing, the same result as an
        // unmapped operation.
        boolean permission = ShowFormUtils.isPermission(srcbillMainType.getName(), RequestContext.get().getCurrUserId(), orgId, orgIdStr, view);
        if (!permission) {
            return null;
        }
        Map<String, Object> para = new HashMap<>(8);
        para.put("createorg", orgIdStr);
        para.put("useorgId", orgIdStr);
        para.put("formId", pageStr);
        // Both organization parameters carry the current request organization id as a string.
        FormShowParameter showParameter = FormShowParameter.createFormShowParameter(para);
        //模态框
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        //设置编辑态
        showParameter.setStatus(OperationStatus.EDIT);
        //返回值回调
        showParameter.setCloseCallBack(new CloseCallBack(plugin, operateKey));
        // The close callback carries operateKey as its action id, so the plugin can tell which add
        // operation returned.
        return showParameter;
    }

    /**
     * 获取事务编辑BOS插件
     */
    public static AbstractFormPlugin getBusiOpEdit(IFormView view) {
        FormViewPluginProxy service = view.getService(FormViewPluginProxy.class);
        // Picks the first plugin whose name contains the given text; if none matches, Optional.get
        // throws NoSuchElementException.
        return (AbstractFormPlugin) service.getPlugIns().stream().filter(p -> p.getPluginName().contains("SingleProjectBenchBusiOpEdit")).findFirst().get();
    }

    /**
     * 根据页面id关闭页面并激活之前打开的客开页面
     *
     * @param view      FormView
     * @param flex      最新打开的客开页面pageId的缓存key
     */
    public static void closeViewByPageId(IFormView view, String flex) {
        // The flex key maps to the page id of the view last opened in that container.
        String pageId = view.getPageCache().get(flex);
        if (StringUtils.isNotBlank(pageId)) {
            IFormView historyView = SessionManager.getCurrent().getView(pageId);
            if (historyView != null) {
                try {
                    // The changed flag is cleared before closing; if this fails the error is only
                    // logged and the close still goes ahead.
                    historyView.getModel().setDataChanged(Boolean.FALSE);
                } catch (Exception exception) {
                    logger.info("closeViewByPageId#setDataChanged#false_fail info:" + exception.getMessage());
                }
                historyView.close();
                // Sends the closed view's pending actions to the client through the current view.
                view.sendFormAction(historyView);
            }
        }
    }

    public static DynamicObject queryPublishVersion(Object projectId) {
        // Filters on a fixed version type and the project number, sorts by createtime descending,
        // and returns only the id of the newest row, or null when there are no rows.
        QFilter qFilter = new QFilter("versiontype", "=", 1565962687752550400L);
        qFilter.and(new QFilter("projectnum", "=", projectId));

        DynamicObjectCollection query = QueryServiceHelper.query("mpdm_gantt_version_task",
            "id", qFilter.toArray(), "createtime desc");
        return CollectionUtils.isNotEmpty(query) ? query.get(0) : null;
    }

    public static void changeTabName(IFormView view, String entityKey) {
        // Tasks get a fixed localized label; any other entity key uses its metadata display name
        // in the current language.
        String tabName = ResManager.loadKDString("任务", "SingleProjectBenchUtil_0", "mmc-pmts-common");
        if (!StringUtils.equals(entityKey, ENTITY_TASK)) {
            MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType(entityKey);
            tabName = dataEntityType.getDisplayName().getLocaleValue();
        }
        Map<String, Object> nameMap = new HashMap<>(2);
        // The text map is keyed by the current locale only, so only that language's tab caption is
        // updated.
        nameMap.put(Lang.get().getLocale().toString(), tabName);
        Map<String, Object> changeMap = new HashMap<>(2);
        changeMap.put("text", nameMap);
        view.updateControlMetadata(SingleProjectWorkBenchConst.TAB_CHANGE, changeMap);
    }

    /**
     * 打开指定页签
     *
     * @param view        originView
     * @param tabFlexName tab页签弹性区
     * @param tabKey      激活页签key
     */
    public static void changeViewTab(IFormView view, String tabFlexName, String tabKey) {
        // The cast assumes the control under tabFlexName is a Tab; another control type throws
        // ClassCastException.
        Tab tab = (Tab) view.getControl(tabFlexName);
        tab.activeTab(tabKey);
    }

    /**
     * 动态设置左树操作按钮、页签可见性
     */
    public static void changeTabVisible(IFormView view, String entityKey) {
        // The left-tree buttons and permitted tabs are shown only when the entity key is project
        // or WBS, and hidden otherwise.
        Set<String> needDispEntities = new HashSet<String>() {{
            add("pmpd_project");
            add("pmts_wbs");
        }};
        // 获取各页签权限
        Map<String, Boolean> permTabsMap = getPermTabsMap();

        // 创建一个映射，用于存储有权限的和无权限的 key
        Map<Boolean, Set<String>> partitionedMap = permTabsMap.entrySet()
            .stream()
            .collect(Collectors.partitioningBy(
                e -> e.getValue() != null && e.getValue(),
                Collectors.mapping(Map.Entry::getKey, Collectors.toSet())
            ));
        // 获取有权限的页签
        String[] hasPermTabs = partitionedMap.getOrDefault(true, Collections.emptySet()).toArray(new String[0]);
        // 设置页签可见性
        view.setVisible(needDispEntities.contains(entityKey), hasPermTabs);
        logger.info("SingleProjectBenchUtil#changeTabVisible entityKey:" + entityKey);
        logger.info("SingleProjectBenchUtil#changeTabVisible hasPermTabs:" + Arrays.toString(hasPermTabs));
    }

    /**
     * 获取页签权限map
     *
     * @return
     */
    private static Map<String, Boolean> getPermTabsMap() {
        Map<String, Tuple<String, String>> tabToEntityInfo = getTabToEntityInfo();
        // Each tab is checked for view permission on its application and entity pair for the
        // current user.
        long currUserId = RequestContext.get().getCurrUserId();
        Map<String, Boolean> permResultMap = new HashMap<>(tabToEntityInfo.size());

        tabToEntityInfo.forEach((key, tuple) -> {
            boolean hasPerm = PermissionServiceHelper.hasViewPermission(currUserId, tuple.item1, tuple.item2);
            permResultMap.computeIfAbsent(key, k -> false);
            permResultMap.put(key, hasPerm);
        });

        // The combined tabs are computed after the base checks, because they depend on those
        // results.
        updateAdditionalPermissions(permResultMap);
        logger.info("SingleProjectBenchUtil#getPermTabsMap#permResultMap：" + permResultMap.toString());
        return permResultMap;
    }

    private static void updateAdditionalPermissions(Map<String, Boolean> permResultMap) {
        // The procurement summary tab is allowed only when all three procurement report tabs are.
        // A tab missing from the map counts as false, so true, true, false gives false.
        if (permResultMap.getOrDefault(SingleProjectWorkBenchConst.TAB_PROJCONTRACTSUM, false) &&
            permResultMap.getOrDefault(SingleProjectWorkBenchConst.TAB_PROJFULDETAIL, false) &&
            permResultMap.getOrDefault(SingleProjectWorkBenchConst.TAB_PROJORDEREXEC, false)) {
            permResultMap.put(SingleProjectWorkBenchConst.TAB_PROJSUMCONTRACT, true);
        } else {
            permResultMap.put(SingleProjectWorkBenchConst.TAB_PROJSUMCONTRACT, false);
        }

        // The sales tab follows the same rule over its three sales report tabs.
        if (permResultMap.getOrDefault(SingleProjectWorkBenchConst.TAB_PROJSALESUM, false) &&
            permResultMap.getOrDefault(SingleProjectWorkBenchConst.TAB_PROJFULACCT, false) &&
            permResultMap.getOrDefault(SingleProjectWorkBenchConst.TAB_PROJORSEREXEC, false)) {
            permResultMap.put(SingleProjectWorkBenchConst.TAB_PROJSALE, true);
        } else {
            permResultMap.put(SingleProjectWorkBenchConst.TAB_PROJSALE, false);
        }
    }

    /**
     * 获取页签对应实体信息
     *
     * @return
     */
    private static Map<String, Tuple<String, String>> getTabToEntityInfo() {
        // A fresh map is built on each call. TAB_PROJORDEREXEC and TAB_PROJORSEREXEC point to the
        // same entity, and so do the two product tabs, so each pair always gets the same
        // permission result.
        return new HashMap<String, Tuple<String, String>>() {{
            put(SingleProjectWorkBenchConst.TAB_PROJCONTRACTSUM, new Tuple<>("conm", "conm_pursynthesisrpt"));
            put(SingleProjectWorkBenchConst.TAB_PROJFULDETAIL, new Tuple<>("conm", "conm_purexecutedetailed"));
            put(SingleProjectWorkBenchConst.TAB_PROJORDEREXEC, new Tuple<>("pm", "pm_purorderbillrpt_new"));
            put(SingleProjectWorkBenchConst.TAB_PROJSALESUM, new Tuple<>("conm", "conm_salsynthesisrpt"));
            put(SingleProjectWorkBenchConst.TAB_PROJFULACCT, new Tuple<>("conm", "conm_salexecutedetailed"));
            put(SingleProjectWorkBenchConst.TAB_PROJORSEREXEC, new Tuple<>("pm", "pm_purorderbillrpt_new"));
            put(SingleProjectWorkBenchConst.TAB_PROJPRODUCT, new Tuple<>("mpdm", "mpdm_orderdetail_tpl"));
            put(SingleProjectWorkBenchConst.TAB_PROJOUTPRODUCT, new Tuple<>("mpdm", "mpdm_orderdetail_tpl"));
        }};
    }

    /**
     * 异步打开项目页面
     *
     * @param view      FormView
     * @param projectId 项目ID
     */
    public static void asynOpenProjectPage(IFormView view, Long projectId) {
        // 打开项目
        ProjectTreeUtil.showBillFormInContainer(view, "pmpd_project", projectId, SingleProjectWorkBenchConst.FLEX_CHANGE);
        // 更换打开单据页签信息
        changeTabName(view, "pmpd_project");
        // Activates the default tabs and sets the first-open markers after the project has been
        // loaded.
        changeViewTab(view);
    }

    public static String formatDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; a null
        // date throws NullPointerException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 根据页面id获取页面是否变化状态描述
     *
     * @param view Client节点FormView
     * @param flex 最新打开的客开页面pageId的缓存key
     * @return
     */
    public static String getDataChangedByPageId(IFormView view, String flex) {
        // Returns the change description only when the view exists and reports changes; otherwise,
        // or on an exception, it returns an empty string.
        IFormView historyView = getFlexViewByPageId(view, flex);
        String result = "";
        if (historyView != null) {
            try {
                IDataModel historyViewModel = historyView.getModel();
                if (historyViewModel.getDataChanged()) {
                    result = historyViewModel.getChangeDesc();
                }
            } catch (Exception e) {
                logger.info("closeViewByPageId#setDataChanged#false_fail info:" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * @param view Client节点FormView
     * @param flex 最新打开的客开页面pageId的缓存key
     */
    public static void setNotChangedByPageId(IFormView view, String flex) {
        // Unlike closeViewByPageId, exceptions from the model are not caught here and reach the
        // caller.
        IFormView historyView = getFlexViewByPageId(view, flex);
        if (historyView != null) {
            IDataModel historyViewModel = historyView.getModel();
            historyViewModel.setDataChanged(Boolean.FALSE);
        }
    }

    /**
     * 获取弹性容器内页面所在视图
     *
     * @param view Client节点FormView
     * @param flex 最新打开了客开页面的弹性区
     */
    public static IFormView getFlexViewByPageId(IFormView view, String flex) {
        // Returns null when the cache has no page id under the key or the session holds no view
        // for that id.
        String pageId = view.getPageCache().get(flex);
        IFormView historyView = null;
        if (StringUtils.isNotBlank(pageId)) {
            historyView = SessionManager.getCurrent().getView(pageId);
            if (historyView != null) {
                return historyView;
            }
        }
        return null;
    }

    public static String getFirstOpenTabCacheKey(String tab) {
        // For example, tab "x" gives the key "firstOpenCache_x".
        return "firstOpenCache_" + tab;
    }

    /**
     * 打开指定页签
     *
     * @param view originView
     */
    public static void changeViewTab(IFormView view) {
        // Activates the change tab in the main tab control and the first report tab in both the
        // procurement and sales tab controls.
        changeViewTab(view, SingleProjectWorkBenchConst.TABAP, SingleProjectWorkBenchConst.TAB_CHANGE);
        changeViewTab(view, SingleProjectWorkBenchConst.TABAP_PROJPROCURE, SingleProjectWorkBenchConst.TAB_PROJCONTRACTSUM);
        changeViewTab(view, SingleProjectWorkBenchConst.TABAP_PROJSALE, SingleProjectWorkBenchConst.TAB_PROJSALESUM);

        // 标记首次打开
        markRptAsFirstOpen(view);
    }

    private static void markRptAsFirstOpen(IFormView view) {
        // Marks both combined report tabs as first-open with "TRUE" under keys built by
        // getFirstOpenTabCacheKey.
        view.getPageCache().put(getFirstOpenTabCacheKey(SingleProjectWorkBenchConst.TAB_PROJSUMCONTRACT), "TRUE");
        view.getPageCache().put(getFirstOpenTabCacheKey(SingleProjectWorkBenchConst.TAB_PROJSALE), "TRUE");
    }
}
