package com.telrano.licaiwang168.tools;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;

/**
 * Builds TextView texts of plain text around a part in its own colour (and size). An empty color
 * leaves that part in the TextView's colour. Sizes are in dp.
 */
public class StringHtml {

	/**
	 * start + middle in color + end, through Html.fromHtml; e.g. ("《", "》", name, "#2692fd")
	 * gives a blue name in brackets.
	 */
	public static Spanned getString(String start, String end, String middle, String color) {
		return Html.fromHtml(start + "<font color=\"" + color + "\">" + middle + "</font>" + end);
	}

	/**
	 * start + middle in color and size + end; e.g. ("", "元", "100", "#ffe2b1", 72). color may
	 * also carry alpha ("#ff2692fd").
	 */
	public static Spanned getString(String start, String end, String middle, String color, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(start);
		appendStyled(builder, middle, color, size);
		return builder.append(end);
	}

	/**
	 * Two numbers in color and size, each followed by its unit; e.g. ("3", "个月", "10", "天",
	 * color, 23) gives "3个月10天".
	 */
	public static Spanned getString(String first, String firstUnit, String second, String secondUnit,
			String color, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		appendStyled(builder, first, color, size);
		builder.append(firstUnit);
		appendStyled(builder, second, color, size);
		return builder.append(secondUnit);
	}

	/**
	 * start + middle raised as a superscript in color and size + end; e.g. ("5", "", "#", "", 10)
	 * gives "5#" with a small raised "#".
	 */
	public static Spanned getStringSuperscript(String start, String end, String middle, String color, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder(start);
		int from = builder.length();
		appendStyled(builder, middle, color, size);
		builder.setSpan(new SuperscriptSpan(), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder.append(end);
	}

	private static void appendStyled(SpannableStringBuilder builder, String text, String color, int size) {
		int from = builder.length();
		builder.append(String.valueOf(text));
		if (!TextUtils.isEmpty(color)) {
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), from, builder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		builder.setSpan(new AbsoluteSizeSpan(size, true), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
