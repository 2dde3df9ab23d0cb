/*
 * Converts between lists of T_EP_SYS_CQ_COND_DEF conditions and one query clause text, in both
 * directions. genWhereSqlClause writes the clause, checking each field against the filterable
 * fields from genCondColumnDrops. It then parses its own output with dealOriginalSql, so a bad
 * relation, logic word or parenthesis is rejected before the text is returned. dealOriginalSql
 * scans the clause with the COND pattern one condition at a time and refuses anything the pattern
 * does not account for.
 */
package com.branenex.ep.framework.util;

import com.branenex.ep.common.db.dataset.DataSetFieldMetaData;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.exception.BaseRunException;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 自定义查询条件工具类。
 * <p>
 * 条件写成的查询子句形如 <code>(BZBH = '1' OR BZZT LIKE '%帮助%') AND GLWJ IS NOT NULL</code>：
 * 逻辑符AND、OR，左括号，字段名，关系符，单引号括起的值（单引号写两次），右括号。
 */
public class FilterUtil {

	/**
	 * 一个条件：逻辑符、左括号、字段名、关系符、值、右括号
	 */
	private static final Pattern COND = Pattern.compile("\\s*(?:(AND|OR)\\s+)?(\\(*)\\s*(\\w+)\\s+"
			+ "(IS NOT NULL|IS NULL|NOT LIKE|LIKE|<>|>=|<=|=|>|<)(?:\\s*'((?:[^']|'')*)')?\\s*(\\)*)");

	private FilterUtil() {
	}

	/**
	 * 可作为查询条件的字段
	 */
	public static List<FieldMetaData> genCondColumnDrops(List<FieldMetaData> metaData) {
		List<FieldMetaData> list = new ArrayList<FieldMetaData>();
		for (FieldMetaData md : metaData) {
			// Fields that are not DataSetFieldMetaData are always offered. Dataset fields are
			// offered only when marked for filtering.
			if (!(md instanceof DataSetFieldMetaData) || ((DataSetFieldMetaData) md).isFilterInclude()) {
				list.add(md);
			}
		}
		return list;
	}

	/**
	 * 把条件所选字段的扩展属性编码和类型复制到条件上
	 */
	public static void setExtAttrFromMeta(T_EP_SYS_CQ_COND_DEF cond, List<FieldMetaData> metaData) {
		for (FieldMetaData md : metaData) {
			// Every matching field overwrites both attributes, so with duplicate names the last
			// one wins. A condition with no matching field is left unchanged.
			if (md.getName().equals(cond.getZdm())) {
				cond.setKzsxbm(md.getExtAttrCode());
				cond.setKzsxlx(md.getExtAttrType());
			}
		}
	}

	/**
	 * 把条件写成查询子句，跳过未选字段的条件；字段不可查询、关系符、逻辑符或括号不正确时拒绝
	 */
	public static String genWhereSqlClause(List<FieldMetaData> metaData, List<T_EP_SYS_CQ_COND_DEF> condList) {
		List<String> names = new ArrayList<String>();
		for (FieldMetaData md : genCondColumnDrops(metaData)) {
			names.add(md.getName());
		}
		StringBuilder sb = new StringBuilder();
		for (T_EP_SYS_CQ_COND_DEF d : condList) {
			// Conditions with no field chosen are dropped without error. They do not count as the
			// first condition, so the next kept one gets no logic word.
			if (d == null || d.getZdm() == null || d.getZdm().trim().length() == 0) {
				continue;
			}
			if (!names.contains(d.getZdm())) {
				throw new BaseRunException("查询条件的字段不可查询：" + d.getZdm());
			}
			// The relation may arrive HTML-escaped, so &lt;&gt; becomes <> and &gt;= becomes >=
			// before it is written and checked.
			String gxf = StringEscapeUtils.unescapeHtml(d.getGxf());
			if (sb.length() > 0) {
				sb.append(' ').append(d.getLjf()).append(' ');
			}
			sb.append(d.getZkh() == null ? "" : d.getZkh()).append(d.getZdm()).append(' ').append(gxf);
			// IS NULL and IS NOT NULL take no value. Every other relation gets a quoted value with
			// each single quote doubled, so it's is written as 'it''s'. A null value is written as
			// ''.
			if (gxf == null || !gxf.startsWith("IS")) {
				sb.append(" '").append(d.getZdz() == null ? "" : d.getZdz().replace("'", "''")).append('\'');
			}
			sb.append(d.getYkh() == null ? "" : d.getYkh());
		}
		// 读回一次，拒绝关系符、逻辑符或括号不正确的条件
		dealOriginalSql(sb.toString());
		return sb.toString();
	}

	/**
	 * 把genWhereSqlClause写成的查询子句读回为条件；含有条件以外的内容或括号不配对时拒绝
	 */
	public static List<T_EP_SYS_CQ_COND_DEF> dealOriginalSql(String whereSqlClause) {
		List<T_EP_SYS_CQ_COND_DEF> list = new ArrayList<T_EP_SYS_CQ_COND_DEF>();
		// A null clause is treated as empty and yields an empty list.
		String clause = whereSqlClause == null ? "" : whereSqlClause.trim();
		Matcher m = COND.matcher(clause);
		int pos = 0;
		int depth = 0;
		// Each pass consumes one condition starting exactly at pos. The pattern needs a field name
		// of at least one character, so pos always moves forward and the loop ends.
		while (pos < clause.length()) {
			m.region(pos, clause.length());
			// lookingAt, not find, forces the match to start at pos, so no text can be skipped.
			// Only the first condition may lack AND/OR, and every later one must have it. A value
			// must be present exactly when the relation does not start with IS. The pattern lists
			// longer relations first, so >= is not read as > followed by a stray =.
			if (!m.lookingAt() || (m.group(1) == null) != list.isEmpty()
					|| (m.group(5) == null) != m.group(4).startsWith("IS")) {
				throw new BaseRunException("查询条件不正确：" + clause.substring(pos));
			}
			T_EP_SYS_CQ_COND_DEF d = new T_EP_SYS_CQ_COND_DEF();
			d.setTjxh(list.size());
			// genWhereSqlClause writes a logic word only between conditions, so this default for
			// the first one never reaches the text.
			d.setLjf(m.group(1) == null ? "AND" : m.group(1));
			d.setZkh(m.group(2));
			d.setZdm(m.group(3));
			d.setGxf(m.group(4));
			// Doubled quotes are undone, reversing genWhereSqlClause's escaping: 'it''s' gives
			// it's.
			d.setZdz(m.group(5) == null ? null : m.group(5).replace("''", "'"));
			d.setYkh(m.group(6));
			// Groups 2 and 6 always take part in a match, possibly empty, so their lengths can be
			// read without a null check. For "(A = '1' OR B IS NULL) AND C > '2'", depth goes 1,
			// 0, 0. A ')' before its '(' turns it negative at once.
			depth += d.getZkh().length();
			depth -= d.getYkh().length();
			if (depth < 0) {
				throw new BaseRunException("查询条件的括号不配对：" + clause);
			}
			list.add(d);
			pos = m.end();
		}
		// Parentheses still open at the end, as in "(A = '1'", are rejected here.
		if (depth != 0) {
			throw new BaseRunException("查询条件的括号不配对：" + clause);
		}
		return list;
	}
}
