/*
 * Holds shared constants used as keys, screen tags, a tab number and a notice message value.
 */
package com.telrano.licaiwang168.tools;

public class Constants {

	public static final String HIDDEN_PREFIX = ".";

	public static final int TAB_INVESTMENT = 1;

	public static final String USER_KYYE = "user_kyye";

	/**
	 * Zero in string form, for places that need the text rather than an int.
	 */
	public static final String VAR_ZERO = "0";


	/* home */

	public static final String CASH_TOTAL = "cash_total";
	//friends
	public static final String USER_ACCOUNT = "user_account";

	/** tag */
	public static final String TAG_MAIN = "MainActivity";
	public static final String TAG_INVESTMENT = "InvestmentFragment";
	public static final String TAG_INVESTMENT_BOND = "InvestmentBond";
	/**友盟消息传递*/
	public final static String MESSAGE_COME_NOTICE = "notice";
}
