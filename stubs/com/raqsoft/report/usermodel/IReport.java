package com.raqsoft.report.usermodel;

import com.raqsoft.report.dataset.DataSet;

import java.util.Collection;

/**
 * 报表引擎（渲染器）的替身（stand-in）：报表，持有计算时给定的数据集。
 */
public interface IReport {

	Collection<DataSet> getDataSets();
}
