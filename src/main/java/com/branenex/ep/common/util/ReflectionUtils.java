package com.branenex.ep.common.util;

/**
 * 反射工具类
 */
public abstract class ReflectionUtils extends org.springframework.util.ReflectionUtils {
}
