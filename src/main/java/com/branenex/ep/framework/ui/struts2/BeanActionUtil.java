/*
 * Static helpers for Struts2 actions that hold DataWrap objects. They pick checked beans out of a
 * wrap, find a DataWrap getter by property name through reflection, and read that getter's element
 * class. getQueryParam(String, BaseAction) fetches the wrap and its field metadata from the
 * action, then passes the wrap's query map to getQueryParam(List, Map). That method turns each map
 * entry into a QueryParamList entry: the key suffix picks the relation and field name through
 * getFieldName, and the field's metadata type picks the value conversion through getValue.
 */
package com.branenex.ep.framework.ui.struts2;

import com.branenex.ep.common.model.BaseBean;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.model.QueryParamList;
import com.branenex.ep.common.util.ClassUtils;
import com.branenex.ep.common.util.ReflectionUtils;
import com.branenex.ep.common.util.StringUtils;
import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.model.DataWrap;
import com.branenex.ep.framework.ui.struts2.action.BaseAction;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;

public class BeanActionUtil {


	/**
	 * The private constructor leaves the class usable only through its static methods.
	 */
	private BeanActionUtil(){

	}
	/**
	 * 获得dataWrap中checked选中标志等于checkedValue的对象
	 * @param <T>
	 * @param dataWrap
	 * @return
	 */
	public static <T extends BaseBean> List<T> getSelectedBean(DataWrap<T> dataWrap,String checkedValue)
	{
		List<T> selectedBeans = new ArrayList<T>();
		List<T> list = dataWrap.getDataList();
		for(T bean : list)
		{
			// A null checkedValue selects nothing; since equals is called on checkedValue, a bean
			// whose flag is null simply does not match.
			if(checkedValue != null && checkedValue.equals(bean.getChecked()))
			{
				selectedBeans.add(bean);
			}
		}

		return selectedBeans;
	}

	/**
	 * 获得dataWrap中含有checked选中标志的对象，默认checked＝“1”     选中的意思
	 * @param <T>
	 * @param dataWrap
	 * @return
	 */
	public static <T extends BaseBean> List<T> getSelectedBean(DataWrap<T> dataWrap)
	{
		return getSelectedBean(dataWrap,"1");
	}

	/**
	 * 通过反射获得datawrap中泛型对象的class
	 * @param clazz action类
	 * @param selectedDataWrap 获得的dataWrap
	 * @return class
	 */
	public static Class getDataWrapGenericClass(Class clazz,String selectedDataWrap)
	{
		if( selectedDataWrap == null || "".equals(selectedDataWrap.trim()))
		{
			return null;
		}
		//获得方法
		String methodName = "get" + StringUtils.capitalize(selectedDataWrap);
		// Looks for a no-argument getter, e.g. "userWrap" becomes getUserWrap(); a missing getter
		// returns null.
		Method method = ClassUtils.getMethodIfAvailable(clazz, methodName, new Class[0]);
		//判断方法是否存在
		if(method == null)
		{
			return null;//FIXME ??要不要抛异常  记录日志？
		}
		//获得方法的泛型返回值
		Type genericType = method.getGenericReturnType();
		Class genericClass = null;
		// A non-generic return type gives null. For DataWrap<User> the result is User, and for
		// DataWrap<List<X>> it is the raw List.
		if( genericType instanceof ParameterizedType )
		{
			//如果返回参数是个带泛型的类
			ParameterizedType type = (ParameterizedType) genericType;
			//获得泛型类型
			Type resultType = type.getActualTypeArguments()[0];
			//取扩展类型
			if( resultType instanceof ParameterizedType )
			{
				genericClass = (Class) ((ParameterizedType) resultType).getRawType();
			}
			else
			{
				genericClass = (Class) resultType;
			}
		}
		return genericClass;
	}

