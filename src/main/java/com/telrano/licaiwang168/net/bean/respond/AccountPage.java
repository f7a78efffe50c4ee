/*
 * Holds the account page reply. On top of the inherited code and msg, it has three lists whose
 * entries share the AccountListBean shape (image, name, url) and one list of ImgListBean items. No
 * field has a setter, so each list keeps its Java default of null unless it is filled from outside
 * the class. Callers should check for null before iterating.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AccountPage extends RespondBase {
    private List<AccountListBean> accountList;
    private List<AccountListBean> discountList;
    private List<AccountListBean> fortuneList;
    private ArrayList<ImgListBean> imgList;

    public List<AccountListBean> getAccountList() {
        return accountList;
    }

    public List<AccountListBean> getDiscountList() {
        return discountList;
    }

    public List<AccountListBean> getFortuneList() {
        return fortuneList;
    }

    public ArrayList<ImgListBean> getImgList() {
        return imgList;
    }

    public static class AccountListBean {
        private String img;
        private String name;
        private String url;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class ImgListBean implements Parcelable {
        /**
         * ImgListBean has no fields, so the creator returns a fresh empty instance and
         * writeToParcel writes nothing. The two sides stay consistent only if any field added
         * later is both written and read.
         */
        public static final Creator<ImgListBean> CREATOR = new Creator<ImgListBean>() {
            @Override
            public ImgListBean createFromParcel(Parcel source) {
                return new ImgListBean();
            }

            @Override
            public ImgListBean[] newArray(int size) {
                return new ImgListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
