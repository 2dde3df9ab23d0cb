/*
 * Unit tests for BeanActionUtil.getQueryParam, which turns query keys such as AGE_>= into
 * parameters with a relation and a value converted to the field's Java type. The params helper
 * supplies Integer, BigDecimal, Timestamp and String fields and keys each result by name plus
 * relation, so two conditions on one field stay apart.
 */
package com.branenex.ep.framework.ui.struts2;

import static org.junit.Assert.assertEquals;

import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.model.QueryParam;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanActionUtilTest {

	private static FieldMetaData field(String name, String type) {
		FieldMetaData md = new FieldMetaData();
		md.setName(name);
		md.setType(type);
		return md;
	}

	private static Map<String, QueryParam> params(Map<String, String> query) {
		List<FieldMetaData> meta = new ArrayList<FieldMetaData>();
		meta.add(field("AGE", "java.lang.Integer"));
		meta.add(field("AMOUNT", "java.math.BigDecimal"));
		meta.add(field("CREATED", "java.sql.Timestamp"));
		meta.add(field("NAME", "java.lang.String"));
		Map<String, QueryParam> result = new HashMap<String, QueryParam>();
		for (QueryParam p : BeanActionUtil.getQueryParam(meta, query).getParams()) {
			result.put(p.getName() + " " + p.getRelation(), p);
		}
		return result;
	}

	@Test
	public void suffixOperatorsBecomeRelationsWithTypedValues() {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("NAME", "张三");
		// Suffixes may be symbols or words: lt becomes <, neq <>, egt >=; a key without a suffix
		// gets =.
		query.put("AGE_>=", "18");
		query.put("AGE_lt", "60");
		query.put("AMOUNT_neq", "1.50");
		// A date-only value for a Timestamp field becomes midnight of that day.
		query.put("CREATED_egt", "2020-01-02");
		Map<String, QueryParam> p = params(query);
		assertEquals(5, p.size());
		assertEquals("张三", p.get("NAME =").getValue());
		assertEquals(18, p.get("AGE >=").getValue());
		assertEquals(60, p.get("AGE <").getValue());
		assertEquals(new BigDecimal("1.50"), p.get("AMOUNT <>").getValue());
		assertEquals(Timestamp.valueOf("2020-01-02 00:00:00"), p.get("CREATED >=").getValue());
	}

	@Test
	public void likeSuffixesWrapAndEscapeTheValue() {
		Map<String, String> query = new HashMap<String, String>();
		query.put("NAME_LIKE", "a_b");
		query.put("AGE_LLIKE", "1");
		query.put("CREATED_RLIKE", "x");
		Map<String, QueryParam> p = params(query);
		// LIKE wraps the value in % on both sides and escapes the underscore; LLIKE gives 1% and
		// RLIKE gives %x, all with the relation LIKE, even on non-String fields.
		assertEquals("%a\\_b%", p.get("NAME LIKE").getValue());
		assertEquals("1%", p.get("AGE LIKE").getValue());
		assertEquals("%x", p.get("CREATED LIKE").getValue());
	}

	@Test
	public void labelsEmptyValuesAndBadConversionsAreDropped() {
		Map<String, String> query = new HashMap<String, String>();
		query.put("NAME_LABEL", "名称");
		query.put("NAME_MASK", "*");
		query.put("AGE", "");
		query.put("AMOUNT_>", "abc");
		// _LABEL and _MASK keys, an empty value and abc for a BigDecimal field all yield no
		// parameter instead of an error.
		assertEquals(0, params(query).size());
	}
}
