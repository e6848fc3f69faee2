/*
 * Carries one field mapping row of a workbench configuration: field key, title, column width,
 * configuration text and tag, sub-entry id, project-structure flag and a display row count. Except
 * for rowCount, its fields mirror the field-config sub-entry keys in WorkBenchConfigPlanConst. It
 * is Serializable so it can be stored or passed in serialized form. Every field is a String or a
 * nullable wrapper.
 */
package kd.pmc.pmts.common.model;

import java.io.Serializable;

/**
 * 属性映射表
 *
 */
public class WorkBenchConfigFieldMappingModel implements Serializable {
    /**
     * A fixed id keeps old serialized instances readable after compatible changes; changing it
     * makes them fail to deserialize.
     */
    private static final long serialVersionUID = 4359716880652972775L;
    private String fieldIndentif;//字段标识
    private String fieldName;//字段名
    private Integer colWidth;//列宽
    private String fieldConf;//字段配置
    private String fieldConfTag;//字段配置标识
    private Long fieldConfEntryId;//字段配置子分录ID

    private Boolean isProjStruct;//是否项目结构

    private Integer rowCount;//显示行数,仅用于表单撑开

    /**
     * Leaves every field null.
     */
    public WorkBenchConfigFieldMappingModel(){
    }

    public WorkBenchConfigFieldMappingModel(String fieldIndentif, String fieldName, Integer colWidth, String fieldConf, String fieldConfTag, Long fieldConfEntryId, Boolean isProjStruct, Integer rowCount) {
        this.fieldIndentif = fieldIndentif;
        this.fieldName = fieldName;
        this.colWidth = colWidth;
        this.fieldConf = fieldConf;
        this.fieldConfTag = fieldConfTag;
        this.fieldConfEntryId = fieldConfEntryId;
        this.isProjStruct = isProjStruct;
        this.rowCount = rowCount;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getFieldIndentif() {
        return fieldIndentif;
    }

    public void setFieldIndentif(String fieldIndentif) {
        this.fieldIndentif = fieldIndentif;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Integer getColWidth() {
        return colWidth;
    }

    public void setColWidth(Integer colWidth) {
        this.colWidth = colWidth;
    }

    public String getFieldConf() {
        return fieldConf;
    }

    public void setFieldConf(String fieldConf) {
        this.fieldConf = fieldConf;
    }

    public String getFieldConfTag() {
        return fieldConfTag;
    }

    public void setFieldConfTag(String fieldConfTag) {
        this.fieldConfTag = fieldConfTag;
    }

    public Long getFieldConfEntryId() {
        return fieldConfEntryId;
    }

    public void setFieldConfEntryId(Long fieldConfEntryId) {
        this.fieldConfEntryId = fieldConfEntryId;
    }

    /**
     * Accessors drop the "is" of the field, so the bean property name is projStruct; callers must
     * handle null because Boolean is a wrapper.
     */
    public Boolean getProjStruct() {
        return isProjStruct;
    }

    public void setProjStruct(Boolean projStruct) {
        isProjStruct = projStruct;
    }

    public Integer getRowCount() {
        return rowCount;
    }

    public void setRowCount(Integer rowCount) {
        this.rowCount = rowCount;
    }
}
