/*
 * Stores login, session, settings and account data in two private SharedPreferences files,
 * "system_info" and "user_info", both opened through the MyApplication singleton. Device settings,
 * the session id and the gesture lock go to the system file. Account details and most UI flags go
 * to the user file. Each setter writes one key, mostly with commit and in the later methods with
 * apply, and each getter reads one key with a fixed default. resetUserInfo clears the account
 * fields and the session, then calls clearData, which resets the view flags and empties the
 * network cache and LocalStore. The login history is kept as a size key plus one key per index.
 */
package com.telrano.licaiwang168.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.content.cache.LocalStore;
import com.telrano.licaiwang168.net.NetWorkProxy;

import java.util.ArrayList;

/**
 * All members are static and no instance is ever made; every call reopens its file by name through
 * MyApplication.getInstance(), so the application object must exist before any method here runs.
 */
public class SharedPreferenceUtil {
    // <--------------------------------------------------系统登录使用到的信息----------------------------------------------------------->
    /**
     * 获取sharePreference文件的key值
     */
    // system 文件名
    private static final String SYSTEM_INFO = "system_info";
    // user 文件名
    private static final String USER_INFO = "user_info";
    private static final String NEWS_INFO = "news_info";

    /**
     * 服务器最新版本号
     */
    private static final String SERVER_APP_VERSION_CODE = "server_app_version_code";
    /**
     * 用户是否主动退出APP
     */
    private static final String IS_MANUALLY_EXIT = "is_manually_exit";
    /**
     * 是否是第一次打开APP
     */
    private static final String IS_FIRST_START = "is_first_start";
    /**
     * 是否自动登陆
     */
    private static final String IS_AUTOMATIC_LOGIN = "is_automatic_login";
    /**
     * 服务器端返回的用户验证ID 或同步ID
     */
    private static final String SESSION_ID = "sessionID";
    /**
     * 是否开启声音
     */
    private static final String IS_OPEN_SOUND = "is_open_sound";
    /**
     * 是否开启震动
     */
    private static final String IS_OPEN_SHOKE = "is_open_shoke";
    /**
     * 是否开启推送
     */
    private static final String IS_OPNE_PUSH = "is_open_push";
    /**
     * 开始时间
     */
    private static final String STARTTIME = "start_time";
    /**
     * 结束时间
     */
    private static final String ENDTIME = "end_time";
    /**
     * Read and written in the user file by getAutomatic and putAutomatic; the setter uses apply,
     * and the default is true.
     */
    public static final String IS_AUTOMATIC = "is_automatic";

    /**
     * Used only by getAddressStatus and putAddressStataus in the user file; it defaults to true
     * and is written with apply.
     */
    public static final String IS_ADDRESS_STATUS = "is_address_status";
    /**
     * 上次记录的版本
     */
    private static final String LAST_VERSION = "last_version";
    /**
     * 是否打开手势
     */
    private static final String GESTURE_LOCK_IS_OPEN = "is_open_gesture_lock";

    /**
     * 记录是否是第一次打开手势锁
     */
    private static final String IS_FIRST_GESTURE_LOCK = "is_first_gesture_lock_boolean";
    /**
     * The three PEI keys are kept in the user file and written with apply; the tab icon defaults
     * to 1 and both register strings default to "".
     */
    public static final String PEI_REGISTER = "pei_register";
    public static final String PEI_REGISTER_SUCCESS = "pei_register_success";
    public static final String PEI_ZHI_TAB_ICON = "pei_zhi_tab_icon";
    /**
     * 输错密码5次后锁定
     */
    private static final String GESTURE_LOCK_IS_ERROE_NUM_5 = "Gesture_lock_is_erroe_num_5";
    /**
     * 手势锁密码
     */
    private static final String GESTURE_LOCK_PASSWORD = "password_gesture_lock";


    /**
     * 获取系统用到的SharePreference 存储文件
     */
    private static SharedPreferences getSystemSharePreferenceFile() {
        // Android keeps one SharedPreferences object per file name in each process, so repeated
        // calls here return the same object, and a read sees a write made just before it.
        return MyApplication.getInstance().getSharedPreferences(SYSTEM_INFO, Context.MODE_PRIVATE);
    }

