/*
 * Declares the HTTP endpoints the app calls for borrow listings, account data, identity
 * verification and the discuz forum, as a Retrofit interface whose implementation Retrofit builds
 * at runtime. Every method returns an RxJava 1 Observable that emits one parsed response bean, and
 * the request is sent only once a caller subscribes to it. Paths are relative and are resolved
 * against the base URL of the Retrofit instance that creates this interface. Most reads use GET
 * with query parameters, most writes use form-encoded POST fields, and new threads, added floors
 * and uploads use multipart POST bodies.
 */
package com.telrano.licaiwang168.net.api;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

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

import java.util.Map;

import rx.Observable;

public interface ApiManagerService {

    //获取转让中的债券
    @GET(value = "borrow/borrow/zhaiquanList")
    Observable<RespondBond> getCreditTransferList(@Query(value = "page") int page);

    //获取借款详情
    @GET(value = "borrow/borrow/getBorrowWait ")
    Observable<RespondBorrowWait> getBorrowWait(@Query(value = "nid") String nid);

    //获取借款列表
    @GET(value = "borrow/borrow/getBorrowList")
    Observable<RespondInvestmentProject> getInvestmentProjectBorrowList(@Query(value = "page") int currentPage
            , @Query(value = "type") String type
            , @Query(value = "logtype") String logtype);

    //获取一个账户信息
    @GET(value = "account/account/getOneAccount")
    Observable<RespondMyAccount> getOneAccount();

    //添加地址
    @FormUrlEncoded
    @POST(value = "account/account/addDress")
    Observable<RespondAddDress> postAddDresss(@Field(value = "province") String province
                                                    , @Field(value = "city") String city
                                                    , @Field(value = "area") String county
                                                    , @Field(value = "company_detail") String detail
                                                    , @Field(value = "realname") String realname
                                                    , @Field(value = "phone") String phone);

    //获取地址
    @GET(value = "account/account/getAddress")
    Observable<RespondGetAddress> getAddress();

    //获取实名认证说明
    @GET(value = "approve/approve/note")
    Observable<RequestNameVerifiedNote> getNameVerifiedNote();

    //汇付实名认证
    @FormUrlEncoded
    @POST(value = "approve/approve/new_appRealname")
    Observable<RespondHuiFuNameVerified> getNewAppRealName(@Field(value = "card_id") String card_id
                                                            , @Field(value = "phone") String phone
                                                            , @Field(value = "realname") String realname);

    //获取bbs论坛用户信息
    @GET(value = "discuz/index/index")
    Observable<RespondForumUserInfo> getForumUserInfo();

    //设置论坛的昵称
    @FormUrlEncoded
    @POST(value = "discuz/index/name")
    Observable<RespondForumSetUpNickName> postForumSetUpNickName(@Field(value = "uid") String uid, @Field(value = "name") String nickname);

    //获取论坛焦点图
    @GET(value = "discuz/index/pictures")
    Observable<RespondForumAd> getForumAd();
    //新发贴子
    @Multipart
    @POST(value = "discuz/thread/newthread")
    Observable<RespondForumNewThread> postForumNewThread(@Part MultipartBody.Part pic1,@Part MultipartBody.Part pic2,
                                                         @Part MultipartBody.Part pic3,@Part MultipartBody.Part pic4,@PartMap Map<String, RequestBody> map);
    //删除贴子
    @FormUrlEncoded
    @POST(value = "discuz/thread/delete")
    Observable<RespondForumDeletePosts> postForumDeletePosts(@Field(value = "pid") String pid);

    //删除回复
    @FormUrlEncoded
    @POST(value = "discuz/thread/deletereply")
    Observable<RespondForumDeleteReply> postForumdeleteReply(@Field(value = "id") String id);
    //编辑发表的帖子
    @FormUrlEncoded
    @POST(value = "discuz/thread/editpost")
    Observable<RespondForumEdit> postForumEdit(@Field(value = "pid") String pid,@Field(value = "subject") String subject,
                                               @Field(value = "typeid") String typeid,@Field(value = "message") String message);
    //增加楼层
    @Multipart
    @POST(value = "discuz/thread/addfloor")
    Observable<RespondForumAddFloor> postForumAddFloor(@Part MultipartBody.Part pic1,@Part MultipartBody.Part pic2,
                                                         @Part MultipartBody.Part pic3,@Part MultipartBody.Part pic4,@PartMap Map<String, RequestBody> map);

    //回复楼层
    @FormUrlEncoded
    @POST(value = "discuz/thread/reply")
    Observable<RespondForumContentFloorReply> postForumReply(@Field(value = "pid") String pid,@Field(value = "tid") String tid,
                                                        @Field(value = "authorid") String authorid,@Field(value = "comment") String comment);

    //获取版块的主题分类
    @GET(value = "discuz/thread/getsubjecttype")
    Observable<RespondForumSubjectType> getForumSubjectType(@Query(value = "fid") String fid);

    //帖子投票
    @FormUrlEncoded
    @POST(value = "discuz/thread/vote")
    Observable<RespondForumVote> postForumSubmitVote(@Field(value = "tid") String tid,@Field(value = "options") String options);

    //签到
    @GET(value = "discuz/sign/index")
    Observable<RespondForumCheckIn> getForumCheckIn(@Query(value = "uid") String uid);

    //兑换论坛现金券
    @FormUrlEncoded
    @POST(value = "discuz/change/voucher")
    Observable<RespondForumWealthExchange> postForumWealthExchange(@Field(value = "uid") String uid, @Field(value = "extcredits") String extcredits,@Field(value = "value_id") String value_id);

    //获取我的论坛现金券
    @GET(value = "discuz/change/index")
    Observable<RespondForumCashCoupons> getForumCashCoupons();

    //获取论坛版块导航
    @GET(value = "discuz/index/nav")
    Observable<RespondForumNav> getForumNav();

    //获取帖子列表
    @GET(value = "discuz/index/posts")
    Observable<RespondForumPosts> getForumPosts(@Query(value = "fid") String fid, @Query(value = "num") int num);

    //图片，文件 上传
    @Multipart
    @POST(value = "discuz/thread/upload")
    Observable<RespondForumUpload> postUpload(@PartMap Map<String, RequestBody> map);


    //获取帖子内容（投票）
    @GET(value = "discuz/thread/post")
    Observable<RespondForumPost> getForumPost(@Query(value = "tid") String tid, @Query(value = "vote") int vote);

    //获取帖子楼层内容
    @GET(value = "discuz/thread/floor")
    Observable<RespondForumContentFloor> getForumContentFloor(@Query(value = "tid") String tid, @Query(value = "fid") String fid
            , @Query(value = "authorid") String authorid, @Query(value = "page") int currentPage);

}
