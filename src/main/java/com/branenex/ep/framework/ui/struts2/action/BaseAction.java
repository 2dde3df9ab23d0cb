/*
 * Base class for Struts2 actions that bind posted rows into DataWraps, print them through report
 * templates, export them to Excel or PDF, and edit saved filter schemes. prepare() fills every
 * DataWrap from the request parameters before the action method runs. The print entry points
 * funnel into mViewPrint, which turns beans plus field metadata into report data sets, computes
 * the report and stores it in the request under reportKey. Export methods take getMetaData, narrow
 * it with setMetaDataExport using exportColumns, and put a stream or workbook on the value stack
 * under the name the returned result reads. Filter actions share condId, condDefList and
 * filterIndex, which are bound through setters, and each calls filterCondInit to republish the
 * scheme list.
 */
package com.branenex.ep.framework.ui.struts2.action;

import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF;
import com.emms.comp.entity.xt.vt.VT_XT_IDBean;
import com.branenex.ep.common.db.dataset.DataSetFieldMetaData;
import com.branenex.ep.common.meta.EntityFieldMetaData;
import com.branenex.ep.common.meta.EntityMetaData;
import com.branenex.ep.common.meta.EntityMetaDataUtil;
import com.branenex.ep.common.model.BaseBean;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.model.QueryParamList;
import com.branenex.ep.common.util.PrintUtil;
import com.branenex.ep.common.util.PrintUtil2;
import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.conf.AppConfig;
import com.branenex.ep.framework.model.DataWrap;
import com.branenex.ep.framework.model.DynaColumnModel;
import com.branenex.ep.framework.model.SheetBean;
import com.branenex.ep.framework.ui.struts2.BeanActionUtil;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.util.ExportUtil;
import com.branenex.ep.framework.util.FilterUtil;
import com.branenex.ep.framework.util.POIExcelTool;
import com.branenex.ep.log.LogUtil;
import com.branenex.support.service.RemoteServiceUtil;
import com.branenex.support.service.ServiceRequest;
import com.branenex.support.service.ServiceResponse;
import com.ming.webreport.MRDataSet;
import com.ming.webreport.MREngine;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.util.ValueStack;
import com.raqsoft.report.dataset.DataSet;
import com.raqsoft.report.usermodel.Context;
import com.raqsoft.report.usermodel.Engine;
import com.raqsoft.report.usermodel.IReport;
import com.raqsoft.report.util.ReportUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * Implements Preparable so the framework calls prepare() before the action method; subclasses must
 * supply getDataWrap and initTreat, and the other protected methods are hooks with empty or
 * default bodies.
 */
public abstract class BaseAction extends DispatchAction implements Preparable {

	/**
	 * Name of the DataWrap returned by getDataWrap; getSelectedDataWrap compares currentDataWrap
	 * against it, and prepare always processes it first.
	 */
	protected static final String DEFAULT_DATAWRAP_NAME = "dataWrap";

	private static final long serialVersionUID = 1L;

	/**
	 * 刷新列表，由前台的方法
	 */
	public static final String REFRESHLIST = "refreshList";

	/**
	 * 返回结果为前台数据直接下载Excel
	 */
	public static final String TO_EXCEL = "toExcel";

	/**
	 * 返回结果为读取文件流下载Excel。
	 */
	public static final String TO_EXCEL_STREAM = "toExcelStream";

	/**
	 * 导出为PDF文件。
	 */
	public static final String TO_PDF = "toPDF";

	/**
	 * 直接打印页面
	 */
	public static final String PRINT = "print";

	/**
	 * 导出设置列的方法名
	 */
	public static final String EXPORT = "export";

	/**
	 * Result name returned by beforeSort.
	 */
	public static final String SORT = "sort";

	/**
	 * 页面的拖动事件。
	 */
	public static final String AJAX_DROP = "ajaxDrop";

	/**
	 * 抽象方法，初始处理函数。
	 */
	protected abstract void initTreat();

	/**
	 * 刷新列表的处理方法。
	 */
	public String refreshList() {
		// Does no work itself; the result mapped to this name performs the refresh.
		return REFRESHLIST;
	}

	/**
	  * 前台表格的直接打印的方法
	  */
	 public String print() throws Exception {
		 // "multiRow" prints every row in the selected DataWrap's data list; viewResult names the
		 // page that renders the report stored in the request.
		 mViewPrint("multiRow",null,null,null);
	 	 return viewResult;
	 }
	
	/**
	  * 根据传入数据列表对象打印的方法
	  */
	 public String printData() throws Exception {
		 // "data" prints the single bean held by getData() rather than the list.
		 mViewPrint("data",null,null,null);
	 	 return viewResult;
	 }
	 
	 /**
	  * 打印当前选择的数据单行的方法
	  */
	 public String printSingle() throws Exception {
		 // "singleRow" prints only the first element of the data list.
		 mViewPrint("singleRow",null,null,null);
	 	 return viewResult;
	 }
	 
	 /**
	  * 打印多数据集的方法
	  */
	 public String printMulti() throws Exception {
		 //获取多数据集
		 List<Object> preparedDataList = prepareMultiCDS();

		 //解析返回数据:分别为要打印的集合的列表、打印集合的名称列表及集合对应实体类列表
		 List[] printDataList = (List[])preparedDataList.get(0);
		 // prepareMultiCDS must return an array of Lists at index 0 and the matching data set
		 // names at index 1; mViewPrint rejects them unless both arrays have the same non-zero
		 // length.
		 String [] reportDSNames= (String[])preparedDataList.get(1);
		 
		 //如果返回数据包含3个元素时，第3个元素视为实体类列表，若只有两元素则实体类为空。
		 Class[] entityClassNames= null;
		 // A third element supplies entity classes used to look up field metadata for each data
		 // set; without it every set is printed with null metadata.
		 if(preparedDataList.size()==3){
			 entityClassNames=(Class[])preparedDataList.get(2);
		 }

		 mViewPrint("multiCDS", printDataList, reportDSNames,entityClassNames);
	 	 return viewResult;
	 }

	 /**
	  * 打印列表中勾选的数据的方法
	  */
	 public String printChecked() throws Exception {
		 // Which rows count as checked is decided by PrintUtil2.WrapEntityListChecked2DataSet.
		 mViewPrint("multiRowChecked",null,null,null);
	 	 return viewResult;
	 }
	
	/**
	 * 在子类实现的方法,准备打印多数据集CellSet的方法
	 * @return
	 */
	public ArrayList<Object> prepareMultiCDS(){
		 // printMulti calls this, so a subclass must override it before printMulti can be used.
		 throw new UnsupportedOperationException("This function should override before use");
	    
	}
	
