/*
 * Gathers, for each business entity of a workbench configuration, everything needed to build a
 * project tree: query filters, parent fields, sort strings, right-click menus, column and
 * tree-name field mappings, icon URLs, select field lists, combo items, date formats and decimal
 * settings. Callers first set the page id, configuration object, Gantt data-source model, tree
 * name key, column list and publish flag, then call setConfigInfo. setConfigInfo walks the
 * configuration entries and fills the maps, keyed by entity number. Gantt model values come first,
 * and configuration values are merged in or used as a fallback. For each entry the private helpers
 * run after the column and tree-name maps are filled, because setSelectFields reads them.
 */
package kd.pmc.pmts.common.model.workbench;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bd.mpdm.common.gantt.ganttmodel.DecimalPropModel;
import kd.bd.mpdm.common.utils.MMCCommonThreadPoolUtil;
import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.BillStatusProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.form.IPageCache;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.mvc.SessionManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.url.UrlService;
import kd.bos.util.CollectionUtils;
import kd.pmc.pmts.common.consts.FieldDispConfigConst;
import kd.pmc.pmts.common.consts.WorkBenchConfigPlanConst;
import kd.pmc.pmts.common.consts.workbench.SingleProjectWorkBenchConst;

/**
 * All state is mutable and setConfigInfo writes into the existing maps. Calling it twice on one
 * instance therefore replaces most entries for the same entity numbers, but appends to
 * parent-field lists that came from the configuration.
 */
public class ProjectTreeBuildContext implements Serializable {
	private static final long serialVersionUID = -4014080039836251447L;

	/**
	 * Identifies the page whose page cache supplies the published version id and receives the
	 * menu-to-plugin entries. It must be set before setConfigInfo.
	 */
	private String pageId;
	private String requestId;
	/**
     * 是否是发布视图
     */
    private Boolean isPublish = Boolean.FALSE;
	/**
	 * 配置单据对象
	 */
	private DynamicObject configDyn;
	/**
	 * 甘特图模型
	 */
	private GanttDataSourceModel ganttSourceModel;
	/**
	 * 补充关系
	 */
	private List<String> patchRelation;

	/**
	 * 视图配置权限
	 */
	private List<QFilter> qFilters = new ArrayList<>(10);

	/**
	 * 树名称字段标识
	 */
	private String treeNameKey;

	/**
	 * 列信息
	 */
	private List<DynamicObject> colDynList = new ArrayList<>();

	/**
	 * 实体配置过滤条件
	 */
	private Map<String, List<QFilter>> entityFilterMap = new HashMap<>(16);
	/**
	 * 实体配置树形结构对应上级字段信息
	 */
	private Map<String, List<String>> entityUpFieldMap = new HashMap<>(16);
	/**
	 * 实体配置树排序字段标识
	 */
	private Map<String, String> entitySortMap = new HashMap<>(16);
	/**
	 * 菜单
	 */
	private Map<String, List<ProjectTreeMenuModel>> entityMenuMap = new HashMap<>(16);

	/**
	 * Full attachment URL of each entity's configured icon, keyed by entity number. The value is
	 * an empty string when the entry has no icon.
	 */
	private Map<String, String> entityIconMap = new HashMap<>(16);

	/**
	 * 列配置
	 */
	private Map<String, Map<String, String>> entityColMap = new HashMap<>(16);
	/**
	 * 名称列
	 */
	private Map<String, String> entityTreeNameMap = new HashMap<>(16);
	/**
	 * 查询字段
	 */
	private Map<String, String> entityFieldMap = new HashMap<>();
	/**
	 * 数据实体
	 */
	private Map<String, MainEntityType> entityMainEntityTypeMap = new HashMap<>();
	/**
	 * 事件打开页面标识
	 */
	private Map<String, String> entityOpenPageMap = new HashMap<>();
	/**
	 * 下拉项
	 */
	private Map<String, Map<String, List<ValueMapItem>>> entityComboItemsMap = new HashMap<>();
	/**
	 * 日期格式
	 */
	private Map<String, Map<String, String>> entityDateFormatMap = new HashMap<>();
	/**
	 * 小数配置
	 */
	private Map<String, Map<String, DecimalPropModel>> entityDecimalPropMap = new HashMap<>();

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	// 是否是发布视图
	public Boolean getIsPublish() {
		return isPublish;
	}

