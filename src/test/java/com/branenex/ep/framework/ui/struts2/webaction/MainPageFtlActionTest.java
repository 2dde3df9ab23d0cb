/*
 * Executes the main-page FreeMarker action with the default group and checks the whole HTML it
 * renders, from the doctype to the page body. The constructor makes page resources resolvable from
 * the project folders so the template can be loaded in a plain unit test.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.apache.struts2.views.JspSupportServlet;
import org.junit.Test;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mock.web.MockServletConfig;

public class MainPageFtlActionTest extends StrutsJUnit4TestCase<MainPageFtlAction> {

	/**
	 * 同jetty:run：页面资源取自src/main/webapp，其次target/generated-webapp（struts-tags.tld）
	 */
	public MainPageFtlActionTest() {
		// Returning null for a path found in neither folder leaves it to the loader's other
		// resolution.
		resourceLoader.addProtocolResolver((path, loader) -> {
			for (String base : new String[] { "src/main/webapp", "target/generated-webapp" }) {
				if (new File(base + path).exists()) {
					return new FileSystemResource(base + path);
				}
			}
			return null;
		});
	}

	@Test
	public void groupLayoutRendersInsideThePageFrame() throws Exception {
		// The JSP support servlet is initialised against the test's servlet context before the
		// action runs, since rendering goes through it.
		new JspSupportServlet().init(new MockServletConfig(servletContext));
		// fzbs selects the group, which the rendered body echoes as "分组：default".
		request.setParameter("fzbs", "default");
		String page = executeAction("/framework/mainPageFtl.action");
		assertTrue(page, page.startsWith("<!DOCTYPE html>"));
		assertTrue(page, page.endsWith("<body style='overflow:auto'><h1>工作台</h1><p>分组：default</p><p>欢迎使用。</p></body></html>"));
	}
}
