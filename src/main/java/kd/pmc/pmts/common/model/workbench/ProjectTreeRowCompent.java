/*
 * Turns one data record of a project tree into a ProjectTreeRowModel for display. Each component
 * holds a shared ProjectTreeBuildContext that supplies the request id, the label field per entity,
 * the combo, decimal and date settings, the column list and the menus. The constructor sets only
 * the context and record, so entityName, level, leaf flag and parent are assigned separately
 * before createRowModel runs. createRowModel picks the label, formats each configured column
 * through getFieldValue, chooses an icon index and filters menus. setPidList reads the row model
 * of every ancestor, so it works only after those ancestors and this component have run
 * createRowModel.
 */
package kd.pmc.pmts.common.model.workbench;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.gantt.ganttmodel.DecimalPropModel;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.util.CollectionUtils;
import kd.pmc.pmpd.common.consts.MaterialReqListConst;
import kd.pmc.pmts.common.consts.FieldDispConfigConst;
import kd.pmc.pmts.common.consts.workbench.SingleProjectWorkBenchConst;
import kd.pmc.pmts.common.util.workbench.ProjectTreeUtil;

public class ProjectTreeRowCompent implements Serializable {
    private static final long serialVersionUID = -4816219238243291045L;

    /**
     * Only context and record are stored here; entityName stays "", level 0 and leaf TRUE until
     * their setters are called.
     */
    public ProjectTreeRowCompent(ProjectTreeBuildContext context, DynamicObject obj) {
        this.context = context;
        this.dynobj = obj;
    }

    public ProjectTreeRowCompent() {
    }

    private ProjectTreeBuildContext context;
    private DynamicObject dynobj;
    /**
     * Every context lookup is keyed by this name, so with the default "" the label, column, combo,
     * decimal, date and menu lookups normally find nothing.
     */
    private String entityName = "";

    private Integer level = 0;

    private Boolean isLeaf = Boolean.TRUE;

    /**
     * A null parent marks a root row, and that is where getPIdList stops climbing.
     */
    private ProjectTreeRowCompent parentComponent;

    private List<ProjectTreeRowCompent> childComps = new LinkedList<>();

    // 创建好的单行数据模型
    private ProjectTreeRowModel rowDataModel;

    public ProjectTreeBuildContext getContext() {
        return context;
    }

    public void setContext(ProjectTreeBuildContext context) {
        this.context = context;
    }

    public DynamicObject getDynobj() {
        return dynobj;
    }

