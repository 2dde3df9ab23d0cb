/*
 * Struts2 action at /example/bookmarkAjax that serves the EP_SYS_HELP_BOOKMARK data set to Ajax
 * requests. The constructor names the data set in dataWrap, and every method works on that one
 * wrapper. retrieve, update and add each act on the wrapper and then put it into responseData
 * under the key dataWrap; update also returns the written row count as count. Large Excel export
 * pulls pages through getExportLargeDataList, and the three print methods pass a mode string to
 * the inherited mingPrint and return the print result.
 */
package com.branenex.ep.example.action;

import com.branenex.ep.common.db.DataSetUtil;
import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.model.PageInfo;
import com.branenex.ep.framework.ui.struts2.action.AjaxDataSetAction;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataSetWrap;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

/**
 * 示例：基于数据集EP_SYS_HELP_BOOKMARK的Ajax数据集Action，检索、保存和添加的结果在responseData中返回
 */
@Namespace("/example")
@ParentPackage("framework-default")
@Action(value = "bookmarkAjax", results = { @Result(name = "input", location = "bookmarkajax.jsp") })
public class BookmarkAjaxAction extends AjaxDataSetAction {

	private static final long serialVersionUID = 1L;

	// The posted page info, conditions and records land in this wrapper, and the page reads it
	// back from responseData.
	private AjaxDataSetWrap dataWrap = new AjaxDataSetWrap();

	public BookmarkAjaxAction() {
		dataWrap.setDsName("EP_SYS_HELP_BOOKMARK");
	}

	@Override
	public AjaxDataSetWrap getDataWrap() {
		return dataWrap;
	}

	/**
	 * 按页面的查询条件、排序和分页检索书签
	 */
	@Override
	public void retrieve() {
		dataWrap.retrieve();
		responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}

	/**
	 * 把页面提交的删除、新增和修改写入表，返回写入的行数
	 */
	public void update() {
		// update() runs before setParameter stores its result, so count holds the rows written and
		// the wrapper returned afterwards reflects the state after writing.
		responseData.setParameter("count", String.valueOf(dataWrap.update()));
		responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}

	/**
	 * 添加一条空记录（formData）
	 */
	public void add() {
		dataWrap.addRecord();
		responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}

	/**
	 * 大数据量Excel导出（toExcelLargeData）：第count次读取数据集的第count页，查询条件和排序为页面提交的，
	 * 每页pageInfo.rowOfPage行（未提交时100行）
	 */
	@Override
	protected boolean getExportLargeDataList(int count, Collection dataList) {
		// A fresh PageInfo is built on each call, so the posted page number is never reused and
		// only the posted page size carries over.
		PageInfo page = new PageInfo();
		PageInfo posted = dataWrap.getPageInfo();
		page.setRowOfPage(posted != null && posted.getRowOfPage() > 0 ? posted.getRowOfPage() : 100);
		page.setCurrentPage(count);
		// This replaces the wrapper's page info, so after an export it holds the last page read
		// rather than the posted one.
		dataWrap.setPageInfo(page);
		dataWrap.retrieve();
		dataList.addAll(dataWrap.getDataList());
		// Returns true while the rows read so far, count times the page size, are fewer than the
		// total. Example with 100 rows per page and a total of 250: call 1 gives 100 < 250, true;
		// call 2 gives 200 < 250, true; call 3 gives 300 < 250, false, which ends the export.
		return count * page.getRowOfPage() < page.getTotalRowCount();
	}

	/**
	 * 明宇打印页面提交的全部书签
	 */
	public String printMingRows() {
		// The mode string alone selects which posted rows are printed; the three print methods
		// differ only in it.
		mingPrint("multiRow", null, null, null);
		return "print";
	}

	/**
	 * 明宇打印页面提交的第一条书签
	 */
	public String printMingSingle() {
		mingPrint("singleRow", null, null, null);
		return "print";
	}

	/**
	 * 明宇打印页面勾选的书签
	 */
	public String printMingChecked() {
		mingPrint("multiRowChecked", null, null, null);
		return "print";
	}

	/**
	 * 多数据集打印（printMulti）：页面提交的书签为主表，库中的全部书签为从表，按人员标识RYBS关联
	 */
	@Override
	public ArrayList<Object> prepareMultiCDS() {
		// A separate data set over the same name, queried with no parameters, supplies every
		// stored bookmark as the detail, whatever the page holds.
		ClientDataSet all = DataSetUtil.createClientDataSet("EP_SYS_HELP_BOOKMARK");
		all.executeQuery();
		// The three entries are matched by index: the data sets, their print names, and the link
		// rows that join bookmark to its detail on RYBS.
		ArrayList<Object> data = new ArrayList<Object>();
		data.add(new Object[] { dataWrap.getClientDataSet(), all });
		data.add(new String[] { "bookmark", "allBookmark" });
		data.add(new String[][] { { "bookmark", "RYBS", "RYBS" } });
		return data;
	}
}
