package com.branenex.ep.common.db.dataset;

import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.model.PageInfo;

import java.util.List;

/**
 * 客户端数据集
 */
public class ClientDataSet extends DataSet {

	public DBQuery getQuery() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void appendWhereStatement(String where, List<Object> params) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void appendWhereStatement(String where, List<Object> params, boolean and) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void appendSortStatement(String sort) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void setPageMode(boolean pageMode) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void setPageInfo(PageInfo pageInfo) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public PageInfo getPageInfo() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void executeQuery(Object... params) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public List<Record> getDataList() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void setDataList(List<Record> dataList) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void setOriDataList(List<Record> oriDataList) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public int addRecord() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public Record getRecordByIndex(int index) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void removeRecordByRowID(int rowID) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public int update() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public int update(boolean reset) {
		throw new UnsupportedOperationException("[datasets]");
	}
}
