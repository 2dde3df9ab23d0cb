/*
 * Replaces the request parsing of Struts' JakartaMultiPartRequest so that commons-fileupload
 * reports progress to a FileListener while the body is read. The upload is still built from the
 * inherited factory helpers.
 */
package com.branenex.ep.framework.ui.struts2.file;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts2.dispatcher.multipart.JakartaMultiPartRequest;

/**
 * 带上传进度的文件上传解析器：每次上传在会话的"FileListener"中放入新的FileListener，并报告已读取的字节数
 */
public class ProgressMultiPartRequest extends JakartaMultiPartRequest {

	@Override
	protected List<FileItem> parseRequest(HttpServletRequest request, String saveDir) throws FileUploadException {
		FileListener listener = new FileListener();
		// Stored before parsing starts, so it is in the session for the whole read. Each upload
		// replaces the previous listener under the same key.
		request.getSession().setAttribute("FileListener", listener);
		ServletFileUpload upload = createServletFileUpload(createDiskFileItemFactory(saveDir));
		upload.setProgressListener(listener);
		return upload.parseRequest(createRequestContext(request));
	}
}
