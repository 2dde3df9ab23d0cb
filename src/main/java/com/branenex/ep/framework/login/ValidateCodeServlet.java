/*
 * Renders a fresh image on each GET: a white 80×26 canvas, six random lines, then four random
 * characters drawn left to right. The code is then stored in the session and the image streamed to
 * the response.
 */
package com.branenex.ep.framework.login;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录验证码图片：生成4位验证码，以小写形式放入会话的"loginValidateCode"，并输出PNG图片
 */
public class ValidateCodeServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** 验证码字符，去掉了易混淆的字符 */
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXY3456789";

	/**
	 * SecureRandom keeps later codes from being predicted from earlier ones; one instance serves
	 * all requests to this servlet.
	 */
	private final Random random = new SecureRandom();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder code = new StringBuilder();
		BufferedImage image = new BufferedImage(80, 26, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 26);
		// 干扰线
		for (int i = 0; i < 6; i++) {
			// Line colour channels range 0–199 and character channels 0–119, so the characters are
			// drawn darker than the noise lines on average.
			g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			g.drawLine(random.nextInt(80), random.nextInt(26), random.nextInt(80), random.nextInt(26));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		for (int i = 0; i < 4; i++) {
			char c = CHARS.charAt(random.nextInt(CHARS.length()));
			code.append(c);
			g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			// Characters sit at x = 6, 24, 42 and 60 with baseline y = 20, each 18 pixels apart,
			// within the 80-pixel width.
			g.drawString(String.valueOf(c), 6 + i * 18, 20);
		}
		g.dispose();
		// getSession(true) creates a session if none exists. Each request overwrites any earlier
		// code, so only the latest image's code stays in the session.
		request.getSession(true).setAttribute("loginValidateCode", code.toString().toLowerCase());

		response.setContentType("image/png");
		// no-store keeps browsers and proxies from caching the image, so each reload fetches a new
		// code.
		response.setHeader("Cache-Control", "no-store");
		ImageIO.write(image, "png", response.getOutputStream());
	}
}
