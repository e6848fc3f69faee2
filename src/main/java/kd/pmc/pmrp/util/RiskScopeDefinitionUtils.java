/*
 * Builds and adjusts the data map behind a risk matrix diagram, and queries
 * pmrp_riskscopedefinition1 records that point to a risk parameter setting.
 * getRiskMatrixDiagramForRiskParaSet reads three entry collections, picks the axes by the
 * setting's crosspara value, fills a grid of plain cells through setBg, and adds risk-level colors
 * and a border style. htmlAddBg and setEditable then change that same map in place: the first
 * swaps in stored cell colors from JSON, and the second sets the "editable" flag. The remaining
 * methods return referencing ids, stored diagram JSON or a yes/no answer.
 */
package kd.pmc.pmrp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.pmc.pmrp.enums.RiskAxisEnum;

/**
 * 风险范围定义帮助类
 *
 *
 */
public class RiskScopeDefinitionUtils {
    /**
     * 获取风险矩阵表单展示
     *
     * @param riskParaSetDynObj 风险参数设置单据动态实体
     * @return 风险矩阵表单
     */
    public static Map<String, Object> getRiskMatrixDiagramForRiskParaSet(DynamicObject riskParaSetDynObj) {
        Map<String, Object> scopeMap = new HashMap<>(2);
        Map<String, Object> dataMap = new HashMap<>(4);
        //X轴
        Map<String, Object> xAxis = new HashMap<>(2);
        //Y轴
        Map<String, Object> yAxis = new HashMap<>(2);
        //概率轴动态属性集合
        DynamicObjectCollection probabilityDynColl = riskParaSetDynObj.getDynamicObjectCollection("entryentity");
        // The array is sized to the entry row count and filled in row order, so axis labels follow
        // the entry order.
        String[] probabilityVals = new String[probabilityDynColl.size()];
        int i = 0;
        for (DynamicObject dyn : probabilityDynColl) {
            probabilityVals[i] = dyn.getString("probabilityval");
            i++;
        }
        //影响程度轴动态属性集合
        DynamicObjectCollection degreeDynColl = riskParaSetDynObj.getDynamicObjectCollection("entryentity1");
        String[] degreeVals = new String[degreeDynColl.size()];
        i = 0;
        for (DynamicObject dyn : degreeDynColl) {
            degreeVals[i] = dyn.getString("degreeval");
            i++;
        }
        // Both branches assign bglist, and each passes the X-axis values first, because setBg
        // orders cells by its first argument.
        List<String[]> bglist;
        //按交叉参数决定X坐标和Y坐标
        if (RiskAxisEnum.PROBABILITY.getValue().equals(riskParaSetDynObj.getString("crosspara"))) {
            //如果 概率定义轴 是X轴
            //表格的X坐标
            xAxis.put("value", probabilityVals);
            xAxis.put("desc", RiskAxisEnum.PROBABILITY.getName());
            //y坐标为影响程度
            yAxis.put("value", degreeVals);
            yAxis.put("desc", RiskAxisEnum.DEGREE.getName());
            //给表格添加颜色
            bglist = setBg(probabilityVals, degreeVals, "#FAFAFA");
        } else {
            //如果 影响程度 是X轴
            //表格的X坐标
            xAxis.put("value", degreeVals);
            xAxis.put("desc", RiskAxisEnum.DEGREE.getName());
            //y坐标为概率
            yAxis.put("value", probabilityVals);
            yAxis.put("desc", RiskAxisEnum.PROBABILITY.getName());
            //给表格添加颜色
            bglist = setBg(degreeVals, probabilityVals, "#FAFAFA");
        }
        dataMap.put("xAxis", xAxis);
        dataMap.put("yAxis", yAxis);
        // bg is an array of [x, y, color] triples, one per grid cell; for example, 3 probability
        // rows and 4 degree rows give 12 cells, all "#FAFAFA".
        dataMap.put("bg", bglist.toArray());

        //风险等级颜色
        DynamicObjectCollection riskColl = riskParaSetDynObj.getDynamicObjectCollection("entryentity2");
        // There is one map per risk level row; desc and name both carry the level name, and value
        // and riskshowcolor carry the two color fields.
        List<Map<String, String>> riskColorVals = new ArrayList<>(riskColl.size());
        for (DynamicObject risk : riskColl) {
            Map<String, String> prevBgMap = new HashMap<>(2);
            prevBgMap.put("value", risk.getString("riskgradecolorval"));
            prevBgMap.put("desc", risk.getString("risklevel.name"));
            prevBgMap.put("name", risk.getString("risklevel.name"));
            prevBgMap.put("riskshowcolor", risk.getString("riskshowcolorval"));
            riskColorVals.add(prevBgMap);
        }
        dataMap.put("prevBg", riskColorVals.toArray());

        //边框样式
        Map<String, String> borderStyle = RiskRegisterUtils.getBorderStyle();
        dataMap.put("borderStyle", borderStyle);

        scopeMap.put("data", dataMap);
        // The map starts as editable; htmlAddBg later sets editable to false when it applies
        // stored colors.
        scopeMap.put("action", "init");
        //允许编辑
        scopeMap.put("editable", true);
        return scopeMap;
    }

