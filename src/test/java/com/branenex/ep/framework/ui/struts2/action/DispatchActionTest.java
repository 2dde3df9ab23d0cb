/*
 * Tests DispatchAction's routing by the action name: ProbeAction offers methods that return, throw
 * an ordinary exception, or throw one of two exception types expected to pass through unchanged.
 * Monitored captures records sent to the java.util.logging logger named monitor; it is attached
 * before and removed after each test so records do not carry over.
 */
package com.branenex.ep.framework.ui.struts2.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.framework.exception.BaseConfirmException;
import com.branenex.support.exception.ServiceCallException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DispatchActionTest {

	public static class ProbeAction extends DispatchAction {
		private static final long serialVersionUID = 1L;

		/**
		 * Held in static fields so the tests can check that the very same instance comes out.
		 */
		static final BaseConfirmException CONFIRM = new BaseConfirmException("确认");

		static final ServiceCallException CALL = new ServiceCallException("服务失败");

		public String init() {
			return "inited";
		}

		public String ok() {
			return "done";
		}

		public String broken() {
			throw new IllegalStateException("坏了");
		}

		public String confirm() {
			throw CONFIRM;
		}

		public String call() {
			throw CALL;
		}
	}

	static class Monitored extends Handler {
		final List<LogRecord> records = new ArrayList<LogRecord>();

		public void publish(LogRecord record) {
			records.add(record);
		}

		public void flush() {
		}

		public void close() {
		}
	}

	private final Monitored handler = new Monitored();

	/**
	 * Alias of the handler's list; JUnit creates a new test instance per method, so it starts
	 * empty in each test.
	 */
	private final List<LogRecord> monitored = handler.records;

	@Before
	public void listen() {
		Logger.getLogger("monitor").addHandler(handler);
	}

	@After
	public void stop() {
		Logger.getLogger("monitor").removeHandler(handler);
	}

	/**
	 * Calls execute directly, with no Struts container.
	 */
	private String run(String method) throws Exception {
		ProbeAction action = new ProbeAction();
		action.setAction(method);
		return action.execute();
	}

	@Test
	public void runsTheNamedMethodOrInit() throws Exception {
		assertEquals("done", run("ok"));
		// An empty or null method name falls back to init.
		assertEquals("inited", run(""));
		assertEquals("inited", run(null));
	}

	@Test
	public void unknownMethodAndMethodsOutsideTheActionFail() throws Exception {
		// toString is inherited from Object rather than declared by the action, and must be
		// refused with the same message as an unknown name.
		for (String name : new String[] { "nosuch", "toString" }) {
			try {
				run(name);
				fail(name);
			} catch (BaseRunException e) {
				assertEquals("调用的action方法:" + name + "不存在!", e.getMessage());
			}
		}
	}

	@Test
	public void failureIsRecordedAndWrapped() throws Exception {
		try {
			run("broken");
			fail();
		} catch (BaseRunException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("调用action方法出错!出错原因:坏了"));
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
		// The wrapped failure is logged once on the monitor logger with the same message.
		assertEquals(1, monitored.size());
		assertTrue(monitored.get(0).getMessage().startsWith("调用action方法出错!出错原因:坏了"));
	}

	@Test
	public void confirmAndServiceExceptionsPassThrough() throws Exception {
		try {
			run("confirm");
			fail();
		} catch (BaseConfirmException e) {
			assertSame(ProbeAction.CONFIRM, e);
		}
		try {
			run("call");
			fail();
		} catch (ServiceCallException e) {
			assertSame(ProbeAction.CALL, e);
		}
		// The service exception is logged with its own message yet rethrown unchanged; get(0)
		// being that message shows the confirm exception logged nothing before it.
		assertEquals("服务失败", monitored.get(0).getMessage());
	}
}
