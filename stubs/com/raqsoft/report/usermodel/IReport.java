package com.raqsoft.report.usermodel;

/**
 * 报表引擎（渲染器）的替身（stand-in）：报表。
 */
public interface IReport {
}
