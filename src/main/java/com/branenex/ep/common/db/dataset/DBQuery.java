/*
 * Defines a data set by its SQL, its data source and the one table that may be written back, and
 * reads column metadata from JDBC on first request. readMetaData prepares the SQL without running
 * it. For each result column it records the label, Java class, table, key flag and updatability,
 * producing both the Column array ClientDataSet uses and the DataSetFieldMetaData list. The
 * results stay cached for the object's life, so calling setSql after the first read does not
 * refresh them.
 */
package com.branenex.ep.common.db.dataset;

import com.branenex.ep.common.db.Column;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据集的查询定义：SQL语句和可更新表；列、类型和主键在首次使用时由JDBC元数据读出
 */
public class DBQuery {

	/**
	 * 查询语句
	 */
	private String sql;

	/**
	 * 可更新表
	 */
	private String updatableTable;

	/**
	 * 数据源
	 */
	private DataSource dataSource;

	private Column[] columns;

	private List<DataSetFieldMetaData> metaData;

	public Column[] getColumns() {
		readMetaData();
		return columns;
	}

	/**
	 * 列的元数据：名称为列名，类型为JDBC的列类名
	 */
	public List<DataSetFieldMetaData> getMetaData() {
		readMetaData();
		return metaData;
	}

	/**
	 * Synchronized so that concurrent first calls read the metadata once; later calls return at
	 * the null check.
	 */
	private synchronized void readMetaData() {
		if (columns != null) {
			return;
		}
		new JdbcTemplate(dataSource).execute((ConnectionCallback<Object>) con -> {
			try (PreparedStatement ps = con.prepareStatement(sql)) {
				ResultSetMetaData rsmd = ps.getMetaData();
				List<DataSetFieldMetaData> list = new ArrayList<DataSetFieldMetaData>();
				Column[] cols = new Column[rsmd.getColumnCount()];
				for (int i = 1; i <= cols.length; i++) {
					String name = rsmd.getColumnLabel(i);
					String table = rsmd.getTableName(i);
					Set<String> keys = new HashSet<String>();
					// Primary keys are looked up per column for its table and schema with a null
					// catalog; a column is a key when its underlying name, not its label, is in
					// that set.
					try (ResultSet rs = con.getMetaData().getPrimaryKeys(null, rsmd.getSchemaName(i), table)) {
						while (rs.next()) {
							keys.add(rs.getString("COLUMN_NAME"));
						}
					}
					DataSetFieldMetaData md = new DataSetFieldMetaData();
					md.setName(name);
					md.setCaption(name);
					md.setColumn(name);
					md.setType(rsmd.getColumnClassName(i));
					md.setTableName(table);
					// length receives the JDBC precision, and precision receives the scale.
					md.setLength(rsmd.getPrecision(i));
					md.setPrecision(rsmd.getScale(i));
					md.setSqlDataType(rsmd.getColumnType(i));
					md.setSqlTypeName(rsmd.getColumnTypeName(i));
					md.setIdFlag(keys.contains(rsmd.getColumnName(i)));
					// A column is updatable only when its table matches updatableTable ignoring
					// case, so columns joined from other tables are read but never written.
					md.setUpdatable(table.equalsIgnoreCase(updatableTable));
					md.setExportInclude(true);
					md.setFilterInclude(true);
					md.setSortInclude(true);
					md.setNullable(rsmd.isNullable(i) != ResultSetMetaData.columnNoNulls);
					list.add(md);
					try {
						// When the reported class cannot be loaded the column falls back to
						// Object, so Record.put stores its values unconverted.
						cols[i - 1] = new Column(name, Class.forName(md.getType()), table, md.isIdFlag(), md.isUpdatable());
					} catch (ClassNotFoundException e) {
						cols[i - 1] = new Column(name, Object.class, table, md.isIdFlag(), md.isUpdatable());
					}
				}
				// Both fields are assigned only after every column has been read, so an exception
				// leaves columns null and the next call tries again.
				metaData = list;
				columns = cols;
			}
			return null;
		});
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getUpdatableTable() {
		return updatableTable;
	}

	public void setUpdatableTable(String updatableTable) {
		this.updatableTable = updatableTable;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
}