	// 是否是发布视图
	public void setIsPublish(Boolean publish) {
		// Must not be set to null: setConfigInfo and setSelectFields unbox this value directly in
		// their if conditions.
		isPublish = publish;
	}

	public DynamicObject getConfigDyn() {
		return configDyn;
	}

	public void setConfigDyn(DynamicObject configDyn) {
		this.configDyn = configDyn;
	}

	public GanttDataSourceModel getGanttSourceModel() {
		return ganttSourceModel;
	}

	public void setGanttSourceModel(GanttDataSourceModel ganttSourceModel) {
		this.ganttSourceModel = ganttSourceModel;
	}

	public List<String> getPatchRelation() {
		return patchRelation;
	}

	public void setPatchRelation(List<String> patchRelation) {
		this.patchRelation = patchRelation;
	}

	public List<QFilter> getqFilters() {
		return qFilters;
	}

	public void setqFilters(List<QFilter> qFilters) {
		this.qFilters = qFilters;
	}

	public String getTreeNameKey() {
		return treeNameKey;
	}

	public void setTreeNameKey(String treeNameKey) {
		this.treeNameKey = treeNameKey;
	}

	public List<DynamicObject> getColDynList() {
		return colDynList;
	}

	/**
	 * Must be set before setConfigInfo, because the field identifiers in this list decide which
	 * configured fields become display columns.
	 */
	public void setColDynList(List<DynamicObject> colDynList) {
		this.colDynList = colDynList;
	}

	public Map<String, List<String>> getEntityUpFieldMap() {
		return entityUpFieldMap;
	}

	public void setEntityUpFieldMap(Map<String, List<String>> entityUpFieldMap) {
		this.entityUpFieldMap = entityUpFieldMap;
	}

	public Map<String, List<QFilter>> getEntityFilterMap() {
		return entityFilterMap;
	}

	public void setEntityFilterMap(Map<String, List<QFilter>> entityFilterMap) {
		this.entityFilterMap = entityFilterMap;
	}

	public Map<String, String> getEntitySortMap() {
		return entitySortMap;
	}

	public void setEntitySortMap(Map<String, String> entitySortMap) {
		this.entitySortMap = entitySortMap;
	}

	public Map<String, List<ProjectTreeMenuModel>> getEntityMenuMap() {
		return entityMenuMap;
	}

	public void setEntityMenuMap(Map<String, List<ProjectTreeMenuModel>> entityMenuMap) {
		this.entityMenuMap = entityMenuMap;
	}

	public Map<String, Map<String, String>> getEntityColMap() {
		return entityColMap;
	}

	public void setEntityColMap(Map<String, Map<String, String>> entityColMap) {
		this.entityColMap = entityColMap;
	}

	public Map<String, String> getEntityTreeNameMap() {
		return entityTreeNameMap;
	}

	public void setEntityTreeNameMap(Map<String, String> entityTreeNameMap) {
		this.entityTreeNameMap = entityTreeNameMap;
	}

	public Map<String, String> getEntityIconMap() {
		return entityIconMap;
	}

	public void setEntityIconMap(Map<String, String> entityIconMap) {
		this.entityIconMap = entityIconMap;
	}

	public Map<String, String> getEntityFieldMap() {
		return entityFieldMap;
	}

	public void setEntityFieldMap(Map<String, String> entityFieldMap) {
		this.entityFieldMap = entityFieldMap;
	}

