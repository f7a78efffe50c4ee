/*
 * Holds a user's profile and feature flags and passes them between Android components as a
 * Parcelable. Many status fields are stored as ints but read back as booleans, and the threshold
 * differs from getter to getter; isPartner, isRoyalty and isMoney are exposed only as raw ints.
 * writeToParcel and CREATOR.createFromParcel mirror each other field by field, ending with a
 * presence flag and the optional Invite, so the two sequences must stay aligned. The nested Invite
 * holds four strings and is rebuilt through the outer instance because it is an inner, non-static
 * class.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

public class RespondUserInfoData implements Parcelable {
    private String user_id;
    private String email;
    private String username;
    private String reg_type;
    private String realname;
    private int realname_status;
    private String phone;
    private int phone_status;
    private String headimgurl;
    private int block_status; // 账户是否激活， 0 未激活，1 激活，2 冻结
    private int com; //债权自动投标标识
    private int isInvest;
    private int isPhoneReg;
    private String sex;
    private int isTenderTest;//是否有投资测试
    private int iskey;//1投标后出现分享界面,0不出现分享界面
    private String key;//网站识别key
    private int set_num;//是否需要弹出新手教程
    private String bbsUrl;     //bbs地址
    private int isPartner;  //主页是否显示合作方的公告
    private int isRoyalty;   //主页是否显示未结算收益
    private int isMoney;   //主页是否显示领金币
    private String isMoneymsg;
    private int isTestTender; //1：有显示， 0：没有
    private String partner_url;  //合作方的公告地址
    private int address_status;
    /**
     * Null when the response has no invite object. writeToParcel records that case with its
     * presence int instead of writing four null strings.
     */
    private Invite invite;
    private String invite_code;

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    /**
     * Inner, non-static class, so every Invite needs an enclosing RespondUserInfoData instance;
     * createFromParcel creates one with userInfo.new Invite().
     */
    public class Invite{
        private String name;
        private String url;
        private String share_id;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
     * Uses > 0, unlike the != 0 getters. A stored -1 therefore reads false here, but the same
     * value would read true in getRealname_status.
     */
    public boolean getIsPhoneReg() {
        return isPhoneReg > 0 ? true : false;
    }

    /**
     * setPhoneReg and setIsPhoneReg both write the same isPhoneReg field; createFromParcel uses
     * setIsPhoneReg.
     */
    public void setPhoneReg(int isPhoneReg) {
        this.isPhoneReg = isPhoneReg;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Any nonzero value gives true and only 0 gives false, so 1, 2 and -1 all read true.
     */
    public boolean getRealname_status() {
        return realname_status != 0 ? true : false;
    }

    public void setRealname_status(int realname_status) {
        this.realname_status = realname_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean getPhone_status() {
        return phone_status != 0 ? true : false;
    }

    public void setPhone_status(int phone_status) {
        this.phone_status = phone_status;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    /**
     * Collapses the three states listed on the field into a boolean: 0 gives false, while both 1
     * and 2 give true. A caller that must tell 1 from 2 has to read the int some other way, since
     * no getter here returns it raw.
     */
    public boolean getBlock_status() {
        return block_status != 0 ? true : false;
    }

    public void setBlock_status(int block_status) {
        this.block_status = block_status;
    }

    public boolean getCom() {
        return com != 0 ? true : false;
    }

    public void setCom(int com) {
        this.com = com;
    }

    public boolean getIsInvest() {
        return isInvest > 0 ? true : false;
    }

    public void setIsInvest(int isInvest) {
        this.isInvest = isInvest;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * True when getIsInvest is true or when isTenderTest equals exactly 1. For example, isInvest 0
     * with isTenderTest 2 gives false, while isInvest 3 gives true whatever isTenderTest holds.
     */
    public boolean getIsTenderTest() {
        return getIsInvest() || (isTenderTest == 1 ? true : false);
    }

    public void setIsTenderTest(int isTenderTest) {
        this.isTenderTest = isTenderTest;
    }

    public boolean getIskey() {
        return iskey != 0 ? true : false;
    }

    public void setIskey(int iskey) {
        this.iskey = iskey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Reversed compared with the other flag getters: it returns true only when set_num is 0, and
     * false for 1 or any other value.
     */
    public boolean getSet_num() {
        return set_num == 0 ? true : false;
    }

    public void setSet_num(int set_num) {
        this.set_num = set_num;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public void setBbsUrl(String bbsUrl) {
        this.bbsUrl = bbsUrl;
    }

    public void setIsPhoneReg(int isPhoneReg) {
        this.isPhoneReg = isPhoneReg;
    }

    public int getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(int isPartner) {
        this.isPartner = isPartner;
    }

    public int getIsRoyalty() {
        return isRoyalty;
    }

    public void setIsRoyalty(int isRoyalty) {
        this.isRoyalty = isRoyalty;
    }

    public int getIsMoney() {
        return isMoney;
    }

    public void setIsMoney(int isMoney) {
        this.isMoney = isMoney;
    }

    public String getIsMoneymsg() {
        return isMoneymsg;
    }

    public void setIsMoneymsg(String isMoneymsg) {
        this.isMoneymsg = isMoneymsg;
    }

    public int getIsTestTender() {
        return isTestTender;
    }

    /**
     * isTestTender() reads true only for exactly 1, while getIsTestTender returns the raw int. A
     * stored 2 therefore gives false here but 2 there.
     */
    public boolean isTestTender() {
        return isTestTender == 1 ? true : false;
    }

    public void setIsTestTender(int isTestTender) {
        this.isTestTender = isTestTender;
    }

    /**
     * Despite their names, getPartner and setPartner read and write the partner_url field;
     * createFromParcel restores that field through setPartner.
     */
    public String getPartner() {
        return partner_url;
    }

    public void setPartner(String partner_url) {
        this.partner_url = partner_url;
    }

    public String getPower_url() {
        return power_url;
    }

    public void setPower_url(String power_url) {
        this.power_url = power_url;
    }

    /**
     * Declared after its accessors, which Java allows. In the parcel it sits right after
     * partner_url.
     */
    private String power_url;  //跟后台要的下一步权限

    public int getAddress_status() {
        return address_status;
    }

    /**
     * True only when address_status is exactly 1; getAddress_status returns the raw value.
     */
    public boolean isAddres_status() {
        return address_status == 1 ? true : false;
    }

    public void setAddress_status(int address_status) {
        this.address_status = address_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in a sequence that createFromParcel must match read for read. The int
     * written before the Invite fields is 1 when invite is set and 0 when it is null, and a null
     * invite writes nothing after that int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(email);
        dest.writeString(username);
        dest.writeString(reg_type);
        dest.writeString(realname);
        dest.writeInt(realname_status);
        dest.writeString(phone);
        dest.writeInt(phone_status);
        dest.writeString(headimgurl);
        dest.writeInt(block_status);
        dest.writeInt(com);
        dest.writeInt(isInvest);
        dest.writeInt(isPhoneReg);
        dest.writeString(sex);
        dest.writeInt(isTenderTest);
        dest.writeInt(iskey);
        dest.writeString(key);
        dest.writeInt(set_num);
        dest.writeString(bbsUrl);
        dest.writeInt(isPartner);
        dest.writeInt(isRoyalty);
        dest.writeInt(isMoney);
        dest.writeString(isMoneymsg);
        dest.writeString(partner_url);
        dest.writeString(power_url);
        dest.writeInt(address_status);
        dest.writeInt(isTestTender);
        dest.writeString(invite_code);
        dest.writeInt(invite != null ? 1 : 0);
        if (invite != null) {
            dest.writeString(invite.getName());
            dest.writeString(invite.getUrl());
            dest.writeString(invite.getShare_id());
            dest.writeString(invite.getStatus());
        }
    }

    public static final Creator<RespondUserInfoData> CREATOR = new Creator<RespondUserInfoData>() {
        public RespondUserInfoData[] newArray(int size) {
            return new RespondUserInfoData[size];
        }

        // Restores the fields through the setters in the exact write order. The booleans the
        // getters expose are recomputed from the restored ints, so no converted value needs
        // storing. When the presence int is 0, invite stays null; otherwise four strings are read
        // in the order name, url, share_id, status.
        public RespondUserInfoData createFromParcel(Parcel source) {
            RespondUserInfoData userInfo = new RespondUserInfoData();
            userInfo.setUser_id(source.readString());
            userInfo.setEmail(source.readString());
            userInfo.setUsername(source.readString());
            userInfo.setReg_type(source.readString());
            userInfo.setRealname(source.readString());
            userInfo.setRealname_status(source.readInt());
            userInfo.setPhone(source.readString());
            userInfo.setPhone_status(source.readInt());
            userInfo.setHeadimgurl(source.readString());
            userInfo.setBlock_status(source.readInt());
            userInfo.setCom(source.readInt());
            userInfo.setIsInvest(source.readInt());
            userInfo.setIsPhoneReg(source.readInt());
            userInfo.setSex(source.readString());
            userInfo.setIsTenderTest(source.readInt());
            userInfo.setIskey(source.readInt());
            userInfo.setKey(source.readString());
            userInfo.setSet_num(source.readInt());
            userInfo.setBbsUrl(source.readString());
            userInfo.setIsPartner(source.readInt());
            userInfo.setIsRoyalty(source.readInt());
            userInfo.setIsMoney(source.readInt());
            userInfo.setIsMoneymsg(source.readString());
            userInfo.setPartner(source.readString());
            userInfo.setPower_url(source.readString());
            userInfo.setAddress_status(source.readInt());
            userInfo.setIsTestTender(source.readInt());
            userInfo.setInvite_code(source.readString());
            // This int must be read even when it is 0, because it sits between invite_code and any
            // Invite strings in the stream.
            if (source.readInt() != 0) {
                Invite invite = userInfo.new Invite();
                invite.setName(source.readString());
                invite.setUrl(source.readString());
                invite.setShare_id(source.readString());
                invite.setStatus(source.readString());
                userInfo.setInvite(invite);
            }
            return userInfo;
        }
    };

}
