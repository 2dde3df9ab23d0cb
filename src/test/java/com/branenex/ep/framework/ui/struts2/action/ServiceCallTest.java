package com.branenex.ep.framework.ui.struts2.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.branenex.support.exception.ServiceCallException;
import com.branenex.support.service.RemoteServiceUtil;
import com.branenex.support.service.ServiceRequest;

import org.junit.Test;

public class ServiceCallTest {

	public static class CallingAction extends DispatchAction {
		private static final long serialVersionUID = 1L;

		public String init() {
			RemoteServiceUtil.call("XTZC.NO.SUCH", new ServiceRequest());
			return "none";
		}
	}

	@Test
	public void unknownServiceCodeFailsAndDispatchPassesItOn() throws Exception {
		try {
			new CallingAction().execute();
			fail();
		} catch (ServiceCallException e) {
			assertEquals("服务代码不存在：XTZC.NO.SUCH", e.getMessage());
		}
	}
}
