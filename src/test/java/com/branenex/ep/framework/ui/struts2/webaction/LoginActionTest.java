/*
 * Drives the login, log-off, debug, remote-login and widget actions through the full Struts
 * dispatcher with mock servlet objects, and checks where each request ends up and what the session
 * holds afterwards. go replays one request in a given session and returns its redirect target, or
 * else its forward target; errors reads the action and field errors of the last execution; user
 * reads the session's "UserView". Tests that change the shared application config set the flags
 * back in finally blocks, so later tests see the defaults again.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.branenex.ep.framework.conf.AppConfig;
import com.branenex.ep.framework.login.security.RSAKeyService;
import com.branenex.ep.framework.login.security.RSAKeyWrap;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.view.UserView;
import com.emms.framework.util.CommonService;
import com.opensymphony.xwork2.ActionContext;

import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class LoginActionTest extends StrutsJUnit4TestCase<LoginAction> {

	/**
	 * One session shared by all steps of a test, so each request sees the login state that earlier
	 * steps left in it.
	 */
	private final MockHttpSession session = new MockHttpSession();

	/** 在会话s中请求uri，返回转到的地址 */
	private String go(MockHttpSession s, String uri, String... params) throws Exception {
		// The first call uses the request the base class prepared, including any headers the test
		// added to it; once a request has carried a URI, later calls get fresh request and
		// response objects so parameters and results of the previous step do not leak into the
		// next.
		if (request.getRequestURI().length() > 0) {
			request = new MockHttpServletRequest();
			response = new MockHttpServletResponse();
			// 如同过滤器在请求结束时清理上下文，免得下一请求沿用上一请求的值栈
			ActionContext.setContext(null);
		}
		request.setSession(s);
		// params are name/value pairs read two at a time; an odd count fails with
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		// 同executeAction，但允许转向（302）
		request.setRequestURI(uri);
		// getActionMapping resolves namespace and action name from the URI set just above, so the
		// URI must be set before this call.
		Dispatcher.getInstance().serviceAction(request, response, getActionMapping(request));
		// A redirect wins over a forward; when the action produced neither, null comes back, which
		// callers such as the first step of repeatedLoginIsRefused simply ignore.
		return response.getRedirectedUrl() != null ? response.getRedirectedUrl() : response.getForwardedUrl();
	}

	private String errors() {
		// The leading "" turns the two values into one string, so a missing value prints as "null"
		// instead of throwing; callers only search it with contains.
		return "" + findValueAfterExecute("actionErrors") + findValueAfterExecute("fieldErrors");
	}

	private static UserView user(MockHttpSession s) {
		return (UserView) s.getAttribute("UserView");
	}

	@Test
	public void loginKeepsTheUserViewOnline() throws Exception {
		// The proxy header and X-Forwarded-For carry different addresses; the assertion on
		// getIpAddress below shows the proxy header is the one used.
		request.addHeader("F5_PROXY_KEYWORD", "10.1.1.1");
		request.addHeader("X-Forwarded-For", "10.2.2.2");
		// The id is captured before login so the next assertion can show that login gives the
		// session a new id.
		String before = session.getId();
		// fullScreenFlag "on" sends a successful login to loginMax.action instead of the main
		// page.
		assertEquals("/loginMax.action", go(session, "/login.action", "identity", "u1", "fullScreenFlag", "on"));
		assertFalse(before.equals(session.getId()));
		UserView view = user(session);
		assertEquals("u1", view.getLoginCode());
		assertEquals("u1", view.getRybs());
		assertEquals("10.1.1.1", view.getIpAddress());
		assertEquals(request.getRemoteHost(), view.getComputerName());
		assertEquals(session.getId(), view.getSessionID());
		// Login registers the code as online, which isRepeatLogin reports; loginMaxAndLogOff
		// checks that log-off removes it.
		assertTrue(CommonService.isRepeatLogin("u1"));
	}

	@Test
	public void wrongValidateCodeStaysOnTheLoginPage() throws Exception {
		// The stored code is lower case and the accepted submission upper case, so the comparison
		// ignores case; "AB13" fails only on its last character.
		session.setAttribute("loginValidateCode", "ab12");
		assertEquals("/login.jsp", go(session, "/login.action", "identity", "v1", "validateCode", "AB13"));
		assertTrue(errors().contains("请输入正确的验证码"));
		assertNull(user(session));
		assertEquals("/main.jsp", go(session, "/login.action", "identity", "v1", "validateCode", "AB12"));
		// 用过的验证码不能再用
		assertEquals("/login.jsp", go(session, "/login.action", "identity", "v2", "validateCode", "AB12"));
		// The refused third attempt leaves the v1 user from the second attempt in the session.
		assertEquals("v1", user(session).getLoginCode());
	}

	@Test
	public void encryptedLoginInfoIsDecrypted() throws Exception {
		// Turns encrypted login on in the shared config; the finally block sets it back to
		// "false".
		ApplicationUtil.getAppConfig().getExtProp().put("encryptLogin", "true");
		try {
			RSAKeyWrap key = RSAKeyService.getInstance().generateKeyWrap();
			// The action finds the private key in the session under "RSAKeyWrap", so the key must
			// be stored before the request.
			session.setAttribute("RSAKeyWrap", key);
			// 与页面的WebCrypto相同：RSA-OAEP，SHA-256
			Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key.getKeyPair().getPublic(), new OAEPParameterSpec("SHA-256", "MGF1",
					MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
			// The plaintext is login code and password joined by ";;"; identity is sent empty, so
			// "e1" can only come from the decrypted payload.
			String info = Base64.getEncoder().encodeToString(cipher.doFinal("e1;;pw".getBytes("UTF-8")));
			assertEquals("/main.jsp", go(session, "/login.action", "encryptLoginInfo", info, "identity", ""));
			assertEquals("e1", user(session).getLoginCode());
			// "AAAA" is valid Base64 but not a valid ciphertext for this key, so decryption fails
			// and the login falls back to the login page with the generic error.
			assertEquals("/login.jsp", go(session, "/login.action", "encryptLoginInfo", "AAAA", "identity", "e2"));
			assertTrue(errors().contains("登录异常，请与管理员联系！"));
		} finally {
			ApplicationUtil.getAppConfig().getExtProp().put("encryptLogin", "false");
		}
	}

	@Test
	public void repeatedLoginIsRefused() throws Exception {
		AppConfig conf = ApplicationUtil.getAppConfig();
		// Turns on both the per-account and the per-client checks; both are reset in finally.
		conf.getExtProp().put("forbidRepeatedLogin", "true");
		conf.setPerformDistinctSignin(true);
		try {
			// r1 logs in with client key k1; the same session then tries r2 with k2 and is refused
			// as a second account on one client.
			go(session, "/login.action", "identity", "r1", "sessionKey", "k1");
			assertEquals("/login.jsp", go(session, "/login.action", "identity", "r2", "sessionKey", "k2"));
			assertTrue(errors().contains("同一客户端不允许登录多个账号！"));
			MockHttpSession other = new MockHttpSession();
			// A new session trying the still-online r1 is refused as a repeated login.
			assertEquals("/login.jsp", go(other, "/login.action", "identity", "r1"));
			assertTrue(errors().contains("同一账号不允许重复登录！"));
			// Logging r1 off in the first session releases the account, so the other session can
			// now log in.
			go(session, "/logOff.action");
			assertEquals("/main.jsp", go(other, "/login.action", "identity", "r1"));
		} finally {
			conf.getExtProp().put("forbidRepeatedLogin", "false");
			conf.setPerformDistinctSignin(false);
		}
	}

	@Test
	public void debugAndRemoteLoginLandOnTheirForward() throws Exception {
		String func = "/framework/wfrtTaskWidget.action";
		// debugUI logs in by username alone and redirects straight to the requested func.
		assertEquals(func, go(session, "/debugUI.action", "username", "d1", "func", func));
		assertEquals("d1", user(session).getLoginCode());
		Base64.Encoder b64 = Base64.getEncoder();
		// remoteLoginInfo is Base64 of code and password joined by ";;"; the next request sends a
		// value without that separator and is refused.
		assertEquals("/main.jsp", go(session, "/remoteLogin.action", "remoteLoginInfo", b64.encodeToString("m1;;pw".getBytes())));
		assertEquals("m1", user(session).getLoginCode());
		assertEquals("/login.jsp", go(session, "/remoteLogin.action", "remoteLoginInfo", b64.encodeToString("m2".getBytes())));
		assertTrue(errors().contains("登录异常，请与管理员联系！"));
	}

	@Test
	public void failureAfter4AGoesToTheErrorPage() throws Exception {
		// With 4A authentication switched on at the servlet context, a failed remote login goes to
		// /error.jsp and leaves its message in the session attribute "error4A" instead of action
		// errors.
		session.getServletContext().setAttribute("iscAuthPower", "on");
		assertEquals("/error.jsp", go(session, "/remoteLogin.action", "remoteLoginInfo", "bTI="));
		assertTrue(session.getAttribute("error4A").toString().startsWith("账号在4A服务器验证成功"));
	}

	@Test
	public void loginMaxAndLogOff() throws Exception {
		// Without any login, loginMax still forwards to the main page.
		assertEquals("/main.jsp", go(session, "/loginMax.action"));
		go(session, "/login.action", "identity", "o1");
		// The view is kept before log-off because the session is invalidated afterwards and can no
		// longer hand it out.
		UserView view = user(session);
		assertEquals("/login.jsp", go(session, "/logOff.action"));
		// After log-off the kept view has state 1, the session is invalid and the code no longer
		// counts as logged in.
		assertEquals(1, view.getState());
		assertTrue(session.isInvalid());
		assertFalse(CommonService.isRepeatLogin("o1"));
	}

	@Test
	public void widgetsShowTheUserAndFuncRedirectAddsTheLoginCode() throws Exception {
		// The user is put straight into the session, bypassing the login action.
		UserView view = new UserView();
		view.initViewDat("w1");
		session.setAttribute("UserView", view);
		// source "widget_loginInfo" selects the widget page; without it the common login-info page
		// is used.
		assertEquals("/framework/widget/logininfo.jsp", go(session, "/framework/loginInfoWidget.action", "source", "widget_loginInfo"));
		assertSame(view, findValueAfterExecute("userView"));
		assertEquals("/framework/commonjsp/logininfo.jsp", go(session, "/framework/loginInfoWidget.action"));
		assertEquals("/framework/widget/undotask.jsp", go(session, "/framework/wfrtTaskWidget.action"));
		// The URL already has a query, so appCode (URL-encoded, "&" becoming %26), a funcredirect
		// value and isCrossDomain are appended with "&".
		assertEquals("http://localhost/p?x=1&appCode=A%26B&funcredirect=dzE=&isCrossDomain=true",
				go(session, "/framework/funcRedirect.action", "url", "http://localhost/p?x=1", "appCode", "A&B"));
		// A target on another host (h rather than localhost) ends on the common error page.
		assertEquals("/framework/common/error.jsp", go(session, "/framework/funcRedirect.action", "url", "http://h/p", "appCode", "A"));
	}
}
