/*
 * Tests SingleProjectBenchUtil, which runs the single project workbench page. It opens the
 * selected tree node or the project into the change tab, names and shows tabs, and builds
 * quick-insert forms. It also keeps workbench state in the page cache and reads or closes the page
 * held in a flex container. setUp starts a fresh view, takes the first plugin from its
 * FormViewPluginProxy, and adds the three Tab controls the tab switching needs. Most tests put
 * page cache keys first, then check shown forms, control metadata, visibility, tips or cache
 * contents.
 */
package kd.pmc.pmts.common.util.workbench;

import static kd.pmc.pmts.common.Bench.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bd.mpdm.common.gantt.util.GanttBigObjectCache;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.lang.Lang;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.pmc.pmts.common.Bench;
import kd.pmc.pmts.common.model.workbench.ProjectTreeBuildContext;

class SingleProjectBenchUtilTest {

    private FormView view;
    private AbstractFormPlugin plugin;
    private long userId;

    @BeforeEach
    void setUp() {
        view = Bench.start();
        userId = RequestContext.get().getCurrUserId();
        // The tests expect getBusiOpEdit and the quick-insert close callback to return this same
        // plugin instance.
        plugin = (AbstractFormPlugin) view.getService(FormViewPluginProxy.class).getPlugIns().get(0);
        // asynOpenProjectPage is expected to set the current tab on each of these, so they must
        // exist as controls first.
        for (String tab : new String[]{"tabap", "tabap1", "tabap2"}) {
            view.addControl(new Tab(tab));
        }
    }


    @Test
    void opensTheSelectedNodeOnce() {
        Object task = save("pmts_task").get("id");
        // selectEntity and selectDataId name the node to open. After the first call openDataId
        // holds that id, and the second call with the same selection is expected to open nothing.
        view.getPageCache().put("selectEntity", "pmts_task");
        view.getPageCache().put("selectDataId", String.valueOf(task));
        SingleProjectBenchUtil.showChangeTabInfo(view);
        SingleProjectBenchUtil.showChangeTabInfo(view);
        assertEquals(1, view.getShownForms().size());
        assertEquals("pmts_task", view.getShownForms().get(0).getFormId());
        assertEquals(String.valueOf(task), view.getPageCache().get("openDataId"));
        // The tab_change text is keyed by the current locale, so the expected map uses Lang.get().
        SingleProjectBenchUtil.changeTabName(view, "pmts_task");
        assertEquals(Collections.singletonMap(Lang.get().getLocale().toString(), "任务"),
                view.getControlMetadata("tab_change").get("text"));
    }

    @Test
    void opensTheProjectAndResetsTheTabs() {
        Object project = save("pmpd_project").get("id");
        // Opening a project shows pmpd_project and names tab_change 项目. It also resets the three
        // tab groups to tab_change, tab_projcontractsum and tab_projsalesum, and stores TRUE under
        // two firstOpenCache keys.
        SingleProjectBenchUtil.asynOpenProjectPage(view, (Long) project);
        assertEquals("pmpd_project", view.getShownForms().get(0).getFormId());
        assertEquals(Collections.singletonMap(Lang.get().getLocale().toString(), "项目"),
                view.getControlMetadata("tab_change").get("text"));
        assertEquals("tab_change", ((Tab) view.getControl("tabap")).getCurrentTab());
        assertEquals("tab_projcontractsum", ((Tab) view.getControl("tabap1")).getCurrentTab());
        assertEquals("tab_projsalesum", ((Tab) view.getControl("tabap2")).getCurrentTab());
        assertEquals("TRUE", view.getPageCache().get("firstOpenCache_tab_projsumcontract"));
        assertEquals("TRUE", view.getPageCache().get("firstOpenCache_tab_projsale"));
        assertSame(plugin, SingleProjectBenchUtil.getBusiOpEdit(view));
    }