    /**
     * 给表格添加颜色
     *
     * @param probabilityVals 概率值
     * @param degreeVals      影响程度值
     * @param color           底色
     * @return 表格颜色集合
     */
    private static List<String[]> setBg(String[] probabilityVals, String[] degreeVals, String color) {
        //注意：调用时候需要按正确顺序传递X坐标和Y坐标的值
        List<String[]> list = new ArrayList<>(probabilityVals.length * degreeVals.length);
        // The outer loop runs over the X values, so cells come out X-major: X {a,b} and Y {1,2}
        // give a1, a2, b1, b2.
        for (String probabilityVal : probabilityVals) {
            for (String degreeVal : degreeVals) {
                String[] arr = new String[3];
                arr[0] = probabilityVal;
                arr[1] = degreeVal;
                arr[2] = color;
                list.add(arr);
            }
        }
        return list;
    }

    /**
     * 获取风险矩阵表单中 已经引用风险参数设置数据
     *
     * @return 风险参数设置数据主键Id
     */
    public static Set<Long> getRiskScopeToRiskParaSet() {
        Set<Long> riskParaSet = new HashSet<>(16);
        String selectFields = CommonUtils.getSelects("riskparaset");
        QFilter filter = new QFilter("riskparaset", "is not null", null);
        // Rows whose riskparaset reads as 0 are skipped, and the set removes duplicates when
        // several definitions point to the same setting; try-with-resources closes the DataSet.
        try (DataSet ds = QueryServiceHelper.queryDataSet("getRiskScopeDefinitio","pmrp_riskscopedefinition1",selectFields, new QFilter[]{filter}, null)) {
            for (Row row : ds) {
                if (row != null && 0L != row.getLong("riskparaset")) {
                    riskParaSet.add(row.getLong("riskparaset"));
                }
            }
        }
        return riskParaSet;
    }

    /**
     * 获取风险矩阵表单中 已经引用风险参数设置数据下的风险矩阵图形数据
     *
     * @param riskScopeId 风险参数设置单据Id
     * @return 风险矩阵表单的风险矩阵图形数据
     */
    public static String getRiskScopeToRiskParaSet(Long riskScopeId) {
        String selectFields = CommonUtils.getSelects("id", "riskmatrixdiagramdata_tag");
        QFilter filter = new QFilter("riskparaset", "=", riskScopeId);
        // Returns the diagram JSON of a matching record, or null if none is found; with several
        // matches, only the single loaded record is read.
        DynamicObject dy = BusinessDataServiceHelper.loadSingleFromCache("pmrp_riskscopedefinition1", selectFields, new QFilter[]{filter});
        if (dy != null) {
            return dy.getString("riskmatrixdiagramdata_tag");
        }
        return null;
    }

