/*
 * Helpers for a single-project workbench tree and Gantt view. They measure label text, work out
 * the longest chain of upper-level entities from a workbench configuration plan, and open a tree
 * node's record in a container tab, in edit or view status depending on permission and lock. They
 * also clear the page's selection cache, collect the descendants of WBS nodes, and pick the first
 * enabled configuration plan whose project filter matches a given project. The methods share no
 * state beyond the static font settings; the form-opening method reads and writes the calling
 * view's page cache.
 */
package kd.pmc.pmts.common.util.workbench;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.exception.KDBizException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.operate.MutexHelper;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mutex.impl.MutexLockInfo;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.pmc.pmpd.common.consts.MaterialReqListConst;
import kd.pmc.pmts.common.consts.ProjectTreeCacheConst;
import kd.pmc.pmts.common.consts.WorkBenchConfigPlanConst;
import kd.pmc.pmts.common.consts.workbench.SingleProjectWorkBenchConst;
import kd.pmc.pmts.common.model.workbench.GanttDataSourceModel;

/**
 * 甘特图工具类（为单个项目工作台服务）
 */
public class ProjectTreeUtil {

    private static Log logger = LogFactory.getLog(ProjectTreeUtil.class);
    /**
     * Font family and point size used to measure text, so computed widths match a plain size-12
     * rendering of that face.
     */
    private static String font = "Microsoft YaHei";
    private static int fontSize = 12;

    /**
     * 获取文本所占宽度
     */
    public static int getPixelOfStr(String desc) {

        // Blank or null text has no width, so no font metrics are built for it.
        if (StringUtils.isBlank(desc)) {
            return 0;
        }

        // A new label is created on each call only to reach FontMetrics for the font; the result
        // is the pixel width of the whole string.
        Font f = new Font(font, Font.PLAIN, fontSize);
        JComponent j = new JLabel();
        FontMetrics fm = j.getFontMetrics(f);
        // 获取字符串的长度 宽
        return fm.stringWidth(desc);
    }

    /**
     * Returns the longest chain of entity numbers from a bottom-level entity up through its
     * parents, bottom first. Example: if A's parents are B and C, and C's parent is D, the chains
     * are [A,B] and [A,C,D], and [A,C,D] is returned.
     */
    public static List<String> getPatchRelation(DynamicObject configDyn, GanttDataSourceModel sourceModel) {
        DynamicObjectCollection entryColl = configDyn.getDynamicObjectCollection(WorkBenchConfigPlanConst.CONFIGENTRY);
        Map<String, List<String>> upEntityMap = sourceModel.getUpEntityMap();
        Set<String> allEntitySet = new HashSet<>(10);
        for (DynamicObject dynamicObject : entryColl) {
            String pNodeStr = dynamicObject.getString(WorkBenchConfigPlanConst.PNODESTR);
            DynamicObject entityDyn = dynamicObject.getDynamicObject(WorkBenchConfigPlanConst.CONFENTITY);
            String number = entityDyn.getString("number");
            allEntitySet.add(number);
            // An entity that already has parents in the model's map keeps them, and that entry's
            // own upper-node JSON is ignored.
            if (upEntityMap.containsKey(number)) {
                continue;
            }
            // 未登记上级实体时从配置分录的上级节点解析
            if (StringUtils.isNotBlank(pNodeStr)) {
                // Only the keys of the serialized upper-node map are used, as parent entity
                // numbers; the values are discarded.
                Map<String, String> pNodeMap = SerializationUtils.fromJsonString(pNodeStr, Map.class);
                for (String upEntity : pNodeMap.keySet()) {
                    List<String> stringList = upEntityMap.computeIfAbsent(number, k -> new ArrayList<>());
                    stringList.add(upEntity);
                }
            }
        }

        // Every entity named as some entity's parent; an entity absent from this set is at the
        // bottom of a chain.
        Set<String> allUpEntityList = new HashSet<>(entryColl.size());
        for (List<String> value : upEntityMap.values()) {
            for (String s : value) {
                allUpEntityList.add(s);
            }
        }
        String lastEntity = "";
        // If several entities are bottom-level, the last one met in HashSet iteration order is
        // used, so the start point is not fixed by entry order.
        for (String entity : allEntitySet) {
            if (!allUpEntityList.contains(entity)) {
                lastEntity = entity;
            }
        }

        List<List<String>> allList = new ArrayList<>();
        List<String> patchList = new ArrayList<>();
        // 无底层实体（无配置分录或关系首尾相连）时无关联关系可取
        if (StringUtils.isNotBlank(lastEntity)) {
            // Fills allList with every root-reaching path from the chosen bottom entity.
            getUp(upEntityMap, lastEntity, patchList, allList);
        }

        if (CollectionUtils.isEmpty(allList )){
            throw new KDBizException(ResManager.loadKDString("未获取到实体关联关系。",
                "ProjectTreeUtil_0", "mmc-pmts-common"));
        }
        // Sorts by path length, longest first; the list sort is stable, so equal-length paths keep
        // the order in which they were found.
        allList.sort((x1, x2) -> (x2.size() - x1.size()));

        return allList.get(0);

    }