    public void setDynobj(DynamicObject dynobj) {
        this.dynobj = dynobj;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Boolean getLeaf() {
        return isLeaf;
    }

    public void setLeaf(Boolean leaf) {
        isLeaf = leaf;
    }

    public ProjectTreeRowCompent getParentComponent() {
        return parentComponent;
    }

    public void setParentComponent(ProjectTreeRowCompent parentComponent) {
        this.parentComponent = parentComponent;
    }

    public List<ProjectTreeRowCompent> getChildComps() {
        return childComps;
    }

    public void setChildComps(List<ProjectTreeRowCompent> childComps) {
        this.childComps = childComps;
    }

    public ProjectTreeRowModel getRowDataModel() {
        return rowDataModel;
    }

    public void setRowDataModel(ProjectTreeRowModel rowDataModel) {
        this.rowDataModel = rowDataModel;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Builds the row model from the record and the context and stores it in rowDataModel; pids are
     * left null here and filled later by setPidList.
     */
    public void createRowModel() {
        String requestId = getContext().getRequestId();
        // The record id is used both as objId and as the suffix of the row id.
        String id = String.valueOf(getDynobj().getLong("id"));

        String fieldStr = getContext().getEntityTreeNameMap().get(entityName);

        // 未配置树名称字段时，基础资料取名称，单据取单据编号
        if (StringUtils.isBlank(fieldStr)) {
            MainEntityType type = context.getEntityMainEntityTypeMap().get(entityName);
            if (type instanceof BasedataEntityType) {
                fieldStr = "name";
            } else if (type instanceof BillEntityType) {
                fieldStr = "billno";
            }
        }
        // The label stays "" when no field is configured and the entity type is neither basedata
        // nor bill.
        String name = "";
        if (StringUtils.isNotBlank(fieldStr)) {
            name = getFieldValue(fieldStr);
        }
        // The row id is the request id followed by the record id, so request "r1" and record 100
        // give "r1100"; rows start expanded.
        ProjectTreeRowModel rowModel = new ProjectTreeRowModel(requestId.concat(id), id, null, getLeaf(), Boolean.TRUE, getLevel(), name, entityName);
        // For a level-2 row whose label measures 50 pixels, the width is 10 + 40 + 20 + 20 + 50 +
        // 10 = 150.
        int pixelOfStr = ProjectTreeUtil.getPixelOfStr(name);
        // 按层级缩进、图标和文字像素计算文本宽度
        rowModel.setTextWidth(10 + 20 * getLevel() + 20 + 20 + pixelOfStr + 10);
        List<ProjectTreeCellModel> cellModelList = createCellModel();
        rowModel.setCellList(cellModelList);
        rowModel.setIconKey(entityName);
        // 按实体类型确定图标序号
        Integer iconIndex = -1;
        if (StringUtils.equals("pmpd_project", entityName)) {
            iconIndex = 0;
        } else if (StringUtils.equals("pmts_wbs", entityName)) {
            iconIndex = 1;
        } else if (StringUtils.equals("pmts_task", entityName)) {
            iconIndex = 7;
            // The task checks run in order and later matches overwrite earlier ones, so schedule
            // type "3" beats special, which beats important; a task that is both important and
            // special gets 4. Entities not listed keep -1.
            Boolean importantTask = getDynobj().getBoolean("importanttask");
            if (importantTask) {
                iconIndex = 3;
            }
            Boolean isSpecial = getDynobj().getBoolean("isspecial");
            if (isSpecial) {
                iconIndex = 4;
            }
            String scheduleType = getDynobj().getString("scheduletype");
            if (StringUtils.equals("3", scheduleType)) {
                iconIndex = 2;
            }
        } else if (StringUtils.equals(MaterialReqListConst.ENTITY, entityName)) {
            iconIndex = 6;
        }
        rowModel.setIconIndex(iconIndex);

        // 过滤出适用于当前数据的菜单
        Map<String, List<ProjectTreeMenuModel>> entityMenuMap = getContext().getEntityMenuMap();
        // Menus without a condition are always kept, while conditional menus are kept only when
        // their apply set holds the record id (not the composed row id). An entity with no menus
        // gets an empty list.
        List<ProjectTreeMenuModel> menuModelList = entityMenuMap.getOrDefault(entityName,new ArrayList<>())
                .stream().filter(x -> !x.getIsCondition() || x.getApplyIdSet().contains(id))
                .collect(Collectors.toList());
        rowModel.setMenus(menuModelList);


        // Assigned last, so child rows can read this row's id through setPidList only after this
        // method finishes.
        rowDataModel = rowModel;
    }

    /**
     * The first matching rule wins: null gives "", then the published version number, then combo
     * names, then decimal formatting, then date format, and otherwise toString.
     */
    private String getFieldValue(String fieldStr) {
        Object value = getDynobj().get(fieldStr);
        if (Objects.isNull(value)) {
            return "";
        }
        // 发布状态下版本实体的编码只取“&”前的部分
        if (StringUtils.equals("number", fieldStr) && context.getIsPublish()
                && SingleProjectWorkBenchConst.VERSION_ENTITY_LIST.contains(getEntityName())) {
            // Under publish, a version entity number such as "A01&2" shows as "A01".
            return value.toString().split("&")[0];
        }
        // 下拉字段显示名称
        Map<String, List<ValueMapItem>> comboItemsMap = getContext().getEntityComboItemsMap()
                .getOrDefault(entityName, new HashMap<>(16));
        List<ValueMapItem> valueMapItems = comboItemsMap.get(fieldStr);
        if (CollectionUtils.isNotEmpty(valueMapItems)) {
            for (ValueMapItem valueMapItem : valueMapItems) {
                // Matching uses the value's string form. If no item matches, the value falls
                // through to the decimal, date and plain rules.
                if (valueMapItem.getValue().equals(value.toString())) {
                    return valueMapItem.getName().toString();
                }
            }
        }
        // 小数字段按精度格式化，为零时显示为空
        Map<String, DecimalPropModel> decimalPropMap = getContext().getEntityDecimalPropMap()
                .getOrDefault(entityName, new HashMap<>(16));
        DecimalPropModel decimalPropModel = decimalPropMap.get(fieldStr);
        if (decimalPropModel != null) {
            // With scale 2, 3.456 becomes 3.46 and 0.004 rounds to 0.00, which shows as "". With
            // noDisplayScaleZero, 3.50 shows as "3.5" and 100.00 as "100", because toPlainString
            // avoids the 1E+2 form.
            BigDecimal bigDecimal = new BigDecimal(value.toString()).setScale(decimalPropModel.getScale(), BigDecimal.ROUND_HALF_UP);
            if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                return "";
            } else {
                if (decimalPropModel.getNoDisplayScaleZero()) {
                    bigDecimal = bigDecimal.stripTrailingZeros();
                }
                return bigDecimal.toPlainString();
            }
        }
        // 日期字段按配置的格式显示
        Map<String, String> dateFormatMap = getContext().getEntityDateFormatMap()
                .getOrDefault(entityName, new HashMap<>(16));
        String dateFormat = dateFormatMap.get(fieldStr);
        if (StringUtils.isNotBlank(dateFormat)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
            // The cast relies on fields with a configured date format holding java.util.Date
            // values.
            return simpleDateFormat.format((Date) value);
        }
        return value.toString();
    }


    /**
     * Makes one cell per configured column, in column order, with colIndex equal to the position.
     * A column with no field mapped for this entity still gets a cell carrying only its index, so
     * cells stay aligned with headers.
     */
    private List<ProjectTreeCellModel> createCellModel() {
        List<ProjectTreeCellModel> cellModelList = new ArrayList<>(getContext().getColDynList().size());
        Map<String, Map<String, String>> entityColMap = getContext().getEntityColMap();
        Map<String, String> fieldSetMap = entityColMap.getOrDefault(entityName, new HashMap<>(1));
        // 按列配置逐列取出当前实体对应字段的值
        for (int i = 0; i < getContext().getColDynList().size(); i++) {
            ProjectTreeCellModel cellModel = new ProjectTreeCellModel();
            cellModel.setColIndex(i);
            DynamicObject dynamicObject = getContext().getColDynList().get(i);
            String fieldKey = dynamicObject.getString(FieldDispConfigConst.FIELDINDENTIF);
            String fieldStr = fieldSetMap.get(fieldKey);
            if (StringUtils.isNotBlank(fieldStr)) {
                cellModel.setFieldFlag(fieldStr);
                cellModel.setVal(getFieldValue(fieldStr));
            }
            cellModelList.add(cellModel);
        }
        return cellModelList;
    }


    /**
     * Ancestors are listed nearest first: a task under a WBS under a project gets [wbsRowId,
     * projectRowId], and a root gets an empty list, not null.
     */
    public void setPidList() {
        List<String> pidList = new ArrayList<>();
        this.getPIdList(this, pidList);
        rowDataModel.setPids(pidList);
    }

    // 递归收集所有上级行的 id
    private void getPIdList(ProjectTreeRowCompent compent, List<String> pidList) {
        ProjectTreeRowCompent parentComponent = compent.getParentComponent();
        if (parentComponent != null) {
            // Uses the parent's composed row id, not its record id, which requires that parent's
            // row model to exist already.
            pidList.add(parentComponent.getRowDataModel().getId());
            getPIdList(parentComponent, pidList);
        }
    }


}
