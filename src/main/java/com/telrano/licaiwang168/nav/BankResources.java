/*
 * Maps bank identifiers to display resources. getBankLogoRes turns a numeric bank id into a logo
 * drawable, and getBankInfo turns a bank code string into a BankInfo carrying a drawable, a hex
 * color string and a display name. Both are reached through one lazily created shared instance.
 */
package com.telrano.licaiwang168.nav;

import com.telrano.licaiwang168.R;

public class BankResources {

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static BankResources instance = null;

    private BankResources(){}

    public static BankResources getInstance() {
        if (null == instance) {
            instance = new BankResources();
        }
        return instance;
    }

    /**
     * Only ids 7 to 24 have logos. For example, 12 gives R.drawable.bank_12, while 3 or 25 matches
     * no case and returns -1, which callers must test for before using the result as a resource
     * id.
     */
    public int getBankLogoRes(int bankid){
        // Stays -1 for any id no case matches, since the switch has no default branch.
        int ret=-1;
        switch (bankid) {
            case 7:
                ret=R.drawable.bank_7;
                break;
            case 8:
                ret=R.drawable.bank_8;
                break;
            case 9:
                ret=R.drawable.bank_9;
                break;
            case 10:
                ret=R.drawable.bank_10;
                break;
            case 11:
                ret=R.drawable.bank_11;
                break;
            case 12:
                ret=R.drawable.bank_12;
                break;
            case 13:
                ret=R.drawable.bank_13;
                break;
            case 14:
                ret=R.drawable.bank_14;
                break;
            case 15:
                ret=R.drawable.bank_15;
                break;
            case 16:
                ret=R.drawable.bank_16;
                break;
            case 17:
                ret=R.drawable.bank_17;
                break;
            case 18:
                ret=R.drawable.bank_18;
                break;
            case 19:
                ret=R.drawable.bank_19;
                break;
            case 20:
                ret=R.drawable.bank_20;
                break;
            case 21:
                ret=R.drawable.bank_21;
                break;
            case 22:
                ret=R.drawable.bank_22;
                break;
            case 23:
                ret=R.drawable.bank_23;
                break;
            case 24:
                ret=R.drawable.bank_24;
                break;

        }
        return ret;
    }


    /**
     * Matching is exact and case-sensitive: "ICBC" finds its entry, "icbc" does not. Switching on
     * a null String throws NullPointerException, so callers must pass a non-null code.
     */
    public BankInfo getBankInfo(String bankcode){
        BankInfo info = null;
        switch (bankcode) {
            case "ICBC":
                // Each entry pairs a logo drawable with one of three hex colors and the bank's
                // display name.
                info = new BankInfo(R.drawable.bank_icbc, "#e85373", "工商银行");
                break;
            case "ABC":
                info = new BankInfo(R.drawable.bank_abc, "#0c9faf", "农业银行");
                break;
            case "CMB":
                info = new BankInfo(R.drawable.bank_cmb, "#e85373", "招商银行");
                break;
            case "CCB":
                info = new BankInfo(R.drawable.bank_ccb, "#0070b5", "建设银行");
                break;
            case "BOC":
                info = new BankInfo(R.drawable.bank_boc, "#e85373", "中国银行");
                break;
            case "BOCOM":
                info = new BankInfo(R.drawable.bank_bocom, "#0070b5", "交通银行");
                break;
            case "CMBC":
                info = new BankInfo(R.drawable.bank_cmbc, "#0c9faf", "民生银行");
                break;
            case "CEB":
                info = new BankInfo(R.drawable.bank_ceb, "#e85373", "光大银行");
                break;
            case "CIB":
                info = new BankInfo(R.drawable.bank_cib, "#0070b5", "兴业银行");
                break;
            case "SPDB":
                info = new BankInfo(R.drawable.bank_spdb, "#0070b5", "浦发银行");
                break;
            case "BCCB":
                info = new BankInfo(R.drawable.bank_bccb, "#e85373", "北京银行");
                break;
            case "CGB":
                info = new BankInfo(R.drawable.bank_cgb, "#e85373", "广发银行");
                break;
            case "HXB":
                info = new BankInfo(R.drawable.bank_hxb, "#e85373", "华夏银行");
                break;
            case "SDB":
                info = new BankInfo(R.drawable.bank_sdb, "#0070b5", "深圳发展银行");
                break;
            case "SRCB":
                info = new BankInfo(R.drawable.bank_srcb, "#0070b5", "上海农村商业银行");
                break;
            case "CITIC":
                info = new BankInfo(R.drawable.bank_citic, "#e85373", "中信银行");
                break;
            case "VISA":
                info = new BankInfo(R.drawable.bank_visa, "#0070b5", "VISA");
                break;
            default:
                // Unknown codes still get an object, with resource 0, the first color and an empty
                // name, so a non-null code never yields null.
                info = new BankInfo(0, "#e85373", "");
                break;
        }
        return info;
    }

}
