/*
 * Runs the workbench end to end in one process. It registers metadata for projects, WBS and tasks,
 * saves sample records and a workbench configuration plan, then builds a ProjectTreeBuildContext
 * from that plan. It queries each entity of the plan's chain, links every row to its parent row,
 * and prints the resulting row models. It then opens the selected task through
 * SingleProjectBenchUtil and prints the risk matrix built from a risk parameter set. The steps
 * share the RequestContext user and org, the SaveServiceHelper store, GanttBigObjectCache entries
 * keyed by the view's page id, and the view's page cache, so metadata and records must exist
 * before the plan is read.
 */
package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.form.FormShowParameter;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.pmc.pmrp.util.RiskScopeDefinitionUtils;
import kd.pmc.pmts.common.model.workbench.GanttDataSourceModel;
import kd.pmc.pmts.common.model.workbench.ProjectTreeBuildContext;
import kd.pmc.pmts.common.model.workbench.ProjectTreeModel;
import kd.pmc.pmts.common.model.workbench.ProjectTreeRowCompent;
import kd.pmc.pmts.common.model.workbench.ProjectTreeRowModel;
import kd.pmc.pmts.common.util.workbench.ProjectTreeUtil;
import kd.pmc.pmts.common.util.workbench.SingleProjectBenchUtil;

/**
 * Plays the host's part and a workbench plug-in's: builds a project tree, opens a task beside it
 * and prints a risk matrix, all through the library and the stand-in in stubs/.
 */
public class WorkbenchExample {

    /** The workbench's own plug-in, which getBusiOpEdit looks for by name. */
    public static class SingleProjectBenchBusiOpEdit extends AbstractFormPlugin {
    }

