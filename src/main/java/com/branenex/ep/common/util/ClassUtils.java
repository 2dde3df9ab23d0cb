package com.branenex.ep.common.util;

/**
 * 类工具类
 */
public abstract class ClassUtils extends org.springframework.util.ClassUtils {
}
