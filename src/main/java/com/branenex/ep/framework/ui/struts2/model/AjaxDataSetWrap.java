/*
 * Binds a dataWindow's Ajax payload to a server-side ClientDataSet and back. prepare reads the
 * request parameters prefixed with the window name, creates the data set from dsName and passes
 * the JSON payload to convertJsonData. convertJsonData fills the original rows, current rows,
 * current record, paging, query map, sort and custom clause. When the payload asks for it,
 * original and current rows are compared by rowID to fill the inherited delete, insert and update
 * lists. retrieve turns the stored query inputs into extra where and sort clauses, runs the query
 * and copies the page info and rows back, while update saves through the same data set.
 */
package com.branenex.ep.framework.ui.struts2.model;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.db.DataSetUtil;
import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.db.dataset.DBQuery;
import com.branenex.ep.common.db.dataset.DataSet;
import com.branenex.ep.common.model.PageInfo;
import com.branenex.ep.common.model.QueryParamList;
import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.util.AjaxDataSetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.struts2.json.annotations.JSON;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 处理 Ajax 请求传来的 dataWindow 数据的类 
 */
public class AjaxDataSetWrap extends AjaxDataWrap<Record> {
	/**
	 * Holds the rows as first sent to the client. It starts empty, so without it the diff finds no
	 * deletions and treats every current row as new.
	 */
	private List<Record> oriDataList = new ArrayList<Record>();
	
	//dataSet 从服务器端装入数据库数据生成的对象
	protected DataSet dataSet;
	
	/**
	 * 返回原始数据集列表
	 * @return List List 列表
	 */
	@JSON(serialize = false)
	public List<Record> getOriDataList() {
		return oriDataList;
	}

	/**
	 * 预置原始数据集列表
	 * @param oriDataList List 列表
	 */
	public void setOriDataList(List<Record> oriDataList) {
		this.oriDataList = oriDataList;
	}
	
