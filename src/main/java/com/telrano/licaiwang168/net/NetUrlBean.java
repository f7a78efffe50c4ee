/*
 * Holds the addresses of the server endpoints as static strings, grouped by area: login and
 * account, messages, home page, borrowing, debt transfer, recharge and cash, SMS and phone, team,
 * auto-tender and the tender/onetender product. Most are built by putting a path after BASE_URL, a
 * few after POST_LOGIN, and the rest are bare paths or one fixed absolute address. Callers read
 * the fields directly, join values onto the ones that end in a parameter, and hand the result to
 * the HTTP layer.
 */
package com.telrano.licaiwang168.net;

/**
 * Holds only static fields and is never instantiated; every value is read as NetUrlBean.NAME.
 */
public class NetUrlBean {
    /**
     * The system properties "licai.base_url" and "licai.weihu_url" point the addresses at another
     * server (the local stand-in); without them the addresses below are used.
     * BASE_URL is not final, so it is not a compile-time constant. The derived strings are
     * concatenated once, when the class initialises, and keep the old value if BASE_URL is
     * reassigned later.
     */
    public static String BASE_URL = System.getProperty("licai.base_url", "https://api.lending-service.example/");
    /**
     * Reads the same property with the same default as BASE_URL, so the two start equal. Only
     * POST_LOGIN is built from it, and the login-type variants are built from POST_LOGIN, so the
     * login addresses follow this field and no other.
     */
    public static String BASE_URL_HTTPS = System.getProperty("licai.base_url", "https://api.lending-service.example/");
    /**
     * GET_TEXT and POST_TEXT point at the api/test paths under the base. Each derived field has to
     * be declared below the field it joins onto, because Java rejects a simple-name forward
     * reference to a static field in an initializer.
     */
    public static String GET_TEXT = BASE_URL + "api/test/test";
    public static String POST_TEXT = BASE_URL + "api/test/testPost";
    /**
     * Not built from BASE_URL: its own property supplies a complete address, so changing
     * licai.base_url leaves it alone, and licai.weihu_url must hold a full URL, not a path.
     */
    public static String GET_WEIHU = System.getProperty("licai.weihu_url", "https://www.lending-service.example/zt/weihu.php");
    public static String GET_PEIZHI = BASE_URL + "/version/version/peizhi";
    /**
     * Ends in "type=" with no value, and the variants below add the login type; for example
     * POST_LOGIN + "phoneBack" gives <base>login/login?type=phoneBack. Used alone, it sends an
     * empty type.
     */
    public static String POST_LOGIN = BASE_URL_HTTPS + "login/login?type=";
    public static String Post_LOGIN_ZHONGJIN = POST_LOGIN + "zjBack";
    /**
     * Already carries the logtype=android query, so any further parameter joined onto it needs
     * "&", not "?".
     */
    public static String POST_USER_INFO = BASE_URL + "account/account/getUserInfo?logtype=android";
    /**
     * From here on most fields are final and cannot be reassigned. They are still not compile-time
     * constants, because BASE_URL is not one, so reading any of them initialises the class and
     * reads the system properties at that moment. licai.base_url must therefore be set before the
     * first such read.
     */
    public static final String ACCOUNT = BASE_URL + "account/account/getAccount";
    public static final String MESSAGE = BASE_URL + "message/message";
    public static final String MESSAGE_COUNTMES = BASE_URL + "message/message/countmes";
    /**
     * This field, GET_RECOVER, GET_PROTOCAL_VIEW, POST_YOUMENG_DETAIL, GET_SHARE, GET_ZHAIQUAN and
     * GET_ZHAIQUAN_INFO end in a parameter name and "=", and take their value by plain
     * concatenation. For example, GET_MESSAGE_CONTENT + 42 gives
     * <base>message/message/content?id=42. Nothing in this class URL-encodes that value.
     */
    public static final String GET_MESSAGE_CONTENT = BASE_URL + "message/message/content?id=";
    public static final String MESSAGE_READ_ALL = BASE_URL + "message/message/readall";
    public static final String POST_HOME_PROJECT = BASE_URL + "borrow/borrow/gethome";//借款的首页
    /**
     * The home-page fields below share the api/add prefix, but each joins its full path onto
     * BASE_URL itself rather than building on this field.
     */
    public static final String GET_HOME_SCROLLPIC = BASE_URL + "api/add";//首页滚动广告图片
    public static final String GET_HOME_HOMELAYOUT = BASE_URL + "api/add/homelayout";//首页中间轮播
    public static final String GET_HOME_HOMEPAGE = BASE_URL + "api/add/homepage";//首页中间轮播
    public static final String GET_ACCOUNT_PAGE = BASE_URL + "api/add/accountPage";
    public static final String GET_HOME_PIC_BLOCK = BASE_URL + "/api/add/pic_block";//首页中间轮播
    public static final String GET_BORROW_NEW = BASE_URL + "/borrow/borrow/getNewBorrow";//最新两条借款信息
    public static final String GET_BORROW_LIST = BASE_URL + "borrow/borrow/getBorrowList";
    public static final String GET_BORROW_VIEW = BASE_URL + "borrow/borrow/getBorrowView";
    public static final String GET_BORROW_CONTENT = BASE_URL + "borrow/borrow/getBorrowContent";
    public static final String GET_BORROW_TENDER_LIST = BASE_URL + "borrow/borrow/getTenderList";
    public static final String GET_BORROW_ZHAIQUANVIEW = BASE_URL + "/borrow/borrow/zhaiquanView";
    public static final String GET_BORROW_ZHAIQUANCONTENT = BASE_URL + "borrow/borrow/zhaiquanContent";
    public static final String POST_BORROW_EXPERIENCE = BASE_URL + "/borrow/experience";
    public static final String POST_BORROW_EXPERIENCE_TENDER = BASE_URL + "/borrow/experience/tender";
    public static final String GET_CLAIMS_GETCLAIMSLIST = BASE_URL + "/claims/claims/getClaimsList";
    public static final String GET_CLAIMS_OPENCLAIMS = BASE_URL + "/claims/claims/openClaims";
    public static final String GET_PROFIT = BASE_URL + "account/account/getProfit";
    public static final String GET_TENDERLIST = BASE_URL + "account/account/getTenderList";
    public static final String POST_SENT_MES = BASE_URL + "approve/sms/sendMes";//发送短信验证码
    public static final String POST_PHONE = BASE_URL + "approve/sms/approvesms";
    public static final String POST_RED_LIST = BASE_URL + "redbag/redbag/getList";
    public static final String POST_SEND_LIST = BASE_URL + "redbag/redbag/sendList";
    public static final String POST_ADD_PHONE = BASE_URL + "/approve/sms/approvesms";
    public static final String GET_RECOVER = BASE_URL + "account/account/getRecover?id=";
    public static final String GET_HUIFU_NAME_VERIFIED = BASE_URL + "/approve/approve/appRealname2";//汇付天下姓名验证url
    public static final String GET_HUIFU_NAME_VERIFIED_NEW = BASE_URL + "/approve/approve/new_appRealname";//汇付天下姓名验证url
    public static final String GET_NAME_VERIFIED_NOTE = BASE_URL + "/approve/approve/note";
    public static final String GET_LIST_COUNT = BASE_URL + "account/account/listaccount";
    /**
     * The success address URL_HUIFU_RECHARGE_SUCCESS is a path under this same account/recharge
     * path, but it is stored bare, without the base.
     */
    public static final String POST_RECHARGE = BASE_URL + "account/recharge";//充值url
    public static final String GET_RECHARGE_LIMIT = BASE_URL + "/account/recharge/rechargelimit";//充值限额url
    public static final String GET_ADD_BANK = BASE_URL + "/approve/approve/addBank2";//汇付天下添加银行卡url
    public static final String GET_BANK_CARD = BASE_URL + "/account/account/getBankCard";
    public static final String GET_HUIFU_ACCOUNT_MANAGEMENT = BASE_URL + "/approve/approve/newlogin2";//汇付天下账户管理url
    public static final String POST_CASH = BASE_URL + "account/cash";//提现 接口/account/cash
    public static final String POST_TENDER = BASE_URL + "borrow/tender";
    public static final String POST_VERSION_UPDATE = BASE_URL + "version/version";   //版本升级
    public static final String GET_SESSIONID_EXPIRED = BASE_URL + "account/account/checkSession";  //检查sessionID是否过期
    public static final String GET_LOGIN_QUIT = BASE_URL + "login/login/logout";  //退出登录
    public static final String GET_PROTOCAL_VIEW = BASE_URL + "borrow/borrow/protoclView?nid=";  //查看借款协议
    /**
     * Built from POST_LOGIN, like Post_LOGIN_ZHONGJIN and POST_REGISTE_PHONE_. It is not final and
     * can be reassigned, but none of these three follows a later change to POST_LOGIN; each keeps
     * the text it got at class initialisation.
     */
    public static String POST_LOGIN_PHONE = POST_LOGIN + "phoneBack";   //手机快捷登录
    public static String POST_REGISTE_PHONE_ = POST_LOGIN + "phoneReg";   //手机快捷注册
    public static final String POST_PHONE_REGISTER_MES = BASE_URL + "/approve/phone/phoneCode";   //手机快捷注册短信请求
    public static final String POST_BUDING_PHONE_CODE = BASE_URL + "approve/phone/phoneBind";   //绑定手机重新请求验证码
    public static final String POST_PHONE_FORGOT_PASSWORD = BASE_URL + "/approve/phone/forgetPwd";   //验证手机和手机验证码
    public static final String POST_PHONE_NEW_PASSWORD = BASE_URL + "/approve/phone/setPwd";   //设置新的密码
    public static final String POST_MODITY_PWD = BASE_URL + "approve/phone/changePwd";   //修改密码
    public static final String POST_INVITED = BASE_URL + "api/activity/inviteFriend";   //邀请好友结果
    public static final String POST_RECOVER_CALENDAR = BASE_URL + "/recover/recover/newRecover";   //待收详细日历数据
    public static final String POST_MONTH_RECOVER = BASE_URL + "/account/account/monthRecover";   //待收详细每月回款
    public static final String POST_MONTH_RECOVER_YES = BASE_URL + "/account/account/monthRecoverYes";   //已收详细列表详细
    public static final String POST_MONTH_RECOVER_WAIT = BASE_URL + "/account/account/monthRecoverWait";   //待收详细列表详细
    public static final String POST_EXP = BASE_URL + "borrow/experience/experiLog";   //赠送体验金列表详细
    public static final String POST_SIMPINFO = BASE_URL + "borrow/borrow/getSimpInfo";   //借款详情页的项目编号请求过来的数据
    public static final String POST_ACTIVITY = BASE_URL + "activity/activity";   //广告列表请求
    /**
     * Ends in a bare "?", so the caller adds the whole query string, for example name=value pairs
     * joined by "&", without a "?" of its own.
     */
    public static final String GET_FROST_LIST = BASE_URL + "account/account/getFrostList?";   //可用余额冻结
    public static final String POST_INVITE_FRIENDS = BASE_URL + "activity/activity/inviteFriends";   //精彩活动--邀请好友immediate
    public static final String POST_INVITE_PREGPHONE = BASE_URL + "account/pregphone";   //请求邀好友短信
    public static final String POST_GESTURE_LOCK_PASSWORD = BASE_URL + "/account/account/appkey";   //用于开启、修改手势密码
    public static final String POST_CLOSE_GESTURE_LOCK_PASSWORD = BASE_URL + "/account/account/closeAppkey";   //关闭手势密码
    public static final String GET_FIRST_OPEN_GESTURE_LOCK = BASE_URL + "/account/account/isFirstKey";   //用户是否已进行首次开启手势密码
    public static final String POST_YOUMENG = BASE_URL + "message/message/youmeng";   //系统通知列表get
    public static final String POST_YOUMENG_DETAIL = BASE_URL + "message/message/youmengNote?id=";   //获系统通知详情
    public static final String GET_SHARE = BASE_URL + "activity/activity/share?active_id=";   //获取文字和链接
    public static final String POST_WX_SHARE_SUCCESS_CALLBACK = BASE_URL + "activity/activity/send_tyj";
    /**
     * This recharge hand-off is a full address, while URL_HUIFU_TRANSITION_NAME_VERIFIED and
     * URL_HUIFU_TRANSITION_TENDER below are bare paths.
     */
    public static final String URL_HUIFU_TRANSITION_RECHARGE = BASE_URL + "huifu/newrecharge";         //汇付天下充值跳转url
    public static final String GET_HOME_ADV_POP_UPS = BASE_URL + "/api/add/block";         //广告弹窗
    public static final String GET_ZHAIQUAN = BASE_URL + "borrow/borrow/zhaiquanList?page=";         //债权转让列表
    public static final String GET_ZHAIQUAN_INFO = BASE_URL + "borrow/borrow/zhaiquanInfo?nid=";         //债权转让详情
    public static final String POST_ZHAIQUAN_INVESTMENT = BASE_URL + "borrow/tender/zhaiquan";         //债权转让投资
    public static final String GET_AUTOTENDER = BASE_URL + "borrow/autotender";         //智能投资列表 autotender
    public static final String GET_AUTOPOWER = BASE_URL + "borrow/autotender/autoPower";         //智能投资授权
    public static final String GET_AUTO_CLOSE = BASE_URL + "borrow/autotender/autoClose";         //关闭autoClose
    public static final String GET_AUTO_OPEN = BASE_URL + "borrow/autotender/autoOpen";         //开启autoOpen
    /**
     * The bare success paths and the bare hand-off paths are plain literals, so they are
     * compile-time constants. Other classes get their text copied in when compiled, reading them
     * does not initialise this class, and neither system property changes them.
     */
    public static final String URL_HUIFU_RECHARGE_SUCCESS = "account/recharge/rechargeSuccess";         //汇付充值成功
    public static final String URL_HUIFU_CASH_SUCCESS = "account/cash/cashSuccess";         //汇付提现成功
    public static final String URL_HUIFU_NAME_VERIFIED_SUCCESS = "approve/approve/realnameSuccess";         //汇付实名认证成功
    public static final String URL_HUIFU_TENDER_SUCCESS = "borrow/tender/tenderSuccess";         //汇付投资成功的返回提示
    public static final String POST_VOUCHERLIST = BASE_URL + "account/voucher/voucherList";         //获取优惠券
    public static final String POST_CHECK_VOUCHER = BASE_URL + "account/voucher/checkVoucher";         //优惠券接口
    public static final String POST_ONE_ACCOUNT = BASE_URL + "account/account/getOneAccount";         //获取账户内金额
    public static final String POST_BBS_URL = BASE_URL + "/account/account/getBbsUrl";         //跳转论坛
    public static final String URL_HUIFU_TRANSITION_NAME_VERIFIED = "huifu/newreg";         //汇付天下姓名验证跳转url
    /**
     * A fixed absolute address that uses neither system property, so it stays the same when
     * licai.base_url points elsewhere.
     */
    public static final String URL_ADD_BANK_SUCCESS = "http://mertest.chinapnr.com/muser/bankcard/addCard";         //汇付天下添加银行卡成功跳转
    public static final String URL_HUIFU_TRANSITION_TENDER = "huifu/newtender";
    /**
     * Ends with a slash, so anything joined onto it becomes a further path segment under
     * apply/apply.
     */
    public static final String GET_APPLY = BASE_URL + "/apply/apply/";         //我的申请列表
    public static final String POST_DELETE_APPLY = BASE_URL + "/apply/apply/deleteapply";         //我的申请列表删除
    public static final String POST_UP_APPLY = BASE_URL + "/apply/apply/upapply";         //更新申请到发送给机构
    public static final String POST_PHONE_REG_CODE = BASE_URL + "login/login/phoneRegCode";         //手机快速注册
    public static final String POST_PHONE_REG_PASSWORD = BASE_URL + "login/login/phoneRegPassword";         //手机快速注册简单登录验证密码
    public static final String GET_BORROW_MYBORROW = BASE_URL + "/borrow/myborrow";         //我的借款列表
    public static final String GET_BORROW_MYBORROW_TIP = BASE_URL + "/borrow/myborrow/tip";         //我的借款勾选弹窗
    public static final String POST_BORROW_MYBORROW_CHANGE_AUTO_REPAY = BASE_URL + "/borrow/myborrow/changeAutoRepay";         //自动还款提交
    public static final String GET_BORROW_MONTH_REPAY = BASE_URL + "/borrow/myborrow/monthRepay";         //还款列表
    public static final String GET_BORROW_REPAY_LIST = BASE_URL + "/borrow/myborrow/getBorrowRepayList";         //还款明细
    public static final String GET_BORROW_REPAY_ONE = BASE_URL + "/borrow/myborrow/getBorrowRepayOne";         //线下还款
    public static final String GET_BORROW_FEE_LIST = BASE_URL + "/borrow/myborrow/getBorrowFeeList";         //页面手续费
    /**
     * The team endpoints from here to POST_TEAM_RECOMMEND all sit under team/team/ on the base.
     */
    public static final String GET_TEAM_TEAM_INDEX = BASE_URL + "team/team/index";         //组队首页
    public static final String GET_CREATE_TEAM = BASE_URL + "team/team/creatteam";         //建立新团队
    public static final String POST_CHANGE_TEAM = BASE_URL + "team/team/changeTeamName";         //修改队伍名称
    public static final String POST_MANAGER_DO = BASE_URL + "team/team/managerDo";         //队长解散团队
    public static final String POST_MEMBER_DO = BASE_URL + "team/team/memberDo";         //队员退出团队
    public static final String POST_SEARCH_TEAM = BASE_URL + "team/team/findTeam";         //加入团队搜索
    public static final String POST_POPED = BASE_URL + "team/team/poped";         //加入团队--说说理由
    public static final String POST_QUIT_ALL = BASE_URL + "team/team/quitPoped";         //加入团队
    public static final String POST_TEAM_REWARD = BASE_URL + "team/team/reward";         //赠送奖励
    public static final String POST_TEAM_RECOMMEND = BASE_URL + "team/team/recommendTeam";         //热门团队推荐
    public static final String POST_BORROW_FEE_HF_URL = BASE_URL + "/borrow/myborrow/getBorrowFeeHFUrl";         //还款勾选接口
    public static final String POST_BORROW_CHECK_REPAY = BASE_URL + "/borrow/myborrow/BorrowCheckRepay";         //还款提交
    /**
     * Starts with "/" and has no base, unlike the other bare success paths, so code that joins it
     * to a base sees a different leading character.
     */
    public static final String POST_BORROW_FEE_HF_URL_SUCCESS = "/borrow/myborrow/BorrowFeeSuccess";         //还款成功
    public static final String POST_SUGGESTIONS = BASE_URL + "version/version/suggestions";         //意见反馈
    /**
     * The product endpoints from here down all sit under tender/onetender/ on the base.
     */
    public static final String POST_SETLIST = BASE_URL + "tender/onetender/getSetList";         //定期宝首页
    public static final String POST_SETVIEW = BASE_URL + "tender/onetender/getSetView";         //定期宝详情list
    public static final String POST_SETVIEW_TENDER = BASE_URL + "tender/onetender/getSetViewTender";         //定期宝详情list
    public static final String POST_SETVIEW_BORROW = BASE_URL + "tender/onetender/getSetViewBorrow";         //定期宝详情list
    public static final String POST_ONE_TENDER = BASE_URL + "tender/onetender/index";         //定期宝投资成功
    /**
     * Calls the getSimpInfo action under tender/onetender, the same action name that POST_SIMPINFO
     * calls under borrow/borrow.
     */
    public static final String POST_ONE_SIMPINFO = BASE_URL + "tender/onetender/getSimpInfo";


}