	public Map<String, MainEntityType> getEntityMainEntityTypeMap() {
		return entityMainEntityTypeMap;
	}

	public void setEntityMainEntityTypeMap(Map<String, MainEntityType> entityMainEntityTypeMap) {
		this.entityMainEntityTypeMap = entityMainEntityTypeMap;
	}

	public Map<String, Map<String, List<ValueMapItem>>> getEntityComboItemsMap() {
		return entityComboItemsMap;
	}

	public void setEntityComboItemsMap(Map<String, Map<String, List<ValueMapItem>>> entityComboItemsMap) {
		this.entityComboItemsMap = entityComboItemsMap;
	}

	public Map<String, Map<String, String>> getEntityDateFormatMap() {
		return entityDateFormatMap;
	}

	public void setEntityDateFormatMap(Map<String, Map<String, String>> entityDateFormatMap) {
		this.entityDateFormatMap = entityDateFormatMap;
	}

	public Map<String, Map<String, DecimalPropModel>> getEntityDecimalPropMap() {
		return entityDecimalPropMap;
	}

	public void setEntityDecimalPropMap(Map<String, Map<String, DecimalPropModel>> entityDecimalPropMap) {
		this.entityDecimalPropMap = entityDecimalPropMap;
	}

	public Map<String, String> getEntityOpenPageMap() {
		return entityOpenPageMap;
	}

	public void setEntityOpenPageMap(Map<String, String> entityOpenPageMap) {
		this.entityOpenPageMap = entityOpenPageMap;
	}

