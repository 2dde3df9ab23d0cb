package com.branenex.support.service;

import com.branenex.ep.common.db.DataSetUtil;
import com.branenex.ep.common.db.dataset.DataSetFieldMetaData;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.support.exception.ServiceCallException;
import com.branenex.support.util.Context;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF;
import com.emms.comp.entity.xt.T_EP_SYS_GROUP_LAYOUT;
import com.emms.comp.entity.xt.T_EP_SYS_HELP_BOOKMARK;
import com.emms.comp.entity.xt.vt.VT_XT_COLUMN;
import com.emms.comp.entity.xt.vt.VT_XT_IDBean;
import com.emms.framework.view.CsgUserView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 服务平台客户端API的替身（stand-in）。
 * <p>
 * 服务平台的服务器无法获得，本类在本地H2数据库（applicationContext.xml的dataSource）上执行项目调用的各个服务代码，
 * 未知的服务代码以ServiceCallException失败。
 */
public class RemoteServiceUtil {

	/**
	 * 各表、各标识名的下一个标识
	 */
	private static final Map<String, AtomicLong> IDS = new ConcurrentHashMap<String, AtomicLong>();

	private RemoteServiceUtil() {
	}

	/**
	 * 调用服务
	 * 
	 * @param code 服务代码
	 * @param request 服务请求
	 * @return 服务响应
	 */
	public static ServiceResponse call(String code, ServiceRequest request) {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) ApplicationUtil.getBean("dataSource"));
		ServiceResponse response = new ServiceResponse();
		if ("XTZC.FRAMEWORK.SCBS".equals(code)) {
			VT_XT_IDBean in = (VT_XT_IDBean) request.getParam("IN_IDPARAM");
			VT_XT_IDBean out = new VT_XT_IDBean();
			out.setTablename(in.getTablename());
			out.setIdname(in.getIdname());
			out.setId(nextId(jdbc, in.getTablename(), in.getIdname()));
			response.put("OUT_IDPARAM", out);
		} else if ("XTZC.ZDYCX.CXZDYFA".equals(code)) {
			T_EP_SYS_CQ_COND in = (T_EP_SYS_CQ_COND) request.getParam("IN_FA");
			CsgUserView user = Context.getUserView();
			response.put("OUT_FA", jdbc.query("SELECT * FROM T_EP_SYS_CQ_COND WHERE YWDM = ? AND SJS = ? AND RYBS = ? "
					+ "ORDER BY FABS", rows(T_EP_SYS_CQ_COND.class), in.getYwdm(), in.getSjs(),
					user == null ? null : user.getRybs()));
		} else if ("XTZC.ZDYCX.XZZDYFA".equals(code)) {
			T_EP_SYS_CQ_COND in = (T_EP_SYS_CQ_COND) request.getParam("IN_FA");
			in.setFabs(nextId(jdbc, "T_EP_SYS_CQ_COND", "FABS"));
			in.setBz("1");
			jdbc.update("INSERT INTO T_EP_SYS_CQ_COND (FABS, YWDM, SJS, FAMC, FALX, RYBS, BZ) VALUES (?, ?, ?, ?, ?, ?, ?)",
					in.getFabs(), in.getYwdm(), in.getSjs(), in.getFamc(), in.getFalx(), in.getRybs(), in.getBz());
			response.put("OUT_FA", in);
		} else if ("XTZC.ZDYCX.SCZDYFA".equals(code)) {
			T_EP_SYS_CQ_COND in = (T_EP_SYS_CQ_COND) request.getParam("IN_FA");
			jdbc.update("DELETE FROM T_EP_SYS_CQ_COND_DEF WHERE FABS = ?", in.getFabs());
			jdbc.update("DELETE FROM T_EP_SYS_CQ_COND WHERE FABS = ?", in.getFabs());
		} else if ("XTZC.ZDYCX.BCZDYFA".equals(code)) {
			T_EP_SYS_CQ_COND in = (T_EP_SYS_CQ_COND) request.getParam("IN_FA");
			@SuppressWarnings("unchecked")
			List<T_EP_SYS_CQ_COND_DEF> defs = (List<T_EP_SYS_CQ_COND_DEF>) request.getParam("IN_FAMX");
			jdbc.update("DELETE FROM T_EP_SYS_CQ_COND_DEF WHERE FABS = ?", in.getFabs());
			for (int i = 0; i < defs.size(); i++) {
				T_EP_SYS_CQ_COND_DEF d = defs.get(i);
				jdbc.update("INSERT INTO T_EP_SYS_CQ_COND_DEF (FABS, TJXH, LJF, GXF, ZKH, ZDM, ZDZ, YKH, KZSXBM, KZSXLX) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", in.getFabs(), i, d.getLjf(), d.getGxf(), d.getZkh(),
						d.getZdm(), d.getZdz(), d.getYkh(), d.getKzsxbm(), d.getKzsxlx());
			}
		} else if ("XTZC.ZDYCX.CXZDYFAMX".equals(code)) {
			T_EP_SYS_CQ_COND in = (T_EP_SYS_CQ_COND) request.getParam("IN_FA");
			response.put("OUT_FAMX", jdbc.query("SELECT * FROM T_EP_SYS_CQ_COND_DEF WHERE FABS = ? ORDER BY TJXH",
					rows(T_EP_SYS_CQ_COND_DEF.class), in.getFabs()));
			List<T_EP_SYS_CQ_COND> conds = jdbc.query("SELECT * FROM T_EP_SYS_CQ_COND WHERE FABS = ?",
					rows(T_EP_SYS_CQ_COND.class), in.getFabs());
			response.put("OUT_FA", conds.isEmpty() ? null : conds.get(0));
		} else if ("XTZC.ZDYCX.CXZDYYSJ".equals(code)) {
			T_EP_SYS_CQ_COND in = (T_EP_SYS_CQ_COND) request.getParam("IN_COND");
			response.put("OUT_COLUMN", columns(in.getSjs()));
		} else if ("XTZC.JSZM.CXMBXX".equals(code)) {
			T_EP_SYS_GROUP_LAYOUT in = (T_EP_SYS_GROUP_LAYOUT) request.getParam("IN_LAYOUT_TAB");
			List<T_EP_SYS_GROUP_LAYOUT> layouts = jdbc.query("SELECT * FROM T_EP_SYS_GROUP_LAYOUT WHERE FZBS = ?",
					rows(T_EP_SYS_GROUP_LAYOUT.class), in.getFzbs());
			if (layouts.isEmpty()) {
				throw new ServiceCallException("分组没有布局模板：" + in.getFzbs());
			}
			response.put("OUT_LAYOUT_TAB", layouts.get(0));
			response.put("OUT_FTL_LOB", layouts.get(0).getMbnr());
		} else if ("XTZC.BZ.CXBZSQ".equals(code)) {
			T_EP_SYS_HELP_BOOKMARK in = (T_EP_SYS_HELP_BOOKMARK) request.getParam("IN_BOOKMARK");
			response.put("OUT_BOOKMARK", jdbc.query("SELECT * FROM T_EP_SYS_HELP_BOOKMARK WHERE RYBS = ? ORDER BY BZBS",
					rows(T_EP_SYS_HELP_BOOKMARK.class), in.getRybs()));
		} else if ("XTZC.BZ.TJBZSQ".equals(code)) {
			T_EP_SYS_HELP_BOOKMARK in = (T_EP_SYS_HELP_BOOKMARK) request.getParam("IN_BOOKMARK");
			in.setBzbs(nextId(jdbc, "T_EP_SYS_HELP_BOOKMARK", "BZBS"));
			jdbc.update("INSERT INTO T_EP_SYS_HELP_BOOKMARK (BZBS, RYBS, BZBH, BZZT, GLWJ) VALUES (?, ?, ?, ?, ?)",
					in.getBzbs(), in.getRybs(), in.getBzbh(), in.getBzzt(), in.getGlwj());
		} else if ("XTZC.BZ.SCBZSQ".equals(code)) {
			T_EP_SYS_HELP_BOOKMARK in = (T_EP_SYS_HELP_BOOKMARK) request.getParam("IN_BOOKMARK");
			jdbc.update("DELETE FROM T_EP_SYS_HELP_BOOKMARK WHERE BZBS = ?", in.getBzbs());
		} else {
			throw new ServiceCallException("服务代码不存在：" + code);
		}
		return response;
	}

	private static <T> BeanPropertyRowMapper<T> rows(Class<T> clazz) {
		BeanPropertyRowMapper<T> mapper = new BeanPropertyRowMapper<T>(clazz);
		mapper.setPrimitivesDefaultedForNullValue(true);
		return mapper;
	}

	/**
	 * 下一个标识：表中已有的标识被跳过（表或标识列不在库中时只按计数）
	 */
	private static String nextId(JdbcTemplate jdbc, String table, String idName) {
		AtomicLong id = IDS.computeIfAbsent(table + "." + idName, key -> new AtomicLong());
		boolean inDatabase = jdbc.queryForObject("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? "
				+ "AND COLUMN_NAME = ?", Integer.class, table, idName) > 0;
		String next;
		do {
			next = String.valueOf(id.incrementAndGet());
		} while (inDatabase && jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + idName + " = ?",
				Integer.class, next) > 0);
		return next;
	}

	private static List<VT_XT_COLUMN> columns(String dsName) {
		List<VT_XT_COLUMN> list = new ArrayList<VT_XT_COLUMN>();
		for (DataSetFieldMetaData md : DataSetUtil.getDataSetMetaData(dsName)) {
			VT_XT_COLUMN vo = new VT_XT_COLUMN();
			vo.setTablename(md.getTableName());
			vo.setAliastablename(md.getAliasTableName());
			vo.setColumnname(md.getColumn());
			vo.setCaption(md.getCaption());
			vo.setColumnsize(md.getLength());
			vo.setDecimaldigits(md.getPrecision());
			vo.setSqldatatype(md.getSqlDataType());
			vo.setSqltypename(md.getSqlTypeName());
			vo.setPrimarykey(md.isIdFlag() ? "1" : "0");
			vo.setColumnupdatable(md.isUpdatable() ? "1" : "0");
			vo.setToexcelinclude(md.isExportInclude() ? "1" : "0");
			vo.setFilterinclude(md.isFilterInclude() ? "1" : "0");
			vo.setSortinclude(md.isSortInclude() ? "1" : "0");
			vo.setNullable(md.isNullable() ? "1" : "0");
			vo.setExtpropcode(md.getExtAttrCode());
			vo.setExtproptype(md.getExtAttrType());
			list.add(vo);
		}
		return list;
	}
}
