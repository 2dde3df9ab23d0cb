package com.ming.webreport;

/**
 * 网页报表引擎（渲染器）的替身（stand-in）：报表数据集。
 */
public class MRDataSet {
}