    /**
     * Depth-first walk up the parent map; each finished path (one ending at an entity with no
     * parents) is added to allList as is.
     */
    private static void getUp(Map<String, List<String>> upEntityMap, String entity, List<String> patchList, List<List<String>> allList) {
        // An entity repeated within the current path means the parent relations loop, which would
        // otherwise recurse without end.
        if (patchList.contains(entity)) {
            throw new KDBizException(ResManager.loadKDString("当前项目的工作台配置方案实体关系存在闭环，请检查",
                "ProjectTreeUtil_1", "mmc-pmts-common"));
        }
        patchList.add(entity);
        List<String> upList = upEntityMap.get(entity);
        if (CollectionUtils.isNotEmpty(upList)) {
            for (int i = 0; i < upList.size(); i++) {
                // The last parent continues on the current path list, while each earlier parent
                // gets its own copy, so sibling branches never add to each other's paths.
                if (i == upList.size() - 1) {
                    getUp(upEntityMap, upList.get(i), patchList, allList);
                } else {
                    List<String> copyList = new ArrayList<>(patchList.size());
                    for (String s : patchList) {
                        copyList.add(s);
                    }
                    getUp(upEntityMap, upList.get(i), copyList, allList);
                }
            }
        } else {
            allList.add(patchList);
        }
    }

