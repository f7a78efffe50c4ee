/*
 * Image-list entry of three strings that can be passed through an Android Parcel. writeToParcel
 * writes contents, fileurl and thumb_fileurl in that order. CREATOR's createFromParcel reads them
 * back in the same order into a fresh instance, so the two methods must always be changed
 * together.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem implements Parcelable {
    private String contents;
    private String fileurl;
    private String thumb_fileurl;

    public String getContents() {
        return contents;
    }

    public String getFileurl() {
        return fileurl;
    }

    /**
     * Only the two URLs have setters; among this class's own methods, only createFromParcel
     * assigns contents.
     */
    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getThumb_fileurl() {
        return thumb_fileurl;
    }

    public void setThumb_fileurl(String thumb_fileurl) {
        this.thumb_fileurl = thumb_fileurl;
    }

    public static final Creator<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> CREATOR = new Creator<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem>() {
        @Override
        public RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem createFromParcel(Parcel source) {
            RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem item = new RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem();
            // The reading order must match writeToParcel exactly. Swapping two reads would put
            // fileurl into contents without any error, because all three values are plain strings.
            item.contents = source.readString();
            item.fileurl = source.readString();
            item.thumb_fileurl = source.readString();
            return item;
        }

        @Override
        public RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem[] newArray(int size) {
            return new RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contents);
        dest.writeString(fileurl);
        dest.writeString(thumb_fileurl);
    }
}
