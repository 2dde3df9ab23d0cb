/*
 * Passes dealCustomQueryExtend clauses that step outside simple conditions on the declared columns
 * (an undeclared column, tautologies, a second statement, a comment, unbalanced parentheses, a
 * stray literal, text compared to a numeric column) and expects each to be refused with
 * BaseRunException.
 */
package com.branenex.ep.framework.util;

import static org.junit.Assert.fail;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.exception.BaseRunException;

import java.math.BigDecimal;
import java.util.ArrayList;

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
				// Reached only when no exception was thrown; the clause as message tells which one
				// got through.
				fail(clause);
			} catch (BaseRunException e) {
			}
		}
	}
}
