/*
 * Holds seven String fields and moves them across Android Parcels. writeToParcel writes them in a
 * fixed order, and CREATOR.createFromParcel reads them back in that same order into a new
 * instance. There are no setters, so outside the Parcel round trip the fields stay null unless
 * they are filled elsewhere.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class Popup implements Parcelable {
    private String id;
    private String phone;
    private String realname;
    private String team_id;
    private String team_name;
    private String type;
    private String user_id;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname() {
        return realname;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public static final Creator<Popup> CREATOR = new Creator<Popup>() {
        @Override
        public Popup createFromParcel(Parcel source) {
            // Reads must follow the write order id, phone, realname, team_id, team_name, type,
            // user_id. Swapping two reads would silently put, for example, the phone into id.
            Popup item = new Popup();
            item.id = source.readString();
            item.phone = source.readString();
            item.realname = source.readString();
            item.team_id = source.readString();
            item.team_name = source.readString();
            item.type = source.readString();
            item.user_id = source.readString();
            return item;
        }

        @Override
        public Popup[] newArray(int size) {
            return new Popup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phone);
        dest.writeString(realname);
        dest.writeString(team_id);
        dest.writeString(team_name);
        dest.writeString(type);
        dest.writeString(user_id);
    }
}
