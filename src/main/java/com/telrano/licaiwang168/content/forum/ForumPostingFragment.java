/*
 * Screen for writing a new forum thread: a title, a body capped at maxContentLength characters
 * with a live counter, up to three images in a grid, and a subject type chosen on a wheel picker.
 * initData reads the forum id and any carried images from the arguments, seeds the image grid and
 * asks the presenter to load data. Results come back through onLoadSuccess, which either stores
 * the subject types or handles the publish response. imagePaths and imageItems are kept
 * index-aligned, and imageItems may end with an empty-URL item that the grid shows as the
 * add-image slot. Picked photos arrive through a listener that is registered under TAG in
 * KeyedStack in onStart and removed in onDestroyView.
 */
package com.telrano.licaiwang168.content.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.forum.presenter.ForumContentPresenter;
import com.telrano.licaiwang168.content.forum.presenter.ForumPresenter;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNewThread;
import com.telrano.licaiwang168.net.bean.respond.RespondForumNewThreadData;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostDataMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostingImageItem;
import com.telrano.licaiwang168.net.bean.respond.RespondForumSubjectType;
import com.telrano.licaiwang168.net.bean.respond.RespondForumSubjectTypeData;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.wheelPicker.WheelPicker;

import java.util.ArrayList;

public class ForumPostingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ForumErrorListener, WheelPicker.OnItemSelectedListener {
    /**
     * TAG is the key for this fragment's result listener in KeyedStack, and also the tag passed
     * when opening the new thread.
     */
    private static final String TAG = ForumPostingFragment.class.getSimpleName();
    Unbinder unbinder = null;
    @BindView(R.id.head_rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.forum_posting_tv_theme)
    TextView tvTheme;
    @BindView(R.id.head_txt_title)
    TextView tvTitle;
    @BindView(R.id.forum_posting_et_title)
    EditText etTitle;
    @BindView(R.id.forum_posting_tv_content)
    EditText etContent;
    @BindView(R.id.forum_posting_tv_content_num)
    TextView tvContentNum;
    @BindView(R.id.forum_posting_gv_image)
    GridView gvImage;
    @BindView(R.id.forum_posting_btn_posting)
    Button btnPosting;
    /**
     * Stays null until onLoadSuccess delivers a RespondForumSubjectType, and while it is null,
     * tapping the theme label does nothing.
     */
    private ArrayList<RespondForumSubjectTypeData> subjectTypes = null;
    private RespondForumSubjectTypeData selectedSubjectType = null;
    private String forumId;
    private ForumPresenter presenter;
    private CustomDialog dialog;
    /**
     * Paths of the chosen images. They seed the photo picker's current selection and are sent with
     * the post, and entry i matches imageItems entry i.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Grid items: one per path, plus an optional trailing empty-URL item that acts as the add
     * slot.
     */
    private ArrayList<RespondForumPostingImageItem> imageItems = new ArrayList<>();
    private ForumPostingImageGridViewAdapter imageAdapter;
    /**
     * Wheel index chosen last, restored each time the picker opens so that reopening keeps the
     * previous choice.
     */
    private int selectedPosition = 0;
    private LoadingDialog loadingDialog;
    /**
     * Null until a subject type is picked or the picker is opened, and passed unchanged to
     * publishThreadWithImages.
     */
    private String typeId;//主题分类
    private int maxContentLength = 3000;//发布的文章最大为3000字
    private String replyMsg;
    private ArrayList<RespondForumPostDataMessage> picUrls;

