/*
 * Wraps the team endpoints as asynchronous calls through NetWorkProxy, and every method follows
 * the same path. It packs its arguments into a string map, or sends none. It sends a POST or GET
 * tagged "TeamApi" with the class to parse the reply into. It then routes the parsed reply to the
 * caller's callback. A reply whose code is 200 goes to the success method, any other code goes to
 * onServerError (onFailure for the share lookup), and a VolleyError goes to onError. The Activity
 * given at construction is the only shared state, and no method returns a value.
 */
package com.telrano.licaiwang168.content.team;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.content.team.callback.ObjectCallback;
import com.telrano.licaiwang168.content.team.callback.PermitCallback;
import com.telrano.licaiwang168.content.team.callback.ResultCallback;
import com.telrano.licaiwang168.content.team.callback.StringCallback;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedShare;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.net.bean.respond.RespondPermit;
import com.telrano.licaiwang168.net.bean.respond.RespondReward;
import com.telrano.licaiwang168.net.bean.respond.RespondSearch;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.net.bean.respond.TeamRecommend;
import com.telrano.licaiwang168.util.Logg;

import java.util.HashMap;

public class TeamApi {
    /**
     * Passed to NetWorkProxy.getInstance on every request and held for this object's lifetime, so
     * a TeamApi that outlives its Activity keeps that Activity reachable.
     */
    private Activity activity;

    public TeamApi(Activity activity) {
        this.activity = activity;
    }

