/*
 * Extends the Struts StreamResult so that values produced by ${...} expressions in its parameters
 * are encoded for the requesting browser. An example is a filename inside contentDisposition.
 * Firefox gets a UTF-8 Base64 MIME encoded-word, and every other agent gets UTF-8 URL encoding.
 */
package com.branenex.ep.framework.ui.struts2.dispatcher;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.util.TextParseUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.result.StreamResult;

public class FileStreamResult extends StreamResult {
	
    protected String conditionalParse(String param,  ActionInvocation invocation)
    {
      return TextParseUtil.translateVariables(param, invocation.getStack(), new TextParseUtil.ParsedValueEvaluator() {
        public Object evaluate(String parsedValue)
        {
        	 HttpServletRequest request = ServletActionContext.getRequest();
	         String agent = request.getHeader("User-Agent");
        	 boolean isEncode = true;
        	 // Firefox is detected by a plain substring match on User-Agent. If encodeText fails
        	 // the value stays as it was, and isEncode is cleared either way so URL encoding is
        	 // skipped.
        	 if(agent != null && agent.indexOf("Firefox") != -1) {
        		 try {
					parsedValue = MimeUtility.encodeText(parsedValue, "utf-8", "B");
				} catch (UnsupportedEncodingException e) {
					
				}
        		 isEncode = false;
        	 }
          if (isEncode && parsedValue != null)
            try
            {
              return URLEncoder.encode(parsedValue, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
              if (LOG.isWarnEnabled()) {
                LOG.warn("error while trying to encode [" + parsedValue + "]", e);
              }
            }
          return parsedValue;
        }
      });
    }
}
