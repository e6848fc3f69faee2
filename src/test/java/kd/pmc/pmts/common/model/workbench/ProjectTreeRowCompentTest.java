/*
 * Checks how ProjectTreeRowCompent turns saved project, WBS and task records into
 * ProjectTreeRowModel rows for the workbench tree. Each test builds a ProjectTreeBuildContext from
 * a fresh bench view, wraps records with row, and calls build, which runs createRowModel, then
 * setPidList, and only then reads the row model. Assertions cover names, levels, the getIsSealf
 * flag, parent id chains, icon indexes, formatted cells, menus and text width. They also cover how
 * a published context shortens numbers.
 */
package kd.pmc.pmts.common.model.workbench;

import static kd.pmc.pmts.common.Bench.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.pmc.pmts.common.Bench;
import kd.pmc.pmts.common.util.workbench.ProjectTreeUtil;

class ProjectTreeRowCompentTest {

    /**
     * A fresh view from Bench.start for each test. Every context is built from it, and the publish
     * test writes publishVersionId into its page cache.
     */
    private FormView view;

    @BeforeEach
    void setUp() {
        view = Bench.start();
    }

    /** A row as the workbench builds it: the record queried with the context's select fields, under its parent. */
    private static ProjectTreeRowCompent row(ProjectTreeBuildContext context, DynamicObject record, ProjectTreeRowCompent parent) {
        // Only fields in the context's entity field map are loaded. A test that adds a column or a
        // tree name field must also append that field to the map, as the last two tests do.
        String entity = record.getEntityName();
        DynamicObject selected = QueryServiceHelper.queryOne(entity, context.getEntityFieldMap().get(entity),
                new QFilter("id", "=", record.get("id")).toArray());
        ProjectTreeRowCompent comp = new ProjectTreeRowCompent(context, selected);
        comp.setEntityName(entity);
        // A child sits one level below its parent and flips the parent's leaf flag. The task ends
        // at level 2 under two parents, so a root row starts at level 0.
        if (parent != null) {
            comp.setParentComponent(parent);
            comp.setLevel(parent.getLevel() + 1);
            parent.setLeaf(false);
        }
        return comp;
    }

    private static ProjectTreeRowModel build(ProjectTreeRowCompent comp) {
        // The pids asserted later come from setPidList, and the model is only read after both
        // calls.
        comp.createRowModel();
        comp.setPidList();
        return comp.getRowDataModel();
    }

    @Test
    void buildsTheTreeRows() {
        DynamicObject project = save("pmpd_project", "name", "示例项目", "number", "P001");
        DynamicObject wbs = save("pmts_wbs", "billno", "W1", "project", project);
        // GregorianCalendar counts months from zero, so month 11 is December and the expected cell
        // is 2026-12-01 08:30:00. Percent 2.345 is expected as 2.35, and cost 2.50 keeps its
        // trailing zero.
        DynamicObject task = save("pmts_task", "billno", "T1", "name", "出图", "wbs", wbs, "billstatus", "C",
                "priority", "1", "percent", "2.345", "cost", "2.50", "planstart", new GregorianCalendar(2026, 11, 1, 8, 30).getTime());
        // false gives the design context. The publish test passes true to get the published one
        // and compares the two.
        ProjectTreeBuildContext context = Bench.buildContext(view, new GanttDataSourceModel(), false);
        ProjectTreeRowCompent projectRow = row(context, project, null);
        ProjectTreeRowCompent wbsRow = row(context, wbs, projectRow);
        ProjectTreeRowCompent taskRow = row(context, task, wbsRow);
        ProjectTreeModel tree = new ProjectTreeModel();
        // Rows are added in project, WBS, task order, so the get(0), get(1) and get(2) reads below
        // find them in that order.
        for (ProjectTreeRowCompent comp : Arrays.asList(projectRow, wbsRow, taskRow)) {
            tree.getList().add(build(comp));
        }

        ProjectTreeRowModel top = tree.getList().get(0);
        assertEquals("示例项目", top.getName());
        assertEquals(0, top.getIconIndex());
        // The project row has no parent, so its pid list is empty. Because the WBS row was
        // attached under it, getIsSealf is false here and true for the childless task.
        assertEquals(Collections.emptyList(), top.getPids());
        assertFalse(top.getIsSealf());
        ProjectTreeRowModel middle = tree.getList().get(1);
        assertEquals("W1", middle.getName());
        assertEquals(1, middle.getIconIndex());
        ProjectTreeRowModel leaf = tree.getList().get(2);
        // Row ids are the record id with an r prefix, while getObjId keeps the bare id as text.
        assertEquals("r" + task.get("id"), leaf.getId());
        assertEquals(String.valueOf(task.get("id")), leaf.getObjId());
        assertEquals("出图", leaf.getName());
        assertEquals(2, leaf.getLevel());
        assertTrue(leaf.getIsSealf());
        // Cells follow the column order priority, percent, cost, planstart. Priority 1 is shown as
        // its caption 高, not its stored value.
        assertEquals(Arrays.asList("高", "2.35", "2.50", "2026-12-01 08:30:00"),
                leaf.getCellList().stream().map(ProjectTreeCellModel::getVal).collect(Collectors.toList()));
        assertEquals("priority", leaf.getCellList().get(0).getFieldFlag());
        // A task with none of the flags used in the icon test gets index 7. The project row is 0
        // and the WBS row is 1.
        assertEquals(7, leaf.getIconIndex());
        assertEquals(Arrays.asList("addtask", "deletedata"), leaf.getMenus().stream().map(ProjectTreeMenuModel::getCbNumber).collect(Collectors.toList()));
        // Ancestors are listed nearest first: the WBS row id, then the project row id, both with
        // the r prefix.
        assertEquals(Arrays.asList("r" + wbs.get("id"), "r" + project.get("id")), leaf.getPids());
        // This check keeps the width assertion below from passing with a zero pixel width.
        assertTrue(ProjectTreeUtil.getPixelOfStr("出图") > 0);
        assertEquals(100 + ProjectTreeUtil.getPixelOfStr("出图"), leaf.getTextWidth());
    }