    /**
     * 判断该风险参数设置在风险矩阵表单中是否有被引用
     *
     * @param riskParaSetId 风险参数设置单据Id
     * @return true 已被引用 false 未被引用
     */
    public static boolean existsRiskScopeToParaSet(Long riskParaSetId) {
        QFilter filter = new QFilter("riskparaset", "=", riskParaSetId);
        // True if at least one definition record references this setting.
        return QueryServiceHelper.exists("pmrp_riskscopedefinition1", new QFilter[]{filter});
    }

    /**
     * html数据添加颜色
     *
     * @param htmlData              html页面数据
     * @param riskMatrixDiagramData html页面颜色数据
     * @return html页面
     */
    public static Map<String, Object> htmlAddBg(Map<String, Object> htmlData, String riskMatrixDiagramData) {
        // Null or empty htmlData is returned as is, with no "editable" flag added.
        if (htmlData != null && !htmlData.isEmpty()) {
            if (riskMatrixDiagramData != null && !riskMatrixDiagramData.isEmpty()) {
                // The JSON string is parsed into a Map, and only its "bg" entry is used, replacing
                // the cells built by setBg; htmlData must hold a map under "data".
                Map<String, Object> riskMatrixDiagramDataMap = SerializationUtils.fromJsonString(riskMatrixDiagramData, Map.class);
                Map<String, Object> dataMap = (Map<String, Object>) htmlData.get("data");
                dataMap.put("bg", riskMatrixDiagramDataMap.get("bg"));
            }
            // Editable is set to false whenever htmlData has content, even when no color JSON was
            // given.
            htmlData.put("editable", false);
        }
        return htmlData;
    }

    /**
     * 设置html是否可编辑
     *
     * @param htmlData html页面数据
     * @param status   是否可编辑
     * @return html页面数据
     */
    public static Map<String, Object> setEditable(Map<String, Object> htmlData, boolean status) {
        if (htmlData != null && !htmlData.isEmpty()) {
            // This has the same effect as putting status directly; null or empty htmlData is left
            // unchanged.
            if (status) {
                htmlData.put("editable", true);
            } else {
                htmlData.put("editable", false);
            }
        }
        return htmlData;
    }

    /**
     * 获取风险矩阵表单中 已经引用风险参数设置数据
     *
     * @param org 组织
     */
    public static Set<Long> getRiskScopeDefinitioForRiskParaSetToOrg(Long org) {
        Set<Long> riskParaSet = new HashSet<>(16);
        String selectFields = CommonUtils.getSelects("riskparaset");
        QFilter filter = new QFilter("riskparaset", "is not null", null);
        //单据状态过滤
        QFilter statusFilter = new QFilter("status", "=", 'C');
        QFilter paraSetStatusFilter = new QFilter("riskparaset.status", "=", 'C');
        //组织过滤
        QFilter orgFilter = new QFilter("riskparaset.createorg", "=", org);
        try (DataSet ds = QueryServiceHelper.queryDataSet("getRiskScopeDefinitio","pmrp_riskscopedefinition1",selectFields, new QFilter[]{filter,statusFilter,paraSetStatusFilter,orgFilter}, null)) {
            for (Row row : ds) {
                if (row != null && 0L != row.getLong("riskparaset")) {
                    riskParaSet.add(row.getLong("riskparaset"));
                }
            }
        }
        return riskParaSet;
    }

    /**
     * 获取风险矩阵表单中 已经引用风险参数设置数据 ID
     *
     * @param id 风险参数设置数据主键Id
     * @return 风险矩阵表单ID
     */
    public static Long getRiskScopeToRiskParaSetId(Long id) {
        String selectFields = CommonUtils.getSelects("id");
        QFilter filter = new QFilter("riskparaset", "=", id);
        // Returns the first nonzero id the query yields, with no ordering given; returns null when
        // no definition references this setting.
        try (DataSet ds = QueryServiceHelper.queryDataSet("getRiskScopeDefinitio","pmrp_riskscopedefinition1",selectFields, new QFilter[]{filter}, null)) {
            for (Row row : ds) {
                if (row != null && 0L != row.getLong("id")) {
                    return row.getLong("id");
                }
            }
        }
        return null;
    }

}
