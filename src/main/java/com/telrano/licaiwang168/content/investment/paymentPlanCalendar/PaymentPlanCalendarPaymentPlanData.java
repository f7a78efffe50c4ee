/*
 * Carries a year and a month as a Parcelable value. writeToParcel writes year and then month, and
 * CREATOR reads them back in that same order.
 */
package com.telrano.licaiwang168.content.investment.paymentPlanCalendar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The year and 1-based month of one payment-plan page, passed in fragment arguments under "month".
 */
public class PaymentPlanCalendarPaymentPlanData implements Parcelable {
    private int year;
    private int month;

    public PaymentPlanCalendarPaymentPlanData(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
    }

    public static final Creator<PaymentPlanCalendarPaymentPlanData> CREATOR = new Creator<PaymentPlanCalendarPaymentPlanData>() {
        @Override
        public PaymentPlanCalendarPaymentPlanData createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt fills year and the
            // second fills month. This matches the write order; swapping the writes would swap the
            // fields.
            return new PaymentPlanCalendarPaymentPlanData(source.readInt(), source.readInt());
        }

        @Override
        public PaymentPlanCalendarPaymentPlanData[] newArray(int size) {
            return new PaymentPlanCalendarPaymentPlanData[size];
        }
    };
}
