/*
 * SAX handler that builds the module list of a HelpFrame from the root help file. Each helpTopic
 * becomes a ModuleHelpModel built from its title, index and url attributes. A configFile element
 * adds file names to the most recently started module. Text is collected in contents, which is
 * cleared at every element start, so it holds only the current element's text.
 */
package com.branenex.ep.framework.webhelp.util;

import com.branenex.ep.framework.webhelp.model.HelpFrame;
import com.branenex.ep.framework.webhelp.model.ModuleHelpModel;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 【加载联机帮助信息】全部联机帮助信息解析器
 * 
 * 
 */
class RootParser extends DefaultHandler {

    private HelpFrame helpFrame;

    private CharArrayWriter contents = new CharArrayWriter();

    private List<ModuleHelpModel> moduleList;

    private ModuleHelpModel moduleHelp;

    public void startDocument() {
        // Keeps a frame passed in through setHelpFrame and creates one only when none was set.
        if (helpFrame == null) {
            helpFrame = new HelpFrame();
        }
    }

    public void characters(char[] ch, int start, int length) {
        contents.write(ch, start, length);
    }

    public void startElement(String nameSpaceURI, String name, String qName, Attributes atts) {
        contents.reset();
        if (name.equals("helpTopicList")) {
            // Replaces any module list the frame already had, so modules from an earlier load are
            // dropped from it.
            moduleList = new ArrayList<ModuleHelpModel>();
            helpFrame.setModuleHelpList(moduleList);
        } else if (name.equals("helpTopic")) {
            moduleHelp = new ModuleHelpModel();
            moduleHelp.setDescription(atts.getValue("title"));
            moduleHelp.setIndex(atts.getValue("index"));
            moduleHelp.setHelpFile(atts.getValue("url"));
            helpFrame.getModuleHelpList().add(moduleHelp);
        } else if (name.equals("configFile")) {

        }

    }

    public void endElement(String nameSpaceURI, String name, String qName) {
        if (name.equals("configFile")) {
            // Splits on commas, skips blank pieces and keeps the others untrimmed; for example
            // "a.xml,,b.xml" adds a.xml and b.xml.
            String helpFileNames = contents.toString();
            String[] eachFiles = helpFileNames.split(",");
            for (int x = 0; x < eachFiles.length; x++) {
                if (eachFiles[x] != null && !"".equals(eachFiles[x].trim())) {
                    moduleHelp.getHelpFileList().add(eachFiles[x]);
                }
            }
        }

    }

    public void setHelpFrame(HelpFrame helpFrame) {
        this.helpFrame = helpFrame;
    }

    public HelpFrame getHelpFrame() {
        return helpFrame;
    }

}
