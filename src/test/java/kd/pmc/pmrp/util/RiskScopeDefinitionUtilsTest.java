/*
 * Exercises RiskScopeDefinitionUtils on records saved in the SaveServiceHelper store, which is
 * emptied before each test so every query sees only that test's records. One test checks the
 * matrix layout for both crosspara codes, one the lookups that tie risk scope definitions to
 * parameter sets, and one how stored colours turn a matrix read-only.
 */
package kd.pmc.pmrp.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;

@SuppressWarnings("unchecked")
class RiskScopeDefinitionUtilsTest {

    @BeforeEach
    void setUp() {
        // Without clearing, parameter sets saved by an earlier test would show up in the id sets
        // compared below.
        SaveServiceHelper.clear();
    }

    /**
     * Keys and values alternate in pairs; the record is saved before it is returned so other
     * records can reference it.
     */
    private static DynamicObject save(String entity, Object... pairs) {
        DynamicObject record = new DynamicObject(entity);
        for (int i = 0; i < pairs.length; i += 2) {
            record.set((String) pairs[i], pairs[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /**
     * Three probability ranges, two impact ranges and one grade colour whose risk level is named
     * "高".
     */
    private static DynamicObject paraSet(String crossPara) {
        DynamicObject set = save("pmrp_riskparaset", "crosspara", crossPara);
        for (String val : new String[]{"0-10", "10-50", "50-100"}) {
            set.getDynamicObjectCollection("entryentity").addNew().set("probabilityval", val);
        }
        for (String val : new String[]{"0-5", "5-10"}) {
            set.getDynamicObjectCollection("entryentity1").addNew().set("degreeval", val);
        }
        DynamicObject high = set.getDynamicObjectCollection("entryentity2").addNew();
        high.set("riskgradecolorval", "#F5222D");
        high.set("riskshowcolorval", "#FFF1F0");
        high.set("risklevel", save("pmrp_risklevel", "name", "高"));
        return set;
    }

    @Test
    void matrixAxesFollowTheCrossParameter() {
        // crosspara "1" puts probability on the x axis and impact on the y axis.
        Map<String, Object> matrix = RiskScopeDefinitionUtils.getRiskMatrixDiagramForRiskParaSet(paraSet("1"));
        Map<String, Object> data = (Map<String, Object>) matrix.get("data");
        Map<String, Object> x = (Map<String, Object>) data.get("xAxis");
        Map<String, Object> y = (Map<String, Object>) data.get("yAxis");
        assertArrayEquals(new String[]{"0-10", "10-50", "50-100"}, (String[]) x.get("value"));
        assertEquals("发生概率", x.get("desc"));
        assertArrayEquals(new String[]{"0-5", "5-10"}, (String[]) y.get("value"));
        assertEquals("影响程度", y.get("desc"));
        Object[] bg = (Object[]) data.get("bg");
        // One background cell per x and y pair, 3 × 2 = 6, ordered by x range first: bg[0] is 0-10
        // with 0-5 and bg[1] is 0-10 with 5-10, each in the default #FAFAFA.
        assertEquals(6, bg.length);
        assertArrayEquals(new String[]{"0-10", "0-5", "#FAFAFA"}, (String[]) bg[0]);
        assertArrayEquals(new String[]{"0-10", "5-10", "#FAFAFA"}, (String[]) bg[1]);
        // Each legend entry takes its value from the grade colour, its desc and name from the risk
        // level's name and riskshowcolor from the show colour.
        Map<String, String> level = (Map<String, String>) ((Object[]) data.get("prevBg"))[0];
        assertEquals("#F5222D", level.get("value"));
        assertEquals("高", level.get("desc"));
        assertEquals("高", level.get("name"));
        assertEquals("#FFF1F0", level.get("riskshowcolor"));
        assertFalse(((Map<String, String>) data.get("borderStyle")).isEmpty());
        // A matrix built from a parameter set starts in init action and is editable.
        assertEquals("init", matrix.get("action"));
        assertEquals(true, matrix.get("editable"));

        // crosspara "2" swaps the axes, so the first cell lists the impact range before the
        // probability range.
        Map<String, Object> swapped = (Map<String, Object>) RiskScopeDefinitionUtils.getRiskMatrixDiagramForRiskParaSet(paraSet("2")).get("data");
        assertEquals("影响程度", ((Map<String, Object>) swapped.get("xAxis")).get("desc"));
        assertArrayEquals(new String[]{"0-5", "0-10", "#FAFAFA"}, (String[]) ((Object[]) swapped.get("bg"))[0]);
    }

    @Test
    void findsTheParameterSetsThatDefinitionsUse() {
        // used and draftUse share one saved organization while unused has none; definitions below
        // reference used (audited), draftUse (status A) and no parameter set.
        DynamicObject used = save("pmrp_riskparaset", "status", "C", "createorg", save("bos_org"));
        DynamicObject draftUse = save("pmrp_riskparaset", "status", "C", "createorg", used.get("createorg"));
        DynamicObject unused = save("pmrp_riskparaset", "status", "C");
        DynamicObject definition = save("pmrp_riskscopedefinition1", "riskparaset", used, "status", "C",
                "riskmatrixdiagramdata_tag", "{\"bg\":[]}");
        save("pmrp_riskscopedefinition1", "riskparaset", draftUse, "status", "A");
        save("pmrp_riskscopedefinition1", "status", "C");
        long org = used.getLong("createorg");

        // The plain lookup gathers parameter sets referenced by any definition whatever its
        // status, and skips the definition without one.
        assertEquals(new HashSet<>(Arrays.asList(used.getLong("id"), draftUse.getLong("id"))), RiskScopeDefinitionUtils.getRiskScopeToRiskParaSet());
        // The organization lookup returns used but not draftUse, although both share the
        // organization, because only used is referenced by an audited definition; another
        // organization yields an empty set.
        assertEquals(Collections.singleton(used.getLong("id")), RiskScopeDefinitionUtils.getRiskScopeDefinitioForRiskParaSetToOrg(org));
        assertTrue(RiskScopeDefinitionUtils.getRiskScopeDefinitioForRiskParaSetToOrg(org + 1).isEmpty());
        // A draft definition's reference still counts as existing.
        assertTrue(RiskScopeDefinitionUtils.existsRiskScopeToParaSet(draftUse.getLong("id")));
        assertFalse(RiskScopeDefinitionUtils.existsRiskScopeToParaSet(unused.getLong("id")));
        // The id and tag lookups return the referencing definition's id and its stored matrix tag,
        // and null for a parameter set nothing references.
        assertEquals(definition.getLong("id"), RiskScopeDefinitionUtils.getRiskScopeToRiskParaSetId(used.getLong("id")));
        assertNull(RiskScopeDefinitionUtils.getRiskScopeToRiskParaSetId(unused.getLong("id")));
        assertEquals("{\"bg\":[]}", RiskScopeDefinitionUtils.getRiskScopeToRiskParaSet(used.getLong("id")));
        assertNull(RiskScopeDefinitionUtils.getRiskScopeToRiskParaSet(unused.getLong("id")));
    }

    @Test
    void storedColoursShowReadOnly() {
        Map<String, Object> html = RiskScopeDefinitionUtils.getRiskMatrixDiagramForRiskParaSet(paraSet("1"));
        Map<String, Object> data = (Map<String, Object>) html.get("data");
        Object xAxis = data.get("xAxis");
        // htmlAddBg replaces data.bg with the stored cells parsed as lists, keeps the current
        // xAxis object despite the stored one, and turns editing off.
        RiskScopeDefinitionUtils.htmlAddBg(html, "{\"bg\":[[\"0-10\",\"0-5\",\"#F5222D\"]],\"xAxis\":{}}");
        assertEquals(Collections.singletonList(Arrays.asList("0-10", "0-5", "#F5222D")), data.get("bg"));
        assertSame(xAxis, data.get("xAxis"));
        assertEquals(false, html.get("editable"));
        // setEditable overrides the flag htmlAddBg set.
        RiskScopeDefinitionUtils.setEditable(html, true);
        assertEquals(true, html.get("editable"));
        // Even an empty stored string turns editing off again.
        RiskScopeDefinitionUtils.htmlAddBg(html, "");
        assertEquals(false, html.get("editable"));
        Map<String, Object> empty = new HashMap<>();
        // On a map with no entries neither call adds anything.
        RiskScopeDefinitionUtils.setEditable(RiskScopeDefinitionUtils.htmlAddBg(empty, "{}"), true);
        assertTrue(empty.isEmpty());
    }
}