	@JSON(serialize = false)
	public DataSet getDataSet() {
		return dataSet;
	}

	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}
	
	/**
	 * 返回数据集名称
	 * @return String 数据集名称
	 */
	public String getDsName() {
		return dsName;
	}

	/**
	 * 预置数据集名称，如果名称不空，则创建数据集对象
	 * @param dsName String 数据集名称
	 */
	public void setDsName(String dsName) {
		this.dsName = dsName;
		// The data set is created only once. A later non-null name updates dsName but keeps the
		// existing data set, and the cache flag is switched on only at creation.
		if (dsName != null && this.dataSet == null) {
			this.dataSet = DataSetUtil.createClientDataSet(dsName);
			this.dataSet.setCacheFlag(true);
		}
	}
	
	/**
	 * 返回数据集数据
	 * @return List List 列表
	 */
	@JSON(name = "formDataList")
	public List<Record> getDataList() {
		// Overridden only to publish the list as formDataList in JSON; getData below is likewise
		// published as formData.
		return super.getDataList();
	}
	
	/**
	 * 返回单个 Record 格式的数据记录
	 * @return Record Record 记录
	 */
	@JSON(name = "formData")
	public Record getData() {
		return super.getData();
	}
	
	@JSON(serialize = false)
	public ClientDataSet getClientDataSet() {
		// A missing data set is reported through FrameworkException.handle() with the current
		// dsName before the cast.
		if (dataSet == null) {
			new FrameworkException("结果集对象不存在！当前数据集名称为：" + dsName
					+ "，请检查！").handle();
		}
		return (ClientDataSet) dataSet;
	}
	
	/**
	 * 返回数据集记录条数
	 * @return int 记录条数
	 */
	@JSON(serialize = false)
	public int getTotalCount() {
		// Counts the rows held in dataList, not a database-wide total.
		return dataList.size();
	}
	
	/**
	 * 从 queryDataSet 对象的数据库里装入数据
	 * @param args Object... 传入参数数字
	 * @return int 装入的记录数
	 */
	public int retrieve(Object... args) {
		return retrieve(null, args);
	}
	
	/**
	 * 从 queryDataSet 对象的数据库里装入数据
	 * @param args Object... 传入参数数字
	 * @return int 装入的记录数
	 */
	public int retrieve(QueryParamList params, Object... args) {
		//sql片段
		String extendQuery = null;
		//where 后边的条件参数
		List<Object> extParam = new ArrayList<Object>();
		String extSortString = null;
		// Where fragments are appended in a fixed order, each with its own bind list so the values
		// stay aligned with their fragment. The order is the QueryParamList extensions, then the
		// query map, then queryClause, and then the sort.
		ClientDataSet queryDataSet = getClientDataSet();
		// 处理查询扩展参数
		List<Object> queryExtParamList = new ArrayList<Object>();
		extendQuery = AjaxDataSetUtil.dealQueryParamExtend(params, 
				queryDataSet.getQuery().getColumns(), queryExtParamList);
		if (extendQuery != null) {
			queryDataSet.appendWhereStatement(extendQuery, queryExtParamList, true);
		}
		// 处理参数中的查询参数
		extendQuery = AjaxDataSetUtil.dealCommonQueryExtend(this.query, extParam, 
				queryDataSet.getQuery().getColumns());
		if (extendQuery != null) {
			queryDataSet.appendWhereStatement(extendQuery, extParam, true);
		}
		// 处理自定义查询条件
		if (this.queryClause != null) {
			List<Object> customExtParam = new ArrayList<Object>();
			extendQuery = AjaxDataSetUtil.dealCustomQueryExtend(this.queryClause, 
					customExtParam, queryDataSet.getQuery().getColumns());
			if (extendQuery != null) {
				queryDataSet.appendWhereStatement(extendQuery, customExtParam, true);
			}
		}
		// 处理排序
		extSortString = AjaxDataSetUtil.dealCustomSortExtend(
				this.getSortString());
		if (extSortString != null) {
			queryDataSet.appendSortStatement(extSortString);
		}
		// Page mode is switched on only when pageInfo exists with a positive rowOfPage, such as
		// 20. Otherwise the data set's mode is left unchanged.
		if ((this.getPageInfo() != null)
				&& (this.getPageInfo().getRowOfPage() > 0)) {
			queryDataSet.setPageMode(true);
			queryDataSet.setPageInfo(this.getPageInfo());
		} 
		// 查询结果到 queryDataSet 中
		queryDataSet.executeQuery(args);
		// 处理返回值。
		this.setPageInfo(queryDataSet.getPageInfo());
		this.dataList = queryDataSet.getDataList();	
		// With no rows, data keeps whatever record it held before.
		if (dataList.size() > 0) {
			data = dataList.get(0);
		}
		return dataList.size();
	}
	
	/**
	 * 向 queryDataSet 对象中更新的数据保存到数据库
	 * @return int 成功保存记录条数
	 */
	public int update() {
		return getClientDataSet().update();
	}
	
	/**
	 * 向 queryDataSet 对象中更新的数据保存到数据库
	 * @param reset boolean 成功完成保存后是否重置 dataSet 对象的操作状态
	 * @return int 成功保存记录条数
	 */
	public int update(boolean reset) {
		return getClientDataSet().update(reset);
	}
	
	/**
	 * 给 queryDataSet 添加新记录
	 * @return Record 添加的记录
	 */
	public Record addRecord() {
		ClientDataSet queryDataSet = getClientDataSet();
		// The data set returns the new row's index, which is used to fetch that record and make it
		// the current data.
		int index = queryDataSet.addRecord();
		data = queryDataSet.getRecordByIndex(index);
		return data;
	}
	
	/**
	 * 返回 queryDataSet 数据集合中第index条记录
	 * @param index int 记录序号
	 * @return Record 指定位置的记录或 null 如果 index 不在数据之内
	 */
	public Record getRecordByIndex(int index) {
		// With three rows, indexes 0 to 2 return a row and index 3 returns null.
		if (index <= this.dataList.size() - 1) {
			return dataList.get(index);
		}
		return null;
	}
	
	/**
	 * 清除新增、修改、删除的记录
	 */
	public void resetData() {
		// Clears the change lists and the current record, but keeps dataList and oriDataList.
		insertList.clear();
		updateList.clear();
		deleteList.clear();
		data = null;
	}
	
	@Override
	public void prepare(String dwName, int dataSize, Map<String, Object> parameters, Class<Record> elementClass) {
		//如果dsName包含值，则再次赋值，创建dataSet对象
		if (parameters.get(dwName + ".dsName") != null && ((String[])parameters.get(dwName + ".dsName")).length > 0) {
			// Parameters arrive as String arrays keyed by window name, such as "grid1.dsName". The
			// first value is used and the key is removed so later binding no longer sees it.
			// dsName is handled before jsonData so the data set exists when the JSON is converted.
			setDsName(((String[])parameters.get(dwName + ".dsName"))[0]);
			parameters.remove(dwName + ".dsName");
		}
		//将参数中传递的json数据转换成相应的对象集合
		if (parameters.get(dwName + ".jsonData") != null && ((String[])parameters.get(dwName + ".jsonData")).length > 0) {
			String jsonData = ((String[]) parameters.get(dwName + ".jsonData"))[0];
			parameters.remove(dwName + ".jsonData");
			convertJsonData(jsonData);
		}	
	}
	
	@Override
	public void convertJsonData(String jsonData) {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		try {
			Map<String, Object> map = objectMapper.readValue(jsonData, Map.class);
			if (map.get("dsName") != null && !"".equals(map.get("dsName"))) {
				setDsName(map.get("dsName").toString());
			}
			// The query's columns define the dynamic class used to build every Record from JSON
			// rows, so a data set must already exist here.
			Column[] columns = getClientDataSet().getQuery().getColumns();
			BasicDynaClass dynaClass = new BasicDynaClass("result", null,
					columns);
			if (map.get("oriDataList") != null && !"".equals(map.get("oriDataList"))) {
				// Each nested part is written back to a JSON string and parsed again into records
				// of that class. oriDataList is read before dataList because the diff needs both.
				this.oriDataList = AjaxDataSetUtil.toObjectList(
						objectMapper.writeValueAsString(map.get("oriDataList")), objectMapper, dynaClass);
				getClientDataSet().setOriDataList(this.oriDataList);
			}
			if (map.get("dataList") != null && !"".equals(map.get("dataList"))) {
				this.dataList = AjaxDataSetUtil.toObjectList(
						objectMapper.writeValueAsString(map.get("dataList")), objectMapper, dynaClass);
				//设置ClientDataSet集合数据
				getClientDataSet().setDataList(this.dataList);
				//needUpdate属性为Y时，生成新增、修改、删除记录
				if (map.get("needUpdate") != null && "Y".equals(map.get("needUpdate"))) {
					// Deletions, insertions and updates are appended to the inherited lists
					// without clearing them first; resetData empties them.
					genDelRecords();
					genInsertRecords();
					genUpdateRecords();
				}
			}
			if (map.get("data") != null && !"".equals(map.get("data"))) {
				Map<String, String> dataMap = objectMapper.readValue(
						objectMapper.writeValueAsString(map.get("data")), Map.class);
				data = AjaxDataSetUtil.convertMapToRecord(dataMap, dynaClass);
			}
			// pageInfo, query, sortString and queryClause set from here on are the inputs that
			// retrieve uses later.
			if (map.get("pageInfo") != null && !"".equals(map.get("pageInfo"))) {
				setPageInfo(objectMapper.readValue(
						objectMapper.writeValueAsString(map.get("pageInfo")), PageInfo.class));
			}
			if (map.get("query") != null && !"".equals(map.get("query"))) {
				setQuery(objectMapper.readValue(
						objectMapper.writeValueAsString(map.get("query")), Map.class));
			}
			if (map.get("sortString") != null && !"".equals(map.get("sortString"))) {
				setSortString(map.get("sortString").toString());
			}
			if (map.get("queryClause") != null && !"".equals(map.get("queryClause"))) {
				setQueryClause(map.get("queryClause").toString());
			}
		} catch (Exception e) {
			// Any parse or conversion failure is wrapped in a BaseRunException and passed to
			// handle().
			new BaseRunException("转换JSON格式的数据出现错误！", e).handle();
		}
	}
	
	/**
	 * 生成删除记录
	 */
	private void genDelRecords() {
		// An original row goes to deleteList when no current row has the same rowID. Null rowIDs
		// never match, so an original row with a null rowID is always listed. For example,
		// original rows 1,2,3 and current rows 1,3,4 delete row 2.
		Integer oriRowID;
		Integer rowID;
		boolean exists;
		for (Record oriRec : this.oriDataList) {
			oriRowID = (Integer)oriRec.get("rowID");
			exists = false;
			for (Record rec : this.dataList) {
				rowID = (Integer)rec.get("rowID");
				if (oriRowID == null || rowID == null) {
					continue;
				}
				if (oriRowID.equals(rowID)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				this.deleteList.add(oriRec);
			}
		}
	}
	
	/**
	 * 生成新增记录
	 */
	private void genInsertRecords() {
		// Mirrors genDelRecords: in the same example row 4 is inserted, and a current row with a
		// null rowID is always inserted.
		Integer oriRowID;
		Integer rowID;
		boolean exists;
		for (Record rec : this.dataList) {
			rowID = (Integer)rec.get("rowID");
			exists = false;
			for (Record oriRec : this.oriDataList) {
				oriRowID = (Integer)oriRec.get("rowID");
				if (oriRowID == null || rowID == null) {
					continue;
				}
				if (oriRowID.equals(rowID)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				this.insertList.add(rec);
			}
		}
	}
	
	/**
	 * 生成更新记录
	 */
	private void genUpdateRecords() {
		// Rows with the same rowID are compared through updatableEquals on the updatable table's
		// columns. In the example rows 1 and 3 are compared, and row 4, having no original, is
		// skipped.
		Integer oriRowID;
		Integer rowID;
		Column[] columns;
		/**
		 * 得到所有参与更新的字段，在此基础上寻找生成修改记录
		 */
		DBQuery dbQuery = getClientDataSet().getQuery();
		columns = dbQuery.getColumns();
		String tableName = dbQuery.getUpdatableTable();
		for (Record rec : this.dataList) {
			rowID = (Integer)rec.get("rowID");
			for (Record oriRec : this.oriDataList) {
				oriRowID = (Integer)oriRec.get("rowID");
				if (oriRowID == null || rowID == null) {
					continue;
				}
				if (oriRowID.equals(rowID)) {
					// 只有更新的值与原始值不同时才产生修改记录
					if (!rec.updatableEquals(oriRec, columns, tableName)) {
						this.updateList.add(rec);
					}
					// Stops at the first original with a matching rowID, so each current row is
					// compared at most once.
					break;
				}
			}
		}
	}
}
