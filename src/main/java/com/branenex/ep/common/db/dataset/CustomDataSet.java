package com.branenex.ep.common.db.dataset;

/**
 * 基于普通对象列表的数据集
 */
public class CustomDataSet extends DataSet {
}
