/*
 * Field metadata for one JavaBean property of an entity class, with no fields beyond
 * FieldMetaData.
 */
package com.branenex.ep.common.meta;

import com.branenex.ep.common.model.FieldMetaData;

/**
 * 实体属性的元数据
 */
public class EntityFieldMetaData extends FieldMetaData {

	private static final long serialVersionUID = 1L;
}