	/**
	 * Fills every per-entity map from the configuration entries. It requires configDyn, pageId,
	 * ganttSourceModel and colDynList to be set, and a page cache to exist for the page id in the
	 * current session. Each entry's business entity number is the key in every map.
	 */
	public void setConfigInfo() {
		DynamicObject configDyn = getConfigDyn();
		// 配置明细
		DynamicObjectCollection entryColl = configDyn.getDynamicObjectCollection(WorkBenchConfigPlanConst.CONFIGENTRY);

		// 发布版本ID
		String publishVersionId = SessionManager.getCurrent().getPageCache(getPageId()).get(SingleProjectWorkBenchConst.PUBLISHVERSIONID);

		// Entries are processed independently. A later entry with the same entity number replaces
		// the earlier values in the put-based maps (filters, sort, menus, columns, icons), while
		// parent fields read from the configuration are appended.
		for (DynamicObject dynamicObject : entryColl) {
			// 业务实体
			DynamicObject entityDyn = dynamicObject.getDynamicObject(WorkBenchConfigPlanConst.CONFENTITY);
			String number = entityDyn.getString("number");
			// This metadata is reused below to compile the filter JSON and to read combo, date and
			// decimal properties for the entity.
			MainEntityType mainType = MetadataServiceHelper.getDataEntityType(number);
			entityMainEntityTypeMap.put(number, mainType);

			// ------实体存在过滤条件--------
			List<QFilter> qFilterList = new ArrayList<>();
			// 甘特图过滤条件处理
			List<QFilter> sourceQFilterList = ganttSourceModel.getEntityFilterMap().getOrDefault(number, new ArrayList<>());

			// 视图过滤设置
			String filterStr = dynamicObject.getString(WorkBenchConfigPlanConst.FILTER_TAG);
			// The order is Gantt filters first, then the view's saved filter condition, then the
			// version filter. Each is kept as a separate QFilter in the list.
			qFilterList.addAll(sourceQFilterList);
			if (StringUtils.isNotBlank(filterStr)) {
				// The saved JSON is deserialized into a FilterCondition and compiled against the
				// entity's metadata into QFilters.
				FilterCondition filterCondition = SerializationUtils.fromJsonString(filterStr, FilterCondition.class);
				FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
				fb.buildFilter(false);
				qFilterList.addAll(fb.getQFilters());
			}
			// 发布视图条件增加版本过滤
			if(getIsPublish() && SingleProjectWorkBenchConst.VERSION_ENTITY_LIST.contains(number)){
				// 版本
				qFilterList.add(new QFilter("version","=", Long.parseLong(publishVersionId)));
			}
			// In the published view, entities in VERSION_ENTITY_LIST also receive the condition
			// version = published id. That id is read from the page cache with Long.parseLong, so
			// it must be numeric whenever the condition applies.
			entityFilterMap.put(number,qFilterList);
			// ----------------END------------------

			// ------补充树父子关系和字段结构--------
			if(ganttSourceModel.getEntityUpFieldMap().containsKey(number)){
				// Parent fields from the Gantt model take precedence. The configuration's
				// parent-node JSON is used only when the Gantt model has no key for this entity.
				entityUpFieldMap.put(number, ganttSourceModel.getEntityUpFieldMap().getOrDefault(number, new ArrayList<>()));
			}else{
				String pNodeStr = dynamicObject.getString(WorkBenchConfigPlanConst.PNODESTR);
				if (StringUtils.isNotBlank(pNodeStr)) {
					// The JSON is read as a map and only its values are kept, as parent field
					// keys. A blank string leaves the entity without an entry in entityUpFieldMap.
					Map<String, String> pNodeMap = SerializationUtils.fromJsonString(pNodeStr, Map.class);
					for (String value : pNodeMap.values()) {
						List<String> fieldList = entityUpFieldMap.computeIfAbsent(number, k -> new ArrayList<>());
						fieldList.add(value);
					}
				}
			}
			// -----------------END------------------

			// 排序, 甘特图配置的排序，加配置排序
			String sort = dynamicObject.getString(WorkBenchConfigPlanConst.FIELDSORTFLAG);
			String ganttSort = ganttSourceModel.getEntitySortMap().get(number);
			// The Gantt sort is placed ahead of the configured sort; getSortStr shows how the two
			// are combined.
			String sortStr = getSortStr(sort, ganttSort);
			entitySortMap.put(number, sortStr);

			// 菜单
			DynamicObjectCollection menuColl = dynamicObject.getDynamicObjectCollection(WorkBenchConfigPlanConst.RIGHTCLICKMENUSUBENTRY);
			List<ProjectTreeMenuModel> menuList = new ArrayList<>();
			// 客户端操作入口标识-操作插件
            Map<String, String> menuToPluginMap= new HashMap<>(16);
			// In the published view, menus whose publish-visible flag is off are skipped. In the
			// design view every menu is kept.
			for (DynamicObject menuDyn : menuColl) {
				// 如果是发布页面，进行校验，如果不可见，不加入。如果是设计页面，全部加入
                if (getIsPublish() && !menuDyn.getBoolean(WorkBenchConfigPlanConst.PUBLISHVISIBLE)) {
                    continue;
                }
				ProjectTreeMenuModel menuModel = new ProjectTreeMenuModel();
				String cbNumber = menuDyn.getString(WorkBenchConfigPlanConst.MENUIDENTIFS);
				menuModel.setCbNumber(cbNumber);
				menuModel.setCbName(menuDyn.getString(WorkBenchConfigPlanConst.MULMENUNAMES));
				// 菜单条件
				String applyFilterStr = menuDyn.getString(WorkBenchConfigPlanConst.APPLICOND_SAVE_TAG);
				// The menu's apply condition is compiled the same way as the entity filter. A menu
				// with a blank condition keeps null qFilters.
				if (StringUtils.isNotBlank(applyFilterStr)) {
					FilterCondition filterCondition = SerializationUtils.fromJsonString(applyFilterStr, FilterCondition.class);
					FilterBuilder fb = new FilterBuilder(mainType, filterCondition);
					fb.buildFilter(false);
					menuModel.setqFilters(fb.getQFilters());
				}
				menuList.add(menuModel);
				// 缓存的键是 实体标识_菜单标识
                menuToPluginMap.put(
						number.concat("_")
								.concat(cbNumber)
						, menuDyn.getString(WorkBenchConfigPlanConst.EXECPLUGINS));
			}

			// The plugin entries are written into the page cache on a pooled thread that carries
			// the current request and operation contexts, so they may land after setConfigInfo
			// returns. Each key is the entity number, an underscore and the menu id: entity A with
			// menu m gives "A_m".
			if (menuToPluginMap.size() > 0) {
				ThreadExecutorService threadExecutorService = MMCCommonThreadPoolUtil.getThreadExecutorService();
				IPageCache pageCache = SessionManager.getCurrent().getPageCache(getPageId());

				// 缓存到页面
				threadExecutorService.execute(() -> {
					for (Map.Entry<String, String> menuToPluginEntry : menuToPluginMap.entrySet()) {
						pageCache.put(menuToPluginEntry.getKey(), menuToPluginEntry.getValue());
					}
				},MMCCommonThreadPoolUtil.TaskTypeEnum.PMC_TASK.getTaskTypeName(), RequestContext.get(), OperationContext.get());
			}


			// The menu list is stored even when it is empty, so every configured entity has an
			// entry in entityMenuMap.
			entityMenuMap.put(number, menuList);

			// 结构字段
			DynamicObjectCollection fieldColl = dynamicObject.getDynamicObjectCollection(WorkBenchConfigPlanConst.FIELDMAPSUBENTRY);
			// The tree-name field comes from a project-structure row whose identifier equals
			// treeNameKey. Only the first match is used, and if no row matches the entity gets no
			// tree-name entry.
			List<DynamicObject> treeList = fieldColl.stream()
					.filter(x -> x.getBoolean(WorkBenchConfigPlanConst.ISPROJSTRUCT) && StringUtils.equals(x.getString(WorkBenchConfigPlanConst.FIELDINDENTIF),
							getTreeNameKey()))
					.collect(Collectors.toList());

			if (CollectionUtils.isNotEmpty(treeList)) {
				entityTreeNameMap.put(number, getConfigField(treeList.get(0)));
			}

			// 展示字段
			List<String> colKeyList = getColDynList().stream().map(x -> x.getString(FieldDispConfigConst.FIELDINDENTIF)).collect(Collectors.toList());
			// Display columns are the non-structure rows whose identifier appears in colDynList.
			// Each identifier maps to its configured field: identifier X with configured field Y
			// gives X -> Y. If an identifier repeats, the later row overwrites the earlier one.
			List<DynamicObject> colList = fieldColl.stream()
					.filter(x -> !x.getBoolean(WorkBenchConfigPlanConst.ISPROJSTRUCT) && colKeyList.contains(x.getString(WorkBenchConfigPlanConst.FIELDINDENTIF)))
					.collect(Collectors.toList());
			Map<String, String> fieldMap = new HashMap<>(colList.size());
			for(DynamicObject object : colList){
				fieldMap.put(object.getString(WorkBenchConfigPlanConst.FIELDINDENTIF), getConfigField(object));
			}
			// The map is stored even when empty, and setSelectFields reads it for this entity a
			// few steps later.
			entityColMap.put(number, fieldMap);

			// 图标
			String iconStr = dynamicObject.getString(WorkBenchConfigPlanConst.ICON);
			String iconUrl = StringUtils.isNotBlank(iconStr) ? UrlService.getAttachmentFullUrl(iconStr) : "";
			// setSelectFields runs after this point because it reads the parent, column and
			// tree-name entries just stored for this entity.
			entityIconMap.put(number, iconUrl);

			// 查询字段
			setSelectFields(mainType);

			// 事件打开页面的表单元数据
			String formNumber = entityOpenPageMap.getOrDefault(number, number);
			// The form read here is the entity's own form unless entityOpenPageMap already maps
			// the number to another form. This form metadata is used only for the decimal display
			// settings.
			FormMetadata formMeta = (FormMetadata) MetadataDao.readRuntimeMeta(MetadataDao.getIdByNumber(formNumber, MetaCategory.Form),
					MetaCategory.Form);

			// 下拉选项Map
			setComboItemsMap(mainType);
			// 年月日格式
			setDateFormatMap(mainType);
			// 设置表单小数属性 映射   精度与 NoDisplayScaleZero
			setDecimalPropMap(formMeta, mainType);
		}
	}