    /**
     * 获取用户信息用到的sharePreference 存储文件
     */
    private static SharedPreferences getUserSharePreferenceFile() {
        return MyApplication.getInstance().getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getNewsSharePreferenceFile() {
        return MyApplication.getInstance().getSharedPreferences(NEWS_INFO, Context.MODE_PRIVATE);
    }

    public static void putServerAppVersionCode(int appVersionCode) {
        // commit writes to disk synchronously on the calling thread; its boolean result is not
        // used here or in the other commit-based setters.
        getSystemSharePreferenceFile().edit().putInt(SERVER_APP_VERSION_CODE, appVersionCode).commit();
    }

    public static int getServerAppVersionCode() {
        // Returns -1 when no server version code has ever been stored.
        return getSystemSharePreferenceFile().getInt(SERVER_APP_VERSION_CODE, -1);
    }

    public static void putIsManuallyExit(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(IS_MANUALLY_EXIT, value).commit();
    }

    public static void putIsFirstStart(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(IS_FIRST_START, value).commit();
    }

    public static void putIsAutomaticLogin(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(IS_AUTOMATIC_LOGIN, value).commit();
    }

    public static void putSessionID(String sessionID) {
        // Only a fixed message is logged, never the session id itself.
        Log.i("SharePreference", "share-putSessionID");
        // The id is written first and the five-failure gesture flag is cleared after it, so every
        // newly stored session, the empty one included, begins with that flag false.
        getSystemSharePreferenceFile().edit().putString(SESSION_ID, sessionID).commit();
        //重置手势锁输错5次的标记
        putGestureLockIsErroeNum5(false);
    }

    public static void putIsOpenSound(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(IS_OPEN_SOUND, value).commit();
    }

    public static void putIsOpenShoke(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(IS_OPEN_SHOKE, value).commit();

    }
    public static void putIsOpenPush(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(IS_OPNE_PUSH, value).commit();
    }

    /**
     * The start and end times are stored as raw strings with no format check, and the getters
     * return "" when nothing was saved.
     */
    public static void putStartTime(String value) {
        getSystemSharePreferenceFile().edit().putString(STARTTIME, value).commit();
    }

    public static void putEndTime(String value) {
        getSystemSharePreferenceFile().edit().putString(ENDTIME, value).commit();
    }

    /**
     * All gesture-lock keys live in the system file, so logging out through resetUserInfo keeps
     * the lock setting and its password.
     */
    public static void putIsOpenGestureLock(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(GESTURE_LOCK_IS_OPEN, value).commit();
    }

    /**
     * The string is stored exactly as passed; getGestureLockPassWord returns "" when nothing was
     * saved.
     */
    public static void putGestureLockPassword(String value) {
        getSystemSharePreferenceFile().edit().putString(GESTURE_LOCK_PASSWORD, value).commit();
    }

    public static void putGestureLockIsErroeNum5(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(GESTURE_LOCK_IS_ERROE_NUM_5, value).commit();
    }

    public static void putIsFirstGestureLock(boolean value) {
        getSystemSharePreferenceFile().edit().putBoolean(IS_FIRST_GESTURE_LOCK, value).commit();
    }

    /**
     * 存储用户USERID
     */
    private static final String USER_USER_ID = "user_user_id";
    /**
     * resetUserInfo does not write the nickname, user name, password, avatar URLs, login type,
     * login date or login name keys, so they keep their last values after a reset.
     */
    private static final String USER_NICK_NAME = "user_nick_name";
    private static final String USER_REAL_NAME = "user_real_name";
    private static final String USER_REALNAME_STATUS = "user_realname_status";
    /**
     * 存储用户的手机号码
     */
    private static final String USER_USER_PHONE = "user_user_phone";
    /**
     * 是否绑定了手机号码
     */
    private static final String USER_PHONE_STATUS = "user_phone_status";
    /**
     * 存储用户USERNAME
     */
    private static final String USER_USER_NAME = "user_user_name";
    /**
     * 记住密码
     */
    private static final String USER_PASSWORD = "user_password";
    /**
     * 记录登陆时用的用户名
     */
    private static final String USER_ZHONGJIN_LOGIN_NAME = "user_zhongjin_login_name";
    /**
     * 用户头像 URL
     */
    private static final String USER_AVATAR_SMALL_URL = "user_avatar_small";
    private static final String USER_AVATAR_BIG_URL = "user_avatar_big";
    /**
     * 保存用户登陆类型
     */
    private static final String USER_LOGIN_TYPE = "user_login_type";

    /**
     * The block, com and invest flags all default to false and are set back to false by
     * resetUserInfo.
     */
    private static final String USER_BLOCK_STATUS = "user_block_status";

    private static final String USER_COM = "user_com";
    private static final String USER_IS_INVEST = "user_is_invest";
    /**
     * 记录是否刷新账户信息
     */
    private static final String IS_REFRESH_ACCOUNT = "isRefreshAccount";
    /**
     * 记录是否是新用户
     */
    private static final String IS_NEW_CONSUMER = "isNewConsumer";

    /**
     * 记录是否第一次进入消息模块
     */
    private static final String IS_FIRST_LOAD_MESSAGE = "isFirstLoadMessage";
    /**
     * 用户绑定银行卡张数
     */
    private static final String USER_BANK_NUM = "user_bank_num";
    /**
     * 记录友盟的设备token
     */
    private static final String UMENG_DEVICE_TOKEN = "device_token";

    /**
     * 缓存 redBag 页面返回的数据
     */
    private static final String RED_BAG = "redBag";
    /**
     * 用户是否绑定了手机号码
     */
    private static final String USER_PHONE_BUNDING = "user_phone_bunding";
    /**
     * 用户的性别
     */
    private static final String USER_SEX = "user_sex";
    /**
     * 用户是否为体验用户
     */
    private static final String USER_IS_EXPERIENCE = "user_is_experience";
    /**
     * 用户登陆时间
     */
    private static final String USER_LOGIN_DATE = "user_login_date";
    /**
     * 记录是否是充值成功后刷新
     */
    public static final String RECHARGE_SUCCESS_REFRESH = "recharge_success_refresh";
    /**
     * 用户验证的时间
     */
    private static final String USER_VERIFIED_DATE = "user_verified_date";
    /**
     * 邀请码
     */
    private static final String INVITED_CODE = "invited_code";

    /**
     * Holds a cached string that defaults to ""; resetUserInfo and clearData leave it unchanged.
     */
    private static final String FINANCIAL_RECORDS = "financialRecords";
    /**
     * 是否是第一次进入理财
     */
    private static final String IS_FIRST_FINANCIAL = "isFirstFinancial";
    /**
     * 红包总金额
     */
    private static final String RED_MONEY = "red_money";

    /**
     * 未读消息条数
     */
    private static final String MESSAGE_UN_READ = "message_un_read";

    private static final String IS_SHOW_INVESTMENT_LIST_PROMPT_INFORMATION = "is_show_investment_list_prompt_information";
    /**
     * 是否显示主界面弹框广告的时间
     */
    private static final String IS_SHOW_HOME_ADV_POP_UPS_DATE = "is_show_home_adv_pop_ups_date";

    /**
     * 是否显示主界面广告图片的时间
     */
    private static final String IS_SHOW_HOME_IMAGE_ADV = "is_show_home_image_adv";
    /**
     * 用户是否有联系人信息
     */
    private static final String USER_CONTACT = "user_contact";

    /**
     * Cleared to "" by resetUserInfo through putBBSUrl.
     */
    private static final String BBS_URL = "bbs_url";

    /**
     * The four first-view markers are ints in the system file with a default of -1, so -1 means
     * the marker was never written; callers give every other value its meaning.
     */
    private static final String IS_FIRST_HOME = "is_first_home";
    private static final String IS_FIRST_EXPERIENCE = "is_first_experience";
    private static final String IS_FIRST_PAYMENT_PLAN_CALENDAR = "is_first_payment_plan_calendar";
    private static final String IS_FIRST_PAYMENT_PLAN_CALENDAR_PAYMENT_PLAN = "is_first_payment_plan_calendar_payment_plan";


    /**
     * 用户登陆过程中是否需要重置UI，重置用户信息时设置为需要重置
     */
    private static final String USER_RESET_UI = "user_reset_ui";
    private static final String USER_ACTIVITY_SHARE = "user_activity_share";
    /**
     * These public keys are read and written by the accessors near the end of the class, all in
     * the user file.
     */
    public static final String USER_IS_PARTNER = "user_is_partner";
    public static final String USER_IS_ROYALTY = "user_is_royalty";
    public static final String USER_IS_MONEY = "user_is_money";
    public static final String USER_IS_MONEY_MSG = "user_is_money_msg";
    public static final String USER_PARTNER = "user_partner";
    public static final String USER_POWER_URL = "user_power_url";
    public static final String USER_INVITED = "user_invited";
    public static final String USER_INVITED_URL = "user_invited_url";
    public static final String USER_INVITED_ID = "user_invited_id";
    public static final String USER_INVITED_NAME = "user_invited_name";
    public static final String USER_TIYANJIN = "user_tiyanjin";
    /**
     * Used only as a prefix: getTeamNew and putTeamNew append the current user id to it.
     */
    public static final String TEAM_NEW = "team_new";
    public static final String TEAM_CHAT_IS = "team_chat_is";
    public static final String TEAM_CHAT_ID = "team_chat_id";


    private static final String TAG = "SharedPreferenceUtil";

    /**
     * 获取当前保存的用户user_id ,若该用户没有登陆过 返回 “”
     */
    public static String getUserId() {
        // Returns "" both before the first login and after resetUserInfo, which writes "" here.
        return getUserSharePreferenceFile().getString(USER_USER_ID, "");
    }

    public static String getUserNickName() {
        return getUserSharePreferenceFile().getString(USER_NICK_NAME, "");
    }

    public static String getUserRealName() {
        return getUserSharePreferenceFile().getString(USER_REAL_NAME, "");
    }

    public static boolean getUserRealNameStatus() {
        return getUserSharePreferenceFile().getBoolean(USER_REALNAME_STATUS, false);
    }
    /**
     * 获取已经绑定的用户电话号码   如果获取为空，那么则没有绑定手机号码
     */
    public static String getUserPhone() {
        // Returns "" both when no number was stored and after resetUserInfo.
        return getUserSharePreferenceFile().getString(USER_USER_PHONE, "");
    }
    /**
     * 当前用户绑定的电话是否已经得到验证
     */
    public static boolean getUserPhoneStatus() {
        return getUserSharePreferenceFile().getBoolean(USER_PHONE_STATUS, false);
    }
    /**
     * 获取用户名
     */
    public static String getUserUserName() {
        return getUserSharePreferenceFile().getString(USER_USER_NAME, "");
    }
    /**
     * 获取记住密码
     */
    public static String getUserPassWord() {
        // Returns the stored string as it was saved; resetUserInfo does not clear this key.
        return getUserSharePreferenceFile().getString(USER_PASSWORD, "");
    }

    public static String getUserAvatarSmallUrl() {
        return getUserSharePreferenceFile().getString(USER_AVATAR_SMALL_URL, "");
    }

    public static String getUserAvatarBigUrl() {
        return getUserSharePreferenceFile().getString(USER_AVATAR_BIG_URL, "");
    }

    /**
     * 获取用户登陆方式
     *
     * @return -1 代表没有登陆过
     */
    public static int getUserLoginType() {
        // resetUserInfo does not write this key, so after a logout it still returns the last login
        // type instead of -1.
        return getUserSharePreferenceFile().getInt(USER_LOGIN_TYPE, -1);
    }

    public static long getUserLoginDate() {
        // Stored as a long and defaults to 0 when never written.
        return getUserSharePreferenceFile().getLong(USER_LOGIN_DATE, 0);
    }

    public static boolean getUserBlockStatus() {
        return getUserSharePreferenceFile().getBoolean(USER_BLOCK_STATUS, false);
    }

    public static boolean getUserCom() {
        return getUserSharePreferenceFile().getBoolean(USER_COM, false);
    }

    public static boolean getUserIsInvest() {
        return getUserSharePreferenceFile().getBoolean(USER_IS_INVEST, false);
    }

    public static String getUserZhongJinLoginName() {
        return getUserSharePreferenceFile().getString(USER_ZHONGJIN_LOGIN_NAME, "");
    }

    public static boolean isRefreshAccount() {
        return getUserSharePreferenceFile().getBoolean(IS_REFRESH_ACCOUNT, false);
    }

    public static boolean getIsNewConsumer() {
        // Defaults to true, so a fresh install reads as a new consumer until
        // putIsNewConsumer(false) is called.
        return getUserSharePreferenceFile().getBoolean(IS_NEW_CONSUMER, true);
    }

    public static int getUserBankNum() {
        // Returns 0 when unset, and resetUserInfo writes 0 again.
        return getUserSharePreferenceFile().getInt(USER_BANK_NUM, 0);
    }

    public static boolean getIsFirstLoadMessage() {
        // Defaults to true, and clearData writes true again, so after a reset the message module
        // looks unvisited.
        return getUserSharePreferenceFile().getBoolean(IS_FIRST_LOAD_MESSAGE, true);
    }

    public static String getFinancialRecords() {
        return getUserSharePreferenceFile().getString(FINANCIAL_RECORDS, "");
    }

    public static Boolean getIsFirstFinancial() {
        // The primitive from getBoolean is boxed, so the result is never null.
        return getUserSharePreferenceFile().getBoolean(IS_FIRST_FINANCIAL, true);
    }
    public static String getUmengDeviceToken() {
        // resetUserInfo and clearData do not touch this key, so the device token stays across
        // logouts.
        return getUserSharePreferenceFile().getString(UMENG_DEVICE_TOKEN, "");
    }
    public static String getRedBag() {
        return getUserSharePreferenceFile().getString(RED_BAG, "");
    }

    public static boolean getUserPhoneBuding() {
        return getUserSharePreferenceFile().getBoolean(USER_PHONE_BUNDING, false);
    }

    public static String getUserSex() {
        // Defaults to "0", the same value resetUserInfo writes, so an unset sex and a reset one
        // read alike.
        return getUserSharePreferenceFile().getString(USER_SEX, "0");
    }

    public static boolean getUserIsExperience() {
        return getUserSharePreferenceFile().getBoolean(USER_IS_EXPERIENCE, false);
    }

    public static long getUserVerifiedDate() {
        // Defaults to 0; resetUserInfo writes 0 here through putUserVerifiedDate.
        return getUserSharePreferenceFile().getLong(USER_VERIFIED_DATE, 0);
    }

    public static String getLastVersion() {
        return getUserSharePreferenceFile().getString(LAST_VERSION, "");
    }

    public static String getInvitedCode() {
        return getUserSharePreferenceFile().getString(INVITED_CODE, "");
    }

    public static String getRedMoney() {
        return getUserSharePreferenceFile().getString(RED_MONEY, "");
    }

    public static int getMessageUnread() {
        // Returns 0 when unset; clearData writes 0 again.
        return getUserSharePreferenceFile().getInt(MESSAGE_UN_READ, 0);
    }

    public static boolean getUserContact() {
        return getUserSharePreferenceFile().getBoolean(USER_CONTACT, false);
    }

    public static boolean isActivityShare() {
        return getUserSharePreferenceFile().getBoolean(USER_ACTIVITY_SHARE, false);
    }

    /**
     * The int is stored as given; only the default of -1 has a fixed meaning, namely never
     * written.
     */
    public static void putIsFirstHome(int ifFirst) {
        getSystemSharePreferenceFile().edit().putInt(IS_FIRST_HOME, ifFirst).commit();
    }

    public static int getIsFirstHome() {
        return getSystemSharePreferenceFile().getInt(IS_FIRST_HOME, -1);
    }

    public static void putIsFirstExperience(int ifFirst) {
        getSystemSharePreferenceFile().edit().putInt(IS_FIRST_EXPERIENCE, ifFirst).commit();
    }

    public static int getIsFirstExperience() {
        return getSystemSharePreferenceFile().getInt(IS_FIRST_EXPERIENCE, -1);
    }

    public static void putIsFirstPaymentPlanCalendar(int ifFirst){
        getSystemSharePreferenceFile().edit().putInt(IS_FIRST_PAYMENT_PLAN_CALENDAR, ifFirst).commit();
    }

    public static int getIsFirstPaymentPlanCalendar(){
        return getSystemSharePreferenceFile().getInt(IS_FIRST_PAYMENT_PLAN_CALENDAR,-1);
    }

    public static void putIsFirstPaymentPlanCalendarPaymentPlan(int ifFirst){
        getSystemSharePreferenceFile().edit().putInt(IS_FIRST_PAYMENT_PLAN_CALENDAR_PAYMENT_PLAN, ifFirst).commit();
    }

    public static int getIsFirstPaymentPlanCalendarPaymentPlan(){
        return getSystemSharePreferenceFile().getInt(IS_FIRST_PAYMENT_PLAN_CALENDAR_PAYMENT_PLAN,-1);
    }

    public static boolean isResetUserUI() {
        // The default is true, so the UI-reset marker reads as set until putResetUserUI(false) is
        // called.
        return getUserSharePreferenceFile().getBoolean(USER_RESET_UI, true);
    }

    public static boolean getIsShowInvestmentListPromptInformation() {
        // Defaults to true, so the prompt counts as shown until it is turned off; resets leave it
        // unchanged.
        return getUserSharePreferenceFile().getBoolean(IS_SHOW_INVESTMENT_LIST_PROMPT_INFORMATION, true);
    }

    public static void putUserId(String userId) {
        getUserSharePreferenceFile().edit().putString(USER_USER_ID, userId).commit();
    }

    public static void putUserNickName(String userNickName) {
        getUserSharePreferenceFile().edit().putString(USER_NICK_NAME, userNickName).commit();
    }
    public static void putUserRealName(String userRealName) {
        getUserSharePreferenceFile().edit().putString(USER_REAL_NAME, userRealName).commit();
    }

    public static void putUserRealNameStatus(boolean value){
        getUserSharePreferenceFile().edit().putBoolean(USER_REALNAME_STATUS,value).commit();
    }

    public static void putUserPhone(String userPhone){
        getUserSharePreferenceFile().edit().putString(USER_USER_PHONE,userPhone).commit();
    }
    public static void putUserPhoneStatus(boolean value){
        getUserSharePreferenceFile().edit().putBoolean(USER_PHONE_STATUS,value).commit();
    }
    public static void putUserUserName(String userName) {
        getUserSharePreferenceFile().edit().putString(USER_USER_NAME, userName).commit();
    }
    /**
     * 记住密码
     */
    public static void putUserPassWord(String passWord) {
        // The string is stored as passed, with no transformation.
        getUserSharePreferenceFile().edit().putString(USER_PASSWORD,passWord).commit();
    }

    public static void putUserAvatarSmallUrl(String url){
        getUserSharePreferenceFile().edit().putString(USER_AVATAR_SMALL_URL,url).commit();
    }

    public static void putUserAvatarBigUrl(String url){
        getUserSharePreferenceFile().edit().putString(USER_AVATAR_BIG_URL,url).commit();
    }

    public static void putUserLoginType(int userLoginType) {
        // resetUserInfo does not call this setter, so the stored login type outlives a reset.
        getUserSharePreferenceFile().edit().putInt(USER_LOGIN_TYPE, userLoginType).commit();
    }
    public static void putUserBlockStatus(boolean value) {
        getUserSharePreferenceFile().edit().putBoolean(USER_BLOCK_STATUS, value).commit();
    }
    public static void putUserCom(boolean com) {
        getUserSharePreferenceFile().edit().putBoolean(USER_COM, com).commit();
    }

    public static void putUserIsInvest(boolean invest) {
        getUserSharePreferenceFile().edit().putBoolean(USER_IS_INVEST, invest).commit();
    }

    public static void putUserZhongjinLoginName(String zhongjinLoginName) {
        getUserSharePreferenceFile().edit().putString(USER_ZHONGJIN_LOGIN_NAME, zhongjinLoginName).commit();
    }

    public static void putIsRefreshAccount(boolean value) {
        getUserSharePreferenceFile().edit().putBoolean(IS_REFRESH_ACCOUNT, value).commit();
    }

    public static void putIsNewConsumer(boolean value) {
        getUserSharePreferenceFile().edit().putBoolean(IS_NEW_CONSUMER, value).commit();
    }
    public static void putUserBankNum(int count) {
        getUserSharePreferenceFile().edit().putInt(USER_BANK_NUM, count).commit();
    }
    public static void putIsFirstLoadMessage(boolean value) {
        getUserSharePreferenceFile().edit().putBoolean(IS_FIRST_LOAD_MESSAGE, value).commit();
    }

    public static void putFinancialRecords(String string) {
        getUserSharePreferenceFile().edit().putString(FINANCIAL_RECORDS, string).commit();
    }

    public static void putIsFirstFinancial(boolean value) {
        getUserSharePreferenceFile().edit().putBoolean(IS_FIRST_FINANCIAL, value).commit();
    }

    public static void putUmengDeviceToken(String umengDeviceToken) {
        getUserSharePreferenceFile().edit().putString(UMENG_DEVICE_TOKEN, umengDeviceToken).commit();
    }
    public static void putRedBag(String redBag) {
        getUserSharePreferenceFile().edit().putString(RED_BAG, redBag).commit();
    }

    public static void putUserPhoneBunding(boolean bind) {
        getUserSharePreferenceFile().edit().putBoolean(USER_PHONE_BUNDING, bind).commit();
    }

    public static void putUserLoginDate(long date) {
        getUserSharePreferenceFile().edit().putLong(USER_LOGIN_DATE, date).commit();
    }

    public static void putUserVerifiedDate(long date) {
        getUserSharePreferenceFile().edit().putLong(USER_VERIFIED_DATE, date).commit();
    }

    public static void putUserSex(String sex) {
        getUserSharePreferenceFile().edit().putString(USER_SEX, sex).commit();
    }

    public static void putUserIsExperience(boolean experience) {
        getUserSharePreferenceFile().edit().putBoolean(USER_IS_EXPERIENCE, experience).commit();
    }

    public static void putLastVersion(String version) {
        getUserSharePreferenceFile().edit().putString(LAST_VERSION, version).commit();
    }

    public static void putInvitedCode(String code) {
        getUserSharePreferenceFile().edit().putString(INVITED_CODE, code).commit();
    }

    public static void putRedMoney(String code) {
        getUserSharePreferenceFile().edit().putString(RED_MONEY, code).commit();
    }

    public static void putMessageUnread(int count) {
        getUserSharePreferenceFile().edit().putInt(MESSAGE_UN_READ, count).commit();
    }

    public static void putUserContact(boolean contact) {
        getUserSharePreferenceFile().edit().putBoolean(USER_CONTACT, contact).commit();
    }

    public static void putResetUserUI(boolean needRefresh) {
        getUserSharePreferenceFile().edit().putBoolean(USER_RESET_UI, needRefresh).commit();
    }

    public static void putIsShowInvestmentListPromptInformation(boolean isShowInvestmentListPromptInformation) {
        getUserSharePreferenceFile().edit().putBoolean(IS_SHOW_INVESTMENT_LIST_PROMPT_INFORMATION, isShowInvestmentListPromptInformation).commit();
    }

    /**
     * 记录显示主界面弹框广告的时间
     *
     * @param startTimenMillis 显示的时间
     */
    public static void putHomeAdvPopUps(long startTimenMillis) {
        // The time is stored as a long under a key in the user file; getHomeAdvPopUps returns 0
        // when it was never recorded.
        getUserSharePreferenceFile().edit().putLong(IS_SHOW_HOME_ADV_POP_UPS_DATE, startTimenMillis).commit();
    }

    public static long getHomeAdvPopUps() {
        // A result of 0 means no pop-up time was ever stored.
        return getUserSharePreferenceFile().getLong(IS_SHOW_HOME_ADV_POP_UPS_DATE, 0);
    }
    /**
     * 记录显示主界面广告图片的时间
     *
     * @param startTimenMillis 显示的时间
     */
    public static void putHomeImageAdv(long startTimenMillis) {
        getUserSharePreferenceFile().edit().putLong(IS_SHOW_HOME_IMAGE_ADV, startTimenMillis).commit();
    }

    public static long getHomeImageAdv() {
        // Returns 0 when no image-ad time was stored; resets leave this key unchanged.
        return getUserSharePreferenceFile().getLong(IS_SHOW_HOME_IMAGE_ADV, 0);
    }

    public static boolean isRechargeSuccessRefresh() {
        // Defaults to false, and clearData writes false again.
        return getUserSharePreferenceFile().getBoolean(RECHARGE_SUCCESS_REFRESH, false);
    }

    public static String getBBSUrl() {
        return getUserSharePreferenceFile().getString(BBS_URL, "");
    }

    /**
     * 获取用户是否主动退出
     *
     * @return 默认返回 false
     */
    public static boolean getIsManuallyExit() {
        // Defaults to false, so an app that never recorded a manual exit reads as not exited.
        return getSystemSharePreferenceFile().getBoolean(IS_MANUALLY_EXIT, false);
    }

    /**
     * 是否是第一次打开App
     *
     * @return - true 第一次
     * - false 第 2+ 次
     */
    public static boolean getIsFirstStart() {
        // Defaults to true until putIsFirstStart(false) is stored; resets keep this key because it
        // lives in the system file.
        return getSystemSharePreferenceFile().getBoolean(IS_FIRST_START, true);
    }

    public static boolean getIsAutomaticLogin() {
        // Defaults to true, so automatic login is on until it is turned off.
        return getSystemSharePreferenceFile().getBoolean(IS_AUTOMATIC_LOGIN, true);
    }

    public static String getSessionID() {
        // The stored id is trimmed on each read, so " abc " comes back as "abc". Passing null to
        // putString removes the key, so a null session id also reads back as "".
        return getSystemSharePreferenceFile().getString(SESSION_ID, "").trim();
    }

    public static boolean getIsOpenSound() {
        // Sound, vibration and push each default to true, meaning on until a setter stores false.
        return getSystemSharePreferenceFile().getBoolean(IS_OPEN_SOUND, true);
    }

    public static boolean getIsOpenShoke() {
        return getSystemSharePreferenceFile().getBoolean(IS_OPEN_SHOKE, true);

    }
    public static boolean getIsOpenPush() {
        return getSystemSharePreferenceFile().getBoolean(IS_OPNE_PUSH, true);
    }

    public static String getStartTime() {
        return getSystemSharePreferenceFile().getString(STARTTIME, "");
    }

    public static String getEndTime() {
        return getSystemSharePreferenceFile().getString(ENDTIME, "");
    }

    /**
     * 获取是否开启手势
     *
     * @return - false 没开启
     */
    public static boolean getIsOpenGestureLock() {
        // Defaults to false, meaning the gesture lock is off on a fresh install.
        return getSystemSharePreferenceFile().getBoolean(GESTURE_LOCK_IS_OPEN, false);
    }

    /**
     * 返回手势锁密码
     *
     * @return 默认返回 ""
     */
    public static String getGestureLockPassWord() {
        return getSystemSharePreferenceFile().getString(GESTURE_LOCK_PASSWORD, "");
    }

    /**
     * 输错密码5次后锁定在 password界面
     */
    public static boolean getGestureLockIsErroeNum5() {
        // Defaults to false; putSessionID writes false whenever a session is stored.
        return getSystemSharePreferenceFile().getBoolean(GESTURE_LOCK_IS_ERROE_NUM_5, false);
    }
    /**
     * 是否第一次打开手势锁
     */
    public static boolean getIsFirstGestureLock() {
        // Defaults to false until putIsFirstGestureLock(true) is stored.
        return getSystemSharePreferenceFile().getBoolean(IS_FIRST_GESTURE_LOCK, false);
    }

    public static boolean isPower(){
        // Returns true when the stored power URL is empty or was never written, and false once a
        // non-empty URL has been saved through putPowerUrl.
        return TextUtils.isEmpty(getPowerUrl());
    }
    /**
     * 测试用户标识，1表示是测试用户
     */
    public static final String USER_IS_TEST_TENDER = "user_is_test_tender";
    public static boolean getIsTestTender()
    {
        // Only a stored 1 gives true. Stored values 0 or 2, or no value at all, give false.
        return getUserSharePreferenceFile().getInt(USER_IS_TEST_TENDER,0) == 1;
    }

    public static  void putIsTestTender(int value)
    {
        // resetUserInfo writes 0 here, which makes getIsTestTender return false.
        getUserSharePreferenceFile().edit().putInt(USER_IS_TEST_TENDER,value).commit();
    }

    /**
     * 合伙人标识
     */

    public static int getIsPartner(){
        // The partner, royalty and money flags are ints that default to 0; resetUserInfo writes 0
        // to each.
        return getUserSharePreferenceFile().getInt(USER_IS_PARTNER, 0);
    }

    public static void putIsPartner(int value) {
        getUserSharePreferenceFile().edit().putInt(USER_IS_PARTNER, value).commit();
    }
    /**
     * 是否有提成
     */

    public static int getIsRoyalty(){
        return getUserSharePreferenceFile().getInt(USER_IS_ROYALTY, 0);
    }

    public static void putIsRoyalty(int value) {
        getUserSharePreferenceFile().edit().putInt(USER_IS_ROYALTY, value).commit();
    }

    /**
     * 是否有提现
     */

    public static int getIsMoney(){
        return getUserSharePreferenceFile().getInt(USER_IS_MONEY, 0);
    }

    public static void putIsMoney(int value) {
        getUserSharePreferenceFile().edit().putInt(USER_IS_MONEY, value).commit();
    }

    /**
     * 提现注意事项
     */

    public static String getCashTips(){
        // The withdrawal tips are kept under USER_IS_MONEY_MSG, default to "", and are not cleared
        // by resetUserInfo.
        return getUserSharePreferenceFile().getString(USER_IS_MONEY_MSG, "");
    }

    public static void putCashTips(String value) {
        getUserSharePreferenceFile().edit().putString(USER_IS_MONEY_MSG, value).commit();
    }

    public static String getPartner(){
        return getUserSharePreferenceFile().getString(USER_PARTNER, "");
    }

    public static void putPartner(String value) {
        getUserSharePreferenceFile().edit().putString(USER_PARTNER, value).commit();
    }

    public static String getPowerUrl(){
        // Read by isPower, so storing "" here makes isPower return true.
        return getUserSharePreferenceFile().getString(USER_POWER_URL, "");
    }

    public static void putPowerUrl(String value) {
        getUserSharePreferenceFile().edit().putString(USER_POWER_URL, value).commit();
    }

    public static boolean isInvited(){
        return getUserSharePreferenceFile().getBoolean(USER_INVITED, false);
    }

    public static void putUserInvited(String value) {
        // Only the exact string "1" gives true. "0", "true" or null all store false, because
        // "1".equals(null) is false; resetUserInfo passes "0".
        boolean b =  "1".equals(value);
        getUserSharePreferenceFile().edit().putBoolean(USER_INVITED, b).commit();
    }

    public static String getUserInvitedUrl(){
        return getUserSharePreferenceFile().getString(USER_INVITED_URL, "");
    }

    public static void putUserInvitedUrl(String value) {
        getUserSharePreferenceFile().edit().putString(USER_INVITED_URL, value).commit();
    }
    public static String getUserInvitedId(){
        return getUserSharePreferenceFile().getString(USER_INVITED_ID, "");
    }

    public static void putUserInvitedId(String value) {
        getUserSharePreferenceFile().edit().putString(USER_INVITED_ID, value).commit();
    }

    public static String getUserInvitedName(){
        return getUserSharePreferenceFile().getString(USER_INVITED_NAME, "");
    }

    public static void putUserInvitedName(String value) {
        getUserSharePreferenceFile().edit().putString(USER_INVITED_NAME, value).commit();
    }

    public static String getUserTiyanjin(){
        // Pairs with putUserTiYanJinUrl, which writes the same key; defaults to "".
        return getUserSharePreferenceFile().getString(USER_TIYANJIN, "");
    }

    public static void putUserTiYanJinUrl(String url) {
        getUserSharePreferenceFile().edit().putString(USER_TIYANJIN, url).commit();
    }
    public static boolean getTeamNew(){
        // The key is built from the current user id, so each account has its own flag. For
        // example, id "1001" gives "team_new1001". When the id is "" the key is just "team_new",
        // which is the case after resetUserInfo. The default is true.
        return getUserSharePreferenceFile().getBoolean(TEAM_NEW + getUserId(), true);
    }

    public static void putTeamNew(boolean value) {
        // Uses the user id stored at call time, so the current account must be saved with
        // putUserId before this call to reach the right key.
        getUserSharePreferenceFile().edit().putBoolean(TEAM_NEW + getUserId(), value).commit();
    }

    public static boolean getAutomatic(){
        return getUserSharePreferenceFile().getBoolean(IS_AUTOMATIC, true);
    }

    public static void putAutomatic(boolean value) {
        // apply queues the disk write and returns at once; the new value is visible right away to
        // the getters through the shared in-memory object.
        getUserSharePreferenceFile().edit().putBoolean(IS_AUTOMATIC, value).apply();
    }

    public static boolean getAddressStatus(){
        return getUserSharePreferenceFile().getBoolean(IS_ADDRESS_STATUS, true);
    }

    public static void putAddressStataus(boolean value) {
        getUserSharePreferenceFile().edit().putBoolean(IS_ADDRESS_STATUS, value).apply();
    }

    public static int getPeiZhiTabIcon(){
        // Defaults to 1, not 0, when no icon setting was stored.
        return getUserSharePreferenceFile().getInt(PEI_ZHI_TAB_ICON, 1);
    }

    public static void putPeiZhiTabIcon(int value) {
        getUserSharePreferenceFile().edit().putInt(PEI_ZHI_TAB_ICON, value).apply();
    }

    public static String getPeiZhiRegister(){
        return getUserSharePreferenceFile().getString(PEI_REGISTER, "");
    }

    public static void putPeiZhiRegister(String url) {
        getUserSharePreferenceFile().edit().putString(PEI_REGISTER, url).apply();
    }

    public static String getPeiZhiRegisterSuccess(){
        return getUserSharePreferenceFile().getString(PEI_REGISTER_SUCCESS, "");
    }

    public static void putPeiZhiRegisterSuccess(String url) {
        getUserSharePreferenceFile().edit().putString(PEI_REGISTER_SUCCESS, url).apply();
    }

    public static String getTeamChatId(){
        // Defaults to the string "0" when no chat id has been stored.
        return getUserSharePreferenceFile().getString(TEAM_CHAT_ID, "0");
    }

    public static void setTeamChatId(String id){
        getUserSharePreferenceFile().edit().putString(TEAM_CHAT_ID, id).apply();
    }

    public static int isTeamChat(){
        // Defaults to 2 when nothing has been stored; callers decide what each int means.
        return getUserSharePreferenceFile().getInt(TEAM_CHAT_IS, 2);
    }

    public static void setTeamChat(int isTeamChat){
        getUserSharePreferenceFile().edit().putInt(TEAM_CHAT_IS, isTeamChat).apply();
    }
        
    /**
     * The list is stored as a count under "list_history_login_user_size" and entries under
     * "list_history_login_user"+i. Each write commits separately, so n entries make n+1
     * synchronous writes. The list must not be null, since size() is called on it.
     */
    public static void setHistoryLoginUserList(ArrayList<String> list)
    {
        // The size is written before the entries. Entries at indices at or above a smaller new
        // size stay on disk but are never read back: saving 5 names and then 3 leaves indices 3
        // and 4 stored while the getter returns 3.
        getUserSharePreferenceFile().edit().putInt("list_history_login_user_size", list.size()).commit();
        for(int i=0;i<list.size();i++)
        {
            getUserSharePreferenceFile().edit().putString("list_history_login_user"+i, list.get(i)).commit();
        }

    }
    
    public static ArrayList<String> getHistoryLoginUserList()
    {
        ArrayList<String> list = new ArrayList<String>();
        // With no stored size the count is 0 and an empty list is returned.
        int size = getUserSharePreferenceFile().getInt("list_history_login_user_size", 0);
        for(int i=0;i<size;i++)
        {
            // A missing index reads as "", so the returned list never holds null; a null element
            // saved earlier also comes back as "".
            String userString = getUserSharePreferenceFile().getString("list_history_login_user"+i, "");
            list.add(userString);
        }
        return list;
    }
    
    public static void setHistoryLoginUserInfo(int position,String userString)
    {
        // Overwrites one index without changing the stored size, so a position at or above that
        // size is not returned by getHistoryLoginUserList until the size grows.
        getUserSharePreferenceFile().edit().putString("list_history_login_user"+position, userString).commit();
    }

    /**
     * 重置用户信息
     */
    public static void resetUserInfo() {
        // Each call commits on its own, so the whole reset is a long run of synchronous disk
        // writes on the calling thread. Nickname, user name, password, avatars, login type, login
        // date, login name, device token, last version, the history list and the system settings
        // are left as they are.
        putUserId("");
        putUserRealName("");
        putUserRealNameStatus(false);
        putUserPhone("");
        putUserPhoneStatus(false);
        putUserBlockStatus(false);
        putUserCom(false);
        putUserIsInvest(false);
        putUserBankNum(0);
        putUserPhoneBunding(false);
        putUserVerifiedDate(0);
        putUserSex("0");
        putUserIsExperience(false);
        putInvitedCode("");
        // Marks the UI for a reset, the same value isResetUserUI returns by default.
        putResetUserUI(true);
        putBBSUrl("");
        putIsMoney(0);
        putIsRoyalty(0);
        putIsPartner(0);
        putUserInvitedUrl("");
        // Passing "0" makes putUserInvited store false.
        putUserInvited("0");
        putUserInvitedId("");
        putUserInvitedName("");
        // putSessionID also clears the gesture five-failure flag in the system file, so a reset
        // account starts with that flag false.
        putSessionID("");
        putUserTiYanJinUrl("");
        putIsTestTender(0);
        // clearData runs last, so the preference fields are reset before the network cache and
        // LocalStore are emptied.
        clearData();
    }

    /* 清除数据 */
    public static void clearData() {
        // clearData is public and can run without resetUserInfo; called alone, it resets these
        // view flags and empties the caches but keeps the user id and session.
        putIsFirstLoadMessage(true);
        putIsFirstFinancial(true);
        // Writes true here, unlike the other flags in this method, which go back to their
        // defaults.
        putIsRefreshAccount(true);
        putRedBag("");
        putRedMoney("");
        putActivityShare(false);
        putMessageUnread(0);
        putRechargeSuccessRefresh(false);
        // Empties the cache of the request queue held by NetWorkProxy, so later requests cannot be
        // answered from responses stored for the previous account.
        NetWorkProxy.getInstance(MyApplication.getInstance()).getRequestQueue().getCache().clear();
        removeCache();
    }

    private static void removeCache() {
        // Empties the LocalStore instance for the application context; clearData calls this as its
        // final step.
        LocalStore.getInstance(MyApplication.getInstance()).clear();
    }

    /**
     * 设置邀请有礼分享通知
     *
     * @param isShare 是否分享
     */
    public static void putActivityShare(boolean isShare) {
        // Stored in the user file; isActivityShare returns false by default, and clearData writes
        // false again.
        getUserSharePreferenceFile().edit().putBoolean(USER_ACTIVITY_SHARE, isShare).commit();
    }

    /**
     * 充值后刷新
     *
     * @param isRefresh 是否刷新
     */
    public static void putRechargeSuccessRefresh(boolean isRefresh) {
        // Stored under the public RECHARGE_SUCCESS_REFRESH key; isRechargeSuccessRefresh reads it
        // with a default of false.
        getUserSharePreferenceFile().edit().putBoolean(RECHARGE_SUCCESS_REFRESH, isRefresh).commit();
    }

    public static void putBBSUrl(String url) {
        // The URL is stored as given; resetUserInfo passes "" to clear it.
        getUserSharePreferenceFile().edit().putString(BBS_URL, url).commit();
    }

}
