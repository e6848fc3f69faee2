/*
 * Checks the per-entity maps that setConfigInfo builds from a plan saved by Bench: filters, up
 * fields, sort keys, menus, tree-name fields, columns, icons, selected fields and combo, date and
 * decimal metadata. Filters are checked by running them as primary-key queries against saved
 * records. Other tests cover how gantt source model entries merge with the plan, a decimal field
 * with no form field, and what changes for a published view.
 */
package kd.pmc.pmts.common.model.workbench;

import static kd.pmc.pmts.common.Bench.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bd.mpdm.common.gantt.ganttmodel.DecimalPropModel;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.DecimalProp;
import kd.bos.form.IPageCache;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.pmc.pmts.common.Bench;

class ProjectTreeBuildContextTest {

    /**
     * setUp replaces the view and gantt model before every test, so no cache or source entries
     * carry over.
     */
    private FormView view;
    private GanttDataSourceModel gantt;

    @BeforeEach
    void setUp() {
        view = Bench.start();
        gantt = new GanttDataSourceModel();
    }

    private ProjectTreeBuildContext build(boolean publish) {
        return Bench.buildContext(view, gantt, publish);
    }

    private static List<Object> ids(String entity, List<QFilter> filters) {
        // Runs the filters with no sort and a limit of -1, returning the ids of matching records.
        return QueryServiceHelper.queryPrimaryKeys(entity, filters.toArray(new QFilter[0]), null, -1);
    }

    @Test
    void fillsEachEntityFromThePlan() throws InterruptedException {
        // Two tasks differ only in bill status, and the plan's task filter keeps the audited one.
        DynamicObject audited = save("pmts_task", "billstatus", "C");
        save("pmts_task", "billstatus", "A");
        ProjectTreeBuildContext context = build(false);
        String task = "pmts_task";

        assertEquals(Collections.singletonList(audited.get("id")), ids(task, context.getEntityFilterMap().get(task)));
        assertEquals(Collections.singletonList("wbs"), context.getEntityUpFieldMap().get(task));
        assertEquals(Collections.singletonList("project"), context.getEntityUpFieldMap().get("pmts_wbs"));
        assertEquals("billno", context.getEntitySortMap().get(task));
        // An entity with no sort field gets an empty sort string rather than null.
        assertEquals("", context.getEntitySortMap().get("pmpd_project"));
        List<ProjectTreeMenuModel> menus = context.getEntityMenuMap().get(task);
        assertEquals(Arrays.asList("addtask", "deletedata"), menus.stream().map(ProjectTreeMenuModel::getCbNumber).collect(Collectors.toList()));
        // addtask's apply condition becomes one QFilter, while deletedata, which has none, gets
        // null rather than an empty list.
        assertEquals(1, menus.get(0).getqFilters().size());
        assertNull(menus.get(1).getqFilters());
        assertEquals("name", context.getEntityTreeNameMap().get(task));
        Map<String, String> cols = context.getEntityColMap().get(task);
        assertEquals("priority", cols.get("c1"));
        // The "hidden" column is not among the view's columns, so it has no entry.
        assertFalse(cols.containsKey("hidden"));
        assertTrue(context.getEntityIconMap().get(task).startsWith("http://localhost"));
        assertTrue(context.getEntityIconMap().get(task).endsWith("/i/task.png"));
        assertEquals("", context.getEntityIconMap().get("pmts_wbs"));
        // The task's fields are id, its up field, the tree-name field, the sort field, the shown
        // column fields and importanttask, isspecial and scheduletype; planend stays out with its
        // hidden column.
        assertEquals(new HashSet<>(Arrays.asList("id", "wbs", "importanttask", "isspecial", "scheduletype", "billno",
                "name", "priority", "percent", "cost", "planstart")), new HashSet<>(Arrays.asList(context.getEntityFieldMap().get(task).split(","))));
        // The WBS list also carries parent and billno, although its plan entry names neither.
        assertEquals(new HashSet<>(Arrays.asList("id", "project", "parent", "billno")),
                new HashSet<>(Arrays.asList(context.getEntityFieldMap().get("pmts_wbs").split(","))));
        assertEquals(new HashSet<>(Arrays.asList("priority", "billstatus")), context.getEntityComboItemsMap().get(task).keySet());
        assertEquals("yyyy-MM-dd HH:mm:ss", context.getEntityDateFormatMap().get(task).get("planstart"));
        assertEquals("yyyy/MM/dd", context.getEntityDateFormatMap().get(task).get("planend"));
        // percent keeps scale 2 and hides trailing zeros as its form field is flagged; cost,
        // flagged false, shows them.
        assertEquals(2, context.getEntityDecimalPropMap().get(task).get("percent").getScale());
        assertTrue(context.getEntityDecimalPropMap().get(task).get("percent").getNoDisplayScaleZero());
        assertFalse(context.getEntityDecimalPropMap().get(task).get("cost").getNoDisplayScaleZero());

        IPageCache cache = view.getPageCache();
        // The menu plug-in names may reach the page cache after the build returns, so the test
        // polls for the last key for up to 100 × 50 ms.
        for (int i = 0; i < 100 && cache.get("pmts_task_deletedata") == null; i++) {
            Thread.sleep(50);
        }
        // Each menu's plug-in class is cached under the entity name and menu identifier joined by
        // an underscore.
        assertEquals("p.AddTask", cache.get("pmts_task_addtask"));
        assertEquals("p.Delete", cache.get("pmts_task_deletedata"));
    }

