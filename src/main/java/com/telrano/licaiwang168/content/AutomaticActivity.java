/*
 * An Android screen for configuring automatic tendering. It shows an on/off switch, a list of
 * per-type check items, maximum and minimum amount fields and a save button. initData builds the
 * adapter, binds the listeners and then loads. The load checks the session, requests the current
 * settings and hands the reply to applyTender. applyTender fills the fields, snapshots each item's
 * isopen flag into savedChecks and sets the switch from autoStatus and autoPlan. Save runs
 * submitSettings, which either requests authorization (autoPlan 0), opens with the amounts and
 * item flags, or closes. Unsaved changes are measured against savedChecks and the confirmed
 * amounts, and leaving asks for confirmation while any remain.
 */
package com.telrano.licaiwang168.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.ToolBarClickListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondAutoDetails;
import com.telrano.licaiwang168.net.bean.respond.RespondAutoModel;
import com.telrano.licaiwang168.net.bean.respond.RespondAutoTender;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.tools.SystemUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.AHeadView;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.EmptyViewLayout;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.SwitchButton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fields split into three groups: server state (autoStatus, autoPlan and the limits),
 * confirmed state (the confirmed amounts and savedChecks), and dirty flags derived by comparing
 * the widgets against that confirmed state.
 */
public class AutomaticActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AutomaticActivity";
    /**
     * Every request this screen posts carries this tag. A single onCancelTag call, from the back
     * key during loading or from onDestroy, therefore cancels all of them together.
     */
    private static final String PROGRESS_TAG = "AutomaticActivity";
    private SwitchButton statusSwitch;
    private Button saveButton;
    private TextView availableText;
    private EditText maxEdit;
    private EditText minEdit;
    private ListView listView;
    private AutomaticAdapter adapter;
    private AHeadView headView;
    private List<RespondAutoModel> models;
    private EmptyViewLayout emptyLayout;
    /**
     * Mirrors the switch and is written only by its listener. The amount watchers track changes
     * only while it is true, and submitSettings uses it to choose between open and close.
     */
    private boolean isSwitchOn;
    /**
     * Becomes true once a load has been started. onRestart reloads only while it is still false,
     * and it survives recreation through the saved instance state.
     */
    private boolean isRefresh;
    /**
     * The switch shows on only when this and autoPlan are both 1. autoPlan 0 makes submitSettings
     * request authorization before opening.
     */
    private int autoStatus;
    private int autoPlan;
    private CustomDialog authDialog;
    /**
     * Server limits, used as the empty-field hints and as fallback amounts in fillInputs.
     */
    private int autoMaxLimit;
    private int autoMinLimit;
    private int maxMoney;
    private int minMoney;
    /**
     * Amounts last accepted by the server. The text watchers compare the typed value against these
     * to set maxChanged and minChanged.
     */
    private int confirmedMax;
    private int confirmedMin;
    private boolean minChanged;
    private boolean maxChanged;
    /**
     * Snapshot of each model's isopen flag, aligned by index with models. It is refreshed after a
     * load and after every open or close response.
     */
    private List<Integer> savedChecks = new ArrayList<>();
    private ImageView guideImage;
    private TextView noteText;
    private LoadingDialog loadingDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_automatic);
        if (savedInstanceState != null) {
            // Restores the flag written by onSaveInstanceState, so a recreated screen does not
            // reload again in onRestart.
            isRefresh = savedInstanceState.getBoolean("isRefresh");
        }
        headView = (AHeadView) findViewById(R.id.automatic_head);
        statusSwitch = (SwitchButton) findViewById(R.id.automatic_txt_status);
        saveButton = (Button) findViewById(R.id.automatic_btn_save);
        availableText = (TextView) findViewById(R.id.automatic_txt_available);
        maxEdit = (EditText) findViewById(R.id.automatic_edt_max);
        minEdit = (EditText) findViewById(R.id.automatic_edt_min);
        emptyLayout = (EmptyViewLayout) findViewById(R.id.automatic_empty);
        noteText = (TextView) findViewById(R.id.automatic_txt_note);
        listView = (ListView) findViewById(R.id.automatic_list_view);
        guideImage = (ImageView) findViewById(R.id.automatic_img_guide);
    }

    @Override
    protected void initData() {
        // The order matters: bindListeners attaches a listener to the adapter, so the adapter must
        // exist first, and loading comes last so its results reach views that already have
        // listeners.
        setupAdapter();
        bindListeners();
        loadData();
    }

    private void setupAdapter() {
        models = new ArrayList<>();
        adapter = new AutomaticAdapter(this, models);
        listView.setAdapter(adapter);
        // The guide overlay appears only while the preference is true. Clearing it at once means
        // it shows a single time; tapping the image hides it.
        if (SharedPreferenceUtil.getAutomatic()) {
            SharedPreferenceUtil.putAutomatic(false);
            guideImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the snapshot and compares each entry with the model at the same index, stopping at the
     * first difference. An empty snapshot reports no change.
     */
    private boolean hasCheckChanged() {
        boolean isChanged = false;
        for (int i = 0; i < savedChecks.size(); i++) {
            if (savedChecks.get(i) != models.get(i).getIsopen()) {
                isChanged = true;
                break;
            }
        }
        return isChanged;
    }

    /**
     * Sizes the list so every row shows without scrolling. Each row is measured with unspecified
     * specs (0, 0), the heights are summed, and one divider is added between each pair of rows.
     * For example, three rows of 120px with a 2px divider give 360 + 2 × 2 = 364. applyTender
     * calls it only after filling a non-empty list.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void bindListeners() {
        // Checking any item turns the switch on, and unchecking the last one turns it off. Here
        // the save button follows the check items alone. Amount edits set it again through
        // setMinChanged or setMaxChanged on their next text change.
        adapter.setItemCheckedListener(new AutomaticAdapter.OnItemCheckedListener() {

            @Override
            public void onItemChecked(int pos, CompoundButton compoundButton, boolean isChecked) {
                RespondAutoModel model = models.get(pos);
                if (isChecked) {
                    // isopen is set before the switch changes, because the switch listener's
                    // hasSelection reads these flags. Without this order, checking the only
                    // selected item would be seen as no selection and the switch would flip back
                    // off.
                    model.setIsopen(1);
                    statusSwitch.setChecked(true);
                    adapter.notifyDataSetChanged();
                } else {
                    model.setIsopen(0);
                    adapter.notifyDataSetChanged();
                    // Checking allItemsUnchecked rather than the single item means other checked
                    // items keep the switch on.
                    if (allItemsUnchecked()) {
                        statusSwitch.setChecked(false);
                    }
                }
                if (hasCheckChanged()) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }
        });
        // The save button starts disabled and is enabled only once a check item or an amount
        // differs from its confirmed state.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        // This runs before the listener is attached, so the initial off state does not trigger
        // uncheckAll.
        statusSwitch.setChecked(false);
        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSwitchOn = isChecked;
                // Turning off clears every item. Turning on with nothing checked is refused:
                // hasSelection shows its toast and the switch is set back off, which re-enters
                // this listener with false and clears the items.
                if (!isChecked) {
                    uncheckAll();
                } else if (!hasSelection()) {
                    statusSwitch.setChecked(false);
                } else {
                    statusSwitch.setChecked(true);
                }
            }
        });
        minEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String minVal = s.toString();
                int len = minVal.length();
                // An empty field shows the server minimum as its hint.
                if (len == 0)
                    minEdit.setHint(String.valueOf(autoMinLimit));
                // Strips one leading zero when a non-zero digit follows, so "05" becomes "5" while
                // "00" is kept. setText re-enters this watcher with the stripped text, and the
                // cursor is moved to the end.
                if (minVal.startsWith("0") && len > 1 && !minVal.substring(1, 2).equals("0")) {
                    minVal = minVal.substring(1, len);
                    minEdit.setText(minVal);
                    minEdit.setSelection(minVal.length());
                }
                // Example: with confirmedMin 100, typing "1000" marks the field changed, and going
                // back to "100" clears the flag. An empty field counts as unchanged.
                if (isSwitchOn) {
                    if (!TextUtils.isEmpty(minVal)) {
                        if (confirmedMin != Integer.parseInt(minVal)) {
                            setMinChanged(true);
                        } else {
                            setMinChanged(false);
                        }
                    } else {
                        setMinChanged(false);
                    }
                }
            }
        });
        // Same handling as the minimum field, using autoMaxLimit and confirmedMax.
        maxEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String maxVal = s.toString();
                int len = maxVal.length();
                if (len == 0)
                    maxEdit.setHint(String.valueOf(autoMaxLimit));
                if (maxVal.startsWith("0") && len > 1 && !maxVal.substring(1, 2).equals("0")) {
                    maxVal = maxVal.substring(1, len);
                    maxEdit.setText(maxVal);
                    maxEdit.setSelection(maxVal.length());
                }
                if (isSwitchOn) {
                    if (!TextUtils.isEmpty(maxVal)) {
                        if (confirmedMax != Integer.parseInt(maxVal)) {
                            setMaxChanged(true);
                        } else {
                            setMaxChanged(false);
                        }
                    } else {
                        setMaxChanged(false);
                    }
                }
            }
        });
        headView.setTxtTitle(R.string.home_item_lazy_banking);
        headView.setOnToolBarClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                // The toolbar back arrow follows the same rule as the back key: it asks before
                // leaving while check items or amounts differ from their confirmed state.
                if (hasCheckChanged() || (maxChanged || minChanged)) {
                    confirmExit();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick() {

            }
        });
        emptyLayout.setButtonClickListener(new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View v) {
                // Resets the empty layout to state 0 before requesting again. The retry skips the
                // session check.
                emptyLayout.setState(0);
                reload();
            }

            @Override
            public void loadTextEmptyClick(View v) {

            }
        });
    }

    /**
     * The save button stays enabled while either amount field still differs from its confirmed
     * value.
     */
    private void setMinChanged(boolean changed) {
        minChanged = changed;
        saveButton.setEnabled(minChanged || maxChanged);
    }

    private void setMaxChanged(boolean changed) {
        maxChanged = changed;
        saveButton.setEnabled(minChanged || maxChanged);
    }

    /**
     * Returns true for an empty list as well, because 0 unchecked equals a size of 0.
     */
    private boolean allItemsUnchecked() {
        int uncheckedNum = 0;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getIsopen() == 0) {
                uncheckedNum++;
            }
        }
        return uncheckedNum == models.size();
    }

    private void loadData() {
        // The first load goes through the session check. Retries and onRestart call reload
        // directly.
        checkSessionAndLoad();
    }

    private void reload() {
        requestAutoTender();
    }

    private void checkSessionAndLoad() {
        // Without a session the login screen opens and nothing is requested. isRefresh stays
        // false, so when the user returns, onRestart reloads once if a session now exists, or
        // finishes otherwise.
        if (SystemUtils.isSessionEmpty()) {
            LoginActivity.startWithGestureLock(this, 3, true);
        } else {
            isRefresh = true;
            reload();
        }
    }

    private void requestAutoTender() {
        // Sent with no parameters. On success the reply is applied and the empty view hidden. On
        // failure the error state is shown only for network problems; other errors hide the
        // layout.
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(this).RequestPost(PROGRESS_TAG, NetUrlBean.GET_AUTOTENDER, params, RespondAutoTender.class, new Response.Listener<RespondAutoTender>() {
            @Override
            public void onResponse(RespondAutoTender response) {
                applyTender(response);
                hideEmptyView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.requestError();
                showLoadError(HelperUtils.isNetworkProblem(error));
            }
        });
    }

    /**
     * On code 200 the message text is passed as the "url" extra to AuthorizeActivity. Its result
     * comes back through onActivityResult. Any other code shows the message as an error.
     */
    private void requestAuthorize() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(this).RequestPost(PROGRESS_TAG, NetUrlBean.GET_AUTOPOWER, params, RespondMsg.class,
                new Response.Listener<RespondMsg>() {
                    @Override
                    public void onResponse(RespondMsg respondMsg) {
                        hideLoading();
                        if (respondMsg.getCode() == 200) {
                            Intent intent = new Intent(AutomaticActivity.this, AuthorizeActivity.class);
                            intent.putExtra("url", respondMsg.getMsg());
                            startActivityForResult(intent, 100);
                        } else {
                            ToastUtils.makeErrorText(respondMsg.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        ToastUtils.requestError();
                    }
                });
    }

    /**
     * Whatever the response code, the snapshot is refreshed, the dirty flags are cleared and save
     * is disabled. Only code 200 sets autoStatus to 0. On a request error only the switch is
     * re-synced, and the dirty flags keep their values.
     */
    private void requestClose() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkProxy.getInstance(this).RequestPost(PROGRESS_TAG, NetUrlBean.GET_AUTO_CLOSE, params, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg response) {
                hideLoading();
                copyChecks();
                saveButton.setEnabled(false);
                maxChanged = false;
                minChanged = false;
                if (response.getCode() == 200) {
                    autoStatus = 0;
                    ToastUtils.showToast(response.getMsg());
                } else {
                    ToastUtils.makeErrorText(response.getMsg());
                }
                updateSwitchState();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateSwitchState();
                hideLoading();
                ToastUtils.requestError();
            }
        });
    }

    /**
     * Each model's type becomes a parameter key with its isopen flag as the value, next to
     * max_money and min_money. A repeated type keeps only the last item's flag.
     */
    private void requestOpen(final String max, final String min) {
        HashMap<String, String> params = new HashMap<>();
        params.put("max_money", max);
        params.put("min_money", min);
        final int modelSize = models.size();
        if (modelSize > 0) {
            for (int i = 0; i < modelSize; i++) {
                String type = models.get(i).getType();
                params.put(type, String.valueOf(models.get(i).getIsopen()));
            }
        }
        NetWorkProxy.getInstance(this).RequestPost(PROGRESS_TAG, NetUrlBean.GET_AUTO_OPEN, params, RespondMsg.class, new Response.Listener<RespondMsg>() {
            @Override
            public void onResponse(RespondMsg response) {
                hideLoading();
                copyChecks();
                maxChanged = false;
                minChanged = false;
                if (response.getCode() == 200) {
                    // A decimal such as "100.5" passes validateInput, which parses doubles, but
                    // throws here. The exception is only logged, and the confirmed amounts keep
                    // their previous values.
                    try {
                        confirmedMax = Integer.parseInt(max);
                        confirmedMin = Integer.parseInt(min);
                    } catch (NumberFormatException e) {
                        Logg.e(TAG, e.toString());
                    }
                    saveButton.setEnabled(false);
                    ToastUtils.showToast(response.getMsg());
                    autoStatus = 1;
                } else {
                    ToastUtils.makeErrorText(response.getMsg());
                }
                updateSwitchState();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateSwitchState();
                hideLoading();
                ToastUtils.requestError();
            }
        });
    }

    /**
     * The confirmed amounts are reset to the loaded ones. Models are replaced only when the reply
     * has a non-empty list, so an empty list keeps the previous items. The switch is synced and
     * the inputs filled last. Their setText calls run the watchers, which compare against the
     * confirmed amounts set here.
     */
    private void applyTender(RespondAutoTender response) {
        RespondAutoDetails details = response.getAutoDetails();
        if (details != null) {
            autoStatus = details.getAutoStatus();
            autoPlan = details.getAutoPlan();
            Logg.d(TAG, "mAutoStatus:" + autoStatus + ",mAutoPlan:" + autoPlan);
            autoMaxLimit = details.getAuto_max_money();
            autoMinLimit = details.getAuto_min_money();
            maxMoney = details.getMax_money();
            minMoney = details.getMin_money();
            confirmedMax = maxMoney;
            confirmedMin = minMoney;
            // Shows the balance, formatted by CalculateUtils.decFormat, with a "元" suffix in blue
            // at size 18.
            availableText.setText(StringHtml.getString("", "元", CalculateUtils.decFormat(details.getBalance()), "#ff2692fd", 18));
        }
        String note = response.getAutoNote();
        if (!TextUtils.isEmpty(note)) {
            noteText.setText(note);
        }
        List<RespondAutoModel> list = response.getAutoModel();
        if (!HelperUtils.isListEmpty(list)) {
            models.clear();
            models.addAll(list);
            for (int i = 0; i < models.size(); i++) {
                Logg.d(TAG, "isopen:" + models.get(i).getIsopen());
            }
            // The snapshot is taken right after the models are replaced, so the loaded flags
            // become the baseline for hasCheckChanged.
            copyChecks();
            adapter.notifyDataSetChanged();
            setListViewHeight(listView);
        }
        updateSwitchState();
        fillInputs();
    }

    private void copyChecks() {
        Logg.d(TAG, "copyChecks");
        savedChecks.clear();
        for (int i = 0; i < models.size(); i++) {
            Logg.d(TAG, "copyChecks,getIsopen:" + models.get(i).getIsopen());
            savedChecks.add(i, models.get(i).getIsopen());
        }
    }

    private void fillInputs() {
        // Falls back to the server limits for both fields when either loaded amount is not
        // positive or the minimum exceeds the maximum. For example, max 1000 with min 5000 shows
        // autoMaxLimit and autoMinLimit. The confirmed amounts stay at the loaded values, so while
        // the switch is on the watchers mark the fallback as changed.
        if (maxMoney <= 0 || minMoney <= 0 || minMoney > maxMoney) {
            maxMoney = autoMaxLimit;
            minMoney = autoMinLimit;
        }
        maxEdit.setText(String.valueOf(maxMoney));
        minEdit.setText(String.valueOf(minMoney));
    }

    private void updateSwitchState() {
        // Example: autoStatus 1 with autoPlan 0 shows the switch off, because the plan has not yet
        // been authorized.
        if (autoStatus == 1 && autoPlan == 1) {
            statusSwitch.setChecked(true);
        } else {
            statusSwitch.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of 200 is treated as a completed authorization. autoPlan becomes 1 and
        // the save is repeated, so submitSettings now takes the open path if the switch is still
        // on.
        if (resultCode == 200) {
            autoPlan = 1;
            submitSettings();
        }
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the error state only for network failures; otherwise the layout is hidden.
     */
    private void showLoadError(boolean isNetworkError) {
        if (isNetworkError) {
            emptyLayout.setState(2);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and reused. Pressing back cancels every request tagged
     * PROGRESS_TAG. Returning false leaves the key to the dialog's own handling.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        NetWorkProxy.getInstance(AutomaticActivity.this).onCancelTag(PROGRESS_TAG);
                    }
                    return false;
                }
            });
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns false silently for a null or empty list, and with a toast when every item is
     * unchecked.
     */
    private boolean hasSelection() {
        if (models == null || models.isEmpty()) {
            return false;
        }
        int uncheckedNum = 0;
        for (int i = 0; i < models.size(); i++) {
            Logg.d(TAG, "getIsopen:" + models.get(i).getIsopen());
            if (models.get(i).getIsopen() == 0) {
                uncheckedNum++;
            }
        }
        if (uncheckedNum == models.size()) {
            ToastUtils.showToast(R.string.automatic_least_choice);
            return false;
        }
        return true;
    }

    /**
     * Checks emptiness first, then parses both values as doubles. It rejects a minimum above the
     * maximum and a zero in either field. Equal amounts pass, so max "500" with min "500" is
     * accepted.
     */
    private boolean validateInput(String max, String min) {
        if (TextUtils.isEmpty(max)) {
            ToastUtils.showToast(R.string.automatic_input_high);
            return false;
        }
        if (TextUtils.isEmpty(min)) {
            ToastUtils.showToast(R.string.automatic_input_low);
            return false;
        }
        double maxVal = Double.parseDouble(max);
        double minVal = Double.parseDouble(min);
        if (minVal > maxVal || maxVal == 0 || minVal == 0) {
            ToastUtils.showToast(R.string.automatic_input_invalid);
            return false;
        }
        return true;
    }

    private void submitSettings() {
        Logg.d(TAG, "isCheck:" + isSwitchOn);
        // With the switch on, the inputs are validated before anything is sent. With it off, a
        // close request goes out without any checks.
        if (isSwitchOn) {
            String max = maxEdit.getText().toString().trim();
            String min = minEdit.getText().toString().trim();
            // validateInput and hasSelection are evaluated once, and their results are used for
            // both the log and the condition below.
            boolean inputValid = validateInput(max, min);
            // The && means hasSelection and its toast run only when the amounts are valid.
            boolean selectionValid = inputValid && hasSelection();
            Logg.d(TAG, "checkInput:" + inputValid + ",isSwitchBtnValid:" + selectionValid);
            if (inputValid && selectionValid) {
                showLoading();
                if (autoPlan == 0) {
                    requestAuthorize();
                } else {
                    requestOpen(max, min);
                }
            } else {
                // Failed validation turns the switch off, and every item is cleared as well.
                statusSwitch.setChecked(false);
                uncheckAll();
            }
        } else {
            requestClose();
        }
    }

    private void uncheckAll() {
        // Only the local flags are cleared; nothing is sent until save.
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setIsopen(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentAreaId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.automatic_btn_save:
                // Saving requires the real-name status stored in preferences. Without it, the
                // certification prompt is shown instead.
                if (SharedPreferenceUtil.getUserRealNameStatus()) {
                    submitSettings();
                } else {
                    showRealNameDialog();
                }
                break;
            case R.id.automatic_img_guide:
                guideImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The dialog object is reused, but its content view is inflated again on each call. OK opens
     * SafetyCertificationActivity and closes the dialog; cancel only closes it.
     */
    private void showRealNameDialog() {
        if (authDialog == null) {
            authDialog = new CustomDialog(this);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        dialogContent.setText("为确保您的资金安全 \n 请先完成实名认证");
        dialogContent.setTextSize(18);
        Button okButton = (Button) view.findViewById(R.id.dialog_btn_ok);
        okButton.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_left);
        okButton.setTextColor(Color.parseColor("#ffffff"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyCertificationActivity.launchWithPosition(AutomaticActivity.this, 1, 3);
                authDialog.dismisDialog();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.dialog_btn_cancel);
        cancelButton.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        cancelButton.setTextColor(Color.parseColor("#2692fd"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismisDialog();
            }
        });
        authDialog.showNoFullScreenCustomDialog(view, false);
    }

    /**
     * The message asks whether to exit without saving. The negative button, labelled 确定, finishes
     * the screen. The positive button, labelled 取消, only closes the dialog.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.loading);
        builder.setMessage("确定退出而不保存设置？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both overloads store the flag, so it survives whichever save path the platform takes.
        // initView reads it back.
        outState.putBoolean("isRefresh", isRefresh);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isRefresh", isRefresh);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tagged requests stops their callbacks from reaching this screen's views
        // after it is destroyed.
        NetWorkProxy.getInstance(this).onCancelTag(PROGRESS_TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Example: returning from login with a session and isRefresh false triggers one reload.
        // With no session the screen finishes. Either way isRefresh ends up true, so later
        // restarts do not reload.
        if (!SystemUtils.isSessionEmpty()) {
            if (!isRefresh) {
                reload();
            }
        } else {
            finish();
        }
        isRefresh = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume and pause to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logg.d(TAG, "os:" + hasCheckChanged() + ",max:" + maxChanged + ",min:" + minChanged);
            // Uses the same dirty test as the toolbar arrow. super.onKeyDown is skipped for this
            // event, leaving the outcome to finish or confirmExit.
            if (hasCheckChanged() || (maxChanged || minChanged)) {
                confirmExit();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
