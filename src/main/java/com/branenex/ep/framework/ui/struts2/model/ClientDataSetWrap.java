/*
 * Binds a page data wrapper to a named ClientDataSet. Setting the dataset name creates the data
 * set, and list access, queries, adds, removals and updates are then passed on to it. executeQuery
 * builds a WHERE clause from the query parameters that name columns of the data set's query. It
 * appends an ORDER BY only when the sort string matches SORT_PATTERN, then runs the query and
 * reads back the page info. Records count as selected when their "checked" value is the string
 * "1".
 */
package com.branenex.ep.framework.ui.struts2.model;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.db.DataSetUtil;
import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.model.QueryParam;
import com.branenex.ep.common.model.QueryParamList;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.ui.struts2.BeanActionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 基于客户端的dataSet
 * 
 */
public class ClientDataSetWrap extends DataSetWrap<Record> {
	/**
	 * 允许的排序语句：列名加可选的 ASC/DESC，逗号分隔
	 */
	private static final Pattern SORT_PATTERN = Pattern
			.compile("[\\w.]+(\\s+(?i:ASC|DESC))?(\\s*,\\s*[\\w.]+(\\s+(?i:ASC|DESC))?)*");

	/**
	 * 对应的数据集名称
	 */
	private String dsName;

	@Override
	public String getDsName() {
		return dsName;
	}

	@Override
	public void setDsName(String dsName) {
		this.dsName = dsName;
		// The data set is created only on the first non-null name. A later call changes dsName but
		// keeps the existing data set.
		if (dsName != null && dataSet == null) {
			dataSet = DataSetUtil.createClientDataSet(dsName);
			dataSet.setCacheFlag(true);
		}
	}

	@Override
	public List<Record> getDataList() {
		return getClientDataSet().getDataList();
	}

	@Override
	public void setDataList(List<Record> dataList) {
		getClientDataSet().setDataList(dataList);
	}

	public ClientDataSet getClientDataSet() {
		if (dataSet == null) {
			new FrameworkException("结果集对象不存在！当前数据集名称为：" + dsName + "，请检查！").handle();
		}
		return (ClientDataSet) dataSet;
	}

	/**
	 * 执行查询操作。
	 * 
	 * @param params
	 *            查询参数
	 */
	public void executeQuery(Object[] params, boolean pageMode) {
		// The WHERE and ORDER BY parts are appended before executeQuery, so they apply to this
		// query.
		handleQueryParam();
		handleSortParam();

		getClientDataSet().setPageMode(pageMode);
		// The current page info goes in, and the page info computed by the data set replaces it
		// afterwards.
		getClientDataSet().setPageInfo(pageInfo);
		getClientDataSet().executeQuery(params);
		pageInfo = getClientDataSet().getPageInfo();
	}

	private void handleSortParam() {
		// The trimmed string must match the pattern, or the sort is dropped silently. For example,
		// "name desc, dept.code" is appended, while "name)" is not. The untrimmed string is the
		// one appended.
		if (this.getSortString() != null && this.getSortString().length() > 0
				&& SORT_PATTERN.matcher(this.getSortString().trim()).matches()) {
			getClientDataSet().appendSortStatement("ORDER BY " + this.getSortString());
		}
	}

	private void handleQueryParam() {
		List<? extends FieldMetaData> metaDataList = getMetaData();
		QueryParamList paramList = BeanActionUtil.getQueryParam(metaDataList, query);
		// A null parameter list leaves the data set's WHERE statement untouched.
		if (paramList == null) {
			return;
		}

		StringBuilder where = new StringBuilder();

		List<Object> paramValue = new ArrayList<Object>();

		List<QueryParam> list = paramList.getParams();

		for (QueryParam q : list) {
			// Parameters whose name is not a column of the data set's query are skipped.
			if (Column.find(getClientDataSet().getQuery().getColumns(), q.getName()) == null) {
				continue;
			}
			// For example, name LIKE and age > give "name LIKE ? AND age > ?", with the values
			// added in the same order. If every parameter is skipped, an empty clause and an empty
			// value list are still appended.
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append(q.getName());
			where.append(" ");
			where.append(q.getRelation());
			where.append(" ?");
			paramValue.add(q.getValue());
		}

		getClientDataSet().appendWhereStatement(where.toString(), paramValue);
	}

	public List<? extends FieldMetaData> getMetaData() {
		if (dsName != null) {
			return DataSetUtil.getDataSetMetaData(dsName);
		} else {
			return new ArrayList<FieldMetaData>();
		}
	}

	public void update() {
		getClientDataSet().update();
	}

	public void add() {
		getClientDataSet().addRecord();
	}

	public void remove() {
		List<Record> list = this.getDataList();
		if (list == null) {
			return;
		}
		List<Record> removedRecords = getSelectedRecord();
		for (Record r : removedRecords) {
			// Records are removed by their integer "rowID" field, matching how the data set
			// identifies rows.
			getClientDataSet().removeRecordByRowID(r.getInt("rowID"));
		}
	}

	public List<Record> getSelectedRecord() {
		List<Record> result = new ArrayList<Record>();
		List<Record> list = this.getDataList();
		if (list == null) {
			return result;
		}
		for (Record r : list) {
			// The match uses String.equals, so only the string "1" counts; an Integer 1 does not.
			if ("1".equals(r.get("checked"))) {
				result.add(r);
			}
		}
		return result;
	}

	@Override
	public void prepare(String dwName, int dataSize, Map<String, Object> parameters, Class<Record> elementClass) {
		String[] dsNames = (String[]) parameters.get(dwName + ".dsName");

		// Only the first dsName value is used. Without one, no data set is created and no empty
		// records are added.
		if (dsNames != null && dsNames.length > 0) {
			setDsName(dsNames[0]);
			for (int i = 0; i < dataSize; i++) {
				getClientDataSet().addRecord();
			}
		}
	}
}