    @Test
    void quickInsertFormOnlyWithAddPermission() {
        // Registers metadata for pmts_wbs_insert so the quick-insert form can be found.
        MetadataDao.register(new FormMetadata("pmts_wbs_insert", "pmts_wbs"));
        // With no permission the result is null and one tip is added. Permission granted only in
        // org 200 still gives null and a second tip.
        assertNull(SingleProjectBenchUtil.getBillShowParam(view, plugin, "addwbs"));
        assertEquals(1, view.getTips().size());
        PermissionServiceHelper.grant(userId, 200L, "pmts_wbs", "47156aff000000ac");
        assertNull(SingleProjectBenchUtil.getBillShowParam(view, plugin, "addwbs"));
        assertEquals(2, view.getTips().size());
        // Once org 100 has the permission, the form opens modal in edit status with 100 passed as
        // both createorg and useorgId.
        PermissionServiceHelper.grant(userId, 100L, "pmts_wbs", "47156aff000000ac");
        FormShowParameter param = SingleProjectBenchUtil.getBillShowParam(view, plugin, "addwbs");
        assertEquals("pmts_wbs_insert", param.getFormId());
        assertEquals(ShowType.Modal, param.getOpenStyle().getShowType());
        assertEquals(OperationStatus.EDIT, param.getStatus());
        assertEquals("100", param.getCustomParam("createorg"));
        assertEquals("100", param.getCustomParam("useorgId"));
        assertEquals("addwbs", param.getCloseCallBack().getActionId());
        assertSame(plugin, param.getCloseCallBack().getPlugin());
        // deletedata gives no form.
        assertNull(SingleProjectBenchUtil.getBillShowParam(view, plugin, "deletedata"));
    }

    @Test
    void reportTabsFollowViewPermissionAndTheNode() {
        // View permission is granted on four report entities. For a WBS node the five report tabs
        // below become visible.
        for (String entity : new String[]{"conm_pursynthesisrpt", "conm_purexecutedetailed", "pm_purorderbillrpt_new", "conm_salsynthesisrpt"}) {
            PermissionServiceHelper.grant(userId, entity, Bench.VIEW);
        }
        SingleProjectBenchUtil.changeTabVisible(view, "pmts_wbs");
        for (String tab : new String[]{"tab_projcontractsum", "tab_projfuldetail", "tab_projorderexec", "tab_projsumcontract", "tab_projsalesum"}) {
            assertTrue(view.getVisible(tab), tab);
        }
        // These two tabs are never set, so getVisible gives null.
        assertNull(view.getVisible("tab_projsale"));
        assertNull(view.getVisible("tab_projproduct"));
        // For a task node tab_projsumcontract is hidden.
        SingleProjectBenchUtil.changeTabVisible(view, "pmts_task");
        assertFalse(view.getVisible("tab_projsumcontract"));
    }

    @Test
    void keepsTheWorkbenchStateInThePageCache() {
        IPageCache cache = view.getPageCache();
        // Caching a new id moves the current one to the previous slot: caching 1 then 2 leaves 2
        // current and 1 previous.
        SingleProjectBenchUtil.cacheProjectIdStr(cache, "1");
        SingleProjectBenchUtil.cacheProjectIdStr(cache, "2");
        assertEquals("2", SingleProjectBenchUtil.getProjectIdStr(cache));
        assertEquals("1", SingleProjectBenchUtil.getPreProjectIdStr(cache));
        // 0 clears the current id without becoming the previous one. After 2, 0, 3 the previous id
        // is still 2, and a final 0 leaves no current id.
        SingleProjectBenchUtil.cacheProjectIdStr(cache, "0");
        SingleProjectBenchUtil.cacheProjectIdStr(cache, "3");
        assertEquals("2", SingleProjectBenchUtil.getPreProjectIdStr(cache));
        SingleProjectBenchUtil.cacheProjectIdStr(cache, "0");
        assertNull(SingleProjectBenchUtil.getProjectIdStr(cache));

        // A page counts as published once publishVersionId is in the cache, and getPublishVersion
        // returns that value.
        assertFalse(SingleProjectBenchUtil.isPulishPage(cache));
        cache.put("publishVersionId", "9");
        assertTrue(SingleProjectBenchUtil.isPulishPage(cache));
        assertEquals("9", SingleProjectBenchUtil.getPublishVersion(cache));

        ProjectTreeBuildContext context = new ProjectTreeBuildContext();
        // Stored under the page id and the key context, where getContextByCache is expected to
        // read it back as the same instance.
        GanttBigObjectCache.put(view.getPageId(), "context", context);
        assertSame(context, SingleProjectBenchUtil.getContextByCache(view.getPageId()));
        assertEquals("firstOpenCache_tab_projsale", SingleProjectBenchUtil.getFirstOpenTabCacheKey("tab_projsale"));
        // Month 11 is December, and the expected text uses the yyyy-MM-dd HH:mm:ss form.
        assertEquals("2026-12-01 08:30:05", SingleProjectBenchUtil.formatDate(new GregorianCalendar(2026, 11, 1, 8, 30, 5).getTime()));

        cache.put("openDataId", "1");
        cache.put("selectEntity", "pmts_task");
        cache.put("selectDataId", "1");
        // removeCache clears the open and select keys that showChangeTabInfo reads and writes.
        ProjectTreeUtil.removeCache(view);
        assertNull(cache.get("openDataId"));
        assertNull(cache.get("selectEntity"));
        assertNull(cache.get("selectDataId"));
    }

