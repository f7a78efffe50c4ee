/*
 * Exposes the app's Retrofit API calls as static methods that return RxJava Observables. One
 * Retrofit instance, built at class load with the shared OkHttp client from Client, Gson parsing
 * and the RxJava adapter, creates the ApiManagerService proxy that every method forwards to. Most
 * methods pass their arguments straight through. The forum posting and upload methods first build
 * multipart parts and turn local file paths into file bodies. Nothing is sent until an Observable
 * is subscribed, and each subscription makes its own HTTP call.
 */
package com.telrano.licaiwang168.net.api;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.telrano.licaiwang168.net.Client;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.bean.request.RequestNameVerifiedNote;
import com.telrano.licaiwang168.net.bean.respond.RespondAddDress;
import com.telrano.licaiwang168.net.bean.respond.RespondBond;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowWait;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAd;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAddFloor;
import com.telrano.licaiwang168.net.bean.respond.RespondForumCashCoupons;
import com.telrano.licaiwang168.net.bean.respond.RespondForumCheckIn;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloor;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorReply;
import com.telrano.licaiwang168.net.bean.respond.RespondForumDeletePosts;
import com.telrano.licaiwang168.net.bean.respond.RespondForumDeleteReply;
import com.telrano.licaiwang168.net.bean.respond.RespondForumEdit;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNav;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNewThread;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPost;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPosts;
import com.telrano.licaiwang168.net.bean.respond.RespondForumSetUpNickName;
import com.telrano.licaiwang168.net.bean.respond.RespondForumSubjectType;
import com.telrano.licaiwang168.net.bean.respond.RespondForumUpload;
import com.telrano.licaiwang168.net.bean.respond.RespondForumUserInfo;
import com.telrano.licaiwang168.net.bean.respond.RespondForumVote;
import com.telrano.licaiwang168.net.bean.respond.RespondForumWealthExchange;
import com.telrano.licaiwang168.net.bean.respond.RespondGetAddress;
import com.telrano.licaiwang168.net.bean.respond.RespondHuiFuNameVerified;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProject;
import com.telrano.licaiwang168.net.bean.respond.RespondMyAccount;
import com.telrano.licaiwang168.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ApiManager {

    /**
     * Relative paths in ApiManagerService resolve against NetUrlBean.BASE_URL. Retrofit requires
     * that base URL to end in '/', or building fails when the class loads.
     */
    private static final Retrofit sRetrofit = new Retrofit.Builder()
            .baseUrl(NetUrlBean.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(Client.getInstance().getOkHttpClient())
            .build();
    /**
     * Retrofit checks a service method's annotations when that method is first called, so a bad
     * declaration fails on first use rather than here.
     */
    private static final ApiManagerService apiManager = sRetrofit.create(ApiManagerService.class);
    // 汇付实名认证开户
    public static Observable<RespondHuiFuNameVerified> getNewAppRealName(String RealName, String IdentificationNum, String UserMemo) {
        return apiManager.getNewAppRealName(RealName, IdentificationNum, UserMemo);
    }
    // 获取汇付实名认证提示
    public static Observable<RequestNameVerifiedNote> getNameVerifiedNote() {
        return apiManager.getNameVerifiedNote();
    }
    // 投资-借款列表
    public static Observable<RespondInvestmentProject> getInvestmentProjectBorrowList(int page, String front_page_only) {
        // Every call sends this fixed third argument; callers choose only the page and
        // front_page_only.
        return apiManager.getInvestmentProjectBorrowList(page, front_page_only, "andior");
    }
    // 投资-债权转让列表
    public static Observable<RespondBond> getCreditTransferList(int page) {
        return apiManager.getCreditTransferList(page);
    }
    // 待收的债权转让,借款
    public static Observable<RespondBorrowWait> getBorrowWait(String product) {
        return apiManager.getBorrowWait(product);
    }
    // 新建用户收货地址
    public static Observable<RespondAddDress> postAddDress(String contacts, String cellphone, String province, String city, String county, String address) {
        return apiManager.postAddDresss(contacts, cellphone, province, city, county, address);
    }

    public static Observable<RespondGetAddress> getAddress() {
        return apiManager.getAddress();
    }

    // 获取用户信息
    public static Observable<RespondForumUserInfo> getForumUserInfo(){
        return apiManager.getForumUserInfo();
    }

    // 获取版块导航
    public static Observable<RespondForumNav> getForumNav(){
        return apiManager.getForumNav();
    }

    // 获取论坛广告
    public static Observable<RespondForumAd> getForumAd(){
        return apiManager.getForumAd();
    }

    // 获取版块所有帖子
    public static Observable<RespondForumPosts> getForumPosts(String fid, int page){
        return apiManager.getForumPosts(fid, page);
    }

    // 设置用户昵称及签名
    public static Observable<RespondForumSetUpNickName> postForumSetUpNickName(String nickname, String sign){
        return apiManager.postForumSetUpNickName(nickname, sign);
    }

    // 现金券兑换信息
    public static Observable<RespondForumCashCoupons> getForumCashCoupons(){
        return apiManager.getForumCashCoupons();
    }

    // 财富值兑换
    public static Observable<RespondForumWealthExchange> postForumWealthExchange(String ran, String userName, String amount){
        return apiManager.postForumWealthExchange(ran,userName,amount);
    }

    // 论坛签到
    public static Observable<RespondForumCheckIn> getForumCheckIn(String signId){
        return apiManager.getForumCheckIn(signId);
    }

    // 获取帖子详情
    public static Observable<RespondForumPost> getForumPost(String topicId, int page){
        return apiManager.getForumPost(topicId, page);
    }

    // 获取帖子回复
    public static Observable<RespondForumContentFloor> getForumContentFloor(String fid, String tid, String pid, int page){
        return apiManager.getForumContentFloor(fid, tid, pid, page);
    }

    // 获取版块主题分类
    public static Observable<RespondForumSubjectType> getForumSubjectType(String fid){
        return apiManager.getForumSubjectType(fid);
    }

    // 新建帖子
    public static Observable<RespondForumNewThread> postForumNewThread(String fid, String typeid, String subject, String message, List<String> urls) {
        // Each text field becomes its own form-data part named after the field. These parts go out
        // in one multipart body together with the file map.
        MultipartBody.Part fidpart = MultipartBody.Part.createFormData("fid", fid);
        MultipartBody.Part typeidpart = MultipartBody.Part.createFormData("typeid", typeid);
        MultipartBody.Part subjectpart = MultipartBody.Part.createFormData("subject", subject);
        MultipartBody.Part messagepart = MultipartBody.Part.createFormData("message", message);

        Map<String, RequestBody> params = new HashMap<>();
        // A null urls list throws NullPointerException here. An empty list sends the post with
        // text parts only.
        for (int i = 0; i < urls.size(); i++) {
            // Entries that StringUtil.isNull flags are skipped, but the index still counts them,
            // so ["a", null, "c"] yields attach[0] and attach[2].
            if (!StringUtil.isNull(urls.get(i))){
                // The key closes the quoted part name early and adds a filename attribute. Once it
                // is placed in the quoted Content-Disposition name, the part goes out as attach[i]
                // with filename pic.png. Every file is labelled pic.png and typed
                // multipart/form-data. OkHttp reads the file when the body is written, so a
                // missing path fails the request at send time, not here.
                params.put("attach[" + i + "]\"; filename=\"pic.png", RequestBody.create(MediaType.parse("multipart/form-data"), new File(urls.get(i))));
            }
        }
        return apiManager.postForumNewThread(fidpart, typeidpart, subjectpart, messagepart, params);
    }

    // 删除帖子
    public static Observable<RespondForumDeletePosts> postForumDeletePosts(String tid) {
        return apiManager.postForumDeletePosts(tid);
    }

    // 上传图片
    public static Observable<RespondForumUpload> postUpload(ArrayList<String> list) {
        // Unlike the posting methods, this loop does not skip empty entries, so every list item
        // becomes a file part.
        Map<String, RequestBody> params = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            params.put("attach[" + i + "]\"; filename=\"pic.png", RequestBody.create(MediaType.parse("multipart/form-data"), new File(list.get(i))));
        }
        return apiManager.postUpload(params);
    }

    // 添加楼层
    public static Observable<RespondForumAddFloor> postForumAddFloor(String pid, String fid, String tid, String message, List<String> urls){
        // Same layout as postForumNewThread, with pid and tid parts in place of typeid and
        // subject.
        MultipartBody.Part pidpart = MultipartBody.Part.createFormData("pid", pid);
        MultipartBody.Part fidpart = MultipartBody.Part.createFormData("fid", fid);
        MultipartBody.Part tidpart = MultipartBody.Part.createFormData("tid", tid);
        MultipartBody.Part messagepart = MultipartBody.Part.createFormData("message", message);

        Map<String, RequestBody> params = new HashMap<>();
        // Uses the same filtering and key scheme as postForumNewThread. Each key carries its list
        // index, so keys stay unique and no file overwrites another in the map.
        for (int i = 0; i < urls.size(); i++) {
            if (!StringUtil.isNull(urls.get(i))){
                params.put("attach[" + i + "]\"; filename=\"pic.png", RequestBody.create(MediaType.parse("multipart/form-data"), new File(urls.get(i))));
            }
        }
        return apiManager.postForumAddFloor(pidpart, fidpart, tidpart, messagepart, params);
    }

    // 回复楼层详情
    public static Observable<RespondForumContentFloorReply> postForumReply(String tid, String fid, String time, String message){
        return apiManager.postForumReply(tid, fid, time, message);
    }

    // 编辑楼层详情
    public static Observable<RespondForumEdit> postForumEdit(String tid, String fid, String posttime, String message){
        return apiManager.postForumEdit(tid, fid, posttime, message);
    }

    // 删除回复
    public static Observable<RespondForumDeleteReply> postForumdeleteReply(String delId){
        return apiManager.postForumdeleteReply(delId);
    }

    public static Observable<RespondForumVote> postForumSubmitVote(String optionIds, String TopicId){
        return apiManager.postForumSubmitVote(optionIds, TopicId);
    }

    /**
     * Each subscription to the returned Observable makes a new request, so resubscribing fetches
     * fresh account data.
     */
    public static Observable<RespondMyAccount> getOneAccount(){
        return apiManager.getOneAccount();
    }
}
