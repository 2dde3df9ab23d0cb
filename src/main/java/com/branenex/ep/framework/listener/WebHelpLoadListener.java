/*
 * At web application start, parses the help root file, then each module help file it lists, into
 * one HelpFrame. It then publishes the HelpFrame through WebHelpUtil and rebuilds a Lucene index
 * on disk from the per-function help pages. The parser fills the shared HelpFrame, so module files
 * can only be read after the root file has supplied the module list. Any failure is logged and
 * swallowed, so the application still starts. If the failure comes before setWebHelpRoot, no help
 * tree is published.
 */
package com.branenex.ep.framework.listener;

import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.webhelp.model.FunctionHelp;
import com.branenex.ep.framework.webhelp.model.HelpFrame;
import com.branenex.ep.framework.webhelp.model.ModuleHelpModel;
import com.branenex.ep.framework.webhelp.util.RootHelpFileParser;
import com.branenex.ep.framework.webhelp.util.WebHelpUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.io.IOUtils;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * 联机帮助加载监听器：应用启动时解析webhelp目录下的联机帮助文件，放入WebHelpUtil，
 * 并在AppConfig.getWebHelpIndexPath()处生成联机帮助检索索引。
 */
public class WebHelpLoadListener implements ServletContextListener {

	/** 联机帮助文件所在目录 */
	private static final String HELP_DIR = "/webhelp/";

	/** 联机帮助根文件 */
	private static final String ROOT_FILE = "webhelp.xml";

	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		HelpFrame helpFrame = new HelpFrame();
		RootHelpFileParser parser = new RootHelpFileParser();
		try {
			// Try-with-resources closes each stream even if parsing throws. A null stream from a
			// missing resource is not closed, because close is skipped for null.
			try (InputStream is = context.getResourceAsStream(HELP_DIR + ROOT_FILE)) {
				parser.parseRootFile(helpFrame, is);
			}
			for (ModuleHelpModel module : helpFrame.getModuleHelpList()) {
				for (String file : module.getHelpFileList()) {
					// 根文件解析出的文件名未去掉空白
					try (InputStream is = context.getResourceAsStream(HELP_DIR + file.trim())) {
						parser.parseModuleFile(helpFrame, module, is);
					}
				}
			}
			// The help tree is published before indexing, so an index error leaves it in place
			// while still being logged.
			WebHelpUtil.getInstance().setWebHelpRoot(helpFrame);
			writeIndex(context, helpFrame);
		} catch (Exception e) {
			// handle(true, false) logs without throwing, so a help error does not stop the context
			// from starting.
			new FrameworkException("加载联机帮助出错！", e).handle(true, false);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}

	/**
	 * 重新生成检索索引，每个有帮助文件的功能一条：TITLE功能描述，LINK_URL帮助链接，TOPIC所属模块，BODY帮助页面文字
	 */
	private void writeIndex(ServletContext context, HelpFrame helpFrame) throws Exception {
		// OpenMode.CREATE discards any existing index at that path, so each start rebuilds it
		// instead of appending duplicate documents.
		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_32, new StandardAnalyzer(Version.LUCENE_32))
				.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
		// A null index path makes the File constructor throw NullPointerException, which
		// contextInitialized logs.
		File indexDir = new File(ApplicationUtil.getAppConfig().getWebHelpIndexPath());
		// Closing the writer commits the added documents; try-with-resources still closes it if
		// adding throws.
		try (IndexWriter writer = new IndexWriter(FSDirectory.open(indexDir), config)) {
			for (ModuleHelpModel module : helpFrame.getModuleHelpList()) {
				addDocuments(writer, context, module.getDescription(), module.getFunctionList());
			}
		}
	}

	/**
	 * 为功能及其子功能逐个加入索引文档
	 */
	private void addDocuments(IndexWriter writer, ServletContext context, String topic, List<FunctionHelp> functions)
			throws Exception {
		for (FunctionHelp func : functions) {
			// A function without a help file adds no document, but its children are still visited.
			if (func.getHelpFile() != null) {
				String body;
				try (InputStream is = context.getResourceAsStream(HELP_DIR + func.getHelpFile())) {
					// 去掉标签，只留页面文字
					body = IOUtils.toString(is, "UTF-8").replaceAll("<[^>]*>", " ");
				}
				Document doc = new Document();
				// TITLE and BODY are tokenized for full-text search and TOPIC is indexed whole for
				// exact matching. LINK_URL is stored but not searchable, while BODY is searchable
				// but not stored.
				doc.add(new Field("TITLE", func.getDescription(), Field.Store.YES, Field.Index.ANALYZED));
				doc.add(new Field("LINK_URL", "../webhelp/helpcontent.jsp?helpFileName=webhelp/" + func.getHelpFile()
						+ "&helpIndex=" + func.getIndex(), Field.Store.YES, Field.Index.NO));
				doc.add(new Field("TOPIC", topic, Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field("BODY", body, Field.Store.NO, Field.Index.ANALYZED));
				writer.addDocument(doc);
			}
			// Recursion walks the whole function tree depth-first, passing the module description
			// as the topic at every level.
			addDocuments(writer, context, topic, func.getChildren());
		}
	}
}
