/*
 * Tests the ProjectTreeUtil workbench helpers against Bench. They cover choosing the bench
 * configuration plan for a project, ordering entities by their parent relations, opening a
 * record's bill form inside a container, and collecting WBS children. setUp starts a fresh view
 * and keeps the current user id and the busiOpEdit plugin. Tests use them to grant permissions, to
 * switch users so another user holds a mutex lock, and to check the close callback. The open
 * helper expects each call to add exactly one shown form.
 */
package kd.pmc.pmts.common.util.workbench;

import static kd.pmc.pmts.common.Bench.filter;
import static kd.pmc.pmts.common.Bench.save;
import static kd.pmc.pmts.common.Bench.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.operate.MutexHelper;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.mutex.impl.MutexLockInfo;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.pmc.pmts.common.Bench;
import kd.pmc.pmts.common.model.workbench.GanttDataSourceModel;

class ProjectTreeUtilTest {

    private FormView view;
    /**
     * The plugin SingleProjectBenchUtil.getBusiOpEdit returns for the view. Forms opened in edit
     * mode are expected to call back to this same instance.
     */
    private AbstractFormPlugin busiOpEdit;
    private long userId;

    @BeforeEach
    void setUp() {
        view = Bench.start();
        userId = RequestContext.get().getCurrUserId();
        busiOpEdit = SingleProjectBenchUtil.getBusiOpEdit(view);
    }


    /**
     * modified is milliseconds since the epoch, so a larger value is a newer plan. A null
     * headFilter fits any project, as forAll shows.
     */
    private DynamicObject plan(String status, String enable, long modified, String headFilter) {
        return save(Bench.PLAN, "status", status, "enable", enable, "modifytime", new Date(modified), "headfilter_tag", headFilter);
    }

    @Test
    void choosesNewestAuditedEnabledPlanThatFitsTheProject() {
        Object p1 = save("pmpd_project", "number", "P001").get("id");
        Object p2 = save("pmpd_project", "number", "P002").get("id");
        Object p3 = save("pmpd_project", "number", "P003").get("id");
        // Read from newest: 9 has status A and 8 has enable 0, so neither counts. 7 fits only
        // P002, 6 fits P001, 5 fits every project, and 4 fits P001 but is older than 6. So P001
        // gets 6, P002 gets 7, and P003 falls through to the unfiltered plan at 5.
        plan("A", "1", 9, null);
        plan("C", "0", 8, null);
        DynamicObject forP2 = plan("C", "1", 7, filter("number", "=", "P002"));
        DynamicObject forP1 = plan("C", "1", 6, filter("number", "=", "P001"));
        DynamicObject forAll = plan("C", "1", 5, null);
        plan("C", "1", 4, filter("number", "=", "P001"));

        assertSame(forP1, ProjectTreeUtil.getProjectBenchConfig(p1));
        assertSame(forP2, ProjectTreeUtil.getProjectBenchConfig(p2));
        assertSame(forAll, ProjectTreeUtil.getProjectBenchConfig(p3));
    }

    @Test
    void noPlanWhenNoneFits() {
        Object p1 = save("pmpd_project", "number", "P001").get("id");
        // The only plan filters on P002, so P001 gets null.
        plan("C", "1", 1, filter("number", "=", "P002"));
        assertNull(ProjectTreeUtil.getProjectBenchConfig(p1));
    }

    /**
     * Builds an unsaved plan whose configentry rows pair an entity number with its pnodestr JSON.
     * That JSON maps each upper entity to the field that links to it. Arguments come as entity,
     * upper pairs, so the count must be even.
     */
    private static DynamicObject relations(String... entityAndUppers) {
        DynamicObject config = new DynamicObject(Bench.PLAN);
        for (int i = 0; i < entityAndUppers.length; i += 2) {
            set(config.getDynamicObjectCollection("configentry").addNew(), "confentity",
                    set(new DynamicObject("bos_entityobject"), "number", entityAndUppers[i]), "pnodestr", entityAndUppers[i + 1]);
        }
        return config;
    }

