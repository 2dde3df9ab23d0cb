/*
 * Builds EntityMetaData for a class given by name, one field per readable JavaBean property, and
 * returns null when the class cannot be loaded or introspected.
 */
package com.branenex.ep.common.meta;

import com.branenex.ep.common.model.BaseBean;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * 实体元数据工具类：由实体类的JavaBean属性生成元数据
 */
public class EntityMetaDataUtil {

	private EntityMetaDataUtil() {
	}

	/**
	 * 取得实体类的元数据
	 * 
	 * @param className 类名
	 * @return 元数据，类不存在时返回null
	 */
	public static EntityMetaData getEntityMetaData(String className) {
		Class<?> clazz;
		try {
			// Loads and initializes the class through the thread's context class loader; any
			// failure yields null rather than an exception.
			clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
		} catch (Exception e) {
			return null;
		}
		EntityMetaData metaData = new EntityMetaData();
		try {
			// Introspection of BaseBean subclasses stops at BaseBean, leaving out its checked and
			// rowId properties; for other classes only Object's class property is excluded.
			Class<?> stopClass = BaseBean.class.isAssignableFrom(clazz) ? BaseBean.class : Object.class;
			BeanInfo beanInfo = Introspector.getBeanInfo(clazz, stopClass);
			for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
				// Write-only properties are skipped.
				if (pd.getReadMethod() == null) {
					continue;
				}
				EntityFieldMetaData field = new EntityFieldMetaData();
				field.setName(pd.getName());
				field.setCaption(pd.getName());
				Class<?> type = pd.getPropertyType();
				// A primitive type is recorded by its wrapper name, for example int as
				// java.lang.Integer, matching the class names JDBC reports for columns.
				field.setType(type.isPrimitive() ? org.apache.commons.lang.ClassUtils.primitiveToWrapper(type)
						.getName() : type.getName());
				field.setExportInclude(true);
				field.setSortInclude(true);
				metaData.getFieldList().add(field);
			}
		} catch (Exception e) {
			return null;
		}
		return metaData;
	}
}
