package com.branenex.ep.common.db.dataset;

import java.util.List;

/**
 * 数据集基类
 */
public class DataSet {

	public void setCacheFlag(boolean cacheFlag) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public List getDSOriDataList() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void setDSOriDataList(List list) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void initDSDataList(List list) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public void setDSDataList(List list) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public List getInsertedDataList() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public List getUpdateDataList() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public List getDeletedDataList() {
		throw new UnsupportedOperationException("[datasets]");
	}
}
