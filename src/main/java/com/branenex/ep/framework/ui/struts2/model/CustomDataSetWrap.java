/*
 * Wraps beans in a CustomDataSet that tracks changes. Setting the list or calling reset
 * initialises the data set from the current list. The insert, delete and update lists are read
 * from the data set's tracking, not from fields.
 */
package com.branenex.ep.framework.ui.struts2.model;

import com.branenex.ep.common.db.dataset.CustomDataSet;

import java.util.List;
import java.util.Map;

public class CustomDataSetWrap<T> extends DataSetWrap<T> {

	public CustomDataSetWrap() {
		super();
		// The data set is created in the constructor, so every method can use it without a null
		// check.
		this.dataSet = new CustomDataSet();
		this.dataSet.setCacheFlag(true);
	}

	@Override
	public void setDataList(List<T> dataList) {
		super.setDataList(dataList);
		// The data set is initialised with the same list the wrapper now holds.
		dataSet.initDSDataList(dataList);
	}

	public void reset() {
		dataSet.initDSDataList(getDataList());
	}

	public void addElement(T bean, int index) {
		// Inserts into the wrapper's list directly. The index must be between 0 and the list size,
		// as List.add requires.
		this.getDataList().add(index, bean);
	}

	@Override
	public void prepare(String dwName, int dataSize, Map<String, Object> parameters, Class<T> elementClass) {
		super.prepare(dwName, dataSize, parameters, elementClass);
		// Once super.prepare has bound the request data to dataList, that list is handed to the
		// data set.
		dataSet.setDSDataList(this.dataList);
	}

	public List<T> getInsertList() {
		return dataSet.getInsertedDataList();
	}

	public List<T> getDeleteList() {
		return dataSet.getDeletedDataList();
	}

	public List<T> getUpdateList() {
		return dataSet.getUpdateDataList();
	}

}
