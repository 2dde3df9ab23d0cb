/*
 * Tests the framework's download and file-progress actions through Struts. A .txt file of the web
 * app streams as an attachment named default with its extension; another extension or a missing
 * file sends the non-Ajax request to the error page with the message on the stack; the progress
 * action reports a finished upload as XML.
 */
package com.branenex.ep.framework.ui.struts2.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branenex.ep.exception.BaseRunException;
import com.opensymphony.xwork2.ActionProxy;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;

public class FileActionsTest extends StrutsJUnit4TestCase<Object> {

	@Test
	public void downloadStreamsAWebAppFileAsDefaultWithItsExtension() throws Exception {
		request.setParameter("fileUrl", "/download.txt");
		// The response text is read as ISO8859-1; turning it back into bytes and decoding them as
		// UTF-8 recovers the file's content.
		assertEquals("下载的文件\n", new String(executeAction("/framework/download.action").getBytes("ISO8859-1"), "UTF-8"));
		assertEquals("attachment;filename=default.txt", response.getHeader("Content-Disposition"));
	}

	/** 非Ajax请求的例外转到错误页面，页面显示例外的信息 */
	private void assertDownloadFails(String fileUrl, String message) throws Exception {
		request.setParameter("fileUrl", fileUrl);
		ActionProxy proxy = getActionProxy("/framework/download.action");
		assertEquals("error", proxy.execute());
		assertEquals("/framework/common/error.jsp", response.getForwardedUrl());
		assertEquals(message, proxy.getInvocation().getStack().findString("exception.message"));
	}

	@Test
	public void downloadRefusesOtherExtensionsAndMissingFilesAndFailingStreams() throws Exception {
		// A .properties file is refused by its extension; a missing .txt file is refused by name.
		assertDownloadFails("/ESAPI.properties", "系统不支持该类型的文件下载！");
		assertDownloadFails("/nosuch.txt", "文件名不存在！");
		ActionProxy proxy = getActionProxy("/framework/download.action");
		// Running the result directly with inputName targetFile, before the action has run and
		// made a stream, must raise BaseRunException.
		FileDownLoadResult result = new FileDownLoadResult();
		result.setInputName("targetFile");
		try {
			result.execute(proxy.getInvocation());
			fail();
		} catch (BaseRunException e) {
			assertEquals("系统找不到要下载的文件！", e.getMessage());
		}
	}

	@Test
	public void fileProgressAnswersTheUploadsListener() throws Exception {
		String body = "--b\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"a.txt\"\r\n\r\n0123456789\r\n--b--\r\n";
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=b");
		request.setContent(body.getBytes("UTF-8"));
		// Wrapping lets the multipart body be parsed before the action runs.
		dispatcher.wrapRequest(request);
		String xml = executeAction("/framework/fileProgress.action");
		// All bytes are read, so percent is 100 and both byte counts equal the body length.
		assertTrue(xml, xml.contains("<progress aborted=\"true\" allBytes=\"" + body.length() + "\" percent=\"100\" readBytes=\""
				+ body.length() + "\"/>"));
	}
}