    @Test
    void longestChainFromTheBottomEntityWins() {
        // The task links to both WBS and project, the WBS to the project, and the project to
        // nothing. The expected order starts at the task and follows the longest path, task, WBS,
        // project, rather than the direct task to project link.
        DynamicObject config = relations("pmpd_project", null,
                "pmts_wbs", "{\"pmpd_project\":\"project\"}",
                "pmts_task", "{\"pmts_wbs\":\"wbs\",\"pmpd_project\":\"project\"}");
        assertEquals(Arrays.asList("pmts_task", "pmts_wbs", "pmpd_project"),
                ProjectTreeUtil.getPatchRelation(config, new GanttDataSourceModel()));
    }

    @Test
    void relationErrors() {
        // Task to WBS, WBS to project, and project back to WBS form a cycle, which must raise
        // KDBizException. A plan with no entries raises one with the exact message checked below.
        DynamicObject loop = relations("pmts_task", "{\"pmts_wbs\":\"wbs\"}",
                "pmts_wbs", "{\"pmpd_project\":\"project\"}",
                "pmpd_project", "{\"pmts_wbs\":\"wbs\"}");
        KDBizException looped = assertThrows(KDBizException.class,
                () -> ProjectTreeUtil.getPatchRelation(loop, new GanttDataSourceModel()));
        assertTrue(looped.getMessage().contains("闭环"));
        KDBizException none = assertThrows(KDBizException.class,
                () -> ProjectTreeUtil.getPatchRelation(relations(), new GanttDataSourceModel()));
        assertEquals("未获取到实体关联关系。", none.getMessage());
    }

    private BillShowParameter open(String entity, Object pkId) {
        // Counts the forms before the call, so the returned parameter is the one form this call
        // added.
        int before = view.getShownForms().size();
        ProjectTreeUtil.showBillFormInContainer(view, entity, pkId, "flex_change");
        assertEquals(before + 1, view.getShownForms().size());
        return (BillShowParameter) view.getShownForms().get(before);
    }

    @Test
    void opensInEditStatusWhenTheUserMayModifyAndTheLockIsFree() {
        PermissionServiceHelper.grant(userId, "pmts_task", Bench.MODIFY);
        Object first = save("pmts_task", "scheduletype", "1").get("id");
        Object second = save("pmts_task", "scheduletype", "1").get("id");
        // Opening a second record into the same container replaces the first page.
        FormShowParameter before = open("pmts_task", first);
        BillShowParameter shown = open("pmts_task", second);

        // The first page's view leaves the session, and the first form action points at its page
        // id.
        assertNull(SessionManager.getCurrent().getView(before.getPageId()));
        assertEquals(before.getPageId(), view.getFormActions().get(0).getPageId());
        // The container key in the page cache now maps to the newest page. That page's id starts
        // with the container key, the record id and the bench page id.
        assertEquals(shown.getPageId(), view.getPageCache().get("flex_change"));
        assertTrue(shown.getPageId().startsWith("flex_change_" + second + "_" + view.getPageId()));
        assertEquals("pmts_task", shown.getFormId());
        assertEquals(second, shown.getPkId());
        assertEquals(OperationStatus.EDIT, shown.getStatus());
        assertEquals(ShowType.InContainer, shown.getOpenStyle().getShowType());
        assertEquals("flex_change", shown.getOpenStyle().getTargetKey());
        assertEquals(view.getPageId(), shown.getCustomParam("benchPageId"));
        assertEquals("flex_change", shown.getCustomParam("tabkey"));
        assertEquals(Arrays.asList("kd.pmc.pmts.formplugin.base.projecttree.FmmHiddenPagePanelPlugin",
                "kd.pmc.pmts.formplugin.base.projecttree.ChangeUpdateViewPlugin"), shown.getCustPlugins());
        // Closing the edit form is expected to call busiOpEdit with action updateTree.
        assertSame(busiOpEdit, shown.getCloseCallBack().getPlugin());
        assertEquals("updateTree", shown.getCloseCallBack().getActionId());
        assertTrue(view.getTips().isEmpty());
        // Another user can still take the modify lock on the opened record, so opening in edit
        // status is expected not to leave that lock held.
        RequestContext.get().setCurrUserId(userId + 1);
        assertTrue(MutexHelper.require(view, new MutexLockInfo(String.valueOf(second), "", null, "pmts_task", "modify", true, "default"), new StringBuilder()));
    }