    @Test
    void taskIconTypeThreeOverSpecialOverImportant() {
        ProjectTreeBuildContext context = Bench.buildContext(view, new GanttDataSourceModel(), false);
        // Each record adds one flag to the one before. Important alone gives 3, adding special
        // gives 4, and scheduletype 3 on top gives 2, so schedule type 3 outranks special, which
        // outranks important.
        List<Integer> icons = Arrays.asList(
                save("pmts_task", "importanttask", true),
                save("pmts_task", "importanttask", true, "isspecial", true),
                save("pmts_task", "importanttask", true, "isspecial", true, "scheduletype", "3"))
                .stream().map(t -> build(row(context, t, null)).getIconIndex()).collect(Collectors.toList());
        assertEquals(Arrays.asList(3, 4, 2), icons);
    }

    @Test
    void cellsFormatCombosDecimalsAndDates() {
        ProjectTreeBuildContext context = Bench.buildContext(view, new GanttDataSourceModel(), false);
        DynamicObject task = save("pmts_task", "priority", "9", "percent", "2.50", "cost", "0.004");
        // Priority 9 has no caption and is shown as is, and percent 2.50 drops its trailing zero
        // to 2.5. Cost 0.004 and the unset planstart are both expected as empty cells.
        assertEquals(Arrays.asList("9", "2.5", "", ""), build(row(context, task, null)).getCellList().stream()
                .map(ProjectTreeCellModel::getVal).collect(Collectors.toList()));
        // Both maps must change: c4 now shows planend, and the field list must include planend or
        // row would not load it. planend is expected as 2026/01/02, unlike planstart's dashed form
        // with time, and cost 3.10 keeps its trailing zero.
        context.getEntityColMap().get("pmts_task").put("c4", "planend");
        context.getEntityFieldMap().put("pmts_task", context.getEntityFieldMap().get("pmts_task") + ",planend");
        DynamicObject dated = save("pmts_task", "planend", new GregorianCalendar(2026, 0, 2).getTime(), "cost", "3.10");
        assertEquals(Arrays.asList("", "", "3.10", "2026/01/02"), build(row(context, dated, null)).getCellList().stream()
                .map(ProjectTreeCellModel::getVal).collect(Collectors.toList()));
    }

    @Test
    void publishedNumberIsCutAtAmpersandForVersionedEntities() {
        // Both records carry version 7, matching the publishVersionId put in the page cache.
        view.getPageCache().put("publishVersionId", "7");
        DynamicObject project = save("pmpd_project", "number", "P001&2", "version", 7L);
        DynamicObject wbs = save("pmts_wbs", "number", "W1&3", "version", 7L);
        ProjectTreeBuildContext published = Bench.buildContext(view, new GanttDataSourceModel(), true);
        ProjectTreeBuildContext design = Bench.buildContext(view, new GanttDataSourceModel(), false);
        // Each context shows number as the tree name for both entities and selects it.
        for (ProjectTreeBuildContext context : Arrays.asList(published, design)) {
            for (String entity : Arrays.asList("pmpd_project", "pmts_wbs")) {
                context.getEntityTreeNameMap().put(entity, "number");
                context.getEntityFieldMap().put(entity, context.getEntityFieldMap().get(entity) + ",number");
            }
        }
        // In the published context only the WBS number is cut at the ampersand, so W1&3 becomes
        // W1. The project keeps P001&2, and the design context keeps the whole WBS number.
        assertEquals("P001&2", build(row(published, project, null)).getName());
        assertEquals("W1", build(row(published, wbs, null)).getName());
        assertEquals("W1&3", build(row(design, wbs, null)).getName());
    }
}
