package com.branenex.ep.framework.model;

/**
 * 动态列模型
 */
public class DynaColumnModel {
}
