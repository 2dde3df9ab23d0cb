/*
 * Lazily created singleton that holds the loaded HelpFrame for the tree code and runs full-text
 * searches over a Lucene index on disk. The frame is only stored here, so whatever loads it must
 * call setWebHelpRoot before the tree is used.
 */
package com.branenex.ep.framework.webhelp.util;

import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.webhelp.model.HelpFrame;
import com.branenex.ep.framework.webhelp.model.SearchResultBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * 联机帮助工具类，用于联机帮助逻辑的TYPE和加载，以及联机帮助检索相关功能。
 * 
 * 
 */
public class WebHelpUtil {

	private static WebHelpUtil me = null;

	private HelpFrame webHelpRoot;

	private WebHelpUtil() {
		super();
	}

	public HelpFrame getWebHelpRoot() {
		return webHelpRoot;
	}

	public void setWebHelpRoot(HelpFrame webHelpRoot) {
		this.webHelpRoot = webHelpRoot;
	}

	/**
	 * 获取单态唯一帮助类对象
	 * 
	 * @return WebHelpUtil
	 */
	public static synchronized WebHelpUtil getInstance() {
		// Because the method is synchronized, concurrent first calls create only one instance.
		if (me == null)
			me = new WebHelpUtil();
		return me;
	}

	/**
	 * 检索联机帮助检索引擎，获取当前检索字串的联机帮助文件列表
	 * 
	 * @param searchContent
	 * @return List 检索结果列表，每项为一个SearchResultBean对象
	 */
	public List<SearchResultBean> retrieveSearchIndex(String searchContent) {
		// Opens the index directory named in the app config on every call and parses searchContent
		// with Lucene query syntax against the BODY field. It returns at most 10 hits, each
		// carrying its stored TITLE, LINK_URL and TOPIC fields. A parse or search failure goes to
		// FrameworkException.handle, and the results gathered so far are returned, usually an
		// empty list.
		List<SearchResultBean> list = new ArrayList<SearchResultBean>();
		String helpIndexPath = ApplicationUtil.getAppConfig().getWebHelpIndexPath();
		Directory fsDirectory = null;
		IndexReader reader = null;
		IndexSearcher indexSearcher = null;
		try {
			fsDirectory = FSDirectory.open(new File(helpIndexPath));
			try {
				// On failure reader stays null and the searcher below is built on it; the outer
				// catch then logs the error and returns an empty list.
				reader = IndexReader.open(fsDirectory);
			} catch (Exception e) {
				new FrameworkException("打开索引目录异常", e).handle(true, false);
			}

			indexSearcher = new IndexSearcher(reader);
			String field = "BODY";
			Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_32);
			QueryParser queryParser = new QueryParser(Version.LUCENE_32, field, analyzer);
			Query query = queryParser.parse(searchContent);
			if (query == null || indexSearcher == null)
				return list;
			TopDocs hits = indexSearcher.search(query, 10);
			int totalHits = hits.totalHits;
			// scoreDocs holds at most 10 entries, so with 37 total hits len is 10, and with 3 hits
			// it is 3.
			int len = Math.min(hits.scoreDocs.length, totalHits);
			ScoreDoc[] docs = hits.scoreDocs;
			for (int i = 0; i < len; ++i) {
				SearchResultBean info = new SearchResultBean();
				Document doc = indexSearcher.doc(docs[i].doc);
				info.setTitle(doc.get("TITLE"));
				info.setLinkUrl(doc.get("LINK_URL"));
				info.setTopic(doc.get("TOPIC"));
				list.add(info);
			}
		} catch (Exception e) {
			new FrameworkException("检索联机帮助出错", e).handle(true, false);
		} finally {
			// Closes the searcher, reader and directory in that order, skipping any that were
			// never opened.
			try {
				if (indexSearcher != null)
					indexSearcher.close();
				if (reader != null)
					reader.close();
				if (fsDirectory != null)
					fsDirectory.close();
			} catch (IOException e) {
				new FrameworkException("关闭索引目录异常", e).handle(true, false);
			}
		}
		return list;
	}
}
