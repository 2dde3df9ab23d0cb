/*
 * Fits printing, metadata lookup and full-data export to AjaxDataSetWrap data wraps, and defers to
 * the parent class when the selected or named wrap is of another type. Both mingPrint and
 * printMulti build an MREngine on the current servlet request, response and context and register
 * one MRDataSet per data source. They then add master-detail relations, bind the template named by
 * reportName without its first character, and store the bound text with setMingReportData.
 * printMulti reads its data, source names and optional relations from positions 0, 1 and 2 of the
 * list that prepareMultiCDS returns. getAllDataList switches paging off before retrieving, so the
 * whole result is returned.
 */
package com.branenex.ep.framework.ui.struts2.action;

import com.branenex.ep.common.db.DataSetUtil;
import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.util.PrintUtil;
import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.framework.model.DataWrap;
import com.branenex.ep.framework.ui.struts2.BeanActionUtil;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataSetWrap;
import com.ming.webreport.MRDataSet;
import com.ming.webreport.MREngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.struts2.ServletActionContext;

public abstract class AjaxDataSetAction extends AjaxAction {

	/**
	 * 数据包装
	 */
	@Override
	public abstract AjaxDataSetWrap getDataWrap();

	/**
	 * 获取查询参数，默认返回null
	 * 
	 * @return
	 */
	protected Object[] getQueryParam() {
		// Null means no query parameters; subclasses override this to filter.
		return null;
	}

	/**
	 * 生成明宇报表数据
	 * 
	 * @param flag
	 *            标记，包括multiCDS、multiRow、singleRow和multiRowChecked
	 * @param printData
	 *            Object[]，对于multiCDS，是保存多个数据集的数组。
	 * @param mingReportDSName
	 *            明宇报表中的数据源名称
	 * @param relation
	 *            主从关系。对于主从表可以设置本参数，包括（父表名称，父表主键字段名，从表外键字段名）
	 */
	@Override
	protected void mingPrint(String flag, Object[] printData,
			String[] mingReportDSName, String[][] relation) {

		// Other wraps print through the parent's implementation, so nothing below runs for them.
		if (!(getSelectedDataWrap() instanceof AjaxDataSetWrap)) {
			super.mingPrint(flag, printData, mingReportDSName, relation);
			return;
		}

		if (this.reportName == null) {
			new BaseRunException("没有设置打印模板！")
					.handle();
		}
		// Either the action-level reportDSName or at least one per-call source name must be
		// present; reportDSName null together with an empty array fails this check.
		if (this.reportDSName == null
				&& (mingReportDSName == null || mingReportDSName.length == 0)) {
			new BaseRunException("没有设置明宇数据集的名称！")
					.handle();
		}

		MREngine engine = null;
		MRDataSet mrds = null;
		// 初始化MREngine，用于生成明宇报表。
		try {
			// The engine is built from the request, response and context of the current Struts
			// action thread.
			engine = new MREngine(ServletActionContext.getRequest(),
					ServletActionContext.getResponse(), ServletActionContext
							.getServletContext());
			engine.setRootPath("/");
			engine.setUnicodeOption(1);
		} catch (Exception e) {
			new BaseRunException("根据数据集生成如意报表出错："
					+ e.getMessage(), e).handle();
		}

		// Each printData[i] is cast to ClientDataSet and registered under mingReportDSName[i]; the
		// counts must match and be non-zero, so two datasets with names {"main","detail"} register
		// both.
		if (flag.equals("multiCDS")) {
			if (printData != null && printData.length == mingReportDSName.length
					&& printData.length > 0) {
				for (int i = 0; i < printData.length; i++) {

					mrds = PrintUtil.WrapMRDataSet((ClientDataSet) printData[i]);
					engine.addMRDataSet(mingReportDSName[i], mrds);
				}
			} else {
				new BaseRunException(
						"没有设置要打印的数据！").handle();
			}
		}

		// Each relation row is read as parent source, parent key field, child foreign-key field,
		// so every row needs at least three entries.
		if (relation != null) {// 主从关系
			for (int k = 0; k < relation.length; k++) {
				String[] aRela = relation[k];
				engine.addRelation(aRela[0], aRela[1], aRela[2]);
			}
		}
		// The cast holds because any other wrap type already returned at the top of the method.
		AjaxDataSetWrap ajaxDataSetWrap = (AjaxDataSetWrap) getSelectedDataWrap();
		// multiRow registers the wrap's whole dataset under reportDSName.
		if (flag.equals("multiRow")) {
			mrds = PrintUtil.WrapMRDataSet(ajaxDataSetWrap
					.getClientDataSet());
			engine.addMRDataSet(reportDSName, mrds);
		}
		if (flag.equals("singleRow")) {
			// singleRow needs a non-empty data list before the dataset is wrapped.
			if (ajaxDataSetWrap.getDataList() != null
					&& ajaxDataSetWrap.getDataList().size() > 0) {
				mrds = PrintUtil
						.WrapRecord2MRDataSet(ajaxDataSetWrap
								.getClientDataSet());
				engine.addMRDataSet(reportDSName, mrds);
			} else {
				new BaseRunException(
						"没有设置要打印的数据！").handle();
			}
		}

		if (flag.equals("multiRowChecked")) {
			// multiRowChecked wraps the same dataset through WrapMRDataSetChecked.
			mrds = PrintUtil.WrapMRDataSetChecked(ajaxDataSetWrap
					.getClientDataSet());
			engine.addMRDataSet(reportDSName, mrds);
		}

		// substring(1) drops the first character, so a reportName of "/orders" binds the template
		// "orders".
		engine.bind(reportName.substring(1));
		setMingReportData(engine.getBoundDataText());
	}

