/*
 * Holds one message part of four Strings and moves them across Android Parcels. writeToParcel
 * writes src, tid, type and url in that order, and CREATOR.createFromParcel reads them back in the
 * same order into a new instance.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class RespondForumPostDataMessage implements Parcelable {
    private String src;
    private String tid;
    private String type;
    private String url;

    public String getSrc() {
        return src;
    }

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<RespondForumPostDataMessage> CREATOR = new Creator<RespondForumPostDataMessage>() {
        @Override
        public RespondForumPostDataMessage createFromParcel(Parcel source) {
            // Each read must match the write at the same position. A new field has to go into both
            // methods at the same place, or every later field shifts.
            RespondForumPostDataMessage item = new RespondForumPostDataMessage();
            item.src = source.readString();
            item.tid = source.readString();
            item.type = source.readString();
            item.url = source.readString();
            return item;
        }

        @Override
        public RespondForumPostDataMessage[] newArray(int size) {
            return new RespondForumPostDataMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
        dest.writeString(tid);
        dest.writeString(type);
        dest.writeString(url);
    }
}
