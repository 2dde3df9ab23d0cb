/*
 * A dynamic bean holding one data set row keyed by column name, which also acts as a Map so JSON
 * and OGNL can read and write it. Writes go through put, which normalises request values and
 * converts them to each column's type. rowID and checked are extra keys outside the column
 * definitions. ClientDataSet creates records from query rows and for new rows, and DataSet uses
 * rowID to match current records to the original ones.
 */
package com.branenex.ep.common.db;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;
import org.springframework.core.convert.support.DefaultConversionService;

/**
 * 数据集的一条记录，属性为数据集的列，另带行号rowID和选中标志checked
 * <p>
 * 记录同时是以列名为键的Map，页面的JSON和OGNL都按Map读写它的值。
 */
public class Record extends BasicDynaBean implements Map<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * 行号
	 */
	public static final String ROW_ID = "rowID";

	/**
	 * 选中标志，"1"表示选中
	 */
	public static final String CHECKED = "checked";

	public Record(DynaClass dynaClass) {
		super(dynaClass);
	}

	@Override
	public Object get(String name) {
		// rowID and checked are not properties of the DynaClass, so they are read straight from
		// the value map; the inherited lookup would reject them as unknown names.
		if (ROW_ID.equals(name) || CHECKED.equals(name)) {
			return values.get(name);
		}
		return super.get(name);
	}

	public int getInt(String name) {
		Object value = get(name);
		// A missing or null value reads as 0, which ClientDataSet relies on when a record has no
		// rowID; a non-numeric value throws ClassCastException.
		return value == null ? 0 : ((Number) value).intValue();
	}

	/**
	 * 可更新表的可更新列的值是否都相等
	 */
	public boolean updatableEquals(Record other, Column[] columns, String table) {
		// Only columns that are updatable and belong to table, ignoring case, are compared, so
		// rowID, checked and columns of other tables never count; two nulls compare equal.
		for (Column column : columns) {
			if (column.isUpdatable() && column.getTable().equalsIgnoreCase(table)) {
				Object a = get(column.getName());
				Object b = other.get(column.getName());
				if (a == null ? b != null : !a.equals(b)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 按列的类型转换后设置值；rowID为整数，checked为字符串，不是列的名称被忽略
	 */
	@Override
	public Object put(String name, Object value) {
		// Request parameters arrive as String arrays; only the first element is used, and an empty
		// array becomes null.
		if (value instanceof String[]) {
			value = ((String[]) value).length == 0 ? null : ((String[]) value)[0];
		}
		// A blank input field is stored as null, so it compares equal to a null read from the
		// database.
		if ("".equals(value)) {
			value = null;
		}
		DynaProperty property = getDynaClass().getDynaProperty(name);
		if (ROW_ID.equals(name)) {
			value = value == null ? null : Integer.valueOf(value.toString());
		} else if (CHECKED.equals(name)) {
			value = value == null ? null : value.toString();
		} else if (property == null) {
			// A name that is neither a column nor rowID or checked is dropped and put returns
			// null, so stray posted fields never enter the record.
			return null;
		} else if (value != null && !property.getType().isInstance(value)) {
			// A value of the form yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss, and a date-only
			// value has no colon, so 00:00:00 is appended before conversion.
			if (property.getType() == Timestamp.class && value instanceof String) {
				// 页面的日期时间为 yyyy-MM-dd'T'HH:mm:ss 或 yyyy-MM-dd
				value = value.toString().replace('T', ' ') + (value.toString().indexOf(':') < 0 ? " 00:00:00" : "");
			}
			// Null and values already of the column type skip conversion; a value the conversion
			// service cannot turn into that type makes it throw.
			value = DefaultConversionService.getSharedInstance().convert(value, property.getType());
		}
		return values.put(name, value);
	}

	public int size() {
		return values.size();
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public boolean containsKey(Object key) {
		return values.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return values.containsValue(value);
	}

	/**
	 * Unlike get(String), this overload reads the value map directly, so names that were never put
	 * return null without being checked against the columns.
	 */
	public Object get(Object key) {
		return values.get(key);
	}

	public Object remove(Object key) {
		return values.remove(key);
	}

	/**
	 * Each entry goes through put, so bulk writes get the same normalising and conversion as
	 * single ones.
	 */
	public void putAll(Map<? extends String, ? extends Object> map) {
		for (Map.Entry<? extends String, ? extends Object> e : map.entrySet()) {
			put(e.getKey(), e.getValue());
		}
	}

	public void clear() {
		values.clear();
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public Collection<Object> values() {
		return values.values();
	}

	public Set<Map.Entry<String, Object>> entrySet() {
		return values.entrySet();
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hash code use only the value map, so a Record equals any Map with the same
		// entries whatever its DynaClass.
		return other instanceof Map && values.equals(other);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}
}