	/**
	 * Joins the Gantt sort and the configured sort with a comma, Gantt first. For example,
	 * ganttSort "a asc" and sort "b desc" give "a asc,b desc". If only one is non-blank the result
	 * is that one, and if both are blank it is "".
	 */
	private String getSortStr(String sort, String ganttSort) {
		String sortStr = "";
		if(StringUtils.isNotBlank(ganttSort) && StringUtils.isNotBlank(sort)){
			sortStr = ganttSort.concat(",").concat(sort);
		}else if(StringUtils.isNotBlank(ganttSort) && StringUtils.isBlank(sort)){
			sortStr = ganttSort;
		}else if(StringUtils.isBlank(ganttSort) && StringUtils.isNotBlank(sort)){
			sortStr = sort;
		}
		return sortStr;
	}

	/**
	 * Builds the comma-joined select list for one entity from a set, so duplicate fields are
	 * dropped and their order in the string is not fixed. The maps are looked up by the metadata
	 * name, so entries are found only when that name equals the configuration's entity number.
	 */
	private void setSelectFields(MainEntityType mainEntityType) {
		String entityName = mainEntityType.getName();
		Set<String> fieldList = new HashSet<>();
		List<String> upFieldList = entityUpFieldMap.get(entityName);
		if(CollectionUtils.isNotEmpty(upFieldList)){
			fieldList.addAll(upFieldList);
		}

		// id is always selected. Task and WBS entities add fixed extra fields, and in the
		// published view they also add initid.
		fieldList.add("id");
		if (StringUtils.equals(entityName, "pmts_task")) {
			fieldList.add("importanttask");
			fieldList.add("isspecial");
			fieldList.add("scheduletype");
			// 增加初始ID
			if(getIsPublish()){
				fieldList.add("initid");
			}
		} else if (StringUtils.equals(entityName, "pmts_wbs")) {
			fieldList.add("parent");
			// 增加初始ID
			if(getIsPublish()){
				fieldList.add("initid");
			}
		}
		// Base data entities add name and bills add billno. Any other entity type adds neither.
		if (mainEntityType instanceof BasedataEntityType) { //基础资料
			fieldList.add("name");
		} else if (mainEntityType instanceof BillEntityType) { //单据
			fieldList.add("billno"); //单据编号
		}

		// 自定义字段
		Map<String, String> showFieldMap = entityColMap.get(entityName);
		if (showFieldMap != null && showFieldMap.size() > 0) {
			// Blank configured fields are filtered out, so a column with no configured field adds
			// nothing to the query.
			List<String> collect = showFieldMap.values().stream().filter(x -> StringUtils.isNotBlank(x)).collect(Collectors.toList());
			if (CollectionUtils.isNotEmpty(collect)) {
				fieldList.addAll(collect);
			}
		}
		// 结构
		String treeField = entityTreeNameMap.get(entityName);
		if (StringUtils.isNotBlank(treeField)) {
			fieldList.add(treeField);
		}

		// Example: a base data entity with no parent fields, one column field "x" and no tree
		// field gives the set {id, name, x}, joined in set order, such as "id,name,x".
		entityFieldMap.put(entityName, String.join(",", fieldList));
	}

