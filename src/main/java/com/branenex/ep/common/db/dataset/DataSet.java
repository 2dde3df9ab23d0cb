/*
 * Keeps a current list and an original list of rows and diffs them by row key: Records by rowID,
 * BaseBeans by rowId, and other objects by themselves. initDSDataList sets the current list and,
 * when cacheFlag is on, stores serialized deep copies as the original list, so later edits to
 * current rows leave it untouched. The inserted, updated and deleted lists are recomputed from
 * both lists on each call. Without caching the original list is empty, so every current row counts
 * as inserted.
 */
package com.branenex.ep.common.db.dataset;

import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.model.BaseBean;
import com.branenex.ep.exception.FrameworkException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.SerializationUtils;

/**
 * 数据集基类：当前的记录和最初读入的记录（缓存），按行号对照两者得出新增、修改和删除的记录
 */
public class DataSet {

	/**
	 * 是否缓存最初读入的记录
	 */
	private boolean cacheFlag;

	/**
	 * 最初读入的记录
	 */
	private List oriDataList = new ArrayList();

	/**
	 * 当前的记录
	 */
	protected List dataList = new ArrayList();

	public void setCacheFlag(boolean cacheFlag) {
		this.cacheFlag = cacheFlag;
	}

	public List getDSOriDataList() {
		return oriDataList;
	}

	public void setDSOriDataList(List list) {
		oriDataList = list == null ? new ArrayList() : list;
	}

	/**
	 * 设置当前记录，缓存时以它们的副本作为最初读入的记录
	 */
	public void initDSDataList(List list) {
		setDSDataList(list);
		// The original list is always replaced, and it stays empty unless caching is on.
		oriDataList = new ArrayList();
		if (cacheFlag) {
			for (Object element : dataList) {
				// Every element must be Serializable or the cast throws; serialized copies share
				// no objects with the current rows.
				oriDataList.add(SerializationUtils.clone((Serializable) element));
			}
		}
	}

	public void setDSDataList(List list) {
		dataList = list == null ? new ArrayList() : list;
	}

	/**
	 * 最初没有的当前记录
	 */
	public List getInsertedDataList() {
		Map<Object, Object> ori = byKey(oriDataList);
		List result = new ArrayList();
		for (Object element : dataList) {
			if (!ori.containsKey(key(element))) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * 与最初的记录不同的当前记录
	 */
	public List getUpdateDataList() {
		Map<Object, Object> ori = byKey(oriDataList);
		List result = new ArrayList();
		for (Object element : dataList) {
			Object oriElement = ori.get(key(element));
			// A current row with no original counterpart is an insert, not an update, so it is
			// skipped here.
			if (oriElement != null && !same(oriElement, element)) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * 当前已没有的最初记录
	 */
	public List getDeletedDataList() {
		// A row counts as deleted when its key no longer appears in the current list; its content
		// is not compared.
		Set<Object> keys = byKey(dataList).keySet();
		List result = new ArrayList();
		for (Object element : oriDataList) {
			if (!keys.contains(key(element))) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * 记录的行号：Record的rowID，BaseBean的rowId，其它对象为其本身
	 */
	protected Object key(Object element) {
		if (element instanceof Record) {
			return ((Record) element).get(Record.ROW_ID);
		}
		// Beans never numbered all share key 0.
		return element instanceof BaseBean ? (Object) ((BaseBean) element).getRowId() : element;
	}

	/**
	 * 行号相同的最初记录与当前记录的属性是否都相同：选中标志不算，空串同null（页面提交的空输入框）
	 */
	protected boolean same(Object ori, Object element) {
		try {
			// Only the original's properties are iterated, so a property that only the current
			// object has is ignored. Example: an original name of "" and a current null compare
			// equal, and checked may differ freely.
			Map<String, Object> values = PropertyUtils.describe(element);
			for (Map.Entry<String, Object> e : PropertyUtils.describe(ori).entrySet()) {
				Object value = values.get(e.getKey());
				if (!"checked".equals(e.getKey()) && !ObjectUtils.equals("".equals(e.getValue()) ? null : e.getValue(),
						"".equals(value) ? null : value)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			// Reflection failures are rethrown as FrameworkException with the original cause.
			throw new FrameworkException("比较数据出错！", e);
		}
	}

	protected Map<Object, Object> byKey(List list) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		for (Object element : list) {
			// A later element with the same key replaces an earlier one, so duplicate keys leave
			// one entry.
			map.put(key(element), element);
		}
		return map;
	}
}
