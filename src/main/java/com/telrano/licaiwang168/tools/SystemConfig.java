/*
 * Holds fixed configuration values: help and platform page addresses, a share address, contact
 * values, a cut-off time value and a test flag that is false.
 */
package com.telrano.licaiwang168.tools;

public class SystemConfig {
	/*正式*/
	//常见问题
	public final static String RECHARGE_DESCRIPTION ="http://m.finance.example/index.php/protocal/recharge";
	public static final String WITHDRAWAL_DESCRIPTION = "http://m.finance.example/index.php/protocal/cash";
	public static final String REDBAG_DESCRIPTION = "http://m.finance.example/index.php/protocal/redbag";
	//理财平台网页
	public static final String URL_LICAI_PLATFORM = "http://m.finance.example/zt/aqbz/";
	public final static String NUMBER = "400-0000-000";
	public final static String SHARE_URL = "http://m.finance.example/app/";
	public  final static String WEIXIN="example-account";
	public  final static String WEIBO="http://m.weibo.cn/u/0000000000";
	/**截止时间*/
	public final static long SUB_TIME = 864000000;
	/**
	 * This is a compile-time constant, so code under an if that tests it is left out of the
	 * compiled class while it is false.
	 */
	public static final boolean isTest = false;




}