	private String getConfigField(DynamicObject dynamicObject) {
		return dynamicObject.getString(WorkBenchConfigPlanConst.FIELDCONFTAG);
	}

	/**
	 * 设置 数值型字段的 精度 ，NoDisplayScaleZero
	 *
	 * @param formMeta
	 * @param srcbillMainType
	 */
	private void setDecimalPropMap(FormMetadata formMeta, MainEntityType srcbillMainType) {
		// First collects the noDisplayScaleZero flag of each field control on the form, keyed by
		// control key. Then it records the scale and that flag for every decimal property of the
		// entity, keyed by property name.
		Map<String, Boolean> noDisplayScaleZeroMap = new HashMap<>(16);
		String entityName = srcbillMainType.getName();
		// computeIfAbsent keeps any existing inner map, so a repeated call for the same entity
		// replaces or adds entries rather than starting fresh.
		Map<String, DecimalPropModel> decimalPropMap = this.entityDecimalPropMap.computeIfAbsent(entityName,
				k -> new HashMap<>(16));
		DataEntityPropertyCollection properties = srcbillMainType.getProperties();
		for (ControlAp<?> item : formMeta.getItems()) {
			if (item instanceof FieldAp) {
				FieldAp fieldAp = (FieldAp) item;
				String key = fieldAp.getKey();
				boolean noDisplayScaleZero = fieldAp.isNoDisplayScaleZero();
				noDisplayScaleZeroMap.put(key, noDisplayScaleZero);
			}
		}

		// 整体处理循环
		for (IDataEntityProperty property : properties) {
			if (property instanceof DecimalProp) {
				DecimalProp decimalProp = (DecimalProp) property;
				String name = decimalProp.getName();
				int scale = decimalProp.getScale();
				// A property with no control of the same key, or with the flag off, is recorded
				// with false.
				boolean noDisplayScaleZero = Boolean.TRUE.equals(noDisplayScaleZeroMap.get(name));
				DecimalPropModel decimalPropModel = new DecimalPropModel(scale, noDisplayScaleZero);
				decimalPropMap.put(name, decimalPropModel);
			}
		}
	}

