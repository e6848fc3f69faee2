/*
 * Shared fixture for the workbench tests. start empties the save store, registers metadata, moves
 * to a user id no earlier test has used and returns a view carrying the workbench plug-in and an
 * open-page map. buildContext then saves a fresh plan and builds a context from it, so it must
 * follow start, whose clear would otherwise remove the plan. save, set and filter are small
 * helpers the tests also use for their own records.
 */
package kd.pmc.pmts.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.BillStatusProp;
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
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.pmc.pmts.common.model.workbench.GanttDataSourceModel;
import kd.pmc.pmts.common.model.workbench.ProjectTreeBuildContext;

/** The host's part that the workbench tests share: metadata, records, a plan and a view. */
public final class Bench {
    /**
     * Entity name under which the workbench configuration plan is saved.
     */
    public static final String PLAN = "pmts_wkbenchconfigplan";
    public static final String MODIFY = "4715a0df000000ac";
    public static final String VIEW = "47150e89000000ac";
    /**
     * incrementAndGet gives the first test user 1001 and each later call a new id.
     */
    private static final AtomicLong USERS = new AtomicLong(1000L);

    /** Project as basedata, WBS and task as bills; the task's columns cover combos, dates and decimals. */
    private static void registerMetadata() {
        EntityMetadataCache.register(new BasedataEntityType("pmpd_project", "项目"));
        EntityMetadataCache.register(new BillEntityType("pmts_wbs", "WBS"));
        MainEntityType task = new BillEntityType("pmts_task", "任务");
        task.getProperties().add(new ComboProp("priority", Arrays.asList(new ValueMapItem("1", "高"), new ValueMapItem("2", "低"))));
        // The bill status field counts among the task's combo fields, so the context lists combo
        // items for both priority and billstatus.
        task.getProperties().add(new BillStatusProp("billstatus", Arrays.asList(new ValueMapItem("C", "已审核"))));
        // planstart has an empty format, which the context reports as yyyy-MM-dd HH:mm:ss, while
        // planend keeps its own yyyy/MM/dd.
        task.getProperties().add(new DateTimeProp("planstart", "", 2));
        task.getProperties().add(new DateTimeProp("planend", "yyyy/MM/dd", 1));
        task.getProperties().add(new DecimalProp("percent", 2));
        task.getProperties().add(new DecimalProp("cost", 2));
        EntityMetadataCache.register(task);
        for (String entity : Arrays.asList("pmpd_project", "pmts_wbs", "pmts_task")) {
            FormMetadata form = new FormMetadata(entity, entity);
            // percent is flagged true and cost false on every form, which the context turns into
            // hiding or showing trailing decimal zeros.
            form.getItems().add(new FieldAp("percent", true));
            form.getItems().add(new FieldAp("cost", false));
            MetadataDao.register(form);
        }
    }

    /** An audited, enabled plan: project, WBS under the project, task under the WBS with menus and columns. */
    public static DynamicObject savePlan() {
        // Status C with enable "1" makes an audited, enabled plan.
        DynamicObject plan = save(PLAN, "status", "C", "enable", "1");
        configEntry(plan, "pmpd_project", null);
        configEntry(plan, "pmts_wbs", "{\"pmpd_project\":\"project\"}");
        // The task entry keeps only audited tasks, sorts by billno and has a relative icon path
        // the context turns into a full URL.
        DynamicObject task = configEntry(plan, "pmts_task", "{\"pmts_wbs\":\"wbs\"}");
        set(task, "filter_tag", filter("billstatus", "=", "C"), "fieldsortflag", "billno", "icon", "i/task.png");
        set(task.getDynamicObjectCollection("fieldmapsubentry").addNew(), "fieldindentif", "treename",
                "isprojstruct", true, "fieldconftag", "name");
        // "hidden" maps planend to an identifier that columns() leaves out, so planend is neither
        // a shown column nor a selected field.
        String[][] cols = {{"c1", "priority"}, {"c2", "percent"}, {"c3", "cost"}, {"c4", "planstart"}, {"hidden", "planend"}};
        for (String[] col : cols) {
            set(task.getDynamicObjectCollection("fieldmapsubentry").addNew(), "fieldindentif", col[0], "fieldconftag", col[1]);
        }
        set(task.getDynamicObjectCollection("rightclickmenusubentry").addNew(), "menuidentifs", "addtask",
                "mulmenunames", "新增任务", "execplugins", "p.AddTask", "publishvisible", true,
                "applicond_save_tag", filter("importanttask", "=", true));
        set(task.getDynamicObjectCollection("rightclickmenusubentry").addNew(), "menuidentifs", "deletedata",
                "mulmenunames", "删除", "execplugins", "p.Delete", "publishvisible", false);
        // The task entry now holds two menus: addtask, visible when published and applicable only
        // to important tasks, and deletedata, hidden when published.
        return plan;
    }

