/*
 * SAX handler that reads one module's help file into the given ModuleHelpModel and into the shared
 * function map of the HelpFrame. Nested function elements form a tree. startElement places each
 * new function under the one still open, and endElement registers it in the map and steps back to
 * its parent. setModuleHelp and setRootHelp must both be called before parsing.
 */
package com.branenex.ep.framework.webhelp.util;

import com.branenex.ep.framework.webhelp.model.FunctionHelp;
import com.branenex.ep.framework.webhelp.model.HelpFrame;
import com.branenex.ep.framework.webhelp.model.ModuleHelpModel;

import java.io.CharArrayWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 【加载联机帮助信息】单个模块联机帮助信息解析器
 * 
 * 
 */
class ModuleParser extends DefaultHandler {

    private HelpFrame rootHelp;

    private ModuleHelpModel moduleHelp;

    private FunctionHelp currentFunction;

    private CharArrayWriter contents = new CharArrayWriter();

    private List<FunctionHelp> functionList;

    public void startDocument() {

    }

    public void characters(char[] ch, int start, int length) {
        contents.write(ch, start, length);
    }

    /**
     * Binds functionList to the module's existing list and creates one only if that list is null,
     * so several functionList elements all append to the same list.
     */
    public void startElement(String nameSpaceURI, String name, String qName, Attributes atts) {
        contents.reset();
        if ("functionList".equals(name)) {
            if (moduleHelp.getFunctionList() == null) {
                functionList = new ArrayList<FunctionHelp>();
                moduleHelp.setFunctionList(functionList);
            } else {
                functionList = moduleHelp.getFunctionList();
            }

        } else if ("function".equals(name)) {
            FunctionHelp func = new FunctionHelp();
            func.setDescription(atts.getValue("name"));
            func.setHelpFile(atts.getValue("url"));
            func.setIndex(atts.getValue("index"));
            // moduleHelp must be set before parsing, or this line throws.
            func.setModuleIndex(moduleHelp.getIndex());
            // A function opened inside another becomes its child; currentFunction tracks the currently
            // open function.
            if (currentFunction != null) {
                currentFunction.getChildren().add(func);
                func.setParent(currentFunction);
            }
            currentFunction = func;
        }

    }

    /**
     * Registers the closing function under its index, or under its hashCode string when the index
     * is empty; a later function with the same index replaces the earlier map entry. Only
     * top-level functions go into functionList, because children already sit in their parent's
     * children list. The parent then becomes the open function again, and it is null after a
     * top-level function closes.
     */
    public void endElement(String nameSpaceURI, String name, String qName) {
        if ("function".equals(name)) {
            if (StringUtils.isNotEmpty(currentFunction.getIndex())) {
                rootHelp.getFunctionMap().put(currentFunction.getIndex(), currentFunction);
            } else {
                rootHelp.getFunctionMap().put(currentFunction.hashCode() + "", currentFunction);
            }

            if (currentFunction.getParent() == null) {
                // 这种情况下表示当前的function没有父节点,则我们将其添加到functionList中.
                functionList.add(currentFunction);
            }
            currentFunction = currentFunction.getParent();
        }

    }

    public void setModuleHelp(ModuleHelpModel moduleHelp) {
        this.moduleHelp = moduleHelp;
    }

    public void setRootHelp(HelpFrame rootHelp) {
        this.rootHelp = rootHelp;
    }

    public HelpFrame getRootHelp() {
        return rootHelp;
    }

}
