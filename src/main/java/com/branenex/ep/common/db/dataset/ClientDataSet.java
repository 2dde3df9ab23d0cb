/*
 * A data set whose rows are Records read by running a DBQuery's SQL, plus conditions and sort
 * items that callers append before each query. executeQuery wraps the SQL as a derived table and
 * adds the conditions, the sort and optional LIMIT/OFFSET paging. It maps each row to a Record
 * numbered by rowID, then clears the appended conditions and sorts, so they apply to exactly one
 * query. Edits happen on the current record list. update compares that list with the original list
 * kept by DataSet and writes deletes, inserts and updates to the updatable table in one
 * transaction.
 */
package com.branenex.ep.common.db.dataset;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.model.PageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaClass;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 客户端数据集：按DBQuery查询记录，追加的条件和排序作用于下一次查询，把记录的新增、修改和删除写回可更新表
 */
public class ClientDataSet extends DataSet {

	private DBQuery query;

	private BasicDynaClass dynaClass;

	/**
	 * 追加的条件及其参数值
	 */
	private StringBuilder where = new StringBuilder();

	private List<Object> whereParams = new ArrayList<Object>();

	/**
	 * 追加的排序项
	 */
	private List<String> sorts = new ArrayList<String>();

	private boolean pageMode;

	private PageInfo pageInfo;

	public ClientDataSet(DBQuery query) {
		this.query = query;
		// getColumns reads the JDBC metadata on first use, so building a data set may open a
		// connection; every Record of this data set shares this DynaClass.
		this.dynaClass = new BasicDynaClass("result", null, query.getColumns());
	}

	public DBQuery getQuery() {
		return query;
	}

	public void appendWhereStatement(String where, List<Object> params) {
		appendWhereStatement(where, params, true);
	}

	/**
	 * 追加条件，and为false时与已有条件以OR相连
	 */
	public void appendWhereStatement(String where, List<Object> params, boolean and) {
		if (where == null || where.trim().length() == 0) {
			return;
		}
		if (this.where.length() > 0) {
			// Existing text is wrapped before joining, so conditions group from the left. Example:
			// A=? then B=? with and true gives ((A=?)) AND (B=?); adding C=? with and false gives
			// (((A=?)) AND (B=?)) OR (C=?).
			this.where.insert(0, '(').append(and ? ") AND " : ") OR ");
		}
		this.where.append('(').append(where).append(')');
		// New text always goes at the end, so appending params in call order keeps them aligned
		// with the ? marks.
		if (params != null) {
			whereParams.addAll(params);
		}
	}

	/**
	 * 追加排序，形如“[ORDER BY ]列 [ASC|DESC], ...”；不是数据集的列的项被略去
	 */
	public void appendSortStatement(String sort) {
		if (sort == null) {
			return;
		}
		// An optional leading ORDER BY is stripped ignoring case, and the items are split on
		// commas. Example: ORDER BY name desc, foo, id asc x keeps name with DESC in the column's
		// own spelling, drops foo if it is not a column, and drops the three-word item.
		for (String item : sort.trim().replaceFirst("(?i)^ORDER\\s+BY\\s", "").split(",")) {
			String[] words = item.trim().split("\\s+");
			Column column = Column.find(query.getColumns(), words[0]);
			// Only metadata column names and ASC or DESC reach the SQL text; anything else makes
			// the whole item be dropped.
			if (column != null && (words.length == 1 || words.length == 2 && words[1].matches("(?i)ASC|DESC"))) {
				sorts.add(column.getName() + (words.length == 2 ? " " + words[1].toUpperCase() : ""));
			}
		}
	}