    /**
     * 在容器中打开数据
     */
    public static void showBillFormInContainer(IFormView view, String entityKey, Object pkId, String flex) {
        // A null or zero key means there is no saved record to show.
        if (pkId == null || StringUtils.equals("0", pkId.toString())) {
            return;
        }
        // 关闭相同页签
        SingleProjectBenchUtil.closeViewByPageId(view, flex);

        //查看界面
        Map<String, String> entityOpenPageMap = (Map<String, String>) GanttBigObjectCache.get(view.getPageId(), ProjectTreeCacheConst.OPENPAGE);
        // Falls back to the entity key itself when no alternate form is mapped for this entity.
        String openPage = entityOpenPageMap.getOrDefault(entityKey, entityKey);

        BillShowParameter formShowParameter = new BillShowParameter();
        formShowParameter.setFormId(openPage);
        formShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        formShowParameter.getOpenStyle().setTargetKey(flex);
        formShowParameter.setStatus(OperationStatus.VIEW);

        formShowParameter.setPkId(pkId);

        //设置页面ID
        String pageId = flex.concat("_").concat(pkId.toString())
                .concat("_").concat(view.getPageId()).concat(Long.toString(System.currentTimeMillis()));
        formShowParameter.setPageId(pageId);
        view.getPageCache().put(flex, pageId);

        // 计划类型为3的任务以里程碑表单打开
        if (StringUtils.equals("pmts_task", entityKey)) {

            QFilter qFilter = new QFilter("id", "=", pkId);

            // Only the schedule type is read; if no row is found the form id stays unchanged.
            DynamicObject dynamicObject = QueryServiceHelper.queryOne("pmts_task", "scheduletype",
                qFilter.toArray());
            if ("3".equals(dynamicObject.getString("scheduletype"))) {
                formShowParameter.setFormId("pmts_milestone");
            }
        }

        //是否查看发布页面
        if (SingleProjectBenchUtil.isPulishPage(view.getPageCache()) && SingleProjectWorkBenchConst.VERSION_ENTITY_LIST.contains(entityKey)) {
            formShowParameter.setCustomParam("isPulishPage", "true");
            formShowParameter.addCustPlugin("kd.pmc.pmts.formplugin.base.projecttree.FmmHiddenPagePanelPlugin");
            view.showForm(formShowParameter);
        } else {
            //物料需求清单的处理
            if (StringUtils.equals(entityKey, MaterialReqListConst.ENTITY)) {
                formShowParameter.addCustPlugin("kd.pmc.pmts.formplugin.workbench.PmtsHiddenPagePanelPlugin");
            } else if (Arrays.asList("pmpd_project", "pmts_wbs", "pmts_task").contains(entityKey)) {
                formShowParameter.addCustPlugin("kd.pmc.pmts.formplugin.base.projecttree.FmmHiddenPagePanelPlugin");
            }

            formShowParameter.addCustPlugin("kd.pmc.pmts.formplugin.base.projecttree.ChangeUpdateViewPlugin");
            // On close, the callback named "updateTree" is sent to the plugin returned by
            // getBusiOpEdit.
            formShowParameter.setCloseCallBack(new CloseCallBack(SingleProjectBenchUtil.getBusiOpEdit(view), "updateTree"));

            //传递工作台页面ID和页签标识
            formShowParameter.setCustomParam("benchPageId", view.getPageId());
            formShowParameter.setCustomParam("tabkey", flex);

            // The result of this permission check decides whether opening in edit status is
            // attempted at all.
            boolean hasModify = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), "DIM_ORG",
                view.getFormShowParameter().getAppId(), entityKey, "4715a0df000000ac");

