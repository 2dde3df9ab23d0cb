/*
 * Entry point that parses help XML with a Xerces SAXParser. parseRootFile fills the module list of
 * a HelpFrame through RootParser. parseModuleFile fills one module's functions, and the frame's
 * function map, through ModuleParser. Each call builds a fresh handler and parser, so calls share
 * only the model objects passed in.
 */
package com.branenex.ep.framework.webhelp.util;

import com.branenex.ep.framework.webhelp.model.HelpFrame;
import com.branenex.ep.framework.webhelp.model.ModuleHelpModel;

import java.io.InputStream;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;

/**
 * 【加载联机帮助文件】联机帮助XML文件解析入口
 * 
 * 
 */
public class RootHelpFileParser {

    public void parseRootFile(HelpFrame rootHelp, InputStream is) throws Exception {

        RootParser parser = new RootParser();
        parser.setHelpFrame(rootHelp);
        SAXParser saxParser = new SAXParser();
        // 禁止解析外部实体
        saxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxParser.setContentHandler(parser);
        saxParser.parse(new InputSource(is));
    }

    public void parseModuleFile(HelpFrame rootHelp, ModuleHelpModel module, InputStream is) throws Exception {

        ModuleParser moduleParser = new ModuleParser();
        moduleParser.setModuleHelp(module);
        moduleParser.setRootHelp(rootHelp);
        SAXParser saxParser = new SAXParser();
        // 禁止解析外部实体
        saxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxParser.setContentHandler(moduleParser);
        saxParser.parse(new InputSource(is));

    }
}
