/*
 * Produces a string of pinyin initials for a name through pinyin4j, using one shared instance.
 */
package com.branenex.ep.framework.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音辅助工具类
 */
public class AssistMapUtil {

	private static final AssistMapUtil INSTANCE = new AssistMapUtil();

	private AssistMapUtil() {
	}

	public static AssistMapUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 取得名称的大写拼音首字母，非汉字字符保持不变
	 * 
	 * @param name 名称
	 * @return 拼音首字母
	 */
	public String getPinyin(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			// pinyin4j returns null for characters with no pinyin. For characters with several
			// readings, the first reading is used. Example: 中国A1 gives ZGA1.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null && pinyins.length > 0) {
				sb.append(Character.toUpperCase(pinyins[0].charAt(0)));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