	/**
	 * 当前实体的所有下拉属性的配置项
	 *
	 * @param srcbillMainType
	 */
	private void setComboItemsMap(MainEntityType srcbillMainType) {
		// Records the option list of each combo and bill-status property under the property name.
		// All other property types are skipped.
		String entityName = srcbillMainType.getName();
		Map<String, List<ValueMapItem>> comboItemsMap = this.entityComboItemsMap.computeIfAbsent(
				entityName, k -> new HashMap<>(16));


		DataEntityPropertyCollection properties = srcbillMainType.getProperties();
		for (IDataEntityProperty property : properties) {
			if (!(property instanceof BillStatusProp) && !(property instanceof ComboProp)) {
				continue;
			}

			List<ValueMapItem> comboItems = ((ComboProp) property).getComboItems();
			String name = property.getName();
			comboItemsMap.put(name, comboItems);
		}
	}

	/**
	 * 日期格式
	 *
	 * @param srcbillMainType
	 */
	private void setDateFormatMap(MainEntityType srcbillMainType) {
		String entityName = srcbillMainType.getName();
		// Each date-time property gets its own display format. When that format is blank, it
		// defaults to "yyyy-MM-dd", or to "yyyy-MM-dd HH:mm:ss" when the property's region type is
		// 2.
		Map<String, String> dateFormatMap = entityDateFormatMap.computeIfAbsent(entityName, k -> new HashMap<>(16));
		DataEntityPropertyCollection properties = srcbillMainType.getProperties();
		for (IDataEntityProperty property : properties) {
			if (property instanceof DateTimeProp) {
				String displayFormatString = ((DateTimeProp) property).getDisplayFormatString();
				if (StringUtils.isBlank(displayFormatString)) {
					int regionType = ((DateTimeProp) property).getRegionType();
					displayFormatString = "yyyy-MM-dd";
					if (regionType == 2) {
						displayFormatString = "yyyy-MM-dd HH:mm:ss";
					}
				}

				String name = property.getName();
				dateFormatMap.put(name, displayFormatString);
			}
		}
	}
}