    @Test
    void opensInViewStatusWithATipWhenItCannotEdit() {
        Object locked = save("pmts_task").get("id");
        // Another user takes the modify lock, and then the current user is restored. The record
        // opens in view status with the editing tip, even though modify permission is granted.
        RequestContext.get().setCurrUserId(userId + 1);
        MutexHelper.require(view, new MutexLockInfo(String.valueOf(locked), "", null, "pmts_task", "modify", true, "default"), new StringBuilder());
        RequestContext.get().setCurrUserId(userId);
        PermissionServiceHelper.grant(userId, "pmts_task", Bench.MODIFY);
        PermissionServiceHelper.grant(userId, "pmts_task", Bench.VIEW);
        assertEquals(OperationStatus.VIEW, open("pmts_task", locked).getStatus());
        assertEquals(Collections.singletonList("有其他用户正在编辑该数据，以查看方式打开"), view.getTips());

        // With view permission only, a WBS opens in view status through the pmts_wbs_view form,
        // and the no-modify tip is appended as the second tip.
        PermissionServiceHelper.grant(userId, "pmts_wbs", Bench.VIEW);
        BillShowParameter wbs = open("pmts_wbs", save("pmts_wbs").get("id"));
        assertEquals(OperationStatus.VIEW, wbs.getStatus());
        assertEquals("pmts_wbs_view", wbs.getFormId());
        assertEquals("用户无修改权限，以查看方式打开", view.getTips().get(1));
    }

    @Test
    void milestonePublishedViewAndNoData() {
        // A task with schedule type 3 opens in the pmts_milestone form.
        assertEquals("pmts_milestone", open("pmts_task", save("pmts_task", "scheduletype", "3").get("id")).getFormId());
        // A material request list opens with PmtsHiddenPagePanelPlugin first, even for id 5, which
        // was never saved.
        assertEquals(Collections.singletonList("kd.pmc.pmts.formplugin.workbench.PmtsHiddenPagePanelPlugin"),
                open("pmts_materialreqlist", 5L).getCustPlugins().subList(0, 1));

        // On a published page the form is expected to carry isPulishPage true and a single plugin.
        // It also has no close callback and opens in view status.
        view.getPageCache().put("publishVersionId", "7");
        BillShowParameter published = open("pmts_wbs", save("pmts_wbs").get("id"));
        assertEquals("true", published.getCustomParam("isPulishPage"));
        assertEquals(Collections.singletonList("kd.pmc.pmts.formplugin.base.projecttree.FmmHiddenPagePanelPlugin"), published.getCustPlugins());
        assertNull(published.getCloseCallBack());
        assertEquals(OperationStatus.VIEW, published.getStatus());

        int shown = view.getShownForms().size();
        // An id of 0 or null opens nothing.
        ProjectTreeUtil.showBillFormInContainer(view, "pmts_wbs", 0L, "flex_change");
        ProjectTreeUtil.showBillFormInContainer(view, "pmts_wbs", null, "flex_change");
        assertEquals(shown, view.getShownForms().size());
    }

    @Test
    void findsAllWbsBelow() {
        // w1 has children w11 and w12, and w11 has w111. A separate parent and child pair is saved
        // apart. The expected result goes level by level: both direct children come before the
        // grandchild, w1 itself is left out, and the other pair is not included.
        DynamicObject w1 = save("pmts_wbs");
        DynamicObject w11 = save("pmts_wbs", "parent", w1);
        DynamicObject w111 = save("pmts_wbs", "parent", w11);
        DynamicObject w12 = save("pmts_wbs", "parent", w1);
        save("pmts_wbs", "parent", save("pmts_wbs"));
        List<Object> below = new ArrayList<>();
        ProjectTreeUtil.queryWbsChild(Collections.singletonList(w1.get("id")), below);
        assertEquals(Arrays.asList(w11.get("id"), w12.get("id"), w111.get("id")), below);
    }
}
