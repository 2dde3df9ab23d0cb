/*
 * Builds XML for an ajax tree grid, as a Struts2 action whose subclasses supply the data through
 * createTree, retrieveNode and hasChild. createInitData builds the first view of the tree, and
 * createDynamicData builds one level of children for a node the client expands. Both write every
 * row as a node element directly under a single root node, so rows sit in one flat list. The
 * hierarchy lives only in treegrid_id paths such as 0_1_2 and in document order, where each parent
 * comes before its children. Request parameters arrive through setParameters. prepare must have
 * set elementClass and uploadBean before the build methods run, and the serialized result is left
 * in xmlResult for getXmlResult.
 */
package com.branenex.ep.framework.ui.struts2.action;

import com.branenex.ep.common.util.ClassUtils;
import com.branenex.ep.common.util.CommonUtil;
import com.branenex.ep.common.util.StringUtils;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.login.RightProxy;
import com.branenex.ep.framework.model.ITreeGridRetriever;
import com.branenex.ep.framework.model.TreeGridBean;
import com.branenex.ep.framework.ui.struts2.BeanActionUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.interceptor.ParameterAware;
import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * <p>
 * 标题：树表格抽象action
 * </p>
 * <p>
 * 说明：树表格对应的action类。由于树表格具备动态检索的能力，因此子节点数据的生成通过ajax的方式进行。每一个树形表格都应该
 * 有一个对应的action来实现树表格节点数据和子节点数据的获取和生成。
 * </p>
 * <p>
 * 注意：TreeGridAction继承自{@link AjaxAction}。子类通过实现{@link ITreeGridRetriever}中的
 * createTree、retrieveNode、hasChild方法提供节点数据，父类在接收到客户端的ajax请求时，生成整颗树的数据
 * 或某个节点下子节点的数据，并以xml的形式返回。
 * </p>
 */
