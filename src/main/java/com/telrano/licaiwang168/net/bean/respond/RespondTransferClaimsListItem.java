/*
 * Holds one transfer-claim item and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel writes nine fields in a fixed sequence, starting with id. CREATOR.createFromParcel
 * reads them back through the setters in exactly that sequence. Adding, removing or reordering a
 * field therefore means changing both sides together, or later values are read into the wrong
 * fields.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class RespondTransferClaimsListItem implements Parcelable{
    /**
     * Boxed Double, so it can be null when the value is absent; see getAccountStr and
     * writeToParcel for what follows from that.
     */
    private Double account;
    private String borrow_apr;
    private String borrow_nid;
    private String day;
    private Double fee;
    private String id;
    private String interest_wait;
    private String month;
    private String name;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getBorrow_nid() {
        return borrow_nid;
    }
    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }
    public Double getAccount() {
        return account;
    }
    /**
     * Formats through String.valueOf(Object), so a null account yields the text "null", and 1500.0
     * yields "1500.0", not "1500".
     */
    public String getAccountStr() {
        return String.valueOf(account);
    }
    public void setAccount(Double account) {
        this.account = account;
    }
    public String getInterest_wait() {
        return interest_wait;
    }
    public void setInterest_wait(String interest_wait) {
        this.interest_wait = interest_wait;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getBorrow_apr() {
        return borrow_apr;
    }
    public void setBorrow_apr(String borrow_apr) {
        this.borrow_apr = borrow_apr;
    }
    public Double getFee() {
        return fee;
    }
    public void setFee(Double fee) {
        this.fee = fee;
    }
    public String getMonth() {
        return month;
    }
    public void setMonth(String month) {
        this.month = month;
    }
    public String getDay() {
        return day;
    }
    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(borrow_nid);
        // writeDouble takes a primitive, so account and fee are unboxed here. Both must be
        // non-null before the item is parceled, since unboxing null throws NullPointerException.
        dest.writeDouble(account);
        dest.writeString(interest_wait);
        dest.writeString(name);
        dest.writeString(borrow_apr);
        dest.writeDouble(fee);
        dest.writeString(month);
        dest.writeString(day);
    }
    public static final Creator<RespondTransferClaimsListItem> CREATOR = new Creator<RespondTransferClaimsListItem>() {
        public RespondTransferClaimsListItem[] newArray(int size) {
            return new RespondTransferClaimsListItem[size];
        }
        // Builds an empty item and fills it through the setters; the readDouble results are
        // autoboxed back into the Double fields.
        public RespondTransferClaimsListItem createFromParcel(Parcel source) {
            RespondTransferClaimsListItem item=new RespondTransferClaimsListItem();
            item.setId(source.readString());
            item.setBorrow_nid(source.readString());
            item.setAccount(source.readDouble());
            item.setInterest_wait(source.readString());
            item.setName(source.readString());
            item.setBorrow_apr(source.readString());
            item.setFee(source.readDouble());
            item.setMonth(source.readString());
            item.setDay(source.readString());
            return item;
        }
    };

}
