package com.branenex.ep.framework.util;

import static org.junit.Assert.fail;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.exception.BaseRunException;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class FilterUtilTest {

	@Test
	public void clauseBeyondTheConditionsIsRefused() {
		Column[] columns = { new Column("BZBH", String.class, "T", false, true),
				new Column("ZTCD", BigDecimal.class, "T", false, false) };
		for (String clause : new String[] { "RYBS = '1'", "BZBH = '1' OR 1 = 1", "BZBH = '1' OR ZTCD = ZTCD",
				"BZBH = '1'; DELETE FROM T", "BZBH = '1' -- '", "BZBH = '1') OR (BZBH = '2'", "BZBH IS NULL '1'",
				"ZTCD > 'x'" }) {
			try {
				AjaxDataSetUtil.dealCustomQueryExtend(clause, new ArrayList<Object>(), columns);
				fail(clause);
			} catch (BaseRunException e) {
			}
		}
	}

	@Test
	public void conditionsOnOtherColumnsOrUnpairedBracketsAreRefused() {
		FieldMetaData md = new FieldMetaData();
		md.setName("BZBH");
		for (String[] c : new String[][] { { "RYBS", "" }, { "BZBH", "(" } }) {
			T_EP_SYS_CQ_COND_DEF d = new T_EP_SYS_CQ_COND_DEF();
			d.setZdm(c[0]);
			d.setZkh(c[1]);
			d.setGxf("=");
			try {
				FilterUtil.genWhereSqlClause(Arrays.asList(md), Collections.singletonList(d));
				fail(c[0] + c[1]);
			} catch (BaseRunException e) {
			}
		}
	}
}
