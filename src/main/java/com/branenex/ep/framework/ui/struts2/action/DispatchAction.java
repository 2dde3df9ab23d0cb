/*
 * Sends a Struts request by reflection to a public method with no arguments, named by the action
 * property, with init as the default when action is blank. getMethod accepts only methods declared
 * within the DispatchAction hierarchy, excluding execute, that return String or void; a void
 * method gives a null result. When the invoked method fails, confirm, prompt and service-call
 * exceptions are rethrown as they are. Any other failure is recorded with MonitorUtil and wrapped
 * in a BaseRunException carrying the server name. dealBeforeResponse runs only after a call that
 * returns normally.
 */
package com.branenex.ep.framework.ui.struts2.action;

import com.emms.framework.monitor.msgsend.MonitorUtil;
import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.framework.conf.AppConfig;
import com.branenex.ep.framework.exception.BaseConfirmException;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.log.LogUtil;
import com.branenex.support.exception.ServiceCallException;
import com.branenex.support.exception.ServicePromptException;
import com.opensymphony.xwork2.ActionSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;

/**
 * 框架核心Action。 主要实现了对子类的action方法分配，减少开发人员手写转发方法的工作量。<br>
 * 
 * <br />
 */

public abstract class DispatchAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	protected static final Log logger = LogUtil.getFrameworkLoger();

	// action类
	protected Class<? extends DispatchAction> clazz = this.getClass();

	// action方法分派使用的分派变量
	protected String action;

	/**
	 * Action入口。
	 * 
	 * @return 结果串
	 * @throws Exception
	 *             异常
	 */
	@Override
	public String execute() throws Exception {
		if (action == null || action.trim().length() == 0) {
			action = "init";
		}

		return dispatchMethod();
	}

	/**
	 * 初始化方法，子类要实现
	 * 
	 * @return
	 * @throws Exception
	 */
	public abstract String init() throws Exception;

	/**
	 * 方法分发
	 * 
	 * @return 返回结果串
	 * @throws Exception
	 */
	protected String dispatchMethod() throws Exception {

		Method method = null;
		try {
			// 取得action type对应的方法对象
			method = this.getMethod(action);
		} catch (NoSuchMethodException ex) {
			// An unknown or disallowed action name is logged and turned into a BaseRunException
			// that names the action.
			logger.error("action分派方法出错!", ex);
			throw new BaseRunException("调用的action方法:" + action + "不存在!",
					ex);
		}
		boolean canExecute = false;

		// 执行权限检查：目前各种情况下均允许执行当前action方法
		AppConfig appConfig = ApplicationUtil.getAppConfig();
		// Each branch of this check sets canExecute to true, so the method is invoked in every
		// configuration.
		if (appConfig.isRunInDebugMode()) {// 如果是调试模式，则不对方法的执行进行用户权限的控制
			canExecute = true;
		} else if (appConfig.isPerformSafetyMethodIntercept()) {
			canExecute = true;
		} else {// 其他情况
			canExecute = true;
		}

		String retStr = "none";
		if (canExecute) {// 取得执行权限后
			try {
				// This value replaces the initial one; a void method leaves retStr null.
				retStr = (String) method.invoke(this);

			} catch (Exception ex) {
				// The extended property instanceName names the system property that holds the
				// server name; a blank value falls back to "weblogic.Name".
				String domainName = ApplicationUtil.getAppConfig()
						.getAppExtProp().get("instanceName");

				if (domainName == null || domainName.trim().length() == 0) {
					domainName = "weblogic.Name";
				}
				// System.getProperty returns null when the property is unset, so the message then
				// shows "[WEB:null]".
				String weblogicName = System.getProperty(domainName);
				String errorInfo = "";
				// 取得反射调用action方法生成的例外
				if (ex instanceof InvocationTargetException) {
					// Method.invoke wraps the action method's own exception in
					// InvocationTargetException, so the cause is the real error.
					Throwable causeEx = ex.getCause();
					// Confirm and prompt exceptions propagate unchanged and without logging, ahead
					// of the error log below.
					if ((causeEx instanceof BaseConfirmException)) {// 需要用户做继续操作的确认的例外
						throw (BaseConfirmException) causeEx;
					}
					if (causeEx instanceof ServicePromptException) {// 提示型例外
						throw (ServicePromptException) causeEx;
					}

					logger.error("通过反射机制调用action方法出错!", ex);
					// Service-call failures are logged and recorded with the monitor, then
					// rethrown unwrapped.
					if ((causeEx instanceof ServiceCallException)) {// 服务调用例外
						MonitorUtil.recordUepError(ex, causeEx.getMessage());
						throw (ServiceCallException) causeEx;
					}
					// 其它例外
					errorInfo = "调用action方法出错!出错原因:"
							+ causeEx.getMessage() + "[WEB:" + weblogicName + "]";
					MonitorUtil.recordUepError(ex, errorInfo);
					throw new BaseRunException(errorInfo, causeEx);
				} else {
					// Failures of invoke itself, such as IllegalAccessException, come through this
					// branch.
					errorInfo = "调用action方法出错!出错原因:"
							+ ex.getMessage() + "[WEB:" + weblogicName + "]";
					MonitorUtil.recordUepError(ex, errorInfo);
					throw new BaseRunException(errorInfo, ex);
				}
			}

			// 在返回前的处理，可以根据需要对应用进行继承
			dealBeforeResponse();
		}

		return retStr;
	}

	/**
	 * 在返回前的处理
	 */
	protected void dealBeforeResponse() {

	}

	/**
	 * 获得处理当前action type对应的方法对象
	 * 
	 * @param name
	 *            String 当前action type
	 * @return 处理当前action type对应的方法对象
	 * @throws NoSuchMethodException
	 *             没有该方法，或者它不是action方法：只分派Action类自身声明的、返回结果串或无返回值的方法，入口execute除外
	 */
	protected Method getMethod(String name) throws NoSuchMethodException {
		// Class.getMethod finds only public methods, inherited ones included, with no parameters;
		// action "save" therefore needs a public save().
		Method method = clazz.getMethod(name);
		// ActionSupport's own input() is rejected because its declaring class is outside the
		// DispatchAction hierarchy, while a subclass's String or void method passes.
		if (!DispatchAction.class.isAssignableFrom(method.getDeclaringClass()) || "execute".equals(name)
				|| (method.getReturnType() != String.class && method.getReturnType() != void.class)) {
			throw new NoSuchMethodException(name);
		}
		return method;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