    @Test
    void readsAndClosesThePageInTheFlexContainer() {
        FormShowParameter childParam = new FormShowParameter();
        FormView child = new FormView(childParam);
        // Until flex_change maps to a page id, there is no view and the change text is empty.
        assertNull(SingleProjectBenchUtil.getFlexViewByPageId(view, "flex_change"));
        assertEquals("", SingleProjectBenchUtil.getDataChangedByPageId(view, "flex_change"));
        view.getPageCache().put("flex_change", child.getPageId());
        assertSame(child, SingleProjectBenchUtil.getFlexViewByPageId(view, "flex_change"));
        // While the child model is marked changed, its change description is returned.
        child.getModel().setDataChanged(true);
        child.getModel().setChangeDesc("名称已修改");
        assertEquals("名称已修改", SingleProjectBenchUtil.getDataChangedByPageId(view, "flex_change"));
        // setNotChangedByPageId makes the change text empty again.
        SingleProjectBenchUtil.setNotChangedByPageId(view, "flex_change");
        assertEquals("", SingleProjectBenchUtil.getDataChangedByPageId(view, "flex_change"));
        child.getModel().setDataChanged(true);
        // Closing clears the changed flag, removes the child from the session, and records it as
        // the first form action.
        SingleProjectBenchUtil.closeViewByPageId(view, "flex_change");
        assertFalse(child.getModel().getDataChanged());
        assertNull(SessionManager.getCurrent().getView(child.getPageId()));
        assertSame(child, view.getFormActions().get(0));
    }

    @Test
    void latestPublishedVersionOfTheProject() {
        DynamicObject project = save("pmpd_project");
        // The versiontype value this test treats as published. Only records with it count.
        long published = 1565962687752550400L;
        // Only the records created at 1 and 3 ms have that type and this project, and the newer
        // one at 3 wins. The record at 5 has another type, and the one at 7 belongs to another
        // project.
        save("mpdm_gantt_version_task", "versiontype", published, "projectnum", project, "createtime", new Date(1));
        DynamicObject latest = save("mpdm_gantt_version_task", "versiontype", published, "projectnum", project, "createtime", new Date(3));
        save("mpdm_gantt_version_task", "versiontype", 1L, "projectnum", project, "createtime", new Date(5));
        save("mpdm_gantt_version_task", "versiontype", published, "projectnum", save("pmpd_project"), "createtime", new Date(7));
        assertEquals(latest.get("id"), SingleProjectBenchUtil.queryPublishVersion(project.get("id")).get("id"));
        // A project with no version records gives null.
        assertNull(SingleProjectBenchUtil.queryPublishVersion(save("pmpd_project").get("id")));
    }
}
