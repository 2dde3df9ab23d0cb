/*
 * Serializable holder for the property metadata of an entity class, filled by EntityMetaDataUtil.
 */
package com.branenex.ep.common.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类的元数据
 */
public class EntityMetaData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is created once and returned directly, so EntityMetaDataUtil fills it by adding to
	 * the getter's result.
	 */
	private List<EntityFieldMetaData> fieldList = new ArrayList<EntityFieldMetaData>();

	public List<EntityFieldMetaData> getFieldList() {
		return fieldList;
	}
}
