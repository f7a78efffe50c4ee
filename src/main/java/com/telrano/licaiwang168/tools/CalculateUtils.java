package com.telrano.licaiwang168.tools;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 使用BigDecimal保证精度不会被损伤，然后转换为double作为返回值
 * 
 * ROUND_DOWN：
 * 避免超买
 * 舍位规则
 * 
 * ROUND_HALF_UP
 * 规则：四舍五入
 */
public class CalculateUtils {

	public static String format(Object obj) {
		if (obj == null) {
			return "0.00";
		}
		return new DecimalFormat("###,##0.00").format(obj);
	}

	/**
	 * 格式化double
	 * <br/>不进行任何计算，只进行类型转换操作
	 * @param dValue
	 * @return
	 */
	public static String decFormat(double dValue) {
		return new DecimalFormat("###,##0.00").format(dValue);
	}
	
	public static String decFormatInteger(double dValue) {
		return new DecimalFormat("###").format(dValue);
	}

	/**
	 * 格式化double
	 * <br/>不进行任何计算，只进行类型转换操作
	 * @param strValue
	 * @return
	 */
	public static String decFormat(String strValue) {
		return decFormat(doubleValueOf(strValue));
	}
	
	/**
	 * 格式化double
	 * <br/>向下舍入
	 * <br/>进行类型转换、舍入操作，类型转换由Obj2String统一处理
	 * @param obj
	 * @return
	 */
	public static String roundDownFormat(Object obj) {
		return decFormat(roundDown(obj));
	}
	
	/**
	 * 进行类型转换操作，类型转换由Obj2String统将数字字符串转换为数字
	 * <br/>向下舍入
	 * @param obj
	 * @return
	 */
	public static double roundDown(Object obj) {
		BigDecimal bigDecimal = new BigDecimal(Obj2String(obj));
		return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
	}
	
	/**
	 * 进行类型转换操作，类型转换由Obj2String统将数字字符串转换为数字
	 * <br/>四舍五入
	 * @param obj
	 * @return
	 */
	public static double roundUp(Object obj) {
		BigDecimal bigDecimal = new BigDecimal(Obj2String(obj));
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public static String roundUpFormat(Object obj) {
		return decFormat(roundUp(obj));
	}

	/** 字符串转换成数字 **/
	public static double doubleValueOf(String value) {
		return Double.parseDouble(strValueOf(value));
	}
	
	public static int intValueOf(String value) {
		if (TextUtils.isEmpty(value) || "null".equals(value))
			return 0;
		return Integer.valueOf(strValueOf(value));
	}

	public static String strValueOf(String value) {
		if (TextUtils.isEmpty(value) || "null".equals(value))
			value = "0.00";

		if (value.contains(",")) {
			value = value.replace(",", "");
		}
		return value;
	}

	public static String Obj2String(Object obj) {
		String tmp = obj == null ? "0" : obj + "";
		return strValueOf(tmp);
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static double subtract(Object v1, Object v2) {
		BigDecimal b1 = new BigDecimal(Obj2String(v1));
		BigDecimal b2 = new BigDecimal(Obj2String(v2));
		return b1.subtract(b2).doubleValue();
	}
	/**
	 * 计算后数值string
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String subtractFormat(Object v1, Object v2){
		return decFormat( subtract( v1, v2 ) );
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            加数
	 * @param v2
	 *            被加数
	 * @return 两个参数的和
	 */
	public static double add(Object v1, Object v2) {
		BigDecimal b1 = new BigDecimal(Obj2String(v1));
		BigDecimal b2 = new BigDecimal(Obj2String(v2));
		return b1.add(b2).doubleValue();
	}
	/**
	 * 计算后数值string
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String addFormat(Object v1, Object v2){
		return decFormat( add( v1, v2 ) );
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double multiply(Object v1, Object v2) {
		BigDecimal b1 = new BigDecimal(Obj2String(v1));
		BigDecimal b2 = new BigDecimal(Obj2String(v2));
		return b1.multiply(b2).doubleValue();
	}
	/**
	 * 计算后数值string
	 * @param v1
	 * @param v2
	 * @return
	 */
	public static String multiplyFormat(Object v1, Object v2){
		return decFormat( multiply( v1, v2 ) );
	}

	/**
	 * 提供除法运算。结果保留两位小数，四舍五入（ROUND_HALF_UP）。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public static double divide(Object v1, Object v2) {
		BigDecimal b1 = new BigDecimal(Obj2String(v1));
		BigDecimal b2 = new BigDecimal(Obj2String(v2));
		return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double div(int v1, int v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Integer.toString(v1));
		BigDecimal b2 = new BigDecimal(Integer.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
