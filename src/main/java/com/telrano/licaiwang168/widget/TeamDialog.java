/*
 * Builds one of several team-related pop-up dialogs, chosen by an integer type passed in the
 * fragment arguments. The static factories store the type, plus optional title, content or
 * applicant list, in a Bundle. onCreate copies these into fields through parseIntent, and
 * onCreateDialog hands them to getAlertDialog, which switches on mType to one builder method. The
 * builders style their views through the type-keyed helpers for colour, size and button labels.
 * Button clicks go out through whichever of four listener fields the builder uses, and the host
 * sets those listeners before the dialog is shown.
 */
package com.telrano.licaiwang168.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.team.ContainsEmojiEditText;
import com.telrano.licaiwang168.content.team.callback.ItemActionCallback;
import com.telrano.licaiwang168.content.team.callback.ViewClickCallback;
import com.telrano.licaiwang168.listener.SharePlatformListener;
import com.telrano.licaiwang168.listener.TeamInfoListener;
import com.telrano.licaiwang168.net.bean.respond.Popup;
import com.telrano.licaiwang168.net.bean.respond.RespondSearch;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;

import java.util.ArrayList;
import java.util.List;

/**
 * A DialogFragment whose whole appearance comes from mType, so the same class serves every dialog
 * kind below. Title, content and list come from the arguments, while the listeners and the
 * optional beans must be set through the setters before the dialog is created.
 */
public class TeamDialog extends DialogFragment {

    String notice;
    private static final String TAG = "TeamDialog";
    private Context mContext;
    /**
     * 类型
     */
    public static final String TYPE = "type";
    public static final String TIP_TITLE = "title";
    public static final String TIP_CONTENT = "content";//显示内容
    public static final String APPLY_LIST = "apply_list";//申请列表

    /**
     * Read from the arguments in parseIntent; 0 means the type key was absent, because
     * Bundle.getInt returns 0 for a missing key.
     */
    private int mType;
    /**
     * mTitle and mContent stay null when the arguments lack their keys; the builders test them
     * with TextUtils.isEmpty, which treats null as empty and hides the matching view.
     */
    private String mTitle, mContent, mBtnText;
    /**
     * The type codes run from 1 to 25 and are the keys of every switch in this class, so 0 must
     * never be used as a type.
     */
    public static final int TYPE_UPDATE_NAME = 1;//团队信息更新
    public static final int TYPE_TIPS_KNOW = 2;//我知道了类型对话框
    public static final int TYPE_SHARE_ADD = 3;//分享
    public static final int TYPE_SHARE_RECRUIT = 4;//分享
    public static final int TYPE_CREATE_NAME = 5;//创建团队命名

   public static final int TYPE_CREATE_SUCCESS = 6;//命名团队成功
    public static final int TYPE_REMOVE = 7;//移除
    public static final int TYPE_REFUSE = 8;//拒绝
    public static final int TYPE_CHECK = 9;//解散

   public static final int TYPE_TEAM_HELP = 10;//战队帮助
    public static final int TYPE_TEAM_APPLY = 11;//申请战队
    public static final int TYPE_TEAM_APPLY_LIST = 12;//申请战队列表
    public static final int TYPE_JOIN = 13;//加入战队
    public static final int TYPE_JOIN_SEND = 14;//申请加入战队
    public static final int TYPE_REVOKE = 15;//撤销战队
    public static final int TYPE_DELETE = 16;//删除战队
    public static final int TYPE_QUIT = 17;//退出战队
    public static final int TYPE_LEAVE = 18;//离开战队
    public static final int TYPE_CREATE_NAME_SUCCESS = 19;//战队命名成功
    public static final int TYPE_CREATE_NAME_FAILURE = 20;//战队命名失败
    public static final int TYPE_TEAM_LEAVE_LIST = 21;
    public static final int TYPE_SEARCH_FAILURE = 22;//战队搜索失败
    public static final int TYPE_TEAM_FULL = 23;//战队人员已到达上限
    public static final int TYPE_24_HOURS = 24;
    public static final int TYPE_5_CREATE = 25;

    /**
     * Starts as an empty list in parseIntent so getCount has a list to size even without
     * APPLY_LIST. updateApplyList mutates it later, and the adapter reads it live.
     */
    private ArrayList<Popup> mBeanList;

