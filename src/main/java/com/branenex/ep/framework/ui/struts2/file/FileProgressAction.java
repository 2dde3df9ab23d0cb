/*
 * Struts action at /framework/fileProgress that reports upload progress as XML from the
 * FileListener kept in the HTTP session under the key "FileListener". It writes one progress
 * element with byte counts, percent and the listener's processing flag, serializes the document
 * into retValue, and the xml result sends that string.
 */
package com.branenex.ep.framework.ui.struts2.file;

import com.branenex.ep.common.util.CommonUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.interceptor.SessionAware;
import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

@Namespace(value="/framework")
@ParentPackage("framework-default")
@Action(value = "fileProgress",
	    results = { @Result(name="success", 
	    type="xml", location="retValue") })
public class FileProgressAction extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;
	// Injected through SessionAware. It must be set before execute, which reads it without a null
	// check.
	private Map<String, Object> session;
    private String retValue;

    public String execute() throws Exception {
        System.out.println("execute!!");
        FileListener listener = (FileListener) session.get("FileListener");
        try {
            DocumentImpl doc = new DocumentImpl();
            Element rootElement = doc.createElement("root");
            Element element = doc.createElement("progress");
            if (listener != null) {
                // getReadBytes is called before isProcessing because it advances the listener's
                // unchanged-count. Each poll that sees the same byte count adds one, and after
                // more than three such polls isProcessing returns false. The aborted attribute
                // carries that value.
                element.setAttribute("readBytes", listener.getReadBytes() + "");
                element.setAttribute("allBytes", listener.getAllBytes() + "");
                element.setAttribute("percent", listener.percentComplete());
                element.setAttribute("aborted", listener.isProcessing()+"");
            } else {
                // With no listener in the session, zeros and "false" are reported.
                element.setAttribute("readBytes", "0");
                element.setAttribute("allBytes", "0");
                element.setAttribute("percent", "0");
                element.setAttribute("aborted", "false");
            }
            rootElement.appendChild(element);
            doc.appendChild(rootElement);
            // Document generation completed.
            retValue = CommonUtil.getStrFromXml(doc);
        } catch (Exception ex) {

        }
        // Any exception while building the XML is swallowed, which leaves retValue null, and
        // SUCCESS is still returned.
        return SUCCESS;
    }

    public String getRetValue() {
        return retValue;
    }

	public void setSession(Map<String, Object> session) {
		this.session = session;
	}
}