	/**
	 * 通过反射获得action类中的数据信息
	 * @param action
	 * @param selectedDataWrap
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static DataWrap getDataWrapByName(Object action,String selectedDataWrap)
	{
		if( selectedDataWrap == null || "".equals(selectedDataWrap.trim()))
		{
			return null;
		}
		//获得方法
		String methodName = "get" + StringUtils.capitalize(selectedDataWrap);
		Method method = ClassUtils.getMethodIfAvailable(action.getClass(), methodName, new Class[0]);
		//判断方法是否存在
		if(method == null)
		{
			return null;//FIXME ??要不要抛异常  记录日志？
		}

		//获得这个方法，返回值
		Object result = ReflectionUtils.invokeMethod(method, action);
		// null is returned both when the getter returns null and when it returns something other
		// than a DataWrap.
		if( result instanceof DataWrap )
		{
			return (DataWrap)result;
		}
		return null;
	}

	/**
	 * 判定类是否是数据表对象
	 * @param clazz
	 * @return
	 */
	public static boolean judgeEntityClass(Class clazz)
	{
		if( clazz == null )
		{
			return false;
		}
		// Only the class's own annotation counts, because JPA's @Entity is not marked @Inherited,
		// so an unannotated subclass of an entity gives false.
		if( clazz.getAnnotation(Entity.class) != null )
		{
			return true;
		}
		return false;
	}

	/**
	 * 生成带条件的参数链表
	 * @param metaDataList
	 * @param query
	 * @return
	 * @throws BaseRunException 
	 */
	@SuppressWarnings("rawtypes")
	public static QueryParamList getQueryParam(List<? extends FieldMetaData> metaDataList, Map<String, String> query) throws BaseRunException {
		QueryParamList paramList = new QueryParamList();
		if (query != null) {
			Iterator<Map.Entry<String,String>> ei=query.entrySet().iterator();
			while(ei.hasNext()){
				Map.Entry<String,String> e = ei.next();
				// null and "" values are dropped; a value of spaces passes this check and is
				// trimmed to "".
				if (e.getValue() == null || e.getValue().equals("")) {
					continue;
				}
				String value = e.getValue().toString();
				value = value.trim();
				String thekey=e.getKey();
				// Keys holding "_LABEL" or "_MASK" anywhere are skipped entirely.
				if(thekey.indexOf("_LABEL")>=0||thekey.indexOf("_MASK")>=0){
					continue;
				}
				String relation=null;
				// Any key containing "LIKE" gets relation LIKE. For example, key "name_LIKE" with
				// value "a_b" gives field "name" and value "%a\_b%"; "LIKE" without a known suffix
				// keeps the key and value unwrapped.
				if(thekey.indexOf("LIKE")!=-1){
					relation="LIKE";
					
					int index = value.indexOf("_");
					if(index > -1){
						// Underscores are escaped so LIKE treats them literally; the replacement
						// string "\\\\_" in replaceAll yields the two characters \_ .
						value = value.replaceAll("_", "\\\\_");
					}
																			
					if(thekey.indexOf("_LIKE")!=-1){
						thekey=getFieldName(thekey,"_LIKE");
						value="%"+value+"%";
					}else if(thekey.indexOf("_LLIKE")!=-1){
						thekey=getFieldName(thekey,"_LLIKE");
						value=value+"%";
					}else if(thekey.indexOf("_RLIKE")!=-1){
						thekey=getFieldName(thekey,"_RLIKE");
						value="%"+value;
					}
				}
				// "_>=" is tested before "_>" and "_<=" before "_<", because "age_>=" also
				// contains "_>" and would otherwise get relation ">".
				if(thekey.indexOf("_>=")!=-1){
					thekey=getFieldName(thekey,"_>=");
					relation=">=";
				}else if(thekey.indexOf("_>")!=-1){
					thekey=getFieldName(thekey,"_>");
					relation=">";
				}else if(thekey.indexOf("_gt")!=-1){
					thekey=getFieldName(thekey,"_gt");
					relation=">";
				}else if(thekey.indexOf("_egt")!=-1){
					thekey=getFieldName(thekey,"_egt");
					relation=">=";
				}else if(thekey.indexOf("_lt")!=-1){
					thekey=getFieldName(thekey,"_lt");
					relation="<";
				}else if(thekey.indexOf("_<=")!=-1){
					thekey=getFieldName(thekey,"_<=");
					relation="<=";
				}else if(thekey.indexOf("_<")!=-1){
					thekey=getFieldName(thekey,"_<");
					relation="<";
				}else if(thekey.indexOf("_elt")!=-1){
					thekey=getFieldName(thekey,"_elt");
					relation="<=";
				}else if(thekey.indexOf("_!=")!=-1){
					thekey=getFieldName(thekey,"_!=");
					relation="<>";
				}else if(thekey.indexOf("_neq")!=-1){
					thekey=getFieldName(thekey,"_neq");
					relation="<>";
				}

				Object theValue = value;

				// LIKE values stay strings so their wildcards survive; a key matching no metadata
				// name keeps the trimmed string.
				if (metaDataList != null && !"LIKE".equals(relation)) {
					for (FieldMetaData metaData : metaDataList) {
						if (thekey.equals(metaData.getName())) {
							String type = metaData.getType();
							theValue = getValue(type, value);
							break;
						}
					}
				}
				
				// getValue returns null for an unlisted type or a failed parse, and such entries
				// are left out of the list.
				if(value == null || theValue == null)
				{
					continue;
				}
				// With no recognised suffix the two-argument addParam is used and QueryParamList
				// picks the relation.
				if (relation == null) {
					paramList.addParam(thekey, theValue);
				}
				else
					paramList.addParam(thekey, theValue, relation);
			}
		}

		return paramList;
	}

