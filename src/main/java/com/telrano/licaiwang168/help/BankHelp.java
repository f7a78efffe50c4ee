/*
 * Maps a bank code string to the drawable resource id of that bank's logo. Callers reach it
 * through one shared instance that is created lazily.
 */
package com.telrano.licaiwang168.help;

import com.telrano.licaiwang168.R;

public class BankHelp {
	private static BankHelp mBankHelp = null;
	
	private BankHelp(){
		super();
	}
	
	public static BankHelp getInstance(){
		// The instance is built only on the first call, and later calls return that same object.
		if (mBankHelp == null) {
			mBankHelp = new BankHelp();
		}
		return mBankHelp;
	}

	/**
	 * The match is exact and case-sensitive, so "ABC" gives the bank_abc drawable while "abc" or
	 * any code outside the eleven cases keeps -1. A null code throws NullPointerException from the
	 * string switch.
	 */
	public int getBankId(String code){
		int bankId = -1;
		switch(code){
			case "ABC"://农行
				bankId = R.drawable.bank_abc;
				break;
			case "BOC"://中行
				bankId = R.drawable.bank_boc;
				break;
			case "BOS":
				bankId = R.drawable.bank_bos;
				break;
			case "CCB"://建行
				bankId = R.drawable.bank_ccb;
				break;
			case "CEB"://光大银行
				bankId = R.drawable.bank_ceb;
				break;
			case "CIB"://兴业银行
				bankId = R.drawable.bank_cib;
				break;
			case "CMB"://招商银行
				bankId = R.drawable.bank_cmb;
				break;
			case "CMBC"://民生银行
				bankId = R.drawable.bank_cmbc;
				break;
			case "ICBC"://工商银行
				bankId = R.drawable.bank_icbc;
				break;
			case "SPDB"://浦发银行
				bankId = R.drawable.bank_spdb;
				break;
			case "BOCOM"://交通银行
				bankId = R.drawable.bank_bocom;
				break;
		}
		return bankId;
	}
}
