/*
 * Checks the range patterns of ScaleScopeEnum on sample inputs, plus the null pattern, status and
 * message of the no-rule constant.
 */
package kd.pmc.pmrp.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ScaleScopeEnumTest {

    @Test
    void rangeRulesMatchTheirExamples() {
        // The integer pattern accepts 5 and 12 but rejects 0 and the leading zero of 05.
        for (String ok : new String[]{"5", "12"}) {
            assertTrue(ok.matches(ScaleScopeEnum.SCALESCOPE_INT_EXPRESSION.getValue()), ok);
        }
        for (String bad : new String[]{"0", "05"}) {
            assertFalse(bad.matches(ScaleScopeEnum.SCALESCOPE_INT_EXPRESSION.getValue()), bad);
        }
        // The scale pattern takes "0-10" but rejects a range not starting at 0 and the empty range
        // "0-0".
        assertTrue("0-10".matches(ScaleScopeEnum.SCALESCOPE_EXPRESSION.getValue()));
        for (String bad : new String[]{"1-10", "0-0"}) {
            assertFalse(bad.matches(ScaleScopeEnum.SCALESCOPE_EXPRESSION.getValue()), bad);
        }
        // The grade pattern accepts "0-10" but rejects the descending "5-0".
        assertTrue("0-10".matches(ScaleScopeEnum.RISKGRADESCOPE_EXPRESSION.getValue()));
        assertFalse("5-0".matches(ScaleScopeEnum.RISKGRADESCOPE_EXPRESSION.getValue()));
        // The no-rule constant has no pattern, status -1 and the generic out-of-range message.
        assertNull(ScaleScopeEnum.NO_SCALESCOPE__EXPRESSION.getValue());
        assertEquals(-1, ScaleScopeEnum.NO_SCALESCOPE__EXPRESSION.getStatus());
        assertEquals("范围不符合规范。", ScaleScopeEnum.NO_SCALESCOPE__EXPRESSION.getDesc());
        assertEquals("“发生概率”和“影响程度”的范围值输入规则：“0-数值”。", ScaleScopeEnum.SCALESCOPE_EXPRESSION.getDesc());
    }
}