	/**
	 * 获取带LIKE，>，<之类的参数链表
	 * @param dataWrapName
	 * @param action
	 * @return
	 * @throws BaseRunException 
	 */
	@SuppressWarnings("unchecked")
	public static QueryParamList getQueryParam(String dataWrapName, BaseAction action) throws BaseRunException {
		
		
		QueryParamList paramList = new QueryParamList();
		// The wrap is fetched before the metadata but checked only after the metadata lookup.
		DataWrap dataWrap = getDataWrapByName(action, dataWrapName);

		List<? extends FieldMetaData> metaDataList = null;
		try {
			metaDataList = action.getMetaData(dataWrapName);
		} catch (Exception e1) {
			// If handle() returns, metaDataList stays null and every value is passed on as a
			// string.
			new FrameworkException("获取"+dataWrapName+"元数据出错！",e1).handle();
		}
		// 没有该名称的getter，或者它返回的不是DataWrap
		if (dataWrap == null)
			throw new BaseRunException("没有要操作的DataWrap对象！");
		// The query map of the named wrap supplies the conditions.
		return getQueryParam(metaDataList, dataWrap.getQuery());
	}
	
	@SuppressWarnings("rawtypes")
	private static Object getValue(String classtype, String invalue) {
		Object obj = null;

		try {
			// Types are compared case-insensitively by fully qualified name; any other type leaves
			// obj null.
			if (classtype.equalsIgnoreCase("java.lang.String")) {
				obj = invalue;
			} else if (classtype.equalsIgnoreCase("java.math.BigDecimal")) {
				obj = new BigDecimal(invalue);
			} else if (classtype.equalsIgnoreCase("java.sql.Timestamp")) {
				// Timestamp.valueOf needs a time part. A date-only value gets " 00:00:00.0"
				// appended, a value with a ':' but no '.' gets ".0", and any value containing '.'
				// is parsed as it is.
				if (invalue.indexOf(".") == -1) {
					if (invalue.lastIndexOf(":") != -1) {
						invalue += ".0";
					} else {
						invalue += " 00:00:00.0";
					}
				}
				obj = Timestamp.valueOf(invalue);
			} else if (classtype.equalsIgnoreCase("java.lang.Integer")) {
				obj = Integer.valueOf(invalue);
			} else if (classtype.equalsIgnoreCase("java.lang.Long")) {
				obj = Long.valueOf(invalue);
			}

		} catch (Exception e) {
		}
		// Parse failures are swallowed in the catch, so the caller sees null.
		return obj;
	}
	
	/**
	 * Returns the text before the first occurrence of suffix, e.g. "price_>=" gives "price"; if
	 * the suffix is absent or at index 0 the key is returned unchanged.
	 */
	private static String getFieldName(String key,String suffix){
		String fieldName=null;
		int idx=key.indexOf(suffix);
		if(idx>0){
			fieldName=key.substring(0,idx);
		}else{
			fieldName=key;
		}
		return fieldName;
	}
	
}