            //有修改权限时尝试加锁以编辑状态打开
            if (hasModify) {

                //是否已加锁标识
                String ignoreLock = view.getPageCache().get(SingleProjectWorkBenchConst.OPEN_PAGE_IGNORELOCK);
                // A flag left in the page cache means a modify lock on this record must be
                // released first. The flag is consumed so the release happens once.
                if (StringUtils.isNotBlank(ignoreLock)) {
                    view.getPageCache().remove(SingleProjectWorkBenchConst.OPEN_PAGE_IGNORELOCK);
                    MutexHelper.release(entityKey, "modify", String.valueOf(pkId));
                }

                StringBuilder failInfo = new StringBuilder();
                MutexLockInfo lockInfo = new MutexLockInfo(String.valueOf(pkId), "", null, entityKey, "modify", true, "default");
                // The lock is used only as a check that nobody else holds it: on success it is
                // released at once and the form opens in edit status; on failure the form opens in
                // the view status set earlier.
                boolean isMutexLocked = MutexHelper.require(view, lockInfo, failInfo);
                if (isMutexLocked) {
                    MutexHelper.release(entityKey, "modify", String.valueOf(pkId));
                    formShowParameter.setStatus(OperationStatus.EDIT);
                    view.showForm(formShowParameter);
                } else {
                    view.showForm(formShowParameter);
                    boolean hasView = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(),
                        "DIM_ORG", view.getFormShowParameter().getAppId(), entityKey, "47150e89000000ac");
                    // The tip is shown only to users who also pass the second permission check.
                    if (hasView) {
                        view.showTipNotification(ResManager.loadKDString("有其他用户正在编辑该数据，以查看方式打开",
                            "ProjectTreeUtil_2", "mmc-pmts-common"));
                    }
                }
            } else {
                view.showForm(formShowParameter);
                boolean hasView = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(),
                    "DIM_ORG", view.getFormShowParameter().getAppId(), entityKey, "47150e89000000ac");
                if (hasView) {
                    view.showTipNotification(ResManager.loadKDString("用户无修改权限，以查看方式打开",
                        "ProjectTreeUtil_3", "mmc-pmts-common"));
                }
            }
        }
    }

    /**
     * 清除页面缓存中的打开及选中数据
     */
    public static void removeCache(IFormView view) {
        // Clears the opened record id and the selected entity and record id, so the next selection
        // starts fresh.
        view.getPageCache().remove(ProjectTreeCacheConst.OPENDATAID);
        view.getPageCache().remove(ProjectTreeCacheConst.SELECTENTITY);
        view.getPageCache().remove(ProjectTreeCacheConst.SELECTDATAID);
    }

    /**
     * 递查WBS子节点
     */
    public static void queryWbsChild(List<Object> id, List<Object> idList) {
        // Breadth-first descent: each call queries all children of the given ids in one query,
        // adds them to idList and recurses on them. Example: starting from [P] with children W1
        // and W2, idList gets W1, W2, then their children, and so on. The starting ids themselves
        // are not added.
        QFilter parentFilter = new QFilter("parent", "in", id);
        List<Object> objectList = QueryServiceHelper.queryPrimaryKeys("pmts_wbs", new QFilter[]{parentFilter}, null, -1);
        // Recursion stops at the first level that has no children.
        if (CollectionUtils.isNotEmpty(objectList)) {
            idList.addAll(objectList);
            queryWbsChild(objectList, idList);
        }
    }

    /**
     * 获取项目工作台配置方案
     */
    public static DynamicObject getProjectBenchConfig(Object projectId) {

        // Only plans with status "C" and the enable flag set are considered, newest modification
        // first, so the most recently changed plan wins among matches.
        QFilter qFilter = new QFilter("status", "=", "C");
        qFilter.and(new QFilter("enable", "=", "1"));
        //按修改时间倒序
        DynamicObjectCollection configColl = QueryServiceHelper.query(WorkBenchConfigPlanConst.ENTITY, "id, headfilter_tag",
                new QFilter[]{qFilter}, "modifytime desc");

        //根据项目过滤条件过滤
        if (CollectionUtils.isNotEmpty(configColl)) {
            MainEntityType mainType = EntityMetadataCache.getDataEntityType("pmpd_project");
            for (DynamicObject dynamicObject : configColl) {

                String filterStr = dynamicObject.getString(WorkBenchConfigPlanConst.HEADFILTER_TAG);
                long id = dynamicObject.getLong("id");
                // A plan without a project filter matches every project and is returned at once,
                // even if later plans have filters.
                if (StringUtils.isBlank(filterStr)) {
                    return loadProjectBenchConfig(id);
                }
                //获取过滤的条件
                FilterCondition filterCondition = SerializationUtils.fromJsonString(filterStr, FilterCondition.class);
                //构建过虑器builder
                FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
                fb.buildFilter(false);
                //获取qfilters
                List<QFilter> qFilters = fb.getQFilters();
                // Narrows the plan's project filter to this one project, so the exists query tells
                // whether the project satisfies the filter.
                qFilters.add(new QFilter("id", "=", projectId));
                boolean exists = QueryServiceHelper.exists("pmpd_project", qFilters.toArray(new QFilter[qFilters.size()]));
                if (exists) {
                    return loadProjectBenchConfig(id);
                }
            }
        }

        // Null means no enabled plan matches the project; callers must handle it.
        return null;
    }

    /**
     * Loads the full plan object, including its entries, since the query above read only the id
     * and filter.
     */
    private static DynamicObject loadProjectBenchConfig(long configId) {
        return BusinessDataServiceHelper.loadSingle(configId, WorkBenchConfigPlanConst.ENTITY);
    }
}