    /**
     * Adds one configuration entry for an entity; a null pNodeStr makes that entity the root.
     */
    private static DynamicObject configEntry(DynamicObject plan, String entity, String pNodeStr) {
        return set(plan.getDynamicObjectCollection("configentry").addNew(),
                "confentity", set(new DynamicObject("bos_entityobject"), "number", entity), "pnodestr", pNodeStr);
    }

    /** The tree's build context from a newly saved plan, for the view. */
    public static ProjectTreeBuildContext buildContext(FormView view, GanttDataSourceModel gantt, boolean publish) {
        // Each call saves a new plan, so contexts built in one test do not share plan entries.
        ProjectTreeBuildContext context = new ProjectTreeBuildContext();
        context.setPageId(view.getPageId());
        context.setRequestId("r");
        context.setIsPublish(publish);
        context.setConfigDyn(savePlan());
        context.setGanttSourceModel(gantt);
        context.setTreeNameKey("treename");
        context.setColDynList(columns());
        context.setConfigInfo();
        return context;
    }

    /** The view's columns as the plan's table layout lists them. */
    private static List<DynamicObject> columns() {
        // Only c1 to c4 are listed, so the plan's "hidden" column is left out.
        List<DynamicObject> cols = new ArrayList<>();
        for (String key : Arrays.asList("c1", "c2", "c3", "c4")) {
            cols.add(set(new DynamicObject("pmts_fielddispconfig"), "fieldindentif", key));
        }
        return cols;
    }

    /**
     * Builds a one-condition JSON filter array, quoting strings and writing other values as they
     * print: filter("billstatus", "=", "C") gives
     * [{"fieldName":"billstatus","compareType":"=","value":"C"}], while true is written without
     * quotes.
     */
    public static String filter(String field, String compareType, Object value) {
        return "[{\"fieldName\":\"" + field + "\",\"compareType\":\"" + compareType + "\",\"value\":"
                + (value instanceof String ? "\"" + value + "\"" : value) + "}]";
    }

    /**
     * Builds a record from alternating key and value arguments and saves it before returning it,
     * so other records can reference it.
     */
    public static DynamicObject save(String entity, Object... pairs) {
        DynamicObject record = set(new DynamicObject(entity), pairs);
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /**
     * Keys and values alternate, so an odd number of arguments ends in
     * ArrayIndexOutOfBoundsException.
     */
    public static DynamicObject set(DynamicObject record, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            record.set((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    /** The workbench's own plug-in, as getBusiOpEdit looks for it. */
    public static class SingleProjectBenchBusiOpEditPlugin extends AbstractFormPlugin {
    }

    /**
     * An empty store, the metadata, a new current user and the workbench's view with its plug-in and
     * open-page map (WBS open in pmts_wbs_view).
     */
    public static FormView start() {
        // The store is emptied before metadata and records are set up, so each test starts from
        // nothing.
        SaveServiceHelper.clear();
        registerMetadata();
        RequestContext.get().setCurrUserId(USERS.incrementAndGet());
        RequestContext.get().setOrgId(100L);
        FormShowParameter parameter = new FormShowParameter();
        parameter.setAppId("pmts");
        FormView view = new FormView(parameter);
        view.getService(FormViewPluginProxy.class).registerPlugIn(new SingleProjectBenchBusiOpEditPlugin());
        // Only WBS has an open page, pmts_wbs_view; other entities have no entry in this map.
        GanttBigObjectCache.put(view.getPageId(), "openPage", Collections.singletonMap("pmts_wbs", "pmts_wbs_view"));
        return view;
    }
}