	@Override
	public ArrayList<Object> prepareMultiCDS() {
		// Delegates unchanged to the parent.
		return super.prepareMultiCDS();
	}

	/**
	 * 通过相应的后缀输出数据和标签组成的数据包。对于multiCDS，数据包是多个数据集。
	 * 
	 * @return 返回action转向
	 * @throws Exception
	 *             异常
	 */
	@Override
	public String printMulti() throws Exception {

		if (this.reportName == null) {
			new BaseRunException("没有设置打印模板！")
					.handle();
		}

		// Position 0 holds the data array, position 1 the source names and the optional position 2
		// the relations.
		List<Object> preparedDataList = prepareMultiCDS();
		String[] mingReportDSName = (String[]) preparedDataList.get(1);

		if (this.reportDSName == null
				&& (mingReportDSName == null || mingReportDSName.length == 0)) {
			new BaseRunException("没有设置明宇数据集的名称！")
					.handle();
		}

		String[][] relation = null;
		// Relations are optional; a two-element list prints without master-detail links.
		if (preparedDataList.size() >= 3) {
			relation = (String[][]) preparedDataList.get(2);
		}

		MREngine engine = null;
		MRDataSet mrds = null;
		// 初始化MREngine，用于生成明宇报表。
		try {
			engine = new MREngine(ServletActionContext.getRequest(),
					ServletActionContext.getResponse(), ServletActionContext
							.getServletContext());
			engine.setRootPath("/");
			engine.setUnicodeOption(1);
		} catch (Exception e) {
			new BaseRunException("根据数据集生成如意报表出错："
					+ e.getMessage(), e).handle();
		}

		Object[] printData = (Object[]) preparedDataList.get(0);
		if (printData != null && printData.length == mingReportDSName.length
				&& printData.length > 0) {

			for (int i = 0; i < printData.length; i++) {
				// Unlike mingPrint, an entry here may be a ClientDataSet or an entity List;
				// anything that is not a ClientDataSet is cast to List.
				if (printData[i] instanceof ClientDataSet) {
					mrds = PrintUtil
							.WrapMRDataSet((ClientDataSet) printData[i]);
				} else {
					mrds = PrintUtil.WrapEntityList2MRDataSet((List<?>) printData[i]);
				}
				engine.addMRDataSet(mingReportDSName[i], mrds);
			}
		} else {
			new BaseRunException("没有设置要打印的数据！")
					.handle();
		}

		if (relation != null) {// 主从关系
			for (int k = 0; k < relation.length; k++) {
				String[] aRela = relation[k];
				engine.addRelation(aRela[0], aRela[1], aRela[2]);
			}
		}

		engine.bind(reportName.substring(1));
		setMingReportData(engine.getBoundDataText());
		// Result name for the print view.
		return "print";
	}

	/**
	 * 取得元数据
	 * 
	 * @param dataWrapName
	 *            数据包装名称
	 * @return 元数据list
	 */
	@Override
	public List<? extends FieldMetaData> getMetaData(String dataWrapName)
			throws Exception {

		// Metadata for an Ajax wrap comes from its dataset name through DataSetUtil; any other
		// wrap is left to the parent.
		DataWrap dw = BeanActionUtil.getDataWrapByName(this, dataWrapName);
		if (dw instanceof AjaxDataSetWrap) {
			AjaxDataSetWrap ajaxDW = (AjaxDataSetWrap) dw;
			return DataSetUtil.getDataSetMetaData(ajaxDW.getDsName());
		}
		// 其它数据包装交由父类处理
		return super.getMetaData(dataWrapName);
	}

	/**
	 * Empty defaults, so subclasses override these only when init should load data.
	 */
	@Override
	public void retrieve() {
	}

	@Override
	protected void initTreat() {
	}

	/**
	 * 获得相应数据包装的数据List
	 */
	@Override
	protected Collection<?> getAllDataList() throws Exception {
		DataWrap dw = getSelectedDataWrap();
		if (dw instanceof AjaxDataSetWrap) {
			AjaxDataSetWrap aDsWrap = (AjaxDataSetWrap) dw;
			// Paging is turned off and the page info cleared so that retrieve loads every row
			// instead of one page; these settings remain on the wrap afterwards.
			aDsWrap.getClientDataSet().setPageMode(false);
			aDsWrap.setPageInfo(null);
			aDsWrap.retrieve(getQueryParam("dataWrap"),new Object[0]);
			return aDsWrap.getDataList();
		} else {
			// Non-Ajax wraps get their list from getOtherDataList.
			return getOtherDataList();
		}
	}

	/**
	 * 获得其它的数据包装的数据List
	 * 
	 * @return
	 * @throws Exception
	 */
	protected Collection<?> getOtherDataList() throws Exception {
		// Default of null for subclasses that have no other wraps.
		return null;
	}

}
