/*
 * Fills the wrapper's fields from one or more JSON request payloads. prepare stores the element
 * class, takes the "<dwName>.jsonData" values out of the request parameters and passes each one to
 * convertJsonData. convertJsonData parses the payload as a map and converts each known key into a
 * typed value. Records in dataList are also sorted into insertList or updateList by their rowId.
 * prepare has to run first, because convertJsonData relies on the element class that prepare
 * stores.
 */
package com.branenex.ep.framework.ui.struts2.model;

import com.branenex.ep.common.model.BaseBean;
import com.branenex.ep.common.model.PageInfo;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.model.DataWrap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

public class AjaxDataWrap<T> extends DataWrap<T> {
	/**
	 * All three lists start empty. insertList and updateList are only appended to, so several
	 * payloads add up in them, while deleteList is replaced by each payload that has a "delete"
	 * key.
	 */
	protected List<T> insertList;
	protected List<T> deleteList;
	protected List<T> updateList;
	private Class<T> elementClass;

	public AjaxDataWrap() {
		super();
		insertList = new ArrayList<T>();
		deleteList = new ArrayList<T>();
		updateList = new ArrayList<T>();
	}

	public List<T> getInsertList() {
		return insertList;
	}

	public void setInsertList(List<T> insertList) {
		this.insertList = insertList;
	}

	public List<T> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(List<T> deleteList) {
		this.deleteList = deleteList;
	}

	public List<T> getUpdateList() {
		return updateList;
	}

	public void setUpdateList(List<T> updateList) {
		this.updateList = updateList;
	}

	@SuppressWarnings("unchecked")
	public void convertJsonData(String jsonData) {
		ObjectMapper objectMapper = new ObjectMapper();
		// JSON properties that have no matching bean property are ignored instead of failing the
		// whole conversion.
		objectMapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
		objectMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

		try {
			// The payload is first read as a generic map. Each section is then written back to
			// JSON and read again with its target type, which turns the nested maps into instances
			// of the element class.
			Map<String, Object> map = objectMapper.readValue(jsonData, Map.class);
			// A key that is missing, null or an empty string is skipped, so the wrapper keeps any
			// value it already had for it.
			if (map.get("delete") != null && !"".equals(map.get("delete"))) {
				this.setDeleteList(toObjectList(objectMapper.writeValueAsString(map.get("delete")), objectMapper, elementClass));
			}
			if (map.get("dataList") != null && !"".equals(map.get("dataList"))) {
				this.setDataList(toObjectList(objectMapper.writeValueAsString(map.get("dataList")), objectMapper, elementClass));
				// Only BaseBean records are sorted. A record with any other rowId, such as 0,
				// stays in dataList but goes into neither list.
				for (T t : this.dataList) {
					if (t instanceof BaseBean) {
						BaseBean baseBean = (BaseBean) t;
						// rowId 100 marks a new record, -100 an existing one
						if (baseBean.getRowId() == 100) {
							insertList.add(t);
						} else if (baseBean.getRowId() == -100) {
							updateList.add(t);
						}
					}
				}
			} else if (this.dataList == null) {
				this.dataList = new ArrayList<T>();
			}
			if (map.get("data") != null && !"".equals(map.get("data"))) {
				this.setData(objectMapper.readValue(objectMapper.writeValueAsString(map.get("data")), elementClass));
			}
			if (map.get("pageInfo") != null && !"".equals(map.get("pageInfo"))) {
				this.setPageInfo(objectMapper.readValue(objectMapper.writeValueAsString(map.get("pageInfo")), PageInfo.class));
			}
			if (map.get("query") != null && !"".equals(map.get("query"))) {
				this.setQuery(objectMapper.readValue(objectMapper.writeValueAsString(map.get("query")), Map.class));
			}
			if (map.get("sortString") != null && !"".equals(map.get("sortString"))) {
				this.setSortString(map.get("sortString").toString());
			}
			if (map.get("queryClause") != null && !"".equals(map.get("queryClause"))) {
				this.setQueryClause(map.get("queryClause").toString());
			}
			if (map.get("dsName") != null && !"".equals(map.get("dsName"))) {
				this.setDsName(map.get("dsName").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			new FrameworkException("转换JSON格式的数据出现错误！", e).handle();
		}

	}

	@Override
	public void prepare(String dwName, int dataSize, Map<String, Object> parameters, Class<T> elementClass) {
		this.elementClass = elementClass;
		// Removing the entry takes it out of the caller's parameter map. Multiple values run in
		// order, and later ones overwrite scalar fields such as sortString or pageInfo.
		String[] jsonDatas = (String[]) parameters.remove(dwName + ".jsonData");
		if (jsonDatas != null) {
			for (String jsonData : jsonDatas) {
				this.convertJsonData(jsonData);
			}
		}
	}

	/**
	 * Builds a List type of clazz so Jackson creates element instances rather than maps. Any parse
	 * error is wrapped in a RuntimeException.
	 */
	private static <T> List<T> toObjectList(String jsonData, ObjectMapper objectMapper, Class<T> clazz) {
		JavaType javaType = TypeFactory.defaultInstance().constructCollectionType(List.class, clazz);
		List<T> objectList = null;
		try {
			objectList = objectMapper.readValue(jsonData, javaType);
		} catch (Exception e) {
			throw new RuntimeException("jsonData转化为list时发生错误", e);
		}
		return objectList;
	}

}
