/*
 * Represents one repayment row of an investment project and implements Parcelable, so it can be
 * written to and rebuilt from a Parcel. Its getters format the raw fields instead of exposing
 * them: the status becomes a label, the time is cut at the first space, and the capital becomes a
 * nonzero flag. Parceling writes and reads the four fields in one fixed order.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem implements Parcelable {
    private int repay_status;
    private String repay_time;
    private String repay_account;
    private float repay_capital;

    /**
     * Only 0 maps to "未还"; every other value, including negatives, maps to "已还".
     */
    public String getRepay_status() {
        return repay_status == 0 ? "未还" : "已还";
    }

    public void setRepay_status(int repay_status) {
        this.repay_status = repay_status;
    }

    /**
     * Yields the first space-separated token. "A B" gives "A", "" gives "", and a value with a
     * leading space gives "". A null repay_time throws NullPointerException.
     */
    public String getRepay_time() {
        String times[] = repay_time.split(" ");
        if (times.length == 2) {//如果有时分秒
            String reTime = times[0] + "\n" + times[1];
        } else {
            String reTime = times[0];
        }
        return times[0];
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getRepay_account() {
        return repay_account;
    }

    public void setRepay_account(String repay_account) {
        this.repay_account = repay_account;
    }

    /**
     * Returns a flag, not the amount: true for any nonzero capital.
     */
    public boolean getRepay_capital() {
        return repay_capital != 0;
    }

    public void setRepay_capital(float repay_capital) {
        this.repay_capital = repay_capital;
    }

    public RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem() {
        super();
    }

    public static final Creator<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem> CREATOR = new Creator<RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem>() {
        @Override
        public RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem createFromParcel(Parcel source) {
            RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem item = new RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem();
            item.repay_status = source.readInt();
            item.repay_time = source.readString();
            item.repay_account = source.readString();
            item.repay_capital = source.readFloat();
            return item;
        }

        @Override
        public RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem[] newArray(int size) {
            return new RespondInvestmentProjectInformationProjectBorrowContentDataRepaylistItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel reads in this same int, String, String, float order, so any change must be
     * made in both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repay_status);
        dest.writeString(repay_time);
        dest.writeString(repay_account);
        dest.writeFloat(repay_capital);
    }
}