    /**
     * Only "fid" is set here. initData also reads "replyMsg" and "picUrls", which then come back
     * as the empty-string default and null.
     */
    public static ForumPostingFragment newInstance(String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        ForumPostingFragment fragment = new ForumPostingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_posting, container, false);
        // Fills the @BindView fields. The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        forumId = getArguments().getString("fid", "");
        replyMsg = getArguments().getString("replyMsg", "");
        picUrls = getArguments().getParcelableArrayList("picUrls");
        rlBack.setOnClickListener(this);
        rlBack.setVisibility(View.VISIBLE);
        tvTitle.setText("发布");
        tvTheme.setOnClickListener(this);
        btnPosting.setOnClickListener(this);
        tvContentNum.setText("0 / " + maxContentLength);
        //实现字符计数
        etContent.addTextChangedListener(new TextWatcher() {
            // Text after the latest change, checked against the cap in afterTextChanged.
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvContentNum.setText(editable.length() + " / " + maxContentLength);
                selectionStart = etContent.getSelectionStart();
                selectionEnd = etContent.getSelectionEnd();
                // An edit that pushes the length past the cap removes one character before the
                // cursor and moves the cursor back one. For example, typing at the end of 3000
                // characters gives 3001, selectionStart 3001, delete(3000, 3001), and the cursor
                // ends at 3000. setText re-enters this watcher, but the shortened text is within
                // the cap, so this branch is not taken again.
                if (lastText.length() > maxContentLength) {
                    editable.delete(selectionStart - 1, selectionEnd);// 退格删除
                    int ssxx = selectionStart - 1;
                    etContent.setText(editable);
                    etContent.setSelection(ssxx);// 光标位置
                    ToastUtils.showToast("最多只能输入" + maxContentLength + "字");
                }
            }
        });
        // Delete-icon callback from the adapter, where position is the index of the tapped image.
        imageAdapter = new ForumPostingImageGridViewAdapter(activity, new ItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                // If the last item holds an image, there is no add slot, so one is appended before
                // the removal. For example, [a,b,c] with b deleted becomes [a,b,c,""] and then
                // [a,c,""].
                if (!StringUtil.isNull(((RespondForumPostingImageItem) imageAdapter.getItem(imageAdapter.getCount() - 1)).getUrl())) {
                    imageAdapter.addItem(new RespondForumPostingImageItem(""));
                }
                imageAdapter.removeItem(position);
                //点击删除某个图片
                imagePaths.remove(position);

            }
        });
        //使用回复时的时候把图片带过来
        if (picUrls != null && picUrls.size() > 0) {
            for (RespondForumPostDataMessage image : picUrls) {
                imageItems.add(new RespondForumPostingImageItem(image.getSrc()));
                imagePaths.add(image.getSrc());
            }
            // An add slot is appended unless the carried images already number exactly three.
            if (imageItems.size() != 3) {
                imageItems.add(new RespondForumPostingImageItem(""));
            }
        } else {
            // With no carried images, the grid starts with only the add slot.
            imageItems.add(new RespondForumPostingImageItem(""));
        }

        imageAdapter.setItems(imageItems);
        gvImage.setAdapter(imageAdapter);
        // Cell taps go to onItemClick, which opens the picker only for the add slot.
        gvImage.setOnItemClickListener(this);

        loadingDialog = new LoadingDialog(activity, R.style.loading);
        presenter = new ForumContentPresenter(this);
        // The theme picker stays closed until onLoadSuccess receives the subject-type list.
        presenter.loadReplies(forumId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Request code 10 matches the one pickImages uses when starting the picker.
        KeyedStack.getInstance().put(TAG, new FragmentResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 10:
                            // The picker was seeded with imagePaths and returns the whole
                            // selection, so both lists are rebuilt instead of appended to.
                            imagePaths.clear();
                            imageItems.clear();
                            ArrayList<String> photos = data.getStringArrayListExtra("select_result");//返回已选择的图片数据
                            imagePaths.addAll(photos);
                            for (String imagePath : imagePaths) {
                                imageItems.add(new RespondForumPostingImageItem(imagePath));
                            }
                            // The add slot is shown only while under the three-image limit that
                            // pickImages sets with setMaxTotal.
                            if (imagePaths.size() < 3) {
                                imageItems.add(new RespondForumPostingImageItem(""));
                            }
                            imageAdapter.setItems(imageItems);
                            break;
                        case 20:
                            // The preview result is only logged, and no list is changed.
                            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("preview_result");
                            Log.i(TAG, "ListExtra: ListExtra = [" + selectedPhotos.size());
                            break;
                        default:
                            break;
                    }
                }
            }
        }, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener added in onStart before the views are unbound, so a later picker
        // result does not reach cleared fields.
        KeyedStack.getInstance().remove(TAG);
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.forum_posting_btn_posting://发布
                // Title and body each need at least five characters. Any failure shows a toast and
                // returns before publishing, so a four-character title, for example, is rejected.
                String title = etTitle.getText().toString();
                if (StringUtil.isNull(title)) {
                    ToastUtils.showToast("标题不能为空");
                    return;
                } else if (title.length() < 5) {
                    ToastUtils.showToast("标题不能少于5");
                    return;
                }
                String content = etContent.getText().toString();
                if (StringUtil.isNull(content)) {
                    ToastUtils.showToast("内容不能为空");
                    return;
                } else if (content.length() < 5) {
                    ToastUtils.showToast("长度不能少于5个字");
                    return;
                }
                // typeId may still be null if no subject type was chosen, and it is handed on
                // unchanged with the image paths.
                presenter.publishThreadWithImages(forumId, typeId, title, content, imagePaths);
                break;
            case R.id.forum_posting_tv_theme:
                // Ignored until the subject-type list has arrived.
                if (subjectTypes != null) {
                    showThemePicker();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the empty-URL add slot opens the picker. Existing images are removed through their
        // delete icon instead.
        if (StringUtil.isNull(imageAdapter.getItems().get(position).getUrl())) {
            pickImages();
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Stored so that the next showThemePicker reopens at this position.
        selectedPosition = position;
        selectedSubjectType = (RespondForumSubjectTypeData) data;
        tvTheme.setText(selectedSubjectType.getName());
        typeId = selectedSubjectType.getTypeid();
        Toast.makeText(activity, selectedSubjectType.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onError(Throwable t) {
        Log.i("content", t.toString());

        // Failures are only logged, and the spinner is closed without a message to the user.
        loadingDialog.dismiss();
    }

    @Override
    public void onLoadSuccess(Object data) {
        // Two result types arrive here: the subject-type list, which enables the theme picker, and
        // the publish response.
        if (data instanceof RespondForumSubjectType) {
            subjectTypes = ((RespondForumSubjectType) data).getData();
        } else if (data instanceof RespondForumNewThread) {
            RespondForumNewThread push = (RespondForumNewThread) data;
            RespondForumNewThreadData resultBean = push.getData();
            // On code 200 the new thread is opened by its tid, and the forum home listener, if
            // registered, receives type 4. Any other code shows the server message.
            if (push.getCode() == 200) {
                activity.addFragment(ForumContentFragment.newInstance(resultBean.getTid(), -1), TAG, true);
                FragmentResultListener listener = KeyedStack.getInstance().get(ForumHomeFragment.TAG);
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    listener.onFragmentResult(bundle);
                }
            } else {
                ToastUtils.showToast(push.getMsg());
            }

        }
    }


    /**
     * Opens the multi-select picker with camera, capped at three and pre-checked with the current
     * paths. Its result returns with request code 10 to the listener from onStart.
     */
    private void pickImages() {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(3);
        intent.setSelectedPaths(imagePaths);
        activity.startActivityForResult(intent, 10);
    }

    private void showThemePicker() {
        // The dialog object is reused, but its view and wheel are inflated anew on each call.
        if (dialog == null) {
            dialog = new CustomDialog(activity);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_forum_posting_theme_sort, null);
        WheelPicker wheelPicker = (WheelPicker) view.findViewById(R.id.dialog_forum_posting_wheel_picker_theme_sort);
        Button btnSure = (Button) view.findViewById(R.id.dialog_forum_posting_wheel_picker_btn_sure);
        wheelPicker.setOnItemSelectedListener(this);
        wheelPicker.setData(subjectTypes);
        wheelPicker.setSelectedItemPosition(selectedPosition);
        // Opening the picker already commits the item at selectedPosition, which is the first type
        // on the first open, so typeId is set even if the user only confirms.
        selectedSubjectType = subjectTypes.get(wheelPicker.getSelectedItemPosition());
        tvTheme.setText(selectedSubjectType.getName());
        typeId = selectedSubjectType.getTypeid();
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog, because the choice has already been stored by
                // onItemSelected or by showThemePicker.
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view, true);

    }

}
