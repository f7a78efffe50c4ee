/*
 * Holds one repayment row of a claims project and can be written to and rebuilt from an Android
 * Parcel. The getters do not return the raw fields. The status code becomes a label, the time is
 * cut at the first space, and the capital becomes a nonzero flag. writeToParcel and CREATOR must
 * handle the four fields in the same order.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem implements Parcelable {
    private int recover_status;
    private String recover_time;
    private String recover_account;
    private float recover_capital;

    /**
     * Only 0 maps to "未还"; any nonzero code, not just 1, maps to "已还".
     */
    public String getRepay_status() {
        return recover_status == 0 ? "未还" : "已还";
    }

    /**
     * The setters named repay_* write the recover_* fields, so both name sets refer to the same
     * four values.
     */
    public void setRepay_status(int repay_status) {
        this.recover_status = repay_status;
    }

    /**
     * Returns the text before the first space, so "A B" gives "A" and a value with no space comes
     * back whole. recover_time must be set first, because split on null throws
     * NullPointerException.
     */
    public String getRepay_time() {
        String times[] = recover_time.split(" ");
        if (times.length == 2) {//如果有时分秒
            String reTime = times[0] + "\n" + times[1];
        } else {
            String reTime = times[0];
        }
        return times[0];
    }

    public void setRepay_time(String repay_time) {
        this.recover_time = repay_time;
    }

    public String getRepay_account() {
        return recover_account;
    }

    public void setRepay_account(String repay_account) {
        this.recover_account = repay_account;
    }

    /**
     * Reports whether the capital is nonzero instead of returning the amount, so 0.0 gives false
     * and 0.5 gives true.
     */
    public boolean getRepay_capital() {
        return recover_capital != 0;
    }

    public void setRepay_capital(float repay_capital) {
        this.recover_capital = repay_capital;
    }

    public RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem() {
        super();
    }

    public static final Creator<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem> CREATOR = new Creator<RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem>() {
        @Override
        public RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem createFromParcel(Parcel source) {
            RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem item = new RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem();
            item.recover_status = source.readInt();
            item.recover_time = source.readString();
            item.recover_account = source.readString();
            item.recover_capital = source.readFloat();
            return item;
        }

        @Override
        public RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem[] newArray(int size) {
            return new RespondInvestmentClaimsProjectInformationProjectBorrowContentDataRepaylistItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is int, String, String, float, and createFromParcel must read in exactly this
     * order or the fields land in the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recover_status);
        dest.writeString(recover_time);
        dest.writeString(recover_account);
        dest.writeFloat(recover_capital);
    }
}