    /** 创建小组 */
    public void createTeam(String name, final ResultCallback callback) {
        // Only team_name is sent; HashMap accepts a null name, which is then sent as a null value.
        HashMap<String,String>  data = new HashMap<>();
        data.put("team_name", name);
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.GET_CREATE_TEAM, data, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg respond) {
                // Success is judged by the code field in the parsed body, so a body with code 500
                // goes to onServerError with its message rather than to onError.
                if (respond.getCode() == 200) {
                    // The whole RespondMsg is handed back, whereas changeTeam passes only its
                    // message text.
                    callback.onResult(respond);
                } else {
                    // Passes 0 as the code instead of the reply's own code, unlike doManagerAction
                    // and doMemberAction.
                    callback.onServerError(respond.getMsg(), 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This is the only error path in the class that does not log before notifying the
                // caller.
                callback.onError(error);
            }
        });
    }

    /** 小组首页 */
    public void getTeamIndex(@NonNull final ResultCallback callback){
        // The GET is sent with no parameters: a null object adds no query.
        NetWorkProxy.getInstance(activity).RequestGet("TeamApi", NetUrlBean.GET_TEAM_TEAM_INDEX, null, TeamBean.class, new Response.Listener<TeamBean>() {
            @Override
            public void onResponse(TeamBean respond) {
                // On success the full TeamBean is delivered; its ListBean type is the row type
                // both team adapters render.
                if (respond.getCode() == 200) {
                    callback.onResult(respond);
                } else {
                    callback.onServerError(respond.getMsg(), 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged under the same tag as the request, with the throwable attached, before
                // the caller is told.
                Logg.e("TeamApi", error.getMessage(), error);
                callback.onError(error);
            }
        });
    }

    /** 修改小组信息 */
    public void changeTeam(@NonNull String id, @NonNull String name, @NonNull String des, final ResultCallback callback){
        // All three fields are always sent together, so a caller changing only the description
        // must still pass the current id and name.
        HashMap<String,String>  data = new HashMap<>();
        data.put("team_id", id);
        data.put("team_name", name);
        data.put("description", des);
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_CHANGE_TEAM, data, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg respond) {
                if (respond.getCode() == 200) {
                    // Only the message string reaches onResult here, so callers of changeTeam
                    // receive a String rather than a response object.
                    callback.onResult(respond.getMsg());
                } else {
                    callback.onServerError(respond.getMsg(), 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e("TeamApi", error.getMessage(), error);
                callback.onError(error);
            }
        });
    }

    /** 创始人或者管理员操作 */
    public void doManagerAction(String action, String id, String userId, @NonNull final PermitCallback callback){
        // action is sent verbatim; nothing in this class checks its value.
        HashMap<String,String>  data = new HashMap<>();
        data.put("action", action);
        data.put("team_id", id);
        data.put("user_id", userId);
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_MANAGER_DO, data, RespondPermit.class, new Response.Listener<RespondPermit>() {
            @Override
            public void onResponse(RespondPermit respond) {
                // onComplete fires before either branch on every parsed reply, but the error
                // listener below calls only onError, so onComplete is not reached on a network
                // failure.
                callback.onComplete();
                if (respond.getCode() == 200) {
                    callback.onPermit(respond);
                } else {
                    // The reply's real code is forwarded, so a body with code 403 arrives as
                    // onServerError(msg, 403) and the caller can branch on it.
                    callback.onServerError(respond.getMsg(),respond.getCode());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e("TeamApi", error.getMessage(), error);
                callback.onError(error);
            }
        });
    }

    /** 成员或者申请者的操作 */
    public void doMemberAction(String action, String id, @NonNull final StringCallback callback){
        HashMap<String,String>  data = new HashMap<>();
        data.put("action", action);
        data.put("team_id", id);
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_MEMBER_DO, data, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg respond) {
                // As in doManagerAction, onComplete runs only for parsed replies; the error
                // listener skips it.
                callback.onComplete();
                if (respond.getCode() == 200) {
                    callback.onResult(respond.getMsg());
                } else {
                    callback.onServerError(respond.getMsg(), respond.getCode());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e("TeamApi", error.getMessage(), error);
                callback.onError(error);
            }
        });
    }

    /** 根据ID查询小组 */
    public void searchTeam(@NonNull String key, final ResultCallback callback){
        HashMap<String,String>  data = new HashMap<>();
        // The key is sent as team_id, so the lookup matches a team ID rather than free text.
        data.put("team_id", key);
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_SEARCH_TEAM, data,
                RespondSearch.class, new Response.Listener<RespondSearch>() {
            @Override
            public void onResponse(RespondSearch respond) {
                if (respond.getCode() == 200) {
                    // Only the list from the reply is delivered, not the RespondSearch wrapper.
                    callback.onResult(respond.getList());
                } else {
                    callback.onServerError(respond.getMsg(), 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e("TeamApi", error.getMessage(), error);
                callback.onError(error);
            }
        });
    }

    /** 踢出某人 */
    public void popTeam(@NonNull String popId, final ResultCallback callback){
        HashMap<String,String>  data = new HashMap<>();
        // The member to remove goes under the plain key id, not the team_id or user_id keys the
        // other actions use.
        data.put("id", popId);
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_POPED, data,
                RespondMsg.class, new Response.Listener<RespondMsg>() {
                    @Override
                    public void onResponse(RespondMsg respond) {
                        if (respond.getCode() == 200) {
                            callback.onResult(respond);
                        } else {
                            callback.onServerError(respond.getMsg(), 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("TeamApi", error.getMessage(), error);
                        callback.onError(error);
                    }
                });
    }

    /** 邀请分享的信息 */
    public void getInvitedShare(String shareId, @NonNull final ObjectCallback callback){
        // The share ID is concatenated onto the path as given, so it must already be safe to use
        // in a URL. A null ID becomes the text "null". No object, so no second query is appended.
        String url = NetUrlBean.GET_SHARE + shareId;
        NetWorkProxy.getInstance(activity).RequestGet("TeamApi", url, null, RespondInvitedShare.class, new Response.Listener<RespondInvitedShare>() {
            @Override
            public void onResponse(RespondInvitedShare respond) {
                // Here onComplete is called on both the reply path and the error path, so it runs
                // once per request whatever the outcome.
                callback.onComplete();
                if (respond.getCode() == 200) {
                    callback.onObject(respond);
                } else {
                    // A non-200 reply reaches onFailure with its message only; the code itself is
                    // dropped.
                    callback.onFailure(respond.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e("TeamApi", error.getMessage(), error);
                // onComplete comes before onError so the caller can end its loading state before
                // handling the error.
                callback.onComplete();
                callback.onError(error);
            }
        });
    }

    /** 获取奖励明细 */
    public void getTeamReward(final ResultCallback callback){
        // The map stays empty, so the request carries no fields of its own and the endpoint alone
        // decides what is returned.
        HashMap<String,String>  data = new HashMap<>();
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_TEAM_REWARD, data,
                RespondReward.class, new Response.Listener<RespondReward>() {
                    @Override
                    public void onResponse(RespondReward respond) {
                        if (respond.getCode() == 200) {
                            callback.onResult(respond);
                        } else {
                            callback.onServerError(respond.getMsg(), 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("TeamApi", error.getMessage(), error);
                        callback.onError(error);
                    }
                });
    }

    /** 退出所有小组 */
    public void quitAllTeams(final ResultCallback callback){
        // Same empty-map POST as getTeamReward; on success the whole RespondMsg is returned.
        HashMap<String,String>  data = new HashMap<>();
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_QUIT_ALL, data,
                RespondMsg.class, new Response.Listener<RespondMsg>() {
                    @Override
                    public void onResponse(RespondMsg respond) {
                        if (respond.getCode() == 200) {
                            callback.onResult(respond);
                        } else {
                            callback.onServerError(respond.getMsg(), 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("TeamApi", error.getMessage(), error);
                        callback.onError(error);
                    }
                });
    }

    /** 获取推荐小组 */
    public void getTeamRecommend(final ResultCallback callback){
        // Same empty-map POST pattern; on success the whole TeamRecommend reply is passed to
        // onResult.
        HashMap<String,String>  data = new HashMap<>();
        NetWorkProxy.getInstance(activity).RequestPost("TeamApi", NetUrlBean.POST_TEAM_RECOMMEND, data,
                TeamRecommend.class, new Response.Listener<TeamRecommend>() {
                    @Override
                    public void onResponse(TeamRecommend respond) {
                        if (respond.getCode() == 200) {
                            callback.onResult(respond);
                        } else {
                            callback.onServerError(respond.getMsg(), 0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logg.e("TeamApi", error.getMessage(), error);
                        callback.onError(error);
                    }
                });
    }
}
