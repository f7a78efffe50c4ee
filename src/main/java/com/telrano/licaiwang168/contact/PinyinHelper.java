/*
 * Holds one ICU transliterator, built once behind a synchronized getInstance, and uses it to turn
 * each Han character of a string into toneless lowercase pinyin while other characters pass
 * through.
 */
package com.telrano.licaiwang168.contact;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：汉字转成不带声调的小写拼音，其他字符原样保留，如"张三abc"转成"zhangsanabc"。
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private Transliterator transliterator;

	private PinyinHelper() {
		// Han-Latin/Names读姓氏用的读音，Latin-ASCII去掉声调
		transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/**
	 * 每个汉字的拼音连在一起，不加空格
	 */
	public String getPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			String ch = text.substring(i, i + 1);
			// Only characters from U+4E00 to U+9FA5 are transliterated, one at a time; trim drops
			// any surrounding spaces.
			pinyin.append(ch.matches("[\\u4e00-\\u9fa5]") ? transliterator.transliterate(ch).trim() : ch);
		}
		return pinyin.toString();
	}
}