    /**
     * The current user is set to 1 first, because that is the user granted the task permission
     * before the task is opened further down.
     */
    public static void main(String[] args) {
        RequestContext.get().setCurrUserId(1L);
        RequestContext.get().setOrgId(100L);

        // 元数据：项目为基础资料，WBS 与任务为单据，任务带下拉、日期和小数字段
        EntityMetadataCache.register(new BasedataEntityType("pmpd_project", "项目"));
        EntityMetadataCache.register(new BillEntityType("pmts_wbs", "WBS"));
        MainEntityType task = new BillEntityType("pmts_task", "任务");
        // The priority combo maps codes "1" and "2" to display texts, and the milestone below is
        // saved with code "1".
        task.getProperties().add(new ComboProp("priority", Arrays.asList(new ValueMapItem("1", "高"), new ValueMapItem("2", "低"))));
        task.getProperties().add(new DateTimeProp("planstarttime", "yyyy-MM-dd", 1));
        task.getProperties().add(new DecimalProp("percent", 2));
        EntityMetadataCache.register(task);
        // Each of the three entities gets a form whose percent field is flagged true, the flag the
        // build context reads as hiding trailing decimal zeros (see ProjectTreeBuildContextTest).
        for (String entity : Arrays.asList("pmpd_project", "pmts_wbs", "pmts_task")) {
            FormMetadata form = new FormMetadata(entity, entity);
            form.getItems().add(new FieldAp("percent", true));
            MetadataDao.register(form);
        }

        // 数据：一个项目、两级 WBS 和三个任务
        DynamicObject project = save("pmpd_project", "number", "P001", "name", "示例项目");
        // W1 hangs under the project, W1.1 under both the project and W1 through its parent field,
        // T1 and T2 under W1.1 and T3 directly under W1.
        DynamicObject wbs1 = save("pmts_wbs", "billno", "W1", "name", "设计", "project", project);
        DynamicObject wbs11 = save("pmts_wbs", "billno", "W1.1", "name", "详细设计", "project", project, "parent", wbs1);
        DynamicObject milestone = save("pmts_task", "billno", "T1", "name", "设计评审", "wbs", wbs11, "scheduletype", "3",
                "priority", "1", "planstarttime", new GregorianCalendar(2026, 11, 1).getTime(), "percent", "12.50");
        save("pmts_task", "billno", "T2", "name", "出图", "wbs", wbs11, "importanttask", true, "priority", "2", "percent", "0");
        save("pmts_task", "billno", "T3", "name", "归档", "wbs", wbs1, "percent", "100");

        // 工作台配置方案
        DynamicObject plan = save("pmts_wkbenchconfigplan", "status", "C", "enable", "1", "modifytime", new Date(),
                "headfilter_tag", "[{\"fieldName\":\"number\",\"compareType\":\"=\",\"value\":\"P001\"}]");
        // pNodeStr maps the parent entity to this entity's field that points at it: a WBS reaches
        // its project through "project", a task reaches its WBS through "wbs"; the project entry
        // has none and so is the root.
        configEntry(plan, "pmpd_project", null, "icons/project.png");
        configEntry(plan, "pmts_wbs", "{\"pmpd_project\":\"project\"}", "icons/wbs.png");
        DynamicObject taskEntry = configEntry(plan, "pmts_task", "{\"pmts_wbs\":\"wbs\"}", "icons/task.png");
        // Each task column uses its field key as both identifier and config tag, matching the
        // identifiers of the column list built below.
        for (String col : Arrays.asList("priority", "planstarttime", "percent")) {
            set(taskEntry.getDynamicObjectCollection("fieldmapsubentry").addNew(), "fieldindentif", col, "fieldconftag", col);
        }
        set(taskEntry.getDynamicObjectCollection("rightclickmenusubentry").addNew(), "menuidentifs", "addtask",
                "mulmenunames", "新增任务", "execplugins", "example.AddTaskPlugin", "publishvisible", true);
        // The plan is saved once its entries, columns and menu are in place, before
        // getProjectBenchConfig looks it up for the project.
        SaveServiceHelper.save(new DynamicObject[]{plan});

        // 选方案、取实体链、准备构建上下文
        FormShowParameter benchParam = new FormShowParameter();
        // The view's app id is the one permission checks read from the show parameter.
        benchParam.setAppId("pmts");
        FormView view = new FormView(benchParam);
        DynamicObject config = ProjectTreeUtil.getProjectBenchConfig(project.getLong("id"));
        GanttDataSourceModel sourceModel = new GanttDataSourceModel();
        // getPatchRelation fills sourceModel as well as returning the entity chain the tree is
        // built from.
        List<String> chain = ProjectTreeUtil.getPatchRelation(config, sourceModel);
        ProjectTreeBuildContext context = new ProjectTreeBuildContext();
        context.setPageId(view.getPageId());
        context.setRequestId("r");
        context.setConfigDyn(config);
        context.setGanttSourceModel(sourceModel);
        context.setPatchRelation(chain);
        context.setTreeNameKey("treename");
        List<DynamicObject> cols = new ArrayList<>();
        for (String col : Arrays.asList("priority", "planstarttime", "percent")) {
            cols.add(set(new DynamicObject("pmts_fielddispconfig"), "fieldindentif", col));
        }
        context.setColDynList(cols);
        // setConfigInfo must run after the other setters, since it derives the per-entity filter,
        // field, sort and up-field maps from the plan, chain and columns set here.
        context.setConfigInfo();
        System.out.println("entity chain: " + chain);

        // 自上而下查询各实体，按上级字段挂到父行，再生成行模型
        Map<Long, ProjectTreeRowCompent> comps = new LinkedHashMap<>();
        // The chain is walked from last to first so that parent rows are already in comps when
        // child rows look them up; this relies on the chain ending with the top entity. comps keys
        // rows by id and keeps query order, so parents come before their children in the printed
        // list.
        for (int i = chain.size() - 1; i >= 0; i--) {
            String entity = chain.get(i);
            // The up-field list is copied so that adding "parent" below leaves the context's map
            // unchanged; an entity with no up field gets an empty list and its rows stay roots.
            List<String> upFields = new ArrayList<>(context.getEntityUpFieldMap().getOrDefault(entity, new ArrayList<>()));
            // "parent" is tried first for WBS rows, so W1.1 lands under W1 rather than directly
            // under the project.
            if ("pmts_wbs".equals(entity)) {
                upFields.add(0, "parent");
            }
            List<QFilter> filters = context.getEntityFilterMap().get(entity);
            for (DynamicObject row : QueryServiceHelper.query(entity, context.getEntityFieldMap().get(entity),
                    filters.toArray(new QFilter[0]), context.getEntitySortMap().get(entity))) {
                ProjectTreeRowCompent comp = new ProjectTreeRowCompent(context, row);
                comp.setEntityName(entity);
                // The first up field whose value is the id of a row already in comps wins; fields
                // with no matching row are skipped.
                ProjectTreeRowCompent parent = upFields.stream().map(f -> comps.get(row.getLong(f)))
                        .filter(Objects::nonNull).findFirst().orElse(null);
                if (parent != null) {
                    comp.setParentComponent(parent);
                    // A child's level is its parent's level plus one, so W1.1 sits one level below
                    // W1; roots keep their default level.
                    comp.setLevel(parent.getLevel() + 1);
                    parent.setLeaf(false);
                    parent.getChildComps().add(comp);
                }
                comps.put(row.getLong("id"), comp);
            }
        }
        ProjectTreeModel treeModel = new ProjectTreeModel();
        // Every row model is created in one pass before the second pass sets pid lists and
        // collects the models.
        comps.values().forEach(ProjectTreeRowCompent::createRowModel);
        for (ProjectTreeRowCompent comp : comps.values()) {
            comp.setPidList();
            treeModel.getList().add(comp.getRowDataModel());
        }
        for (ProjectTreeRowModel row : treeModel.getList()) {
            System.out.printf("level %d  %-6s cells %s  icon %d  menus %s  pids %s%n", row.getLevel(), row.getName(),
                    row.getCellList().stream().map(c -> c.getVal()).collect(Collectors.toList()), row.getIconIndex(),
                    row.getMenus().stream().map(m -> m.getCbNumber()).collect(Collectors.toList()), row.getPids());
        }

        // 工作台插件：缓存上下文与打开页面，选中任务并在右侧打开
        view.getService(FormViewPluginProxy.class).registerPlugIn(new SingleProjectBenchBusiOpEdit());
        // The plug-in is registered before the cache entries and selection that showChangeTabInfo
        // works from.
        GanttBigObjectCache.put(view.getPageId(), "context", context);
        GanttBigObjectCache.put(view.getPageId(), "openPage", context.getEntityOpenPageMap());
        // Grants user 1 the permission item that Bench calls MODIFY on tasks.
        PermissionServiceHelper.grant(1L, "pmts_task", "4715a0df000000ac");
        view.getPageCache().put("selectEntity", "pmts_task");
        // The selection is passed to showChangeTabInfo through the page cache keys selectEntity
        // and selectDataId.
        view.getPageCache().put("selectDataId", milestone.getString("id"));
        SingleProjectBenchUtil.showChangeTabInfo(view);
        // The task form is the first form the view records as shown.
        FormShowParameter opened = view.getShownForms().get(0);
        System.out.println("opened " + opened.getFormId() + " in " + opened.getStatus() + " status, tips " + view.getTips());

        // 风险参数设置与风险矩阵
        DynamicObject paraSet = save("pmrp_riskparaset", "crosspara", "1");
        // With crosspara "1" the probability ranges form the x axis and the impact ranges the y
        // axis, giving 3 × 2 = 6 matrix cells.
        for (String val : Arrays.asList("0-10", "10-50", "50-100")) {
            set(paraSet.getDynamicObjectCollection("entryentity").addNew(), "probabilityval", val);
        }
        for (String val : Arrays.asList("0-5", "5-10")) {
            set(paraSet.getDynamicObjectCollection("entryentity1").addNew(), "degreeval", val);
        }
        set(paraSet.getDynamicObjectCollection("entryentity2").addNew(), "riskgradecolorval", "#F5222D",
                "riskshowcolorval", "#FFF1F0", "risklevel", save("pmrp_risklevel", "name", "高"));
        set(paraSet.getDynamicObjectCollection("entryentity2").addNew(), "riskgradecolorval", "#52C41A",
                "riskshowcolorval", "#F6FFED", "risklevel", save("pmrp_risklevel", "name", "低"));
        // Each grade colour entry carries a risk level, whose name becomes the legend text of that
        // colour.
        SaveServiceHelper.save(new DynamicObject[]{paraSet});
        System.out.println(SerializationUtils.toJsonString(RiskScopeDefinitionUtils.getRiskMatrixDiagramForRiskParaSet(paraSet)));
    }

    /**
     * Adds one config entry for an entity, sorted by billno with the given icon, and maps its
     * "treename" field to the record's name with isprojstruct set.
     */
    private static DynamicObject configEntry(DynamicObject plan, String entity, String pNodeStr, String icon) {
        DynamicObject entry = set(plan.getDynamicObjectCollection("configentry").addNew(), "confentity",
                set(new DynamicObject("bos_entityobject"), "number", entity), "pnodestr", pNodeStr, "icon", icon,
                "fieldsortflag", "billno");
        set(entry.getDynamicObjectCollection("fieldmapsubentry").addNew(), "fieldindentif", "treename",
                "isprojstruct", true, "fieldconftag", "name");
        return entry;
    }

    /**
     * Builds a record from alternating key and value arguments and saves it at once, returning the
     * same object so later records can point at it.
     */
    private static DynamicObject save(String entity, Object... pairs) {
        DynamicObject record = set(new DynamicObject(entity), pairs);
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /**
     * Keys and values alternate, so an odd number of arguments ends in
     * ArrayIndexOutOfBoundsException and a non-String key in ClassCastException.
     */
    private static DynamicObject set(DynamicObject record, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            record.set((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }
}