	/**
	 * Hook that receives the fresh report Context before any data set is added to it.
	 */
	protected void setReportContext(Context context){
		
	}
	/**
	 * 打印的方法的调取函数。
	 * 
	 * @param flag 打印方式
	 */
	protected void mViewPrint(String flag,Object[] printData, String[] reportDSNames) {
		// Passes null entity classes, so multiCDS data sets printed through this overload get no
		// field metadata.
		mViewPrint(flag,printData, reportDSNames, null);
	}
	/*
	 * 获取打印元数据，子类可覆盖该方法以提供自定义元数据类型，会与默认的元数据类型进行
	 * 拼接合并，如果子类定义的元数据类型字段名能与原元数据类型字段匹配，则会将新的元数据类型
	 * 作为打印时的元数据类型信息
	 */
	public Map<Class,List<EntityFieldMetaData>> getMetaDataForPrint() {
		// Returns an empty map by default, so generateFieldMetaData changes nothing unless a
		// subclass overrides this.
		return new HashMap<Class,List<EntityFieldMetaData>>();
	}
	
	/**
	 * Updates fieldMetaList in place: for each override entry of beanClass it finds the first
	 * field with the same name and copies that entry's ext attribute type and code onto it. For
	 * example, overrides [status] applied to fields [id, status] change only status.
	 */
	private void generateFieldMetaData(List<? extends FieldMetaData> fieldMetaList,Class beanClass) {
		Map<Class,List<EntityFieldMetaData>> map = getMetaDataForPrint();
		// getMetaDataForPrint is called once per invocation; a null map, a null class or no entry
		// for the class leaves the metadata untouched.
		if(map!=null&&map.get(beanClass)!=null&&beanClass!=null) {
			List<EntityFieldMetaData> list = map.get(beanClass);
			//拼接新元数据
			if(list==null||fieldMetaList==null) {
				return;
			}
			//新元数据类型
			for(EntityFieldMetaData entityFieldMetaData:list) {
				String name = entityFieldMetaData.getName();
				//原元数据类型
				for(FieldMetaData meta:fieldMetaList) {
					// Appending "" turns a null field name into the text "null", so the comparison
					// never calls equals on null.
					if((meta.getName()+"").equals(name)) {
						meta.setExtAttrType(entityFieldMetaData.getExtAttrType());
						meta.setExtAttrCode(entityFieldMetaData.getExtAttrCode());
						// Only the first matching field is updated for each override name.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 打印报表日志分析
	 */
	private void recordReportLog (DataSet ds) {
		// With no "reportLimit" extension property, or no data set, nothing is logged.
		Object reportLimit = ApplicationUtil.getAppConfig().getExtProp().get("reportLimit");
		if (reportLimit == null || ds == null) {
			return ;
		}
		long reportLimitCells = 0;
		try {
			// A non-numeric limit becomes 0, which disables the check the same way 0 or a negative
			// limit does.
			reportLimitCells = Long.parseLong(reportLimit.toString());
		}catch (NumberFormatException nfe) {
			reportLimitCells = 0;
		}
		// Logs only when cells exceed the limit; for example, a limit of 10000 with 20 columns and
		// 600 rows gives 12000 cells, which writes a debug line to the "hy.report" logger.
		if (reportLimitCells > 0 && (ds.getColCount() * ds.getRowCount()) > reportLimitCells) {
			LogUtil.getLoger("hy.report").debug("Action:" + this.getClass().getName() + ",模板：" + reportName 
					+ ",打印的报表单元格数为:" + (ds.getColCount() * ds.getRowCount()));
		}
	}

	/**
	 * Accepts the flags "multiRow", "singleRow", "data", "multiRowChecked" and "multiCDS"; any
	 * other flag adds no data set. reportName is required, and reportDSName is required unless
	 * reportDSNames are given.
	 */
	protected void mViewPrint(String flag,Object[] printData, String[] reportDSNames, Class[] entityClassNames){
		if (reportName == null) {
			new BaseRunException("没有设置打印模板！").handle();
		}
		if (reportDSName == null) {
			if (reportDSNames ==null || reportDSNames.length== 0) {
				new BaseRunException("没有设置数据集的名称！").handle();
			}
		}
		IReport report = null;
		try {
			// Loads the template named by reportName through the report engine's ReportUtils.
			report = ReportUtils.getReport(reportName);
		} catch (Exception e) {
			new BaseRunException("无法获取打印模板！",e).handle();
		}
		Context ctx = new Context();
        // Runs the subclass hook before any data set is placed in the context.
        setReportContext(ctx);
		List<? extends FieldMetaData> fieldMetaList=null;
		// Single-set flags take metadata from the bean class of currentDataWrap; "multiCDS"
		// instead looks up metadata per entity class inside its loop.
		if(!"multiCDS".equals(flag)) {
			try {
				fieldMetaList=this.getMetaData();
				Class beanClass = BeanActionUtil.getDataWrapGenericClass(this.getClass(), this.currentDataWrap);
				generateFieldMetaData(fieldMetaList, beanClass);
			} catch (Exception e) {
				new BaseRunException(e.getMessage(),e).handle();
			}
		}
		DataSet ds = null;
		 // The branches are separate ifs, but because each tests a different literal, at most one
		 // of them runs.
		 if (flag.equals("multiRow")) {
            ds = PrintUtil2.WrapEntityList2DataSet(
                    this.getSelectedDataWrap().getDataList(),
                    reportDSName,fieldMetaList);
            ctx.setDataSet(reportDSName, ds);
            recordReportLog(ds);
        }
        if (flag.equals("singleRow")) {
            // An empty or null list is reported through BaseRunException before the first element
            // is taken.
            if (this.getSelectedDataWrap().getDataList() == null || this.getSelectedDataWrap().getDataList().size() <= 0) {
                new BaseRunException("没有设置要打印的数据！").handle();
            }
            List<BaseBean> beanList = new ArrayList<BaseBean>();
            beanList.add((BaseBean)this.getSelectedDataWrap().getDataList().get(0));
            ds = PrintUtil2.WrapEntityList2DataSet(beanList, reportDSName,fieldMetaList);
            ctx.setDataSet(reportDSName, ds);
            recordReportLog(ds);
        }
        if (flag.equals("data")) {
            List<BaseBean> beanList = null;
            // When getData() is null, beanList stays null and is passed to the wrapper as is.
            if(getSelectedDataWrap().getData()!=null){
               beanList = new ArrayList<BaseBean>();
               beanList.add((BaseBean)this.getSelectedDataWrap().getData());
            }
            ds = PrintUtil2.WrapEntityList2DataSet(beanList,reportDSName,fieldMetaList);
            ctx.setDataSet(reportDSName, ds);
            recordReportLog(ds);
        }
        if (flag.equals("multiRowChecked")) {
            ds = PrintUtil2.WrapEntityListChecked2DataSet(
                    this.getSelectedDataWrap().getDataList(),this.reportDSName,fieldMetaList);
            ctx.setDataSet(reportDSName,ds);
            recordReportLog(ds);
        }
        if (flag.equals("multiCDS")) {
            // printData must be non-null and non-empty, with one list per name; for example, two
            // lists with names ["head", "detail"] produce two data sets bound under those names.
            if (printData== null ||printData.length != reportDSNames.length|| printData.length <= 0) {
                new BaseRunException("多数据集没有设置要打印的数据！").handle();
            } else {
                for(int i=0; i < printData.length; i++){
                	List<EntityFieldMetaData> metaList=null;
                	Class entityClass=null;
                	// Entity classes are optional per index; if entityClassNames is shorter than
                	// printData, the remaining sets get null metadata.
                	if(entityClassNames!=null&&i<entityClassNames.length) {
                		entityClass = entityClassNames[i];
                		EntityMetaData entityMetaData = EntityMetaDataUtil.getEntityMetaData(entityClass.getName());
                		metaList = entityMetaData == null ? null : entityMetaData.getFieldList();
                	}
                	generateFieldMetaData(metaList, entityClass);	
                    // Each printData element must be a List; ds is overwritten on every pass, and
                    // each set is logged separately.
                    ds = PrintUtil2.WrapEntityList2DataSet((List)printData[i], reportDSNames[i],metaList);
                    ctx.setDataSet(reportDSNames[i],ds);
                    recordReportLog(ds);
                }
            }
        }

		// The engine computes the report only after every data set has been placed in the context.
		Engine eng = new Engine(report, ctx);
		IReport iReport = eng.calc();
		// printData is null for every entry point except printMulti, so overrides of
		// postCalcReport must allow for that.
		postCalcReport(iReport,printData);
		HttpServletRequest request = (HttpServletRequest) ActionContext.getContext().get(ServletActionContext.HTTP_REQUEST);
		//获取报表的唯一标识
		ServiceRequest req = new ServiceRequest();
		VT_XT_IDBean idBean = new VT_XT_IDBean();
		idBean.setTablename("EP_REPORT");	
		idBean.setIdname("ZJBS");
		req.addParam("IN_IDPARAM", idBean);
		ServiceResponse res = RemoteServiceUtil.call("XTZC.FRAMEWORK.SCBS", req);
		idBean = res.getEntity("OUT_IDPARAM", VT_XT_IDBean.class);
		// The key is the part of reportName after its last "/" followed by the id; for example,
		// "/rpt/order" with id "57" gives "order57", and a name with no "/" is used whole.
		this.reportKey = reportName.substring(reportName.lastIndexOf("/")+1)+idBean.getId();
		System.out.println(this.reportKey);
		// The computed report is stored under reportKey and the context under "CTX" so the page
		// named by viewResult can render them; getReportKey exposes the key to that page.
		request.setAttribute(this.reportKey, iReport);
		request.setAttribute("CTX", ctx);
	}
	/**
	 * 提供在计算完iReport后对iReport参数设置的方法
	 * <p>
	 * 当传入的datawrap中的data成员包含打印所需要的一系列参数信息时，需要在计算完报表后对iReport
	 * 的一系列参数进行设置，子类可覆盖该方法对iReport参数进行设置
	 * 
	 * @param iReport 封装报表数据的报表对象
	 * @param printData 打印时所需的有效参数信息，与打印对象（data、列表等）对应
	 */
    protected void postCalcReport(IReport iReport,Object[] printData) {
    	
    }

	/**
	 * Alternative print path that uses the same flags but builds MRDataSets without field
	 * metadata, binds them through MREngine and stores the bound text in mingReportData instead of
	 * a request attribute.
	 */
	protected void mingPrint(String flag, Object[] printData, String[] mingReportDSName, String[][] relation) {
		if (reportName == null) {
			new BaseRunException("没有设置打印模板！").handle();
		}
		if (reportDSName == null) {
			if (mingReportDSName ==null || mingReportDSName.length== 0) {
				new BaseRunException("没有设置明宇数据集的名称！").handle();
			}
		}
		MREngine engine=null;
		MRDataSet mrds = null;

		try {
            // The engine is created from the current servlet request, response and context.
            engine = new MREngine(ServletActionContext.getRequest(),
                    ServletActionContext.getResponse(),
                    ServletActionContext.getServletContext());

            engine.setRootPath("/");
            engine.setUnicodeOption(1);
		} catch (Exception e) {
			new BaseRunException("根据数据集生成如意报表出错："+e.getMessage(),e).handle();
		}
		
		// "multiRow" wraps every row of the selected list with no emptiness check.
		if (flag.equals("multiRow")) {	
	        mrds = PrintUtil.WrapEntityList2MRDataSet(this
            .getSelectedDataWrap().getDataList());
	        engine.addMRDataSet(reportDSName, mrds);		
		}
		if (flag.equals("singleRow")) {
            if (this.getSelectedDataWrap().getDataList() == null || this.getSelectedDataWrap().getDataList().size() <= 0) {
                new BaseRunException("没有设置要打印的数据！").handle();
            } else {
                List<BaseBean> beanList = new ArrayList<BaseBean>();
                beanList.add((BaseBean)this.getSelectedDataWrap().getDataList().get(0));
                mrds = PrintUtil.WrapEntityList2MRDataSet(beanList);
                engine.addMRDataSet(reportDSName, mrds);
			}
		}
		// Unlike mViewPrint, a null getData() is reported as an error here instead of being passed
		// on.
		if (flag.equals("data")) {
		    if(getSelectedDataWrap().getData()!=null){
		        List<BaseBean> beanList = new ArrayList<BaseBean>();
		        beanList.add((BaseBean)this.getSelectedDataWrap().getData());
	            mrds = PrintUtil.WrapEntityList2MRDataSet(beanList);
	            engine.addMRDataSet(reportDSName, mrds);
		    } else {
			    new BaseRunException("没有设置要打印的数据！").handle();
			}
		}
		if (flag.equals("multiRowChecked")) {

	        mrds = PrintUtil.WrapEntityListChecked2MRDataSet(this.getSelectedDataWrap().getDataList());

	        engine.addMRDataSet(reportDSName, mrds);
		}
		if (flag.equals("multiCDS")) {
			// mingReportDSName must have the same length as printData, pairing each list with its
			// name by index.
			if (printData == null || printData.length != mingReportDSName.length || printData.length <= 0) {
				new BaseRunException("没有设置要打印的数据！").handle();
			} else {
				for (int i = 0; i < printData.length; i++) {
					mrds = PrintUtil.WrapEntityList2MRDataSet((List) printData[i]);
					engine.addMRDataSet(mingReportDSName[i], mrds);
				}
			}
		}
		if(relation!=null){
			for(int k=0;k<relation.length;k++){
				String[] aRela = relation[k];
				// Each relation row must have at least three entries, which are passed to
				// addRelation in order.
				engine.addRelation(aRela[0], aRela[1], aRela[2]);
			}
		}

		if(engine!=null){
			// substring(1) drops the first character of reportName, so "/rpt/order" is bound as
			// "rpt/order".
			engine.bind(reportName.substring(1));
			// The page reads this text through getMingReportData.
			this.setMingReportData(engine.getBoundDataText());
		}
	}
	
	/**
	 * Changed to ".xlsx" by the stream-mode exports before getExcelFileName appends it.
	 */
	protected String excelSuffix=".xls";

	public String ajaxDropAction() throws Exception {
		return AJAX_DROP;
	}

	/**
	 * 根据页面传递过来的后台元数据，设置相应的元数据的顺序与选中状态
	 * 
	 * @param metaData
	 * @return
	 */
	private List<FieldMetaData> getFieldMetaDataByExportColumn(List<? extends FieldMetaData> metaData) {

		// Replaces single quotes with double quotes so a single-quoted JSON array can be parsed; a
		// null value becomes "", and the cleaned text is written back to the field.
		exportColumns = exportColumns == null ? "" : exportColumns.replaceAll("'", "\"");

		List<FieldMetaData> result = new ArrayList<FieldMetaData>();

		// Only text starting with "[" is parsed; anything else returns all of metaData unchanged.
		if (exportColumns.indexOf("[") == 0) {

			ObjectMapper objectMapper = new ObjectMapper();
			List<FieldMetaData> list = new ArrayList<FieldMetaData>();

			try {
				// If parsing fails, list stays empty and the method returns an empty result.
				list = objectMapper.readValue(exportColumns, TypeFactory.defaultInstance()
				        .constructCollectionType(List.class, FieldMetaData.class));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("从页面中获取元数据出错！");
			}

			// The result follows the order of the page's list; each matched field takes its
			// caption, row and column index and spans from the page, and a non-blank ext attribute
			// code sets its type to "D".
			for (int i = 0; i < list.size(); i++) {

				FieldMetaData exportMd = list.get(i);

				// 如果传回字段名为空,则为合并单元格字段
				if (!"".equals(exportMd.getName())) {
					for (int j = 0; j < metaData.size(); j++) {
						FieldMetaData md = metaData.get(j);

						// Page names with no matching field are dropped; break keeps only the
						// first match.
						if (exportMd.getName().equals(md.getName())) {

							md.setCaption(exportMd.getCaption());

							md.setColIndex(exportMd.getColIndex());
							md.setColSpan(exportMd.getColSpan());
							md.setRowIndex(exportMd.getRowIndex());
							md.setRowSpan(exportMd.getRowSpan());
							md.setExtAttrCode(exportMd.getExtAttrCode());
							if (exportMd.getExtAttrCode() != null && !"".equals(exportMd.getExtAttrCode().trim())) {
								md.setExtAttrType("D");
							}
							md.setExportInclude(true);

							result.add(md);
							break;
						}
					}
				} else {
					exportMd.setExportInclude(true);
					result.add(exportMd);
				}

			}

			return result;
		}

		result.addAll(metaData);

		return result;
	}

	/**
	 * 由子类继承，过滤导出用的元数据。
	 * 
	 * @param metaData
	 *            元数据
	 * @return 过滤后的元数据
	 */
	public List<? extends FieldMetaData> filterMetaData(List<? extends FieldMetaData> metaData) {
		// Identity by default; subclasses can remove or reorder fields for export and sort.
		return metaData;
	}

	/**
	 * 设置导出来的元数据。
	 * <p>
	 * 通过从页面中获取的元数据信息，设置用来生成Excel的元数据信息。<br>
	 * 
	 * @return
	 * @throws Exception
	 * @see #getExportMetaData()
	 */
	public List<? extends FieldMetaData> setMetaDataExport(List<? extends FieldMetaData> metaData) throws Exception {

		// Chooses between two formats for exportColumns according to the "pageMetaData" extension
		// property: a semicolon list of field names, or a JSON array handled by
		// getFieldMetaDataByExportColumn.
		AppConfig appConfig = ApplicationUtil.getAppConfig();

		// 页面没有指定导出列时，使用全部元数据
		if (exportColumns == null || "".equals(exportColumns.trim())) {
			return filterMetaData(metaData);
		}

		List<FieldMetaData> result = new ArrayList<FieldMetaData>();

		String pageMetaData = appConfig.getExtProp("pageMetaData");

		if (!"true".equals(pageMetaData)) {

			// For example, "code;name" yields the fields code and name in that order, each marked
			// exportInclude; unknown names are skipped and a repeated name is added again.
			String[] columns = exportColumns.split(";");

			for (int i = 0; i < columns.length; i++)
				for (int j = 0; j < metaData.size(); j++) {

					FieldMetaData md = metaData.get(j);

					if (columns[i].equals(md.getName())) {
						md.setExportInclude(true);
						result.add(md);
						break;
					}
				}
		} else {
			result = getFieldMetaDataByExportColumn(metaData);
		}

		// When afterSelected is true the selected fields are returned without passing through
		// filterMetaData.
		if (afterSelected) {
			return result;
		}

		return filterMetaData(result);
	}

	/**
	 * 取列表中的数据生成Excel文件。
	 * 
	 * @return 返回Excel
	 * @throws Exception
	 */
	public String toExcel() throws Exception {
		// Exports only the rows currently loaded in the selected DataWrap; getAllDataList is used
		// by the Full variants instead.
		DataWrap dw = getSelectedDataWrap();
		if (dw == null)
			throw new BaseRunException("没有要操作的DataWrap对象！");
		List<? extends FieldMetaData> metaData = getMetaData();
		if ("true".equals(ApplicationUtil.getAppConfig().getExtProp("toExcelStreamMode"))) {
			// In stream mode the workbook goes on the value stack as "workbook" with result
			// TO_EXCEL_STREAM; otherwise an InputStream goes on as "excelStream" with TO_EXCEL.
			// The result configuration reads those names.
			excelSuffix = ".xlsx";
			workbook = POIExcelTool.generateExcelData(dw.getDataList(), setMetaDataExport(metaData));
			ActionContext.getContext().getValueStack().set("workbook", workbook);
			return TO_EXCEL_STREAM;
		}
		InputStream is = ExportUtil.warpDataToExcelStream(dw.getDataList(), setMetaDataExport(metaData));
		ActionContext.getContext().getValueStack().set("excelStream", is);
		return TO_EXCEL;
	}

	public DataWrap getSelectedDataWrap() {
		// The default name resolves through the abstract getDataWrap; any other name is looked up
		// on this action by BeanActionUtil.
		if (DEFAULT_DATAWRAP_NAME.equals(currentDataWrap))
			return getDataWrap();
		else
			return BeanActionUtil.getDataWrapByName(this, currentDataWrap);
	}

	/**
	 * 获取所有数据后，生成完整的Excel文件。
	 * 
	 * @return 返回Excel
	 * @throws Exception
	 */
	public String toExcelFull() throws Exception {
		// getAllDataList returns null unless a subclass overrides it.
		List<? extends FieldMetaData> metaData = getMetaData();
		if ("true".equals(ApplicationUtil.getAppConfig().getExtProp("toExcelStreamMode"))) {
			excelSuffix = ".xlsx";
			workbook = POIExcelTool.generateExcelData(getAllDataList(), setMetaDataExport(metaData));
			ActionContext.getContext().getValueStack().set("workbook", workbook);
			return TO_EXCEL_STREAM;
		}
		InputStream is = ExportUtil.warpDataToExcelStream(getAllDataList(), setMetaDataExport(metaData));
		ActionContext.getContext().getValueStack().set("excelStream", is);
		return TO_EXCEL;
	}

	/**
	 * 通过excel流式输出来实现大数据量从数据库获取并导出。
	 * 
	 * @throws Exception
	 */
	public String toExcelLargeData() throws Exception {
		// Only stream mode is supported: data is fetched page by page and every page is written
		// into the same workbook with the same SheetBean.
		List<? extends FieldMetaData> metaData = getMetaData();
		if ("true".equals(ApplicationUtil.getAppConfig().getExtProp("toExcelStreamMode"))) {
			excelSuffix = ".xlsx";
			List<? extends FieldMetaData> modifiedMetaData = setMetaDataExport(metaData);
			int count = 1;
			boolean hasMore = true;
			SheetBean bean = new SheetBean();
			// The counter starts at 1; for example, a hook that returns true for 1 and 2 and false
			// for 3 writes three pages. With the base hook, the loop writes one empty page and
			// stops.
			do {
				// A fresh list on every pass keeps rows from an earlier page from being written
				// again.
				List<Object> dataList = new ArrayList<Object>();
				hasMore = getExportLargeDataList(count++, dataList);
				workbook = POIExcelTool.generateExcelData(dataList, modifiedMetaData, 0, 0, bean);
			} while (hasMore);
			ActionContext.getContext().getValueStack().set("workbook", workbook);
			return TO_EXCEL_STREAM;
		}
		// Without stream mode the method adds an action error and returns ERROR.
		this.addActionError("不支持大数据量Excel导出！");
		return ERROR;
	}

	/**
	 * 导出大数据量EXCEL时，获取数据。
	 *@param count 当前获取的次数
	 *@param dataList 数据列表
	 *@return 是否还有更多数据
	 */
	protected boolean getExportLargeDataList(int count, Collection dataList) {
		// Fills dataList with page number count and returns whether another page follows; false
		// ends the loop after the current page.
		return false;
	}

	/**
	 * 生成返回PDF的结果字符串。
	 * 
	 * @return
	 * @throws Exception
	 * @see #toExcel
	 */
	public String toPDF() throws Exception {
		// Same flow as toExcel, but always produces a PDF stream under "pdfStream".
		DataWrap dw = getSelectedDataWrap();
		if (dw == null)
			throw new BaseRunException("没有要操作的DataWrap对象！");
		List<? extends FieldMetaData> metaData = getMetaData();
		InputStream is = ExportUtil.warpDataToPDFStream(dw.getDataList(), setMetaDataExport(metaData));
		ActionContext.getContext().getValueStack().set("pdfStream", is);
		return TO_PDF;
	}

	/**
	 * 将全部的数据导出为PDF文件。
	 * 
	 * @return
	 * @throws Exception
	 * @see #toPDF()
	 * @see #getAllDataList()
	 */
	public String toPDFFull() throws Exception {
		List<? extends FieldMetaData> metaData = getMetaData();
		InputStream is = ExportUtil.warpDataToPDFStream(getAllDataList(), setMetaDataExport(metaData));
		ActionContext.getContext().getValueStack().set("pdfStream", is);
		return TO_PDF;
	}

	/**
	 * 取得全部需要的数据。
	 * 
	 * @return 全部需要的数据对象
	 * @throws Exception
	 * @see #toPDFFull()
	 */
	protected Collection<?> getAllDataList() throws Exception {
		// Default returns null; the Full exports need a subclass override that returns every row.
		return null;
	}

	/**
	 * 根据子类定义返回元数据信息
	 * 
	 * @return 返回正确的FieldMetaData列表
	 * @throws Exception
	 */
	public List<? extends FieldMetaData> getMetaData() throws Exception {
		// Uses currentDataWrap, so a request can switch the metadata source by binding that field.
		return getMetaData(currentDataWrap);
	}

	/**
	 * 根据datawrapname返回元数据信息
	 * 
	 * @return 返回正确的FieldMetaData列表
	 * @throws Exception
	 */
	public List<? extends FieldMetaData> getMetaData(String dataWrapName) throws Exception {
		// BeanActionUtil resolves the bean class for the named DataWrap, and that class name keys
		// the entity metadata lookup.
		Class beanClass = BeanActionUtil.getDataWrapGenericClass(this.getClass(), dataWrapName);

		EntityMetaData entityMetaData = EntityMetaDataUtil.getEntityMetaData(beanClass.getName());
		if (entityMetaData != null) {
			List<FieldMetaData> resultList = new ArrayList<FieldMetaData>();
			for (FieldMetaData f : entityMetaData.getFieldList()) {
				// Each field is cloned so export and print can change captions, positions and
				// flags without altering the shared entity metadata.
				resultList.add((FieldMetaData) f.clone());
			}
			return resultList;
		}

		// With no entity metadata the subclass hook is used; it returns null by default.
		return getCustomMetaData(beanClass);
	}

	/**
	 * 获取要导出的元数据
	 * 
	 * @return
	 */
	public List<? extends FieldMetaData> getExportMetaData() throws Exception {
		// Without "pageMetaData" this keeps only fields whose exportInclude flag is set; otherwise
		// it applies the page's JSON column list.
		List<FieldMetaData> exportList = new ArrayList<FieldMetaData>();
		List<? extends FieldMetaData> list = getMetaData();
		if (list != null) {

			AppConfig appConfig = ApplicationUtil.getAppConfig();

			String pageMetaData = appConfig.getExtProp("pageMetaData");

			if (!"true".equals(pageMetaData)) {
				for (int i = 0; i < list.size(); i++) {
					FieldMetaData metaData = list.get(i);
					if (metaData.isExportInclude()) {
						exportList.add(metaData);
					}
				}
			} else {
				exportList = getFieldMetaDataByExportColumn(list);
			}
		}
		return filterMetaData(exportList);
	}

	/**
	 * 取得排序的元数据。
	 * 
	 * @return 排序用的元数据对象。
	 * @throws Exception
	 */
	public List<? extends FieldMetaData> getSortMetaData() throws Exception {
		List<FieldMetaData> sortList = new ArrayList<FieldMetaData>();
		// Sort fields come from the remote data set columns, with names qualified by table alias
		// because the type is not "filter", and are kept only when sortInclude is set.
		List<? extends FieldMetaData> list = __transToDataSetMetaData("sorter");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				FieldMetaData metaData = list.get(i);
				if (metaData.isSortInclude()) {
					sortList.add(metaData);
				}
			}
		}
		return filterMetaData(sortList);
	}

	/**
	 * 导出设置的动作。
	 * 
	 * @return
	 */
	public String export() {
		return EXPORT;
	}

	/**
	 * 排序的显示前的动作。
	 * 
	 * @return
	 */
	public String beforeSort() {
		// Reads "<currentDataWrap>.sortString", formatted as "field dir;field dir". For example,
		// "a.code asc;b.name desc" with captions Code and Name gives "a.code Code asc;b.name Name
		// desc", and both fields leave the list of choices offered.
		String resultSortString = "";
		StringBuffer sb = new StringBuffer();
		List<? extends FieldMetaData> sortMetaData = new ArrayList<FieldMetaData>();

		ValueStack vs = ActionContext.getContext().getValueStack();

		try {
			String sortString = vs.findString(getCurrentDataWrap() + ".sortString");

			List<? extends FieldMetaData> metaData = getSortMetaData();

			// sortMetaData is the same list object as metaData, so removing a matched field also
			// removes it from later scans; a field named twice is therefore matched only once.
			sortMetaData = metaData;

			String[] sortArray = sortString.split(";");

			for (int i = 0; i < sortArray.length; i++) {
				String[] mdArray = sortArray[i].split(" ");

				for (int j = 0; j < metaData.size(); j++) {
					FieldMetaData fieldMD = metaData.get(j);

					if (mdArray[0].equals(fieldMD.getName())) {
						// 重复的去掉
						sb.append(mdArray[0]).append(" ").append(fieldMD.getCaption()).append(" ").append(mdArray[1])
						        .append(";");

						sortMetaData.remove(fieldMD);
						break;
					}
				}
			}
			// If anything in the try block throws, such as a missing sort string, resultSortString
			// stays empty.
			resultSortString = sb.toString();
		} catch (Exception e) {
		}

		// 去掉最后一个分号
		if (resultSortString.length() > 1)
			resultSortString = resultSortString.substring(0, resultSortString.length() - 1);

		// The sort page reads the current order from "vsSortString" and the remaining choices from
		// "vsSortMetaData".
		vs.set("vsSortString", resultSortString);
		vs.set("vsSortMetaData", sortMetaData);

		return SORT;
	}

	/**
	 * 自定义元数据集合。
	 * <p>
	 * 用来处理自定义的元属性，不在EntityMetaData处理范围内的。
	 * 
	 * @param beanClass
	 * @return null；
	 * @see #getMetaData(String dataWrapName)
	 */
	protected List<? extends FieldMetaData> getCustomMetaData(Class beanClass) {
		// Default returns null.
		return null;
	}

	public String getExcelFileName() {
		// The suffix is added only when the name has no dot, so the default name gets ".xls" or
		// ".xlsx", while "report.csv" is returned unchanged.
		if (excelFileName.indexOf(".") == -1)
			return excelFileName + excelSuffix;
		else
			return excelFileName;
	}

	public String getPdfFileName() {
		if (pdfFileName.indexOf(".") == -1)
			return pdfFileName + ".pdf";
		else
			return pdfFileName;
	}

	// ===========================================
	// Excel导出所需的变量与方法
	// ===========================================

	/**
	 * 导出EXCEL的文件名。
	 */
	protected String excelFileName = "导出的文件";

	/**
	 * 导出PDF的文件名。
	 */
	protected String pdfFileName = "导出的文件";

	/**
	 * 流式导出时生成的Excel工作簿。
	 */
	private SXSSFWorkbook workbook;

	/**
	 * 前台选择的要导出的字段。
	 */

	private String exportColumns;

	/**
	 * 抽象方法，生成公共部分的DataWrap。
	 * 
	 * @return DataWrap 对象
	 */
	public abstract DataWrap getDataWrap();

	/**
	 * 当前使用的datawrap name 默认为 dataWrap
	 */
	protected String currentDataWrap = DEFAULT_DATAWRAP_NAME;

	public String getCurrentDataWrap() {
		return currentDataWrap;
	}

	/**
	 * Bound from the request; it selects which DataWrap the print, export, sort and filter methods
	 * act on.
	 */
	public void setCurrentDataWrap(String currentDataWrap) {
		this.currentDataWrap = currentDataWrap;
	}

	/**
	 * 是否在加载完页面之后再刷新列表。 true 是; false:否（默认）
	 */
	protected boolean retrieveAfterInit = false;

	/**
	 * Empty by default; subclasses supply dynamic columns keyed by name.
	 */
	public Map<String, List<DynaColumnModel>> getDynaColumnModel() {
		return new HashMap<String, List<DynaColumnModel>>();
	}

	/**
	 * 前处理，用于多DataWrap赋值。
	 * 
	 * @throws Exception
	 */
	public void prepare() throws Exception {
		// 获取表单传进来的参数
		Object temp = ActionContext.getContext().getParameters().toMap();
		// Parameter values are String arrays, as read below.
		Map<String, Object> parameters = (Map<String, Object>) temp;

		// dataWrap有几个就循环几次
		List<String> dataWrapNames = new ArrayList<String>();
		// The default DataWrap is always processed first, followed by any names from
		// getExtendDataWrapName.
		dataWrapNames.add(DEFAULT_DATAWRAP_NAME);
		// 获取扩展dataWrapName
		dataWrapNames.addAll(getExtendDataWrapName());
		for (String dwName : dataWrapNames) {
			DataWrap dw = BeanActionUtil.getDataWrapByName(this, dwName);
			// Names with no DataWrap on this action are skipped.
			if (dw == null)
				continue;

			// 获取datawrap对应的数据集大小(页面中的参数名为dataWrapName.dataSize)
			String[] sizeString = (String[]) parameters.get(dwName + ".dataSize");
			int size = 0;
			if (sizeString != null && sizeString.length > 0) {
				try {
					size = Integer.parseInt(sizeString[0]);
				} catch (NumberFormatException e) {
					// A non-numeric size is reported through FrameworkException and size stays 0.
					new FrameworkException("上传的数据列表大小格式不正确！").handle(false);
				}
			}

			Class elementClass = BeanActionUtil.getDataWrapGenericClass(this.getClass(), dwName);
			// The DataWrap builds its rows from the parameters using the element class resolved
			// for its name.
			dw.prepare(dwName, size, parameters, elementClass);
		}
	}

	/**
	 * 用来获取扩展的DataWrapName，因为可以允许一个Action中有多个DataWrap。
	 * 
	 * @return
	 */
	public List<String> getExtendDataWrapName() {
		// Empty by default; subclasses list additional DataWrap names here so prepare fills them
		// too.
		return new ArrayList<String>();
	}

	/**
	 * 某些页面初始化时候需要加载的一些属性。
	 */
	private Map<String, String> property = new HashMap<String, String>();

	public Map<String, String> getProperty() {
		return property;
	}

	public void setProperty(Map<String, String> property) {
		this.property = property;
	}

	public String getProperty(String propName) {
		return property.get(propName);
	}

	public void setProperty(String propName, String propValue) {
		this.property.put(propName, propValue);
	}

	public void setExportColumns(String exportColumns) {
		this.exportColumns = exportColumns;
	}

	public String getExportColumns() {
		return exportColumns;
	}

	/**
	 * 是否是经过选择导出所需字段之后再次调用的toExcel
	 */
	private boolean afterSelected = false;

	/**
	 * 在错误信息里面ERROR等可以用的信息。
	 */
	protected String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 打印设置的报表模板名称。
	 */
	protected String reportName;

	/**
	 * 打印设置的报表数据集名称。
	 */
	protected String reportDSName;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportDSName() {
		return reportDSName;
	}

	public void setReportDSName(String reportDSName) {
		this.reportDSName = reportDSName;
	}

	/**
	 * 根据给定的DataWrap名称返回对应的查询参数。
	 */
	public QueryParamList getQueryParam(String dataWrapName) {
		return BeanActionUtil.getQueryParam(dataWrapName, this);
	}

	/**
	 * 查询条件
	 */

	/**
	 * 当前DataWrap的数据集名称
	 */
	private String dsClass = "";

	/**
	 * Id of the current filter scheme; 0 means no scheme is selected, and save and delete do
	 * nothing remotely in that case.
	 */
	private long condId;

	private String schemaName;

	private String schemaType;

	/**
	 * Position in condDefList that delete, insert and refresh act on.
	 */
	private int filterIndex;

	private String whereSqlClause = "";

	/**
	 * Conditions of the scheme being edited, bound from the page and reloaded by
	 * filterSchemeChanged.
	 */
	private List<T_EP_SYS_CQ_COND_DEF> condDefList = new ArrayList<T_EP_SYS_CQ_COND_DEF>();

	/**
	 * 打印后返回的结果名。
	 */
	protected String viewResult = "printM2";

	/**
	 * 打印报表数据
	 */
	protected String mingReportData;

	/**
	 * Set by mViewPrint to the request attribute key of the computed report.
	 */
	private String reportKey;
	
	public String getMingReportData() {
		return mingReportData;
	}

	public void setMingReportData(String mingReportData) {
		this.mingReportData = mingReportData;
	}

	public String getReportKey() {
		return reportKey;
	}
	
	// 应用的业务编码
	private String appCode = "";
	//帮助图片的编码
	private String helpCode ="";
	
	private String printFormId ="";

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	
	/**
	 * Appends a condition with Tjxh set to the current list size, Fabs set to condId as text, Ljf
	 * "AND" and Gxf "="; for example, with two existing rows the new one gets Tjxh 2.
	 */
	public String filterCondAdd(){
		filterCondInit();
		T_EP_SYS_CQ_COND_DEF d = new T_EP_SYS_CQ_COND_DEF();
		d.setTjxh(condDefList.size());
		d.setFabs(condId + "");
		d.setLjf("AND");
		d.setGxf("=");
		condDefList.add(d);
		return "filter";
	}

	public String filterCondDelete(){  
		filterCondInit();
		// An index at or beyond the list size is ignored.
		if(condDefList.size()>0&&filterIndex<condDefList.size())
			condDefList.remove(filterIndex);
		return "filter";
	}

	public String filterCondInsert(){
		filterCondInit();
		T_EP_SYS_CQ_COND_DEF d = new T_EP_SYS_CQ_COND_DEF();
		// Tjxh takes the list size before insertion, exactly as in filterCondAdd, while the row
		// itself is placed at filterIndex.
		d.setTjxh(condDefList.size());
		d.setFabs(condId + "");
		d.setLjf("AND");
		d.setGxf("=");
		condDefList.add(filterIndex, d);
		return "filter";
	}

	public String filterCondSave() {
		// Saves the whole condition list against the scheme only when one is selected.
		if (condId > 0l) {
			ServiceRequest filterCondRequest = new ServiceRequest();
			T_EP_SYS_CQ_COND condVo = new T_EP_SYS_CQ_COND();
			condVo.setFabs(condId + "");
			filterCondRequest.addParam("IN_FA", condVo);
			filterCondRequest.addParam("IN_FAMX", condDefList);
			RemoteServiceUtil.call("XTZC.ZDYCX.BCZDYFA",
					filterCondRequest);
		}
		filterCondInit();
		return "filter";
	}

	/**
	 * Creates a scheme for appCode, dsClass, the name and type and the current user's Rybs.
	 * dsClass here is the bound value, because filterCondInit runs only afterwards.
	 */
	public String filterSchemeAdd() {
		ServiceRequest filterCondRequest = new ServiceRequest();
		T_EP_SYS_CQ_COND condVo = new T_EP_SYS_CQ_COND();
		condVo.setYwdm(appCode);
		condVo.setSjs(dsClass);
		condVo.setFamc(schemaName);
		condVo.setFalx(schemaType);
		condVo.setRybs(com.branenex.support.util.Context.getUserView().getRybs());
		filterCondRequest.addParam("IN_FA", condVo);
		ServiceResponse filterResponse = RemoteServiceUtil.call("XTZC.ZDYCX.XZZDYFA", filterCondRequest);
		T_EP_SYS_CQ_COND retCond = filterResponse.getEntity("OUT_FA", T_EP_SYS_CQ_COND.class);
		// The new scheme's Fabs becomes condId, and the condition list is then cleared so the new
		// scheme starts empty.
		condId = Long.parseLong(retCond.getFabs());
		filterCondInit();
		condDefList.clear();
		filterIndex = 0;
		return "filter";
	}

	public String filterSchemeDelete() {
		if (condId > 0l) {
			ServiceRequest filterCondRequest = new ServiceRequest();
			T_EP_SYS_CQ_COND condVo = new T_EP_SYS_CQ_COND();
			condVo.setFabs(condId + "");
			filterCondRequest.addParam("IN_FA", condVo);
			RemoteServiceUtil.call("XTZC.ZDYCX.SCZDYFA",
					filterCondRequest);
		}
		// Resets to no selected scheme, whether or not a remote delete happened.
		condId = 0l;
		filterIndex = 0;
		filterCondInit();
		condDefList.clear();
		return "filter";
	}

	/**
	 * Loads the selected scheme's conditions and header; "canDeleteSchema" becomes "true" only
	 * when the header's Bz is "1", and with no scheme selected the existing list is kept.
	 */
	public String filterSchemeChanged() {
		filterCondInit();
		if (condId > 0l) {
			condDefList = new ArrayList<T_EP_SYS_CQ_COND_DEF>();
			ServiceRequest filterCondRequest = new ServiceRequest();
			T_EP_SYS_CQ_COND condVo = new T_EP_SYS_CQ_COND();
			condVo.setFabs(condId + "");
			filterCondRequest.addParam("IN_FA", condVo);
			ServiceResponse filterResponse = RemoteServiceUtil.call(
					"XTZC.ZDYCX.CXZDYFAMX", filterCondRequest);

			condDefList = filterResponse.getEntityList("OUT_FAMX",
					T_EP_SYS_CQ_COND_DEF.class);
			T_EP_SYS_CQ_COND d = filterResponse.getEntity("OUT_FA",
					T_EP_SYS_CQ_COND.class);
			boolean canDelete = false;
			if (d != null && "1".equals(d.getBz())) {
				canDelete = true;
			}
			property.put("canDeleteSchema", canDelete + "");
		}
		filterIndex = 0;
		// Escapes Gxf values containing < or > for HTML, so "<=" becomes "&lt;=".
		for (T_EP_SYS_CQ_COND_DEF d : condDefList) {
			if (d.getGxf() != null
					&& org.apache.commons.lang.StringUtils.containsAny(
							d.getGxf(), "<>") == true)
				d.setGxf(org.apache.commons.lang.StringEscapeUtils
						.escapeHtml(d.getGxf()));
		}
		return "filter";
	}

	public String filterCondRefresh() throws Exception{
		filterCondInit();
		// Copies ext attribute information from the filter metadata onto the condition at
		// filterIndex.
		T_EP_SYS_CQ_COND_DEF toBeSet = condDefList.get(filterIndex);
		List<FieldMetaData> metaDataList = (List<FieldMetaData>) __transToDataSetMetaData(
				"filter");
		FilterUtil.setExtAttrFromMeta(toBeSet,
				metaDataList);
		return "filter";
	}

	public String filterCondOk() throws Exception{
		filterCondInit();
		List<FieldMetaData> metaDataList = (List<FieldMetaData>) __transToDataSetMetaData("filter");
		// Builds the where clause from the current conditions and the filter metadata.
		whereSqlClause = FilterUtil
				.genWhereSqlClause(metaDataList, condDefList);
		return "filter";
	}

	public String beforeFilter() {
		try {
			// The clause arrives URL-encoded and is decoded as UTF-8 before it is parsed back into
			// conditions.
			whereSqlClause = java.net.URLDecoder.decode(this.whereSqlClause,
					"utf-8");
		} catch (UnsupportedEncodingException e1) {
		}
		condDefList = FilterUtil
				.dealOriginalSql(whereSqlClause);
		try {
			List<FieldMetaData> metaDataList = (List<FieldMetaData>) __transToDataSetMetaData("filter");
			for (T_EP_SYS_CQ_COND_DEF d : condDefList) {
				FilterUtil.setExtAttrFromMeta(
						d, metaDataList);
			}
		} catch (Exception e) {
		}
		filterCondInit();
		filterIndex = 0;
		// The clause is cleared once it has been turned into condDefList.
		whereSqlClause = "";
		return "filter";
	}

	/**
	 * Publishes the schemes for appCode and the selected data set as "__filterSchemaList" and the
	 * filter columns as "__filterColumnInfoList", then HTML-escapes Gxf values containing < or >.
	 */
	private void filterCondInit() {
		dsClass = getSelectedDataWrap().getDsName();
		ServiceRequest filterCondRequest = new ServiceRequest();
		T_EP_SYS_CQ_COND condVo = new T_EP_SYS_CQ_COND();
		condVo.setYwdm(appCode);
		condVo.setSjs(dsClass);
		filterCondRequest.addParam("IN_FA", condVo);
		ServiceResponse filterResponse = RemoteServiceUtil.call("XTZC.ZDYCX.CXZDYFA", filterCondRequest);
		List<T_EP_SYS_CQ_COND> schemaList = filterResponse.getEntityList("OUT_FA", T_EP_SYS_CQ_COND.class);
		ValueStack vs = ActionContext.getContext().getValueStack();
		vs.set("__filterSchemaList", schemaList);
		getFilterMetaData();
		for (T_EP_SYS_CQ_COND_DEF d : condDefList) {
			if (d.getGxf() != null
					&& org.apache.commons.lang.StringUtils.containsAny(
							d.getGxf(), "<>") == true)
				d.setGxf(org.apache.commons.lang.StringEscapeUtils
						.escapeHtml(d.getGxf()));
		}
	}

	/**
	 * 获取查询条件所需的字段信息
	 */
	public void getFilterMetaData() {
		// If metadata loading fails, the column list is built from an empty list.
		ValueStack vs = ActionContext.getContext().getValueStack();
		List<FieldMetaData> metaData = new ArrayList<FieldMetaData>();
		try {
			 metaData = (List<FieldMetaData>) __transToDataSetMetaData("filter");
		} catch (Exception e) {
		}
		List<FieldMetaData> condForQueryList = FilterUtil.genCondColumnDrops(metaData);
		vs.set("__filterColumnInfoList", condForQueryList);
	}
	
	/**
	 * Fetches the selected data set's columns from the remote service and maps each one to
	 * DataSetFieldMetaData; each boolean flag is true only when its source value is "1".
	 */
	private List<? extends FieldMetaData> __transToDataSetMetaData(String type) {
		dsClass = getSelectedDataWrap().getDsName();
		ServiceRequest filterCondRequest = new ServiceRequest();
		T_EP_SYS_CQ_COND condVo = new T_EP_SYS_CQ_COND();
		condVo.setSjs(dsClass);
		filterCondRequest.addParam("IN_COND", condVo);
		ServiceResponse filterResponse = RemoteServiceUtil.call("XTZC.ZDYCX.CXZDYYSJ", filterCondRequest);
		List<com.emms.comp.entity.xt.vt.VT_XT_COLUMN> vometaList = filterResponse
				.getEntityList("OUT_COLUMN", com.emms.comp.entity.xt.vt.VT_XT_COLUMN.class);
		List<DataSetFieldMetaData> metaDataList = new ArrayList<DataSetFieldMetaData>();
		for (com.emms.comp.entity.xt.vt.VT_XT_COLUMN vo : vometaList) {
			DataSetFieldMetaData md = new DataSetFieldMetaData();
			md.setTableName(vo.getTablename());
			if (!"filter"
					.equals(type)) {
				// For types other than "filter" the name is qualified by table alias: alias "t"
				// and column "code" give "t.code", and with no alias just "code".
				String alias = (vo.getAliastablename() == null ? "" : vo
						.getAliastablename());
				String dot = ("".equals(alias) ? "" : ".");
				md.setName(alias + dot + vo.getColumnname());
			} else {
				md.setName(vo.getColumnname());
			}
			md.setColumn(vo.getColumnname());
			md.setCaption(vo.getCaption());
			md.setAliasTableName(vo.getAliastablename());
			md.setLength(vo.getColumnsize());
			md.setPrecision(vo.getDecimaldigits());
			md.setSqlDataType(vo.getSqldatatype());
			md.setSqlTypeName(vo.getSqltypename());
			md.setIdFlag("1".equals(vo.getPrimarykey()));
			md.setUpdatable("1".equals(vo.getColumnupdatable()));
			md.setExportInclude("1".equals(vo.getToexcelinclude()));
			md.setFilterInclude("1".equals(vo.getFilterinclude()));
			md.setSortInclude("1".equals(vo.getSortinclude()));
			md.setNullable("1".equals(vo.getNullable()));
			md.setExtAttrCode(vo.getExtpropcode());
			// A non-empty ext property code forces ext attribute type "D"; otherwise the ext
			// property type is used, with null mapped to "".
			if (vo.getExtpropcode() != null && !"".equals(vo.getExtpropcode())) {
				md.setExtAttrType("D");
			} else {
				md.setExtAttrType((vo.getExtproptype() == null ? "" : vo.getExtproptype()));
			}
			md.setType(vo.getSqltypename());
			metaDataList.add(md);
		}
		return metaDataList;
	}

	// getter and setter方法。
	public int getFilterIndex() {
		return filterIndex;
	}

	public void setFilterIndex(int filterIndex) {
		this.filterIndex = filterIndex;
	}

	

	public String getDsClass() {
		return dsClass;
	}

	public void setDsClass(String dsClass) {
		this.dsClass = dsClass;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getSchemaType() {
		return schemaType;
	}

	public void setSchemaType(String schemaType) {
		this.schemaType = schemaType;
	}

	public long getCondId() {
		return condId;
	}

	public void setCondId(long condId) {
		this.condId = condId;
	}

	public String getWhereSqlClause() {
		return whereSqlClause;
	}

	public void setWhereSqlClause(String whereSqlClause) {
		this.whereSqlClause = whereSqlClause;
	}

	public List<T_EP_SYS_CQ_COND_DEF> getCondDefList() {
		return condDefList;
	}

	public void setCondDefList(List<T_EP_SYS_CQ_COND_DEF> condDefList) {
		this.condDefList = condDefList;
	}

	public String getViewResult() {
		return viewResult;
	}

	public void setViewResult(String viewResult) {
		this.viewResult = viewResult;
	}

	public String getHelpCode() {
		return helpCode;
	}

	public void setHelpCode(String helpCode) {
		this.helpCode = helpCode;
	}

	public String getPrintFormId() {
		return printFormId;
	}

	public void setPrintFormId(String printFormId) {
		this.printFormId = printFormId;
	}

	
}