@Result(name = "ajaxTreeGrid", type = "xml", location = "xmlResult")
public abstract class TreeGridAction extends AjaxAction implements
        ParameterAware, ITreeGridRetriever {
    private static final long serialVersionUID = -5268529642232533094L;

    /**
     * 定义AJAX代理的树形表格的result
     */
    private static final String AJAX_TREEGRID = "ajaxTreeGrid";

    /**
     * 用来接收前台传过来的参数map对象
     */
    private Map<String, String[]> parameters;

    /**
     * 存放AJAX代理的用来生成树表格模型对象的xml的数据内容
     */
    private String xmlResult = "";

    /**
     * 动态检索时上传的树型表格节点bean对象，在prepare中根据数据封装的泛型类创建
     */
    private Object uploadBean;

    /**
     * 用来封装在树型表格上添加的数据的模型bean的字节码
     */
    private Class elementClass;

    /**
     * 用来处理AJAX代理生成TreeGrid初始数据的方法
     * <p>
     * 根据前台传来的expandLevel、dynamic、rightFilter、rootVisible、columns参数生成树表格的xml数据文档：
     * <ul>
     * <li>&lt;node&gt;标签表示一个树形节点，即一个树形表格行。一个node行包含以下属性：
     * <ul>
     * <li>code表示节点的编码，</li>
     * <li>treegrid_id表示节点的id，唯一表示表格中的一行，</li>
     * <li>treegrid_isEnd表示节点在当前层次中的位置，0表示普通节点，1表示最后一个节点，</li>
     * <li>treegrid_hasChild表示是否有孩子，0表示否，1表示是，</li>
     * </ul>
     * 另外还有label、type、openIcon、closeIcon属性以及columns参数中指定的其他列属性。</li>
     * </ul>
     * 只有一个有权限的顶级节点时以该节点作为根，否则生成一个逻辑根节点，顶级节点作为其子节点。
     */
    public String createInitData() {
        // 获取前台树表格中的expandLevel值
        int expandLevel = 10;
        // A missing parameter causes a NullPointerException and a non-numeric one a
        // NumberFormatException; both are caught, and the default of 10 levels stays.
        try {
            expandLevel = Integer
                    .valueOf(parameters.get("expandLevel")[0].toString());
        } catch (Exception e) {
            new FrameworkException("获取treegrid展开层次参数出错！").handle(false);
        }

        // 获取树表格是否动态检索值
        boolean dynamic = true;
        try {
            // Boolean.valueOf returns false for any text other than "true" in any case, so only a
            // missing parameter keeps the default of true.
            dynamic = Boolean.valueOf(parameters.get("dynamic")[0].toString());
        } catch (Exception e) {
            new FrameworkException("获取treegrid是否可以动态检索参数出错！").handle(false);
        }

        // 获取树表格是否根据权限控制值
        boolean rightFilter = false;
        try {
            rightFilter = Boolean.valueOf(parameters.get("rightFilter")[0]
                    .toString());
        } catch (Exception e) {
            new FrameworkException("获取treegrid是否进行权限控制参数出错！").handle(false);
        }

        // 获取树表格是否显示根值
        boolean rootVisible = false;
        try {
            rootVisible = Boolean.valueOf(parameters.get("rootVisible")[0]
                    .toString());
        } catch (Exception e) {
            new FrameworkException("获取treegrid是否显示根参数出错！").handle(false);
        }

        // 获得返回值在树表结构显示的列集,用分号分开
        String columns = "";
        // Columns are optional; an empty string adds no extra attributes in createElement.
        String[] columnsArray = parameters.get("columns");
        if (columnsArray != null && columnsArray.length > 0) {
            columns = columnsArray[0].toString();
        }

        // 获取所有树的顶级节点
        DocumentImpl dom = null;
        try {
            // 创建文档
            dom = new DocumentImpl();

            // 创建文档根节点
            Element rootElement = dom.createElement("node");

            // With dynamic loading and a level below 1, no top-level data is fetched and
            // rootElement is never appended, so the document has no node element at all.
            if (dynamic && dynamic && expandLevel < 1) {
                // 不给根创建孩子
            } else {
                // 检索顶级节点数据
                List rootList = createTree();

                // 获取根节点的数量，来判断应该如何取树中的第一级节点
                int count = -1;// 从0到最后一个节点
                Object rootGridBean = null;
                for (int i = 0; i < rootList.size(); i++) {
                    // 获取第一级的父节点的关联数据
                    Object treeGridBean = rootList.get(i);

                    // 获得父节点的code
                    String fieldValue = ((TreeGridBean) treeGridBean).getCode();

                    // 如果该节点不需要权限控制或者已经授予了权限，则符合规则
                    if (!rightFilter || (RightProxy.hasRight(fieldValue))) {
                        count++;
                        // 记录最后一个有权限的顶级节点
                        rootGridBean = treeGridBean;
                    }
                }

                // 不显示根时多展开一层
                if (!rootVisible) {
                    // A hidden root uses up one level, so one more is added; expandLevel 2 becomes
                    // 3.
                    expandLevel = expandLevel + 1;
                }

                // count 0 means exactly one permitted top-level node, and that node itself becomes
                // the root with id "0".
                if (count == 0) {
                    // code属性
                    String fieldValue = ((TreeGridBean) rootGridBean).getCode();
                    rootElement.setAttribute("code", fieldValue);

                    // 将数据集转化为实体对象
                    createElement(rootElement, rootGridBean, columns);
                    rootElement.setAttribute("treegrid_id", "0");
                    rootElement.setAttribute("treegrid_isEnd", "1");

                    // 执行动态检索操作
                    if ("1".equals(rootElement
                            .getAttribute("treegrid_hasChild"))) {
                        // 如果是动态检索，则只取当前层次以下一层节点
                        if (dynamic) {
                            // Children load only while levels remain; expandLevel 1 stops here and
                            // leaves deeper rows to createDynamicData.
                            if (expandLevel - 1 >= 1) {
                                retrieveTreeGridChild(dom, rootElement,
                                        retrieveNode((TreeGridBean) rootGridBean), true, expandLevel - 1,
                                        rightFilter, "0", columns);
                            }
                        }
                        // 非动态检索，则需要检索所有的子节点数据
                        else {
                            // When loading is not dynamic, the level argument does not matter,
                            // because the recursion's non-dynamic branch always descends, so the
                            // whole subtree is built.
                            retrieveTreeGridChild(dom, rootElement,
                                    retrieveNode((TreeGridBean) rootGridBean),
                                    false, 1, rightFilter, "0", columns);
                        }
                    }
                } else {
                    rootElement.setAttribute("code", "root");
                    rootElement.setAttribute("type", "root");
                    rootElement.setAttribute("label", "根节点");
                    rootElement.setAttribute("openIcon", "");
                    rootElement.setAttribute("closeIcon", "");
                    rootElement.setAttribute("treegrid_id", "0");
                    rootElement.setAttribute("treegrid_isEnd", "1");

                    // 将所有的顶级节点作为逻辑根节点的子节点检索
                    if (count == -1) {
                        // count -1 means createTree returned nothing or no node passed the rights
                        // check, so the logical root is sent with no children.
                        rootElement.setAttribute("treegrid_hasChild", "0");
                    } else {
                        rootElement.setAttribute("treegrid_hasChild", "1");
                        // The full rootList is passed, and retrieveTreeGridChild repeats the
                        // rights check on each entry.
                        retrieveTreeGridChild(dom, rootElement, rootList,
                                dynamic, expandLevel, rightFilter, "0", columns);
                    }
                }

                // The root is appended only after its attributes and child rows are in place, and
                // it becomes the document element.
                dom.appendChild(rootElement);
            }
        } catch (Exception e) {
            new FrameworkException("首次检索树节点出错！").handle(false);
        }

        // If building failed, whatever dom holds at that point is serialized, which may be a
        // partial tree.
        xmlResult = CommonUtil.getStrFromXml(dom);
        return AJAX_TREEGRID;
    }

    /**
     * 递归取第一级之后的树节点的数据
     * 
     * @param dom
     *            在创建节点过程中需要的文档对象
     * @param rootElement
     *            所有子节点挂载的元素对象
     * @param list
     *            子节点的关联数据集
     * @param dynamic
     *            是否动态
     * @param expandLevel
     *            展开层次
     * @param rightFilter
     *            是否进行权限控制
     * @param id
     *            父节点的treegrid_id
     * @param columns
     *            返回列
     */
    private void retrieveTreeGridChild(DocumentImpl dom, Element rootElement,
            List list, boolean dynamic, int expandLevel, boolean rightFilter,
            String id, String columns) {
        try {
            // Each permitted node is held in element until the next permitted sibling turns up, so
            // only the final one is marked treegrid_isEnd "1". A held node is appended to
            // rootElement before its own children are built, so a parent always comes before its
            // descendants in the flat list. Ids are the parent id plus "_" plus the index among
            // permitted siblings; under parent "0" these are 0_0, 0_1, 0_2, and a child of 0_1
            // gets 0_1_0.
            int count = -1;// 从0到最后一个有权限的节点
            Element element = null;
            Object bean = null;
            Object oldBean = null;
            for (int i = 0; i < list.size(); i++) {
                bean = list.get(i);

                // 获得当前节点的code
                String fieldValue = ((TreeGridBean) bean).getCode();

                // 判断权限
                if (!rightFilter || (RightProxy.hasRight(fieldValue))) {
                    // A non-null element here is the previous permitted sibling, and count still
                    // holds that sibling's index, so the recursive call builds its children under
                    // the correct id.
                    if (element != null) {
                        element.setAttribute("treegrid_isEnd", "0");
                        rootElement.appendChild(element);

                        if ("1".equals(element
                                .getAttribute("treegrid_hasChild"))) {
                            // 动态检索树
                            if (dynamic) {
                                if (expandLevel - 1 >= 1) {
                                    retrieveTreeGridChild(
                                            dom,
                                            rootElement,
                                            retrieveNode((TreeGridBean) oldBean),
                                            true,
                                            expandLevel - 1,
                                            rightFilter,
                                            id + "_" + count,
                                            columns);
                                }
                            }

                            // 非动态检索树，递归获取所有的子节点并挂在根下
                            else {
                                // 获取子节点的子节点
                                retrieveTreeGridChild(dom, rootElement,
                                        retrieveNode((TreeGridBean) oldBean),
                                        false, 1, rightFilter,
                                        id + "_" + count, columns);
                            }
                        }
                    }

                    // 生成子节点
                    element = dom.createElement("node");

                    // 设置节点的code属性
                    element.setAttribute("code", fieldValue);

                    // count is increased only after the previous sibling's children are built;
                    // moving this line earlier would give those children the wrong parent prefix.
                    count++;
                    // 将数据集转化为实体对象
                    createElement(element, bean, columns);
                    element.setAttribute("treegrid_id", id + "_" + count);
                    oldBean = bean;
                }
            }

            // A null element means no entry in the list passed the rights check, so nothing is
            // appended.
            if (element == null || element.hasAttribute("treegrid_isEnd"))
                return;

            // 设置层次中最后一个子节点
            element.setAttribute("treegrid_isEnd", "1");
            rootElement.appendChild(element);

            // A last sibling without children ends this level.
            if (!"1".equals(element.getAttribute("treegrid_hasChild")))
                return;

            // 执行动态检索操作
            if (dynamic) {
                if (expandLevel - 1 >= 1) {
                    // 获取子节点的子节点
                    retrieveTreeGridChild(dom, rootElement,
                            retrieveNode((TreeGridBean) oldBean), true,
                            expandLevel - 1, rightFilter, id + "_" + count,
                            columns);
                }
            }
            // 非动态检索树，递归获取所有的子节点并挂在根下
            else {
                // 获取子节点的子节点
                retrieveTreeGridChild(dom, rootElement,
                        retrieveNode((TreeGridBean) oldBean), false, 1,
                        rightFilter, id + "_" + count, columns);
            }
        } catch (Exception e) {
            new FrameworkException("递归检索树节点出错！").handle(false);
        }
    }

    /**
     * 为属性节点赋值
     * 
     * @param element
     *            生成的节点对象
     * @param bean
     *            该节点对应的数据对象
     * @param columns
     *            返回列
     */
    private void createElement(Element element, Object bean, String columns) {
        try {
            // 设置节点的type、label、openIcon、closeIcon四个属性
            TreeGridBean treeGridBean = (TreeGridBean) bean;
            // type, label and the icons come straight from the bean; callers set code and
            // treegrid_id separately.
            element.setAttribute("type", treeGridBean.getType());
            element.setAttribute("label", treeGridBean.getLabel());
            element.setAttribute("openIcon", treeGridBean.getOpenIcon());
            element.setAttribute("closeIcon", treeGridBean.getCloseIcon());

            // Callers read treegrid_hasChild to decide whether to recurse, so hasChild controls
            // how deep the tree goes.
            if (hasChild((TreeGridBean) bean)) {
                element.setAttribute("treegrid_hasChild", "1");
            } else {
                element.setAttribute("treegrid_hasChild", "0");
            }

            // 设置列
            String[] columnArray = columns.split(";");
            for (int i = 0; i < columnArray.length; i++) {
                // Empty entries, such as those from ";;", are skipped, and so are names already
                // written as fixed attributes or reserved for checkboxes.
                if (!"".equals(columnArray[i])
                        && columnArray[i] != null
                        && !("".equals(columnArray[i])
                                || "code".equals(columnArray[i])
                                || "label".equals(columnArray[i])
                                || "type".equals(columnArray[i])
                                || "openIcon".equals(columnArray[i])
                                || "closeIcon".equals(columnArray[i])
                                || "checked".equals(columnArray[i]) || "checkEnable"
                                    .equals(columnArray[i]))) {
                    // 获取列对应的get方法
                    Method method = ClassUtils.getMethodIfAvailable(
                            elementClass,
                            "get" + StringUtils.capitalize(columnArray[i]),
                            null);
                    // A missing getter or a null value gives an empty attribute, not a missing
                    // one.
                    String fieldValue = "";
                    if (method != null) {
                        Object value = method.invoke(bean);
                        if (value != null) {
                            fieldValue = value.toString();
                        }
                    }
                    element.setAttribute(columnArray[i], fieldValue);
                }
            }
        } catch (Exception e) {
            new FrameworkException("创建treegrid DOM节点出错！").handle(false);
        }
    }

    /*
     * 准备
     */
    @Override
    public void prepare() throws Exception {
        // The parent's preparation runs first; the currentDataWrap parameter can then override the
        // data wrap whose generic type decides elementClass.
        super.prepare();
        String[] dws = parameters.get("currentDataWrap");
        if (dws != null && dws.length > 0) {
            setCurrentDataWrap(dws[0]);
        }

        // 获取泛型对应的封装类对象
        elementClass = BeanActionUtil.getDataWrapGenericClass(getClass(),
                getCurrentDataWrap());
        // The new instance is the bean createDynamicData casts to TreeGridBean and passes to
        // retrieveNode; setUploadBean can replace it.
        uploadBean = elementClass.newInstance();
    }

    /**
     * 用来处理AJAX代理展开树表格节点时，动态检索产生treegrid子节点数据的方法
     * <p>
     * 以上传的节点bean调用retrieveNode取得子节点数据，按权限过滤后生成&lt;node&gt;子元素，
     * 子节点的treegrid_id以前台传来的treegrid_id为前缀。
     * </p>
     * 
     * @return 树表格的result名称
     */
    public String createDynamicData() {
        // 获取树表格是否根据权限控制值
        boolean rightFilter = false;
        try {
            rightFilter = Boolean.valueOf(parameters.get("rightFilter")[0]
                    .toString());
        } catch (Exception e) {
            new FrameworkException("获取是否进行权限控制参数出错！").handle(false);
        }

        // 获得返回值在树表结构显示的列集,用分号分开
        String columns = "";
        String[] columnsArray = parameters.get("columns");
        if (columnsArray != null && columnsArray.length > 0) {
            columns = columnsArray[0].toString();
        }

        String id = "";
        // The expanded node's id becomes the prefix for the new rows: "0_1" gives 0_1_0, 0_1_1,
        // and so on, and a missing id gives _0, _1.
        String[] idArray = parameters.get("treegrid_id");
        if (idArray != null && idArray.length > 0) {
            id = idArray[0].toString();
        }

        // 创建文档
        DocumentImpl dom = new DocumentImpl();

        // 创建文档根节点
        Element rootElement = dom.createElement("node");

        try {
            int count = -1;// 从0到最后一个节点
            Element element = null;
            Object bean = null;
            Object oldBean = null;

            // 父节点关联的数据集
            List list = retrieveNode((TreeGridBean) uploadBean);
            for (int i = 0; i < list.size(); i++) {
                bean = list.get(i);
                // Unlike retrieveTreeGridChild, the code is read through a reflected getCode on
                // elementClass; with no such getter the code is "" for every row.
                Method method = ClassUtils.getMethodIfAvailable(elementClass,
                        "getCode", null);
                String fieldValue = (method == null) ? "" : method
                        .invoke(bean).toString();

                // 判断权限
                if (!rightFilter || (RightProxy.hasRight(fieldValue))) {
                    // The same deferral as in retrieveTreeGridChild marks only the last sibling as
                    // the end, but only one level is built here, with no recursion.
                    if (element != null) {
                        element.setAttribute("treegrid_isEnd", "0");
                        rootElement.appendChild(element);
                    }

                    // 生成子节点
                    element = dom.createElement("node");

                    // 设置节点的code属性
                    element.setAttribute("code", fieldValue);

                    count++;
                    // 将数据集转化为实体对象
                    createElement(element, bean, columns);
                    element.setAttribute("treegrid_id", id + "_" + count);
                    oldBean = bean;
                }
            }

            // Only the last permitted row gets treegrid_isEnd "1", and it is appended here.
            if (element != null && !element.hasAttribute("treegrid_isEnd")) {
                element.setAttribute("treegrid_isEnd", "1");
                rootElement.appendChild(element);
            }
        } catch (Exception e) {
            new FrameworkException("获取动态检索数据出错！").handle(false);
        }

        // The root is appended even after an error, so the response always has a node document
        // element, with no children if none were built.
        dom.appendChild(rootElement);
        xmlResult = CommonUtil.getStrFromXml(dom);

        return AJAX_TREEGRID;
    }

    /**
     * Exposes the bean that prepare created, or the one set through setUploadBean.
     */
    public Object getUploadBean() {
        return uploadBean;
    }

    public void setUploadBean(Object uploadBean) {
        this.uploadBean = uploadBean;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.apache.struts2.interceptor.ParameterAware#setParameters(java.util
     * .Map)
     */
    public void setParameters(Map<String, String[]> parameters) {
        // Every build method and prepare read this map, which holds each parameter as an array
        // whose first element is used.
        this.parameters = parameters;
    }

    /**
     * Returns the last document serialized by createInitData or createDynamicData, or "" before
     * either has run.
     */
    public String getXmlResult() {
        return xmlResult;
    }
}
