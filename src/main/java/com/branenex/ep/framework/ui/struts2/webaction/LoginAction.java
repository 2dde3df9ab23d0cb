/*
 * Drives form login through init: beforeLogin runs the pre-checks, doLogin authenticates and
 * builds the session, and afterLogin runs a post-check. A non-null result from either check ends
 * the login with that result name. beforeLogin checks the one-time validation code, can replace
 * the bean's identity and ticket with values decrypted from encryptLoginInfo, and refuses a second
 * account on one client or a repeated login. doLogin calls the authenticate hook, rotates the
 * session id, and stores a UserView and a SessionListener in the session. Subclasses change the
 * flow by overriding beforeLogin, authenticate, afterLogin and createUserView.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.emms.framework.util.CommonService;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.exception.BizServiceException;
import com.branenex.ep.framework.listener.SessionListener;
import com.branenex.ep.framework.login.security.RSAKeyService;
import com.branenex.ep.framework.login.security.RSAKeyWrap;
import com.branenex.ep.framework.model.LoginBean;
import com.branenex.ep.framework.model.RemoteClient;
import com.branenex.ep.framework.ui.struts2.action.DispatchAction;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.view.UserView;
import com.branenex.ep.log.LogUtil;
import com.branenex.support.exception.ServicePromptException;
import com.opensymphony.xwork2.ModelDriven;
import com.sgcc.isc.ualogin.client.util.ISCAuthRouteSettings;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.SessionAware;

public class LoginAction extends DispatchAction implements SessionAware, ServletRequestAware, ModelDriven<LoginBean> {

	/** 反向代理传递客户端IP的请求头名 */
	private static final String F5_PROXY_KEYWORD = "F5_PROXY_KEYWORD";

	/** 反向代理传递客户端IP的请求头名 */
	private static final String ARRAY_PROXY_KEYWORD = "X-Forwarded-For";

	protected static final String CHANGE_PWD = "changepwd";

	protected static final String CUSTOM_FORWORD = "other";

	protected static final String REPEAT_LOGIN = "repeatLogin";

	/**
	 * Target path for the "forward" result; it is set to /error.jsp on a 4A failure and by
	 * subclasses.
	 */
	protected String forward;
	private String fullScreenFlag;

	private String encryptLoginInfo;

	private static Log logger = LogUtil.getFrameworkLoger();

	private static final long serialVersionUID = 1L;
	private Map<String, Object> sessionMap;
	protected HttpServletRequest request;
	/**
	 * Filled from the request through setSessionKey; doLogin stores it as a session attribute when
	 * forbidRepeatedLogin is on.
	 */
	protected String sessionKey;
	protected LoginBean loginBean;

	public String getEncryptLoginInfo() {
		return encryptLoginInfo;
	}

	public void setEncryptLoginInfo(String encryptLoginInfo) {
		this.encryptLoginInfo = encryptLoginInfo;
	}

	public String getFullScreenFlag() {
		return fullScreenFlag;
	}

	public void setFullScreenFlag(String fullScreenFlag) {
		this.fullScreenFlag = fullScreenFlag;
	}

	public String getMainPage() {
		String url = "";
		Map<String, String> typeMap = ApplicationUtil.getAppConfig().getAppExtProp();
		// A non-empty homePageUrl extension property overrides the application's configured home
		// page URL.
		if (typeMap.get("homePageUrl") != null && !"".equals(typeMap.get("homePageUrl"))) {
			url = typeMap.get("homePageUrl");
		} else {
			url = ApplicationUtil.getAppConfig().getHomePageUrl();
		}
		return url;
	}

	private void initLoginBean() {
		loginBean = new LoginBean();
	}

	public String init() {

		try {
			String result = beforeLogin();
			if (result != null) {
				return result;
			}
			
			// 登录操作
			doLogin();

			result = afterLogin();
			if (result != null) {
				return result;
			}

		} catch (Exception e) {
			// Taken before the branches, so the 4A message carries the original exception text
			// even when a generic error is shown.
			String msg4A = e.getMessage();
			// Business and prompt exceptions show their own message; any other exception shows a
			// generic message and is logged with its stack trace.
			if (e instanceof BizServiceException || e instanceof ServicePromptException) {
				super.addActionError(e.getMessage());
			} else {
				super.addActionError("登录异常，请与管理员联系！");
				logger.error("登录异常信息：" + e.getMessage(), e);
			}

			// 如果是四A服务器验证成功,提示业务系统不存在该用户,返回给error.jsp页面
			if (this.isAuthenticateBy4A()) {
				msg4A = "账号在4A服务器验证成功，但在营销系统验证失败!<br/>具体原因:" + msg4A;
				request.getSession().setAttribute("error4A", msg4A);
				forward = "/error.jsp";
				return "forward";
			}

			return INPUT;
		}

		// Reached only when every step succeeds; "on" selects the maxscreen result, and any other
		// value, including null, selects SUCCESS.
		if ("on".equals(fullScreenFlag)) {
			return "maxscreen";
		}

		return SUCCESS;
	}

	/**
	 * 判断是否启动4A验证,是返回true,否返回false
	 * 
	 * @return
	 */
	private boolean isAuthenticateBy4A() {
		// When the iscAuthPower attribute is absent, the OFF constant is used, so 4A counts as
		// enabled only when the attribute equals the ON constant.
		Object obj = request.getSession().getServletContext().getAttribute("iscAuthPower");
		if (obj == null)
			obj = ISCAuthRouteSettings.ISC_AUTH_POWER_OFF;

		String power = (String) obj;
		return ISCAuthRouteSettings.ISC_AUTH_POWER_ON.equals(power);
	}

	/**
	 * 登录检查前置方法
	 * 
	 * @return 如果检查通过，则返回null，否则返回结果名
	 */
	protected String beforeLogin() {

		String validateCodeString = request.getParameter("validateCode");
		Object sessionCode = sessionMap.get("loginValidateCode");

		// The check applies only while a code is stored in the session. The input is lowercased
		// before the comparison, so entering "AbC" matches a stored "abc" but never a stored
		// "ABC".
		if (sessionCode != null && (validateCodeString == null || !validateCodeString.toLowerCase().equals(sessionCode))) {
			super.addFieldError("validateCode", "请输入正确的验证码");
			return INPUT;
		}
		// 验证码只能用一次：通过后换成不能匹配的标记，再次登录须重新取得验证码图片
		sessionMap.replace("loginValidateCode", Boolean.FALSE);

		// 是否加密传输登录信息
		if ("true".equals(ApplicationUtil.getAppConfig().getExtProp().get("encryptLogin"))) {
			// Called for its side effect of creating loginBean when no model has been requested
			// yet.
			this.getModel();

			if (loginBean instanceof LoginBean && encryptLoginInfo != null) {
				RSAKeyWrap keyPair = (RSAKeyWrap) sessionMap.get("RSAKeyWrap");

				try {
					String originLoginInfo = RSAKeyService.getInstance().decryptJsValue(keyPair, encryptLoginInfo);
					// The decrypted text holds identity and ticket separated by ";;": "user1;;pw1"
					// sets identity user1 and ticket pw1, and text without the separator sets only
					// the identity.
					String[] infoArray = originLoginInfo.split(";;");

					if (infoArray != null && infoArray.length > 0) {
						loginBean.setIdentity(infoArray[0]);
					}

					if (infoArray.length > 1) {
						loginBean.setTicket(infoArray[1]);
					}
				} catch (Exception e) {
					new FrameworkException("解析登录信息出现异常！", e).handle();
				}
			}
		}
		// 判断禁止重复登录
		String sessionKey = request.getParameter("sessionKey");
		// This reads the request parameter directly. A session that already holds a UserView for a
		// different login code and has no attribute named by the key is refused.
		if (sessionKey != null) {
			String forbidRepeatedLogin = ApplicationUtil.getAppConfig().getExtProp("forbidRepeatedLogin");
			if ("true".equals(forbidRepeatedLogin)) {
				// getSession(true) creates a session if needed, so the plain getSession() below
				// finds it.
				Object sessionKeyValue = request.getSession(true).getAttribute(sessionKey);

				String loginCode = loginBean.getIdentity();
				UserView userview = (UserView) request.getSession().getAttribute("UserView");
				if (userview != null && sessionKeyValue == null && !userview.getLoginCode().equals(loginCode)) {
					addActionError("同一客户端不允许登录多个账号！");
					return INPUT;
				}
			}
		}
		// 判断是否重复登录
		if (ApplicationUtil.getAppConfig().isPerformDistinctSignin() && CommonService.isRepeatLogin(loginBean.getIdentity())) {
			addActionError("同一账号不允许重复登录！");
			return INPUT;
		}

		return null;
	}

	/**
	 * 登录检查后置方法
	 * 
	 * @return 如果检查通过，则返回null，否则返回结果名
	 */
	protected String afterLogin() {
		return null;
	}

	public void setSession(Map<String, Object> session) {
		sessionMap = session;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	protected void doLogin() throws Exception {
		// Client info is gathered before authentication, so authenticate can see the IP address
		// and the session.
		RemoteClient clientInfo = genClientInfo();
		// 登录检查
		authenticate(loginBean, clientInfo);

		// A session must exist before changeSessionId, which throws IllegalStateException
		// otherwise. The same HttpSession object keeps its attributes under the new id.
		HttpSession httpsession = request.getSession(true);// 获取session
		// 登录后换用新的会话标识，登录前的会话标识不再有效
		request.changeSessionId();
		// 封装用户视图
		UserView userView = createUserView(loginBean.getIdentity(), clientInfo);

		// 放入User view 和登录代码
		userView.setLoginCode(loginBean.getIdentity());
		// This is the attribute LogOffAction reads and marks offline at logout.
		httpsession.setAttribute("UserView", userView);
		// 判断禁止重复登录
		String forbidRepeatedLogin = ApplicationUtil.getAppConfig().getExtProp("forbidRepeatedLogin");
		if ("true".equals(forbidRepeatedLogin)) {
			// Uses the field set from the request, marking this session so that beforeLogin on a
			// later request finds the key's attribute.
			if (sessionKey != null)
				httpsession.setAttribute(sessionKey, sessionKey);
		}

		// 设置会话监听器
		SessionListener sessionListener = new SessionListener(userView, httpsession.getId());
		// The listener gets the id after rotation, which is also the id the UserView read from the
		// same session object.
		httpsession.setAttribute("listener", sessionListener);
	}

	/**
	 * 用户登录认证
	 * 
	 * @param clientInfo
	 * @param loginBean
	 * @throws Exception
	 */
	protected void authenticate(LoginBean loginBean, RemoteClient clientInfo) throws Exception {
		// do nothing
	}

	/**
	 * 创建用户视图
	 * 
	 * @param loginCode
	 * @param clientInfo
	 * @return
	 */
	protected UserView createUserView(String loginCode, RemoteClient clientInfo) {
		UserView userView = new UserView();
		userView.initViewDat(loginCode);
		userView.setIpAddress(clientInfo.getIpAddress());
		userView.setComputerName(clientInfo.getComputerName());
		// Reads the id from the live session rather than clientInfo's stored id, so when called
		// from doLogin it gets the rotated id.
		userView.setSessionID(clientInfo.getSession().getId());

		return userView;
	}

	@Override
	public LoginBean getModel() {
		// The bean is created lazily and kept, so model binding, beforeLogin and doLogin all use
		// one instance.
		if (loginBean == null) {
			this.initLoginBean();
		}
		return loginBean;
	}

	/**
	 * 生成客户端信息
	 * 
	 * @return
	 */
	protected RemoteClient genClientInfo() {
		RemoteClient clientInfo = new RemoteClient();
		String ip = request.getRemoteAddr();

		// 经反向代理访问时,从请求头中获取客户端IP地址
		if (request.getHeader(LoginAction.F5_PROXY_KEYWORD) != null) {
			String proxyIp = request.getHeader(LoginAction.F5_PROXY_KEYWORD);
			if (proxyIp.trim().length() > 0) {
				ip = proxyIp;
			}
		} else if (request.getHeader(LoginAction.ARRAY_PROXY_KEYWORD) != null) {
			String proxyIp = request.getHeader(LoginAction.ARRAY_PROXY_KEYWORD);
			if (proxyIp.trim().length() > 0) {
				ip = proxyIp;
			}
		}

		clientInfo.setIpAddress(ip);
		clientInfo.setComputerName(request.getRemoteHost());
		// Creates the session if the request has none, so the id recorded here may be new.
		HttpSession httpsession = request.getSession(true);// 获取session
		clientInfo.setSessionId(httpsession.getId());
		clientInfo.setSession(httpsession);
		return clientInfo;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

}
