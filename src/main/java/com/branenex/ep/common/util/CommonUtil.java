/*
 * Serializes a DOM document to an XML string through an identity JAXP transformer.
 */
package com.branenex.ep.common.util;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * 通用工具类
 */
public class CommonUtil {

	private CommonUtil() {
	}

	/**
	 * 将DOM文档转换为XML字符串
	 * 
	 * @param doc 文档
	 * @return XML字符串
	 */
	public static String getStrFromXml(Document doc) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Output goes to a StringWriter, which holds characters, so this setting mainly
			// affects the encoding named in the XML declaration.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new IllegalStateException("XML文档转换为字符串出错！", e);
		}
	}
}
