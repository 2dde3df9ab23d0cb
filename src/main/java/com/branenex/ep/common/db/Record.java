package com.branenex.ep.common.db;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.DynaClass;

/**
 * 数据集的一条记录，属性为数据集的列，另带行号rowID和选中标志checked
 */
public class Record extends BasicDynaBean {

	private static final long serialVersionUID = 1L;

	public Record(DynaClass dynaClass) {
		super(dynaClass);
	}

	@Override
	public Object get(String name) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public int getInt(String name) {
		throw new UnsupportedOperationException("[datasets]");
	}

	/**
	 * 可更新表的可更新列的值是否都相等
	 */
	public boolean updatableEquals(Record other, Column[] columns, String table) {
		throw new UnsupportedOperationException("[datasets]");
	}
}