    /**
     * mITeamName is used by the naming dialogs (updateName, createName, createNameSuccess);
     * setPlatform sends the share choice through mISharePlatform.
     */
    private TeamInfoListener mITeamName;
    private SharePlatformListener mISharePlatform;
    /**
     * mITeamClick receives clicks from most confirm-style dialogs and the applicant rows, plus
     * onDismiss from updateApplyList; mOnDialogClick is used only by deleteDialog.
     */
    private ItemActionCallback mITeamClick;
    private ViewClickCallback mOnDialogClick;
    /**
     * Read only inside joinTeam when the dialog is built, so setJoinTeamBean has to be called
     * before the dialog is shown.
     */
    private RespondSearch.ListBean mJoinTeamBean;
    private static final String TEAM_NO_EMPTY = "队伍名不能为空";
    private static final String TEAM_NOTICE = "公告不能为空";
    /**
     * Read only by updateName to prefill both fields; when null, the fields keep whatever text the
     * layout gives them.
     */
    private UpdateTeam mUpdateTeam;

    public TeamDialog() {
    }

    /**
     * Keeps the attaching context; this overload and onAttach(Activity) both just call through to
     * super, apart from this assignment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Arguments are parsed here because onCreate runs before onCreateDialog, so mType and the
     * texts are ready when getAlertDialog switches on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }

    /**
     * Example: newInstance(TYPE_JOIN) leaves mType 13 with mTitle and mContent null, while
     * applyListDialog(12, list) also replaces mBeanList with the parcelled copy.
     */
    private void parseIntent() {
        mBeanList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE);
            // The containsKey guard means the "" default only applies when the key is present with
            // a null value, so a null title becomes "" but a missing one stays null.
            if (bundle.containsKey(TIP_TITLE)) {
                mTitle = bundle.getString(TIP_TITLE, "");
            }
            if (bundle.containsKey(TIP_CONTENT)) {
                mContent = bundle.getString(TIP_CONTENT, "");
            }
            if (bundle.containsKey(APPLY_LIST)) {
                mBeanList = bundle.getParcelableArrayList(APPLY_LIST);
            }
        }
        // With no type there is no dialog to build, so the host activity is finished instead.
        if (mType == 0) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreateDialog has built the dialog and before its content is shown, which is
        // when a window feature can still be requested; it drops the window title bar so only the
        // inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);     // 去除标题
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every layout is built here from mType. Types with no case in getAlertDialog fall back to
        // a plain dialog.
        AlertDialog alertDialog = getAlertDialog();
        return alertDialog != null ? alertDialog : super.onCreateDialog(savedInstanceState);
    }

    /**
     * 只显示 type
     *
     * @param type dialog type
     * @return dialog
     */
    public static TeamDialog newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        TeamDialog intent = new TeamDialog();
        intent.setArguments(bundle);
        return intent;
    }

    /**
     * 显示 type ,title
     * **/
    public static TeamDialog newInstance(int type, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(TIP_TITLE, title);
        TeamDialog intent = new TeamDialog();
        intent.setArguments(bundle);
        return intent;
    }

    /**
     * 显示 type, title, content
     * **/
    public static TeamDialog applyAndQuit(int type, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(TIP_TITLE, title);
        bundle.putString(TIP_CONTENT, content);
        TeamDialog intent = new TeamDialog();
        intent.setArguments(bundle);
        return intent;
    }

    public static TeamDialog remove(int type, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(TIP_TITLE, title);
        bundle.putString(TIP_CONTENT, content);
        TeamDialog intent = new TeamDialog();
        intent.setArguments(bundle);
        return intent;
    }

    public static TeamDialog showHelper(int type, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(TIP_TITLE, title);
        bundle.putString(TIP_CONTENT, content);
        TeamDialog intent = new TeamDialog();
        intent.setArguments(bundle);
        return intent;
    }


    /**
     * The list is copied into an ArrayList because Bundle.putParcelableArrayList only accepts that
     * type; the caller's list is left untouched.
     */
    public static TeamDialog applyListDialog(int type, List<Popup> list) {
        ArrayList<Popup> popups = new ArrayList<>();
        popups.addAll(list);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putParcelableArrayList(APPLY_LIST, popups);
        TeamDialog teamDialog = new TeamDialog();
        teamDialog.setArguments(bundle);
        return teamDialog;
    }

    /** 更新公告 **/
    private AlertDialog updateName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_update_name, null);
        final ContainsEmojiEditText edtTeamName = (ContainsEmojiEditText) view.findViewById(R.id.dialog_team_name_edit);
        final ContainsEmojiEditText edtNotice = (ContainsEmojiEditText) view.findViewById(R.id.dialog_team_name_notice);
        Button btnSure = (Button) view.findViewById(R.id.dialog_team_name_btn_sure);

        // Prefills from mUpdateTeam so the user edits the current values rather than starting
        // blank.
        if (mUpdateTeam != null) {
            edtNotice.setText(mUpdateTeam.notice);
            edtTeamName.setText(mUpdateTeam.name);
        }

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: name "  Team #1 (A) " is trimmed to "Team #1 (A)", then toFilter drops
                // the spaces and '#', leaving "Team1(A)", which is what onTeamInfo receives.
                String name = edtTeamName.getText().toString();
                String notice = edtNotice.getText().toString();
                name = name.trim();
                notice = notice.trim();
                String teamName = toFilter(name);
                String teamNotice = toFilter(notice);
                // The name is checked first, so when both fields are empty only the name toast
                // appears. Either failure keeps the dialog open.
                if (!isTeamValid(teamName)) {
                    ToastUtils.makeErrorText(TEAM_NO_EMPTY);
                } else if (!isNoticeValid(teamNotice)) {
                    ToastUtils.makeErrorText(TEAM_NOTICE);
                } else {
                    if (mITeamName != null) {
                        mITeamName.onTeamInfo(teamName, teamNotice);
                    }
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.dialog_team_name_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The view is set on the created dialog rather than on the builder;
        // setCanceledOnTouchOutside(false) keeps an outside tap from discarding the edit.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    //转码过滤
    private String toFilter(String name) {
        name = name.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5，,!？。.)]", "");
        return name;
    }

    /**
     * Applied after filtering, so input made only of removed characters, such as "###", becomes ""
     * and fails.
     */
    private boolean isTeamValid(String name) {
        return !(name.length() == 0);
    }

    private boolean isNoticeValid(String notice) {
        return !(notice.length() == 0);
    }

    /**
     * Unlike updateName, the name is only trimmed, not filtered, and is sent with an empty notice.
     * An empty name just returns, and the dialog stays open when no TeamInfoListener is set.
     */
    private AlertDialog createName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_create, null);
        final EditText edtTeamName = (EditText) view.findViewById(R.id.dialog_team_name_edit);

        view.findViewById(R.id.dialog_team_name_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String teamName = edtTeamName.getText().toString().trim();
                if (TextUtils.isEmpty(teamName)) {
                    return;
                }
                if (mITeamName != null) {
                    mITeamName.onTeamInfo(teamName, "");
                    dismiss();
                }

            }
        });

        view.findViewById(R.id.dialog_team_name_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /**
     * The builder context is wrapped with R.style.TeamDialog, so only this dialog takes that
     * theme; both buttons report through mITeamName with the current type before closing.
     */
    private AlertDialog createNameSuccess() {
        AlertDialog.Builder builder = new
                AlertDialog.Builder(new
                ContextThemeWrapper(getActivity(), R.style.TeamDialog));
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_create_success, null);
        view.findViewById(R.id.dialog_team_name_btn_recruit).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITeamName != null) {
                    mITeamName.onClick(v, mType);
                }
                dismiss();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.dialog_team_name_btn_back);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITeamName != null) {
                    mITeamName.onCancel(v, mType);
                }
                dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // 屏蔽所有按键，只能通过按钮关闭
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return true;
            }
        });
        // The zero spacing removes the padding AlertDialog would otherwise put around the custom
        // view.
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    /*将队员转为队长，队长转为队员，队伍解散*/
    private AlertDialog removeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_remove, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_txt_tips);
        TextView txtContent = (TextView) view.findViewById(R.id.dialog_team_txt_team_number);
        Button btnSure = (Button) view.findViewById(R.id.dialog_team_btn_tips_ok);

        if (TextUtils.isEmpty(mTitle)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setTextSize(getTittleSize());
            txtTitle.setTextColor(getTitleColor());
        }

        if (TextUtils.isEmpty(mContent)) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setTextSize(getContentSize());
            txtContent.setTextColor(getContentColor());
        }
        // The texts are set even on hidden views, which is harmless because GONE views are not
        // drawn.
        txtTitle.setText(mTitle);
        txtContent.setText(mContent);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports through onClick with the current type, so one callback can
                // serve both TYPE_REMOVE and TYPE_CHECK.
                if (mITeamClick != null) {
                    mITeamClick.onClick(v, mType);
                }
                dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /**
     * 拒绝原因
     **/
    private AlertDialog refuseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_refuse, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_txt_tips);
        txtTitle.setText("的队长拒绝您的请求");
        TextView txtCaptain = (TextView) view.findViewById(R.id.dialog_team_txt_team_number);
        Button btnSure = (Button) view.findViewById(R.id.dialog_team_btn_tips_ok);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only button reports through onCancel, not onClick.
                if (mITeamClick != null) {
                    mITeamClick.onCancel(v, mType);
                }
                dismiss();
            }
        });
        txtCaptain.setText(mContent);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /**
     * 分享界面
     **/
    private AlertDialog sharePlatform() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_team_share, null);

        TextView textView = (TextView) view.findViewById(R.id.dialog_team_share_title);
        textView.setText(mTitle);
        //微信
        view.findViewById(R.id.dialog_team_ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlatform(1);
                dismiss();
            }
        });

        //朋友圈
        view.findViewById(R.id.dialog_team_ll_wx_friends).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlatform(2);
                dismiss();
            }
        });

        //QQ
        view.findViewById(R.id.dialog_team_ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlatform(3);
                dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * Shared by TYPE_TIPS_KNOW, TYPE_CREATE_NAME_SUCCESS and TYPE_CREATE_NAME_FAILURE. The button
     * label comes from getSubmitText, so the first and last read "我知道了" while the success type
     * falls to the default "确定".
     */
    private AlertDialog onKnowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_tips, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_txt_tips);
        Button btnSure = (Button) view.findViewById(R.id.dialog_team_btn_tips_ok);
        txtTitle.setText(mTitle);
        btnSure.setText(getSubmitText());
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITeamClick != null) {
                    mITeamClick.onClick(v, mType);
                }
                dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /**
     * 团队帮助信息
     **/
    private AlertDialog onHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_top_limit, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_top_txt_name);
        TextView txtContent = (TextView) view.findViewById(R.id.dialog_team_top_txt_tips);
        txtTitle.setText(mTitle);
        txtContent.setText(mContent);
        builder.setView(view);
        return builder.create();
    }

    /*申请加入战队*/
    private AlertDialog applyTeam() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_apply, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_apply_txt_title);
        TextView txtContent = (TextView) view.findViewById(R.id.dialog_team_apply_txt_content);
        Button btnSure = (Button) view.findViewById(R.id.team_apply_btn_sure);
        Button btnCancel = (Button) view.findViewById(R.id.team_apply_btn_cancel);
        String submitText = getSubmitText();
        String cancelText = getCancelText();

        Logg.d(TAG, "submitText:" + submitText + ",cancelText:" + cancelText);
        if (TextUtils.isEmpty(mTitle)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(mTitle);
            txtTitle.setTextColor(getTitleColor());
            txtTitle.setTextSize(getTittleSize());
        }

        if (TextUtils.isEmpty(mContent)) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setText(mContent);
            txtContent.setTextColor(getContentColor());
            txtContent.setTextSize(getContentSize());
        }

        if (TextUtils.isEmpty(submitText)) {
            btnSure.setVisibility(View.GONE);
        } else {
            btnSure.setText(submitText);
        }

        if (TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelText);
        }

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSubmitClick is true for every type, so confirm always reaches onClick when a
                // listener is set.
                if (mITeamClick != null && isSubmitClick()) {
                    mITeamClick.onClick(v, mType);
                }
                dismiss();
            }
        });

        // Cancel reaches onCancel only for the types isCancelClick accepts (TYPE_TEAM_APPLY and
        // TYPE_QUIT); for the rest it just closes.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITeamClick != null && isCancelClick()) {
                    mITeamClick.onCancel(v, mType);
                }
                dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /*申请加入战队列表*/
    private AlertDialog applyListTeam() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_apply_list, null);

        ListView listView = (ListView) view.findViewById(R.id.dialog_team_apply_list_list);
        teamListAdapter = new TeamListAdapter();
        listView.setAdapter(teamListAdapter);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /**
     * Binds each row straight from mBeanList by position; getItem and getItemId are not used by
     * the row code.
     */
    class TeamListAdapter extends BaseAdapter {
        class Holder {
            TextView txtTitle, txtPhone;
            Button btnSure, btnCancel;
        }

        @Override
        public int getCount() {
            // Sized live from mBeanList, so a removal in updateApplyList shows up once
            // notifyDataSetChanged is called.
            return mBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder pattern reuses recycled rows: views are looked up once when inflated and
            // stored as the tag, and later calls read them back.
            final Popup bean = mBeanList.get(position);
            Holder holder;
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_apply_list, null);
                holder.txtTitle = (TextView) convertView.findViewById(R.id
                        .item_apply_list_txt_name);
                holder.txtPhone = (TextView) convertView.findViewById(R.id
                        .item_apply_list_txt_phone);
                holder.btnSure = (Button) convertView.findViewById(R.id
                        .item_apply_list_btn_sure);
                holder.btnCancel = (Button) convertView.findViewById(R.id
                        .item_apply_list_btn_cancel);
                convertView.setTag(holder);
            }
            holder.txtTitle.setText(bean.getRealname());
            // The phone number is wrapped in full-width parentheses to match the Chinese name
            // before it.
            holder.txtPhone.setText("（" + bean.getPhone() + "）");
            // Listeners are rebound on every call because a recycled row would otherwise keep an
            // earlier row's position and bean. Both buttons make the same call, so the receiver
            // tells accept from reject by the view passed in.
            holder.btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mITeamClick != null) {
                        mITeamClick.onClickWithData(v, position, bean);
                    }
                }
            });
            holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mITeamClick != null) {
                        mITeamClick.onClickWithData(v, position, bean);
                    }
                }
            });
            return convertView;
        }
    }

    /*加入战队，填入队号*/
    private AlertDialog joinTeam() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_join, null);

        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_join_txt_title);
        TextView txtContent = (TextView) view.findViewById(R.id.dialog_team_join_txt_content);
        TextView txtId = (TextView) view.findViewById(R.id.dialog_team_txt_id);
        TextView txtNumber = (TextView) view.findViewById(R.id.dialog_team_txt_number);
        TextView txtStandard = (TextView) view.findViewById(R.id.dialog_team_txt_standard);
        TextView txtNotice = (TextView) view.findViewById(R.id.dialog_team_txt_notice);
        Button btnSure = (Button) view.findViewById(R.id.dialog_team_name_btn_sure);
        Button btnCancel = (Button) view.findViewById(R.id.dialog_team_name_btn_cancel);

        if (mJoinTeamBean != null) {
            txtId.setText("队  伍  号：" + mJoinTeamBean.getTeam_id());
            txtNumber.setText("当前人数：" +
                    mJoinTeamBean.getMember_count());
            txtStandard.setText("达标人数：" +
                    mJoinTeamBean.getDabiao_count());
            txtNotice.setText("队伍公告：" +
                    mJoinTeamBean.getDescription());
        }

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mITeamClick != null) {
                    mITeamClick.onClick(v, mType);
                }
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txtTitle.setText("是否确定加入");
        // mContent carries the team name here, shown in the app's blue colour.
        txtContent.setText("队        名：" + mContent);
        txtContent.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.txt_blue));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /*加入战队，等待对方回应*/
    private AlertDialog joinTeamSend() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_join_send, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_txt_tips);
        Button btnSure = (Button) view.findViewById(R.id.dialog_team_btn_tips_ok);
        if (mType == TYPE_SEARCH_FAILURE) {
            txtTitle.setText(StringHtml.getString("未发现该队伍\r\n", "",
                    "请核对您的输入是否有误", "#333333", 14));
        } else {
            txtTitle.setText(mTitle);
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        builder.setView(view);
        return builder.create();
    }

    /**
     * Only read while the dialog is being built, so a later call has no effect on a dialog already
     * shown.
     */
    public void setJoinTeamBean(RespondSearch.ListBean joinTeamBean) {
        mJoinTeamBean = joinTeamBean;

    }

    /**
     * Same timing rule as setJoinTeamBean: updateName reads this only when the dialog is created.
     */
    public void setUpdateTeam(UpdateTeam updateTeam){
        mUpdateTeam = updateTeam;
    }

    /**
     * A non-static inner class, so callers need an existing TeamDialog to create one (dialog.new
     * UpdateTeam(...)); its private fields are still readable by updateName through the enclosing
     * class.
     */
    public class UpdateTeam{
        private String name,notice;

        public UpdateTeam(String name, String notice) {
            this.name = name;
            this.notice = notice;
        }
    }

    /**
     * Null until applyListTeam has run, which is why updateApplyList checks it before refreshing.
     */
    private TeamListAdapter teamListAdapter;



    /**
     * Maps each type to its builder, several types sharing one, e.g. TYPE_SHARE_ADD (3) and
     * TYPE_SHARE_RECRUIT (4) both give sharePlatform. A type with no case, such as
     * TYPE_TEAM_LEAVE_LIST (21), returns null.
     */
    public AlertDialog getAlertDialog() {
        AlertDialog alertDialog = null;
        switch (mType) {
            case TYPE_UPDATE_NAME:
                alertDialog = updateName();
                break;
            case TYPE_TIPS_KNOW:
            case TYPE_CREATE_NAME_SUCCESS:
            case TYPE_CREATE_NAME_FAILURE:
                alertDialog = onKnowDialog();
                break;
            case TYPE_SHARE_ADD://分享
                alertDialog = sharePlatform();
                break;
            case TYPE_SHARE_RECRUIT:
                alertDialog = sharePlatform();
                break;

            case TYPE_CREATE_NAME:
                alertDialog = createName();
                break;
            case TYPE_CREATE_SUCCESS:
                alertDialog = createNameSuccess();
                break;
            case TYPE_REMOVE:
            case TYPE_CHECK:
                alertDialog = removeDialog();
                break;
            case TYPE_REFUSE:
                alertDialog = refuseDialog();
                break;
            case TYPE_TEAM_HELP://帮助
                alertDialog = onHelpDialog();
                break;
            case TYPE_TEAM_APPLY://申请加入
            case TYPE_DELETE://删除战队
            case TYPE_QUIT://退出战队
            case TYPE_LEAVE://离开战队
            case TYPE_TEAM_FULL://战队队员上限
            case TYPE_24_HOURS:
            case TYPE_5_CREATE:
                alertDialog = applyTeam();
                break;
            case TYPE_TEAM_APPLY_LIST://申请加入请求列表
                alertDialog = applyListTeam();
                break;
            case TYPE_JOIN://加入战队
                alertDialog = joinTeam();
                break;
            case TYPE_JOIN_SEND://等待对方回应申请
            case TYPE_SEARCH_FAILURE:
                alertDialog = joinTeamSend();
                break;
            case TYPE_REVOKE://撤销加入战队
                alertDialog = deleteDialog();
                break;
        }
        return alertDialog;
    }

    /*申请加入，撤销战队*/
    private AlertDialog deleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_team_delete, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.dialog_team_delete_txt_title);
        TextView txtName = (TextView) view.findViewById(R.id.dialog_team_delete_txt_name);
        Button btnSure = (Button) view.findViewById(R.id.team_delete_btn_sure);
        Button btnCancel = (Button) view.findViewById(R.id.team_delete_btn_cancel);

        if (TextUtils.isEmpty(mContent)) {
            txtName.setVisibility(View.GONE);
        }
        txtTitle.setText(mTitle);
        txtName.setText(mContent);
        btnSure.setText(getSubmitText());
        btnCancel.setText(getCancelText());

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogClick != null) {
                    mOnDialogClick.onClick(v, mType);
                }
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        return dialog;
    }

    /**
     * Every setter rejects null with NullPointerException, so a listener can be replaced but not
     * cleared through these methods.
     */
    public void setITeamName(TeamInfoListener ITeamName) {
        if (ITeamName == null) {
            throw new NullPointerException("ITeamName can't be null");
        }
        mITeamName = ITeamName;
    }

    public void setSharePlatform(SharePlatformListener ISharePlatform) {
        if (ISharePlatform == null) {
            throw new NullPointerException("ISharePlatform can't be null");
        }
        mISharePlatform = ISharePlatform;
    }

    public void setITeamClick(ItemActionCallback ITeamClick) {
        if (ITeamClick == null) {
            throw new NullPointerException("ITeamClick can't be null");
        }
        mITeamClick = ITeamClick;
    }

    public void setOnDialogClick(ViewClickCallback onDialogClick) {
        if (onDialogClick == null) {
            throw new NullPointerException("OnDialogClick can't be null");
        }
        mOnDialogClick = onDialogClick;
    }

    /**
     * Does nothing when no SharePlatformListener was set, and the tile still closes the dialog.
     */
    private void setPlatform(int platform) {
        if (mISharePlatform != null) {
            mISharePlatform.onPlatformSelected(platform);
        }
    }

    /**
     * Blue for TYPE_TEAM_APPLY, TYPE_QUIT and TYPE_LEAVE, common_color_333333 otherwise. It
     * resolves through getActivity(), so it must only run while the fragment is attached, as it
     * does during dialog creation.
     */
    public int getTitleColor() {
        int resId;
        switch (mType) {
            case TYPE_TEAM_APPLY:
            case TYPE_QUIT:
            case TYPE_LEAVE:
                resId = R.color.txt_blue;
                break;
            default:
                resId = R.color.common_color_333333;
                break;

        }
        return getActivity().getResources().getColor(resId);
    }

    /**
     * Mostly the reverse of getTitleColor, but not exactly: TYPE_QUIT gets a blue title and,
     * through the default, blue content too, while TYPE_CHECK gets the darker colour for its
     * content.
     */
    public int getContentColor() {
        int resId;
        switch (mType) {
            case TYPE_TEAM_APPLY:
            case TYPE_LEAVE:
            case TYPE_CHECK:
                resId = R.color.common_color_333333;
                break;
            default:
                resId = R.color.txt_blue;
                break;

        }
        return getActivity().getResources().getColor(resId);
    }


    /**
     * TextView.setTextSize(float) reads the value as sp, so TYPE_QUIT gets 18sp and every other
     * type 16sp; getContentSize applies the same rule.
     */
    private int getTittleSize() {
        int size;
        switch (mType) {
            case TYPE_QUIT:
                size = 18;
                break;
            default:
                size = 16;
                break;
        }

        return size;
    }

    private int getContentSize() {
        int size;
        switch (mType) {
            case TYPE_QUIT:
                size = 18;
                break;
            default:
                size = 16;
                break;
        }
        return size;
    }

    /**
     * Read by onKnowDialog, applyTeam and deleteDialog; e.g. TYPE_TEAM_FULL gives "我知道了" and
     * TYPE_DELETE falls to "确定".
     */
    private String getSubmitText() {
        String result;
        switch (mType) {
            case TYPE_TEAM_APPLY://申请加入战队
                result = "同意";
                break;
            case TYPE_LEAVE://离开战队
            case TYPE_CREATE_NAME_FAILURE:
            case TYPE_TIPS_KNOW:
            case TYPE_TEAM_FULL://队员数已满
            case TYPE_24_HOURS:
                result = "我知道了";
                break;
            case TYPE_5_CREATE:
                result = "立即投资";
                break;
            default:
                result = "确定";
                break;
        }
        return result;
    }

    /**
     * An empty result hides the cancel button in applyTeam, which is how TYPE_LEAVE,
     * TYPE_TEAM_FULL and TYPE_24_HOURS end up with one button.
     */
    private String getCancelText() {
        String result;
        switch (mType) {
            case TYPE_TEAM_APPLY://申请加入战队
                result = "拒绝";
                break;
            case TYPE_LEAVE://离开战队
            case TYPE_TEAM_FULL://队员数已满
            case TYPE_24_HOURS:
                result = "";
                break;
            case TYPE_5_CREATE:
                result = "返回";
                break;
            default:
                result = "取消";
                break;
        }
        return result;
    }

    private boolean isSubmitClick() {
        boolean result;
        switch (mType) {
            case TYPE_TEAM_APPLY://申请加入战队
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Only TYPE_TEAM_APPLY and TYPE_QUIT forward cancel to onCancel; every other type returns
     * false, and its cancel button just closes.
     */
    private boolean isCancelClick() {
        boolean result;
        switch (mType) {
            case TYPE_TEAM_APPLY://申请加入战队
            case TYPE_QUIT://退出战队事件回调
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 审核、处理事件后更新列表
     **/
    public void updateApplyList(int position) {
        if (HelperUtils.isListEmpty(mBeanList)) {
            return;
        }
        mBeanList.remove(position);
        // Example: with two applicants, removing position 0 leaves one and refreshes the list; the
        // next removal empties it, so onDismiss is reported and the dialog closes.
        if (HelperUtils.isListEmpty(mBeanList)) {
            if (mITeamClick != null) {
                mITeamClick.onDismiss();
            }
            getDialog().dismiss();
        } else {
            if (teamListAdapter != null) {
                teamListAdapter.notifyDataSetChanged();
            }
        }
    }
}