	public void setPageMode(boolean pageMode) {
		this.pageMode = pageMode;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	/**
	 * 执行查询：参数值依次对应SQL语句中的“?”，其后是追加条件的参数值；分页时在pageInfo中填写总行数
	 */
	public void executeQuery(Object... params) {
		List<Object> args = new ArrayList<Object>();
		// A null varargs array counts as no parameters. The caller's values come first because
		// their ? marks sit in the inner SQL, ahead of the appended WHERE.
		if (params != null) {
			args.addAll(Arrays.asList(params));
		}
		args.addAll(whereParams);
		// Wrapping the SQL as derived table T lets conditions and sorts refer to the query's
		// output column names, whatever the inner SQL looks like.
		String sql = "SELECT * FROM (" + query.getSql() + ") T" + (where.length() > 0 ? " WHERE " + where : "");
		JdbcTemplate jdbc = new JdbcTemplate(query.getDataSource());
		// Paging needs page mode, a PageInfo and a positive page size; otherwise every matching
		// row is read in sort order.
		if (pageMode && pageInfo != null && pageInfo.getRowOfPage() > 0) {
			// The count runs over the filtered SQL before ORDER BY and LIMIT are added, so the
			// total covers all matching rows, not just the page.
			pageInfo.setTotalRowCount(jdbc.queryForObject("SELECT COUNT(*) FROM (" + sql + ") C", Integer.class,
					args.toArray()));
			args.add(pageInfo.getRowOfPage());
			// Example: 20 rows per page at page 3 gives LIMIT 20 OFFSET 40; page 0 or below is
			// treated as page 1, giving OFFSET 0.
			args.add((Math.max(pageInfo.getCurrentPage(), 1) - 1) * pageInfo.getRowOfPage());
			sql += orderBy() + " LIMIT ? OFFSET ?";
		} else {
			sql += orderBy();
		}
		final Column[] columns = query.getColumns();
		// initDSDataList makes the loaded records the current list and, with caching on, copies
		// them as the original list.
		initDSDataList(jdbc.query(sql, (rs, row) -> {
			Record record = new Record(dynaClass);
			for (int i = 0; i < columns.length; i++) {
				// Values are taken by position, which relies on SELECT * over T returning the
				// columns in the metadata's order; put converts each one to its column type.
				record.put(columns[i].getName(), rs.getObject(i + 1));
			}
			// row is zero-based within this result, so rowIDs start at 1 and, in page mode,
			// restart at 1 on each page.
			record.put(Record.ROW_ID, row + 1);
			record.put(Record.CHECKED, null);
			return record;
		}, args.toArray()));
		where.setLength(0);
		// Like the WHERE text cleared just above, parameters and sorts are reset only after a
		// successful query; if it throws, they remain for the next call.
		whereParams.clear();
		sorts.clear();
	}

	private String orderBy() {
		return sorts.isEmpty() ? "" : " ORDER BY " + String.join(", ", sorts);
	}

	public List<Record> getDataList() {
		return dataList;
	}

	public void setDataList(List<Record> dataList) {
		setDSDataList(dataList);
	}

	public void setOriDataList(List<Record> oriDataList) {
		setDSOriDataList(oriDataList);
	}

	/**
	 * 添加一条空记录，返回其序号；新增记录的行号为负数，小于当前和最初记录的每个行号（读入记录的行号从1起）
	 */
	public int addRecord() {
		int rowID = 0;
		// Both lists are scanned, so a new id never matches an original record, including one with
		// a negative id already removed from the current list; such a match would turn the insert
		// into an update. Example: rowIDs 1 to 5 give -1, and the next call gives -2.
		for (List<?> held : Arrays.asList(dataList, getDSOriDataList())) {
			for (Object record : held) {
				rowID = Math.min(rowID, ((Record) record).getInt(Record.ROW_ID));
			}
		}
		Record record = new Record(dynaClass);
		for (Column column : query.getColumns()) {
			// Every column is put as null, so the map has every column key, as loaded records do.
			record.put(column.getName(), null);
		}
		record.put(Record.ROW_ID, rowID - 1);
		record.put(Record.CHECKED, null);
		dataList.add(record);
		return dataList.size() - 1;
	}

	public Record getRecordByIndex(int index) {
		return (Record) dataList.get(index);
	}

	public void removeRecordByRowID(int rowID) {
		// Only the first record with that rowID is removed, and nothing happens when none matches;
		// a removed record that is in the original list then shows up as deleted.
		for (int i = 0; i < dataList.size(); i++) {
			if (((Record) dataList.get(i)).getInt(Record.ROW_ID) == rowID) {
				dataList.remove(i);
				return;
			}
		}
	}

	public int update() {
		return update(true);
	}

	/**
	 * 在一个事务中把删除、新增和修改的记录按主键写回可更新表，返回写入的行数
	 * 
	 * @param reset 写入后是否以当前记录作为最初的记录
	 */
	public int update(boolean reset) {
		final String table = query.getUpdatableTable();
		final List<Column> keys = new ArrayList<Column>();
		final List<Column> columns = new ArrayList<Column>();
		// Only updatable columns of the updatable table are written, and the key columns among
		// them form the WHERE clause of DELETE and UPDATE.
		for (Column column : query.getColumns()) {
			if (column.isUpdatable() && column.getTable().equalsIgnoreCase(table)) {
				columns.add(column);
				if (column.isKey()) {
					keys.add(column);
				}
			}
		}
		// Example: keys ID and VER give WHERE ID = ? AND VER = ?.
		String keyClause = " WHERE " + join(keys, " = ?", " AND ");
		final JdbcTemplate jdbc = new JdbcTemplate(query.getDataSource());
		// Original records are indexed by rowID, so each UPDATE finds its row by the key values as
		// first read, which also lets a changed key be written.
		final Map<Object, Object> ori = byKey(getDSOriDataList());
		// All statements share one transaction: an exception from any of them rolls back the batch
		// and propagates, and reset is then skipped. Deletes run before inserts, so an insert may
		// reuse a key that a delete freed.
		int count = new TransactionTemplate(new DataSourceTransactionManager(query.getDataSource())).execute(status -> {
			int n = 0;
			for (Object record : getDeletedDataList()) {
				n += jdbc.update("DELETE FROM " + table + keyClause, values((Record) record, keys).toArray());
			}
			for (Object record : getInsertedDataList()) {
				n += jdbc.update("INSERT INTO " + table + " (" + join(columns, "", ", ") + ") VALUES ("
						+ String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values((Record) record, columns).toArray());
			}
			for (Object record : getUpdateDataList()) {
				List<Object> args = values((Record) record, columns);
				// SET values come from the current record, and WHERE values from the original
				// record with the same rowID.
				args.addAll(values((Record) ori.get(key(record)), keys));
				n += jdbc.update("UPDATE " + table + " SET " + join(columns, " = ?", ", ") + keyClause, args.toArray());
			}
			// n sums the affected-row counts the driver reports.
			return n;
		});
		if (reset) {
			// The written records become the baseline; with caching on they are copied, so a
			// second update with no edits writes nothing.
			initDSDataList(dataList);
		}
		return count;
	}

	@Override
	protected boolean same(Object ori, Object element) {
		// Only updatable columns of the updatable table decide whether a record counts as changed,
		// replacing the property-by-property comparison.
		return ((Record) element).updatableEquals((Record) ori, query.getColumns(), query.getUpdatableTable());
	}

	private static String join(List<Column> columns, String suffix, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Column column : columns) {
			sb.append(sb.length() > 0 ? separator : "").append(column.getName()).append(suffix);
		}
		return sb.toString();
	}

	private static List<Object> values(Record record, List<Column> columns) {
		List<Object> values = new ArrayList<Object>();
		for (Column column : columns) {
			values.add(record.get(column.getName()));
		}
		return values;
	}
}
