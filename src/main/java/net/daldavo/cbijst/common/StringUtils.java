/*
 * Static string helpers for blank checks, character filtering, number parsing, timestamps, width
 * conversion and tag stripping. The shared date formatter is their only state.
 */
package net.daldavo.cbijst.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串操作工具包
 */
public class StringUtils {

	/**
	 * SimpleDateFormat is not thread-safe, so getDate locks on this shared instance.
	 */
	private final static SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 判断字符串是否为空(null、空串或只有空白)
	 */
	public static boolean isEmpty(String input) {
		// trim makes whitespace-only input count as empty, so "  " is empty.
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 过滤特殊字符：只保留字母、数字、汉字和空格，并去掉首尾空格
	 */
	public static String StringFilter(String str) {
		if (str == null)
			return "";
		// Drops everything except Unicode letters, digits and the ASCII space; "a-b c!" becomes
		// "ab c".
		return str.replaceAll("[^\\p{L}\\p{N} ]", "").trim();
	}

	public static String intToString(int i) {
		return String.valueOf(i);
	}

	/**
	 * 对象转整数，不是数字时返回0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		try {
			// Surrounding whitespace is accepted, so " 42 " gives 42; "4.2" or a value beyond int
			// range gives 0.
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDate() {
		synchronized (dateFormater) {
			return dateFormater.format(new Date());
		}
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Value 12288 becomes 32, and each value strictly between 65280 and 65375 is lowered
			// by 65248, so 65281 becomes 33; other characters are unchanged. Null input throws.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 去掉HTML标签，并把常见实体转为文字
	 */
	public static String noHtml(String html) {
		if (html == null)
			return "";
		// Tags are removed before entities are decoded, and &amp; is decoded last, so "&amp;lt;"
		// becomes "&lt;" and not "<".
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
	}
}
