package com.branenex.ep.framework.ui.struts2.model;

import com.branenex.ep.common.db.dataset.DataSet;
import com.branenex.ep.common.util.Base64Util;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.model.DataWrap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public abstract class DataSetWrap<T> extends DataWrap<T> {
	/**
	 * 对应的结果集
	 */
	protected DataSet dataSet;

	private String deflatedCacheData;

	public DataSet getDataSet() {
		return dataSet;
	}

	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public String getDeflatedCacheData() {
		deflateRecordCacheList();
		return deflatedCacheData;
	}

	public void setDeflatedCacheData(String deflatedCacheData) {
		this.deflatedCacheData = deflatedCacheData;
		inflateRecordCacheList(deflatedCacheData);
	}

	private void deflateRecordCacheList() {
		List<?> cacheList = this.dataSet.getDSOriDataList();

		deflatedCacheData = "";
		try {
			if (cacheList == null || cacheList.size() == 0) {
				return;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(cacheList);

			byte[] data = baos.toByteArray();

			deflatedCacheData = Base64Util.zipAndEncode64(data);
		} catch (Exception e) {
			new FrameworkException("压缩数据集缓冲记录出错：" + e.getMessage()).handle();
		}
	}

	private void inflateRecordCacheList(String cacheData) {
		try {
			if (cacheData == null || cacheData.trim().equals("") || cacheData.trim().equals("null")) {
				return;
			}

			byte[] result = Base64Util.decode64AndUnzip(cacheData);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(result));
			dataSet.setDSOriDataList((List) ois.readObject());
		} catch (Exception e) {
			new FrameworkException("解压数据集缓冲记录出错：" + e.getMessage()).handle();
		}
	}

}
