/*
 * Lists the two axes a risk parameter set can cross on, each with a localized label and the
 * crosspara code, "1" or "2", that decides which axis is horizontal.
 */
package kd.pmc.pmrp.enums;

/**
 * 风险矩阵坐标轴（风险参数设置的交叉参数）
 */
public enum RiskAxisEnum {
    PROBABILITY(new MultiLangEnumBridge("发生概率", "RiskAxisEnum_0", "mmc-pmts-common"),"1"),
    DEGREE(new MultiLangEnumBridge("影响程度", "RiskAxisEnum_1", "mmc-pmts-common"),"2");

    private MultiLangEnumBridge name;
    private String value;

    private RiskAxisEnum(MultiLangEnumBridge name,String value){
        this.name = name;
        this.value = value;
    }

    public String getName(){
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }
}
