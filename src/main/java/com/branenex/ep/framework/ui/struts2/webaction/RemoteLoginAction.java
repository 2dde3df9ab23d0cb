/*
 * Fills the login model from one MIME Base64 string before the normal LoginAction flow:
 * beforeLogin decodes remoteLoginInfo into an identity, a ticket and an optional forward target,
 * then returns null.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.model.LoginBean;

import java.util.Base64;

public class RemoteLoginAction extends LoginAction {

	private static final long serialVersionUID = 1L;

	private String remoteLoginInfo;

	public void setRemoteLoginInfo(String remoteLoginInfo) {
		this.remoteLoginInfo = remoteLoginInfo;
	}

	@Override
	protected String beforeLogin() {
		decodeLoginInfo();
		return null;
	}

	private void decodeLoginInfo() {
		Object model = getModel();
		if (!(model instanceof LoginBean)) {
			throw new FrameworkException("身份认证服务不是以用户口令方式进行认证的！");
		}
		LoginBean loginBean = (LoginBean) model;

		try {
			String value = new String(Base64.getMimeDecoder().decode(remoteLoginInfo));
			// Fields are split on ";;": "u1;;T9;;/home" sets identity u1, ticket T9 and forward
			// /home. Fewer than two fields fails, and any fields after the third are ignored.
			String[] params = value.split(";;");
			if (params.length <= 1) {
				throw new FrameworkException("远程登录认证信息不完整！");
			}
			loginBean.setIdentity(params[0]);
			loginBean.setTicket(params[1]);
			if (params.length > 2) {
				this.forward = params[2];
			}
		} catch (Exception e) {
			throw new FrameworkException("远程登录认证信息格式不正确！", e);
		}
	}
}
