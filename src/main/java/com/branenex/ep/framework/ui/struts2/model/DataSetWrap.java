/*
 * Base class for wraps backed by a data set, whose dataSet field the subclasses share. It also
 * carries the data set's original-record list through the page as a string. getDeflatedCacheData
 * Java-serialises that list, then zips and Base64-encodes it. setDeflatedCacheData reverses this
 * and puts the list back into the data set, accepting only a limited set of classes while reading.
 * dataSet must be set before either accessor is called.
 */
package com.branenex.ep.framework.ui.struts2.model;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.db.dataset.DataSet;
import com.branenex.ep.common.model.BaseBean;
import com.branenex.ep.common.util.Base64Util;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.model.DataWrap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaProperty;

public abstract class DataSetWrap<T> extends DataWrap<T> {
	/**
	 * 对应的结果集
	 */
	protected DataSet dataSet;

	/**
	 * 缓冲记录中允许的非JDK类（实体Bean之外）：数据集的记录和列
	 */
	private static final List<Class<?>> CACHE_CLASSES = Arrays.<Class<?>> asList(Record.class, Column.class,
			BasicDynaBean.class, BasicDynaClass.class, DynaProperty.class);

	/**
	 * Holds the last encoded cache string. The getter recomputes it each time from the data set.
	 */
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

		// Reset first, so an empty list or a failed encoding leaves "" rather than an older value.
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
			// A null, blank or "null" string leaves the data set's original list as it was.
			if (cacheData == null || cacheData.trim().equals("") || cacheData.trim().equals("null")) {
				return;
			}

			byte[] result = Base64Util.decode64AndUnzip(cacheData);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(result)) {
				// 缓冲记录来自页面：只还原实体Bean、数据集的记录和列，以及JDK的集合和值类型
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// The class is loaded first, then checked. Arrays are unwrapped to their
					// element type, so Record[][] is checked as Record.
					Class<?> type = super.resolveClass(desc);
					Class<?> element = type;
					while (element.isArray()) {
						element = element.getComponentType();
					}
					// The name pattern allows only classes directly inside these packages.
					// java.util.ArrayList passes, but java.util.concurrent.ConcurrentHashMap fails
					// because [^.]+ permits no further dot.
					if (element.isPrimitive() || BaseBean.class.isAssignableFrom(element) || CACHE_CLASSES.contains(element)
							|| element.getName().matches("java\\.(lang|math|sql|time|util)\\.[^.]+")) {
						return type;
					}
					// A rejected class stops the read. The exception is caught below and reported
					// through FrameworkException, and the data set's list is left unchanged.
					throw new InvalidClassException(type.getName(), "缓冲记录中不允许的类");
				}
			};
			dataSet.setDSOriDataList((List) ois.readObject());
		} catch (Exception e) {
			new FrameworkException("解压数据集缓冲记录出错：" + e.getMessage()).handle();
		}
	}

}
