/*
 * Binds BasicAction's create, read, update and delete steps to the single ClientDataSetWrap held
 * in dataWrap. retrieve runs the subclass's query with getQueryParam, update saves and then
 * queries again, and add and remove change the wrap and return INPUT. Printing goes through a
 * private mingPrint that builds an MREngine on the current servlet request, registers datasets
 * according to a flag and binds the template; printMulti feeds it the arrays from prepareMultiCDS.
 * getAllDataList runs the query again, with false as the second argument, to produce the full data
 * list.
 */
package com.branenex.ep.framework.ui.struts2.action;

import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.util.PrintUtil;
import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.framework.model.DataWrap;
import com.branenex.ep.framework.ui.struts2.BeanActionUtil;
import com.branenex.ep.framework.ui.struts2.model.ClientDataSetWrap;
import com.ming.webreport.MRDataSet;
import com.ming.webreport.MREngine;

import java.util.Collection;
import java.util.List;

import org.apache.struts2.ServletActionContext;

/**
 * 主要实现remove和update等操作
 * 
 */

public abstract class ClientDataSetAction extends BasicAction {
	private static final long serialVersionUID = 1L;

	/**
	 * 数据包装
	 */
	protected ClientDataSetWrap dataWrap = new ClientDataSetWrap();

	/**
	 * @return the dataWrap
	 */
	@Override
	public ClientDataSetWrap getDataWrap() {
		return dataWrap;
	}

	/**
	 * 获取查询参数的抽象方法
	 * 
	 * @return
	 */
	protected abstract Object[] getQueryParam();

	@Override
	public String retrieve() throws Exception {
		// The query runs first, then BasicAction.retrieve returns INPUT.
		dataWrap.executeQuery(getQueryParam(), true);
		return super.retrieve();
	}

	@Override
	public String update() throws Exception {
		// After saving, super.update calls retrieve, which dispatches back to this class, so the
		// query runs again and the view shows fresh data.
		dataWrap.update();
		return super.update();
	}

	@Override
	public String add() throws Exception {
		// Returns INPUT directly instead of calling super, so add and remove do not run the query
		// again, unlike update.
		dataWrap.add();
		return INPUT;
	}

	@Override
	public String remove() throws Exception {
		dataWrap.remove();
		return INPUT;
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
		// 按名称取得数据包装
		DataWrap dw = BeanActionUtil.getDataWrapByName(this, dataWrapName);
		// Only a ClientDataSetWrap supplies its own metadata; any other wrap goes to the parent.
		if (dw != null && dw instanceof ClientDataSetWrap) {
			ClientDataSetWrap cdsw = (ClientDataSetWrap) dw;
			return cdsw.getMetaData();
		}
		// 其它数据包装交由父类处理
		return super.getMetaData(dataWrapName);
	}

	/**
	 * 获得相应数据包装的数据List
	 */
	@Override
	protected Collection<?> getAllDataList() throws Exception {
		// Runs the query again on the shared dataWrap and replaces whatever it held, with false as
		// the second argument where retrieve passes true.
		dataWrap.executeQuery(getQueryParam(), false);
		return dataWrap.getDataList();
	}

	@Override
	public String printMulti() throws Exception {

		List<Object> preparedDataList = prepareMultiCDS();
		// The cast requires position 0 to be an actual ClientDataSet[]; a plain Object[] would
		// throw ClassCastException.
		ClientDataSet[] dataSets = (ClientDataSet[]) preparedDataList.get(0);
		String[] mingReportDSName = (String[]) preparedDataList.get(1);

		String[][] relation = null;
		if (preparedDataList.size() >= 3) {
			relation = (String[][]) preparedDataList.get(2);
		}

		// This path always uses the multiCDS flag, so the single-wrap branches in mingPrint are
		// not reached from here.
		mingPrint("multiCDS", dataSets, mingReportDSName, relation);
		return "print";
	}

	/**
	 * 生成高级打印（如意打印）数据
	 * 
	 * @param flag
	 *            标记。包括multiRow、singleRow、multiCDS和multiRowChecked
	 * @param dataSets
	 *            ClientDataSet[]
	 * @param mingReportDSName
	 *            String[] 高级报表数据集名称
	 * @param relation
	 *            String[][] 父子关系
	 */
	private void mingPrint(String flag, ClientDataSet[] dataSets,
			String[] mingReportDSName, String[][] relation) {

		if (this.reportName == null) {
			new BaseRunException("没有设置打印模板！")
					.handle();
		}
		// Either reportDSName or a non-empty array of names must be present.
		if (this.reportDSName == null
				&& (mingReportDSName == null || mingReportDSName.length == 0)) {
			new BaseRunException("没有设置明宇数据集的名称！")
					.handle();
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

		// Each flag is tested separately; a given flag string matches at most one branch.
		if (flag.equals("multiRow")) {
			mrds = PrintUtil.WrapMRDataSet(dataWrap.getClientDataSet());
			engine.addMRDataSet(reportDSName, mrds);
		}
		if (flag.equals("singleRow")) {
			mrds = PrintUtil.WrapRecord2MRDataSet(dataWrap.getClientDataSet());
			engine.addMRDataSet(reportDSName, mrds);
		}

		if (flag.equals("multiRowChecked")) {
			mrds = PrintUtil.WrapMRDataSetChecked(dataWrap.getClientDataSet());
			engine.addMRDataSet(reportDSName, mrds);
		}

		// The loop is bounded by the name count, which the check makes equal to the dataset count.
		if (flag.equals("multiCDS")) {
			if (dataSets != null && dataSets.length == mingReportDSName.length
					&& dataSets.length > 0) {
				for (int i = 0; i < mingReportDSName.length; i++) {

					mrds = PrintUtil.WrapMRDataSet(dataSets[i]);
					engine.addMRDataSet(mingReportDSName[i], mrds);
				}
			} else {
				new BaseRunException(
						"没有设置要打印的结果集！").handle();
			}
		}

		// Each relation row is parent source, parent key field, child foreign-key field.
		if (relation != null) {// 主从关系
			for (int k = 0; k < relation.length; k++) {
				String[] aRela = relation[k];
				engine.addRelation(aRela[0], aRela[1], aRela[2]);
			}
		}

		// The first character of reportName is dropped, so "/orders" binds as "orders".
		engine.bind(reportName.substring(1));
		setMingReportData(engine.getBoundDataText());
	}
}
