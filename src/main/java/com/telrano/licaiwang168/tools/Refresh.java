/*
 * Holds string names for kinds of list loading (new result, next page, pull up, pull down) and int
 * codes for refresh results. The codes 1 to 6 and 16 are all distinct, so one handler can switch
 * on them.
 */
package com.telrano.licaiwang168.tools;

public class Refresh {
	//新结果、下一页、上拉、下拉
	public static final String NEW = "new";
	public static final String NEXT = "next";
	public static final String PULL_UP = "pullUp";
	public static final String PULL_DOWN = "pullDown";
	
	
	
	/** 刷新完毕 */
	public static final int REFRESH_COMPLETE = 16;
	/** 刷新成功 */
	public static final int REFRESH_SUCCESS = 1;
	/** 刷新失败 */
	public static final int REFRESH_FAILURE = 2;
	/** 刷新完毕, 有错误返回 */
	public static final int REFRESH_ERROR = 3;
	/** 红包列表刷新成功 */
	public static final int RED_LIST_SUCCESS = 4;
	/** 红包列表刷新失败 */
	public static final int RED_LIST_FAILURE = 5;
	/** 红包列表刷新,有其他错误返回*/
	public static final int RED_LIST_ERROR=6;

}