    @Test
    void decimalWithNoFieldOnTheFormShowsItsZeros() {
        // weight gets scale 3 but has no field on any form, so its trailing zeros are shown.
        EntityMetadataCache.getDataEntityType("pmts_task").getProperties().add(new DecimalProp("weight", 3));
        DecimalPropModel weight = build(false).getEntityDecimalPropMap().get("pmts_task").get("weight");
        assertEquals(3, weight.getScale());
        assertFalse(weight.getNoDisplayScaleZero());
    }

    @Test
    void ganttFiltersAndSortKeysComeFirst() {
        DynamicObject wbs = save("pmts_wbs");
        DynamicObject kept = save("pmts_task", "billstatus", "C", "wbs", wbs);
        save("pmts_task", "billstatus", "C");
        // The gantt filter keeps tasks of one WBS; combined with the plan's audit filter only kept
        // matches.
        QFilter ganttFilter = new QFilter("wbs", "=", wbs.get("id"));
        gantt.getEntityFilterMap().put("pmts_task", new ArrayList<>(Collections.singletonList(ganttFilter)));
        // Gantt sort keys are placed before the plan's, giving "planstart desc,billno" for tasks;
        // WBS, with no plan sort, keeps "seq" alone.
        gantt.getEntitySortMap().put("pmts_task", "planstart desc");
        gantt.getEntitySortMap().put("pmts_wbs", "seq");
        // A gantt up-field list replaces the plan's "wbs" for tasks instead of being merged with
        // it.
        gantt.getEntityUpFieldMap().put("pmts_task", new ArrayList<>(Collections.singletonList("parenttask")));

        ProjectTreeBuildContext context = build(false);
        List<QFilter> filters = context.getEntityFilterMap().get("pmts_task");
        assertEquals(ganttFilter, filters.get(0));
        assertEquals(Collections.singletonList(kept.get("id")), ids("pmts_task", filters));
        assertEquals("planstart desc,billno", context.getEntitySortMap().get("pmts_task"));
        assertEquals("seq", context.getEntitySortMap().get("pmts_wbs"));
        assertEquals(Collections.singletonList("parenttask"), context.getEntityUpFieldMap().get("pmts_task"));
    }

    @Test
    void publishedViewFiltersByVersionAndLeavesOutHiddenMenus() {
        // A published view reads the version to show from the page cache key publishVersionId.
        view.getPageCache().put("publishVersionId", "77");
        DynamicObject current = save("pmts_task", "billstatus", "C", "version", 77L);
        save("pmts_task", "billstatus", "C", "version", 5L);
        save("pmpd_project", "version", 5L);

        ProjectTreeBuildContext context = build(true);
        // Only the task of version 77 passes, while the project gets no filter at all.
        assertEquals(Collections.singletonList(current.get("id")), ids("pmts_task", context.getEntityFilterMap().get("pmts_task")));
        assertTrue(context.getEntityFilterMap().get("pmpd_project").isEmpty());
        // deletedata, not visible when published, is left out of the menus.
        assertEquals(Collections.singletonList("addtask"), context.getEntityMenuMap().get("pmts_task").stream()
                .map(ProjectTreeMenuModel::getCbNumber).collect(Collectors.toList()));
        // Published views also select initid for tasks and WBS.
        assertTrue(Arrays.asList(context.getEntityFieldMap().get("pmts_task").split(",")).contains("initid"));
        assertTrue(Arrays.asList(context.getEntityFieldMap().get("pmts_wbs").split(",")).contains("initid"));
    }
}
