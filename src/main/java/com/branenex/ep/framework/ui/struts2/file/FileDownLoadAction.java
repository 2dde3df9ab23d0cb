/*
 * Struts action at /framework/download that opens the requested file as a stream after checking
 * its extension against an allow-list bean. The stream result reads that stream through
 * getTargetFile and builds the attachment name from getDownloadFileName, so execute must run first
 * and set inputStream.
 */
package com.branenex.ep.framework.ui.struts2.file;

import com.branenex.ep.framework.exception.BaseConfirmException;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

@Namespace(value = "/framework")
@ParentPackage("framework-default")
@Action(value = "download", results = {
	@Result(name = "success",
		type = "stream", 
		params = { "contentType", "application/octet-stream",
		"inputName", "targetFile",
		"contentDisposition", "attachment;filename=${downloadFileName}"
	}) })
public class FileDownLoadAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private String fileUrl = ""; // 打开下载路径
	private String fileName;
	private String downloadFileName;
	private InputStream inputStream = null;

	public InputStream getTargetFile() throws Exception {
		return inputStream;
	}
	public String execute() throws Exception {
		// Backslashes are doubled first. The extension is the text after the last dot, or the
		// whole string when there is none; for example "doc/a.PDF" gives "pdf" after lower-casing.
		String newFileUrl = fileUrl.replace("\\", "\\\\");
	 	String extension = newFileUrl.substring(newFileUrl.lastIndexOf(".") + 1);
	 	List<String> allowedList = null;
	 	try{
	 		allowedList = (List<String>)ApplicationUtil.getBean("extension");
	 	}catch(Exception e){
	 		e.printStackTrace();
	 		// If the extension bean cannot be fetched the list is empty, so every download is
	 		// rejected.
	 		allowedList = new ArrayList<String>();
	 	}
	 	if(extension != null){
	 		extension = extension.toLowerCase();
	 	}
	 	if (!allowedList.contains(extension)) {
	 		throw new RuntimeException("系统不支持该类型的文件下载！");
	 	} 
		if(newFileUrl.indexOf("/") == -1){
			// 不带"/"的文件名只从当前目录读取，不能指向其他目录
			File file = new File(newFileUrl).getCanonicalFile();
			// A bare name must resolve to a file directly inside the process working directory.
			// Names containing '/' are read as web application resources instead.
			if (!new File("").getCanonicalFile().equals(file.getParentFile())) {
				throw new BaseConfirmException("文件名不存在！");
			}
			inputStream = new FileInputStream(file);
		}else{
			inputStream = ServletActionContext.getServletContext().getResourceAsStream(newFileUrl);
		}
		if (inputStream == null) {
			throw new BaseConfirmException("文件名不存在！");
		}
		return SUCCESS;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getDownloadFileName() {
		// Builds fileName, or "default" when it is blank, plus fileUrl's extension with its dot;
		// "report" and "/f/x.xls" give "report.xls". The result replaces any value set through the
		// setter.
		if ("".equals(fileName) || fileName == null) {
			fileName = "default";
		}

		int location = fileUrl.lastIndexOf(".");
		StringBuffer newFileName = new StringBuffer();
		newFileName.append(fileName);
		if (location != -1) {
			newFileName.append(fileUrl.substring(location, fileUrl.length()));
		}
		downloadFileName = newFileName.toString();
		// The GBK bytes are re-read as ISO-8859-1, one char per byte, so a header written as
		// Latin-1 carries the GBK bytes. On failure the unconverted name is kept.
		try {
			downloadFileName = new String(downloadFileName.getBytes("GBK"),
					"ISO8859-1");
		} catch (Exception e) {
		}
		return downloadFileName;
	}

	public void setDownloadFileName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
