/*
 * Pairs each scale-range rule with a localized message, a regex the input is checked against, and
 * a status code; getDesc resolves the message through the bridge on each call.
 */
package kd.pmc.pmrp.enums;

public enum ScaleScopeEnum {
    SCALESCOPE_INT_EXPRESSION(new MultiLangEnumBridge("数值", "ScaleScopeEnum_0", "mmc-pmts-common"),"^[1-9]\\d*$",2),
    /**
     * Matches "0-10" but not "1-10" or "0-05".
     */
    SCALESCOPE_EXPRESSION(new MultiLangEnumBridge("“发生概率”和“影响程度”的范围值输入规则：“0-数值”。", "ScaleScopeEnum_1", "mmc-pmts-common"),"^0-[1-9]\\d*$",1),
    /**
     * getValue returns null here, and status -1 marks a failure.
     */
    NO_SCALESCOPE__EXPRESSION(new MultiLangEnumBridge("范围不符合规范。", "ScaleScopeEnum_2", "mmc-pmts-common"),null,-1),
    RISKGRADESCOPE_EXPRESSION(new MultiLangEnumBridge("风险值范围", "ScaleScopeEnum_3", "mmc-pmts-common"),"^[0-9]\\d*\\-\\d*[1-9]\\d*$",3);

    private MultiLangEnumBridge desc;
    private String value;
    private Integer status;

    private ScaleScopeEnum(MultiLangEnumBridge desc,String value,Integer status){
        this.desc = desc;
        this.value = value;
        this.status = status;
    }

    public String getDesc(){
        return desc.loadKDString();
    }

    public String getValue() {
        return value;
    }

    public Integer getStatus() {
        return status;
    }
}
