/*
 * Shows the device's phone contacts grouped by first letter, so the user can tick some and open an
 * SMS to them. On creation it either restores a list saved after an earlier successful server
 * match or reads the phone book and builds sort keys. It then sorts the list, fills the adapter
 * and serializes names and phones to JSON. Confirming the match dialog posts that JSON, marks
 * contacts the server reports as users as invited, and saves the list under "source". Filtering
 * replaces the shown list, and selection lives on the shared Contact objects, counted in
 * selectedCount.
 */
package com.telrano.licaiwang168.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.cache.LocalStore;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondContact;
import com.telrano.licaiwang168.net.bean.respond.RespondContactList;
import com.telrano.licaiwang168.net.bean.respond.RespondContactUser;
import com.telrano.licaiwang168.tools.Helper;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.CustomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsActivity extends Activity implements android.view.View.OnClickListener {

	/**
	 * Full list. Match results are written into it by index, and it is saved as JSON after a
	 * successful match.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();
	/**
	 * Name/phone pairs sent to the server, appended in the same order as contacts.
	 */
	private List<RespondContactUser> contactUsers;
	private List<RespondContactList> contactLists;
	private ClearEditText filterEdit;
	private ContactComparator pinyinComparator;
	private ListView contactListView;
	private ContactAdapter contactAdapter;
	private Button sendSmsButton;
	private PinyinHelper pinyinHelper;
	private SideBar sideBar;
	private TextView dialogTextView;
	/**
	 * Stores the matched contact list as JSON under the key "source".
	 */
	private LocalStore localStore;

	private final static String[] PHONE_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

	private View backView;
	private TextView titleView;
	private CheckBox selectAllCheckBox;

	private String phoneJson;

	/**
	 * Despite the name, this is the whole list the adapter currently shows, ticked or not. It is
	 * the same object as contacts until a filter builds a new list.
	 */
	private List<Contact> selectedContacts = new ArrayList<Contact>();

	/**
	 * Number of ticked rows in the shown list, updated by hand next to the flags.
	 */
	private int selectedCount;
	private CustomDialog matchDialog;
	private View dialogView;
	private View loadingView;
	private View matchingView;
	private View failureView;
	private Button yesButton;
	private Button noButton;
	private Button resetButton;
	private TextView moreTextView;
	private View moreLayout;
	private View successView;
	private View emptyDataLayout;
	private View contentLayout;
	private Context context = null;

	/**
	 * Becomes true once a match request starts; the dialog's key listener reads it.
	 */
	private boolean inviting = false;

	/**
	 * Replaced by the "urlString" intent extra when extras are present.
	 */
	private String smsBody = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		context = this;
		localStore = LocalStore.getInstance(this);

		initData();
	}

	/**
	 * Order matters: views must exist before listeners attach to them, and the dialog must be
	 * built before initList, which may call showDialog on it.
	 */
	private void initData() {
		initObjects();
		findViews();
		setListeners();

		showMatchDialog();

		initList();
	}

	private void initList() {
		// 如果本地数据不为空，则取本地保存的邀请匹配过的联系人
		List<Contact> tempList = new Gson().fromJson(
				localStore.getString("source"),
				new TypeToken<List<Contact>>() {
				}.getType());

		if (tempList != null) {
			contacts.addAll(tempList);
			// Saved contacts keep their ticked flags, so the counter is rebuilt from them.
			for (Contact contact : tempList) {
				if (contact.isSelected()) {
					selectedCount++;
				}
			}
			moreLayout.setVisibility(View.VISIBLE);
		} else {
			moreLayout.setVisibility(View.GONE);
			matchDialog.showDialog();

			// 读取通讯录并生成首字母索引
			contacts = buildIndexedList(readContacts());
		}

		// Both fields now refer to one list, so ticking through selectedContacts changes contacts
		// too.
		selectedContacts = contacts;

		// With no contacts, the content area is hidden and select-all is disabled.
		if (Helper.isListEmpty(selectedContacts)) {
			emptyDataLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			selectAllCheckBox.setEnabled(false);
		}

		// 更新已选中的人数
		updateSelectedCount();

		// 排序
		Collections.sort(contacts, pinyinComparator);
		// The list must be sorted before binding, because the adapter shows a letter header only
		// on the first row of each run of equal keys.
		contactAdapter = new ContactAdapter(this, contacts);
		contactListView.setAdapter(contactAdapter);

		// 构造手机json串
		buildPhoneJson();

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			smsBody = bundle.getString("urlString");
		}

	}

	/**
	 * Normalizes each phone, e.g. "+86 123 4567" becomes "1234567" (spaces removed, leading +86
	 * dropped). It adds one entry per contact, so position i in the JSON is contact i.
	 */
	private void buildPhoneJson() {
		for (int i = 0; i < contacts.size(); i++) {
			RespondContactUser respondContactUser = new RespondContactUser();

			String phone = contacts.get(i).getPhone();
			// Null or empty phones are sent unchanged.
			if (!TextUtils.isEmpty(phone)) {
				phone = phone.trim().replace(" ", "");
				if (phone.startsWith("+86")) {
					phone = phone.substring(3, phone.length());
				}
			}

			respondContactUser.setName(contacts.get(i).getName());
			respondContactUser.setPhone(phone);

			contactUsers.add(respondContactUser);
		}

		Gson gson = new Gson();
		phoneJson = gson.toJson(contactUsers);
	}

	private void findViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogTextView = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogTextView);

		backView = findViewById(R.id.head_rl_back);
		backView.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.head_txt_title);
		titleView.setText("邀请手机联系人");

		selectAllCheckBox = (CheckBox) findViewById(R.id.check);
		sendSmsButton = (Button) findViewById(R.id.contact_btn_sendSms);

		moreLayout = findViewById(R.id.head_rl_more);
		moreTextView = (TextView) findViewById(R.id.head_txt_more);
		moreTextView.setText("重新查看");
		moreLayout.setVisibility(View.VISIBLE);
		moreTextView.setVisibility(View.VISIBLE);

		// The match dialog's panels and buttons come from this separately inflated view, not from
		// the activity layout.
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_contact, null);

		loadingView = dialogView.findViewById(R.id.dialog_contact_ll_loading);
		failureView = dialogView
				.findViewById(R.id.dialog_contact_ll_failure_matching);
		matchingView = dialogView.findViewById(R.id.dialog_contact_ll_matching);

		noButton = (Button) dialogView.findViewById(R.id.dialog_contact_btn_no);
		yesButton = (Button) dialogView
				.findViewById(R.id.dialog_contact_btn_yes);
		resetButton = (Button) dialogView
				.findViewById(R.id.dialog_contact_btn_reset);

		successView = dialogView.findViewById(R.id.dialog_contact_ll_success);

		emptyDataLayout = findViewById(R.id.contact_ll_empty_data);
		contentLayout = findViewById(R.id.contact_ll_visible);

		contactListView = (ListView) findViewById(R.id.country_lvcountry);

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
	}

	private void initObjects() {
		pinyinHelper = PinyinHelper.getInstance();
		pinyinComparator = new ContactComparator();

		contactLists = new ArrayList<RespondContactList>();
		contactUsers = new ArrayList<RespondContactUser>();
	}

	private void setListeners() {
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		moreLayout.setOnClickListener(this);

		sendSmsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String phoneNumbers = getSelectedPhones();

					// Opens a messaging screen with the joined numbers and the body. Any
					// exception, such as no app handling the intent, is only logged.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("address", phoneNumbers);
					sendIntent.putExtra("sms_body", smsBody);
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivity(sendIntent);
				} catch (Exception e) {
					Logg.e("ContactsActivity", e.getMessage(), e);
				}
			}
		});

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking clears the flag on every row of the shown list.
				if (!isChecked) {// 取消全选
					for (int i = 0; i < selectedContacts.size(); i++) {
						Contact contact = selectedContacts.get(i);
						contact.setSelected(false);
						selectedContacts.remove(i);
						selectedContacts.add(i, contact);
					}
					selectedCount = 0;
				} else { // 全选
					// Checking ticks only contacts not yet invited; invited ones keep their flag.
					// selectedCount is then recounted from the flags.
					selectedCount = 0;
					for (int i = 0; i < selectedContacts.size(); i++) {
						Contact contact = selectedContacts.get(i);
						if (!contact.isInvited()) {
							contact.setSelected(true);
							selectedContacts.remove(i);
							selectedContacts.add(i, contact);
						}
						if (contact.isSelected()) {
							selectedCount++;
						}
					}
				}
				updateSelectedCount();
				contactAdapter.notifyDataSetChanged();
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The touched letter's first char is used as the section. A result of -1 means no
				// row starts with it, so the list does not move.
				int position = contactAdapter.getPositionForSection(s.charAt(0));

				if (position != -1) {
					contactListView.setSelection(position);
				}
			}
		});

		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes selectedContacts, which is the list the adapter shows, so
				// it maps to the tapped row.
				Contact contact = selectedContacts.get(position);

				if (Boolean
						.valueOf(selectedContacts.get(position).isSelected())) {
					contact.setSelected(false);
					selectedCount--;
				} else {
					contact.setSelected(true);
					selectedCount++;
				}

				selectedContacts.remove(position);
				selectedContacts.add(position, contact);
				updateSelectedCount();
				contactAdapter.notifyDataSetChanged();
			}
		});

		filterEdit.addTextChangedListener(new TextWatcher() {

			// Every edit clears all ticks. filterContacts unchecks select-all first, and
			// resetSelection then clears the new list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 清空选择记录
				selectedCount = 0;

				// 根据输入框中的值来过滤数据并更新ListView
				filterContacts(s.toString());

				// 重置选择状态
				resetSelection();
				updateSelectedCount();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Posts phoneJson as "phoneArr" under the tag "ContactsActivity", the same tag the dialog's
	 * back key cancels. A response goes to handleMatchResult; an error shows the failure panel and
	 * its retry button.
	 */
	private void requestContactMatch() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneArr", phoneJson);

		NetWorkProxy.getInstance(context).RequestPost("ContactsActivity",
				NetUrlBean.POST_INVITE_PREGPHONE, params, RespondContact.class,
				new Response.Listener<RespondContact>() {

					@Override
					public void onResponse(RespondContact respond) {
						handleMatchResult(respond);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showFailure();
						Logg.e("ContactsActivity", error.getMessage(), error);
					}
				});
	}

	private void showFailure() {
		loadingView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
	}

	private void showSuccess() {
		loadingView.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);
	}

	private void handleMatchResult(RespondContact respond) {

		boolean isSuccess = false;

		// Only code 200 with a non-empty list counts as success.
		if (respond != null && respond.getCode() == 200) {
			List<RespondContactList> respondContactList = respond.getList();
			if (!Helper.isListEmpty(respondContactList)) {
				// Entry i is applied to contacts.get(i), so the response is read in request order.
				// Example: if only entry 1 has isUser "1", only the second contact is marked
				// invited.
				for (int i = 0; i < respondContactList.size(); i++) {
					if ("1".equals(respondContactList.get(i).isUser())) {
						contacts.get(i).setInvited(true);
					}
				}
				contactAdapter.notifyDataSetChanged();
				isSuccess = true;
			}
		}

		// The "view again" header button stays visible only when there are contacts to re-match.
		if (Helper.isListEmpty(contacts)) {
			moreLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
		}

		if (!isSuccess) {
			showFailure();
		} else {
			showSuccess();

			// Saving here makes the next launch skip the phone book and reuse these contacts and
			// flags.
			localStore.putString("source",
					new Gson().toJson(contacts));

			// Message 2 closes the dialog one second later, so the success panel is seen first.
			handler.sendMessageDelayed(handler.obtainMessage(2),
					1000);
		}

	}

	/**
	 * True for digit-only strings, and also for the empty string, because * allows zero digits.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);

		return isNum.matches();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only what == 2 does anything; other codes are ignored.
			switch (message.what) {
			default:
				return;
			case 2: // 关闭匹配对话框
				Logg.d("ContactsActivity", "DIALOG_COLOSE");
				matchDialog.dismisDialog();
			}
		}
	};

	private void showMatchDialog() {
		if (matchDialog == null)
			matchDialog = new CustomDialog(context, "center");
		matchDialog.showNoFullScreen(dialogView, false);
		// Returning true consumes the back key. Before a match starts, back cancels requests with
		// this tag and is consumed. Once inviting is set, returning false leaves the key to the
		// dialog's own handling.
		matchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean isExit = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {

					if (!inviting) {
						NetWorkProxy.getInstance(context).onCancelTag("ContactsActivity");
						isExit = true;
					}
				}
				return isExit;
			}
		});
	}

	/**
	 * Joins the phones of ticked rows in the shown list with ';' and skips empty numbers. The
	 * separator is left off only at the list's last index, e.g. ticked rows 0 and 2 of 3 give
	 * "p0;p2".
	 */
	private String getSelectedPhones() {
		StringBuffer selectedNumbers = new StringBuffer();

		if (selectedContacts != null && selectedContacts.size() > 0) {
			int count = selectedContacts.size();
			for (int i = 0; i < count; i++) {
				if (selectedContacts.get(i).isSelected()) {
					String phone = selectedContacts.get(i).getPhone();
					if (!TextUtils.isEmpty(phone)) {
						if (i == count - 1) {
							selectedNumbers.append(phone);
						} else {
							selectedNumbers.append(phone + ";");
						}
					}
				}
			}
		}

		return selectedNumbers.toString();
	}

	private void updateSelectedCount() {
		if (selectedContacts == null) {
			selectedContacts = new ArrayList<Contact>();
		}

		// The label combines selectedCount with the shown list's size, e.g. 2 and "/15" for two
		// ticked of fifteen.
		selectAllCheckBox.setText(StringHtml.getString(" 已选择: ", "/"
				+ selectedContacts.size(), String.valueOf(selectedCount),
				"#2692fd"));
	}

	/**
	 * 得到手机通讯录联系人信息
	 */
	private List<Contact> readContacts() {
		Logg.d("ContactsActivity", "得到手机通讯录联系人信息");

		showDialog(1);

		List<Contact> contactList = new ArrayList<Contact>();

		ContentResolver cr = context.getContentResolver();

		// Each row is one phone number, so a person with several numbers becomes several contacts.
		// Column indexes below follow PHONE_PROJECTION order: name, number, photo id, contact id.
		Cursor phones = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONE_PROJECTION, null, null, null);
		if (phones != null) {
			while (phones.moveToNext()) {

				Contact contact = new Contact();

				String name = phones.getString(0);
				String phoneNumber = phones.getString(1);

				// Rows without a number are skipped.
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				Long contactId = phones.getLong(3);
				Long photoId = phones.getLong(2);

				Bitmap contactPhoto = null;
				// 头像ID
				if (photoId > 0) {
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactId);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(cr, uri);
					contactPhoto = BitmapFactory.decodeStream(input);
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							Logg.e("ContactsActivity", e.getMessage(), e);
						}
					}
				} else {
					contactPhoto = BitmapFactory.decodeResource(
							getResources(), R.drawable.contact_photo);
				}

				// Both flags start false; buildIndexedList adds sort keys later.
				contact.setName(name);
				contact.setPhone(phoneNumber);
				contact.setInvited(false);
				contact.setSelected(false);

				contactList.add(contact);
			}
			phones.close();
		}

		return contactList;
	}

	// 重置已选择记录
	private void resetSelection() {
		// Clears the tick on every shown contact; the list ends up with the same contacts in the
		// same order.
		List<Contact> tempList = new ArrayList<Contact>();
		if (selectedContacts != null) {
			for (Contact contact : selectedContacts) {
				contact.setSelected(false);
				tempList.add(contact);
			}
			selectedContacts.clear();
		}
		selectedContacts.addAll(tempList);
	}

	/**
	 * Copies each contact and sets its sort key from the first letter of the name's pinyin,
	 * uppercased. For example, pinyin "li" gives "L", while a digit or symbol first gives "#".
	 */
	private List<Contact> buildIndexedList(List<Contact> list) {
		List<Contact> mSortList = new ArrayList<Contact>();

		for (int i = 0; i < list.size(); i++) {
			Contact contact = new Contact();
			contact.setName(list.get(i).getName());
			contact.setPhone(list.get(i).getPhone());
			contact.setSelected(list.get(i).isSelected());
			contact.setInvited(list.get(i).isInvited());

			// 汉字转换成拼音
			String pinyin = pinyinHelper.getPinyin(list.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase(
					Locale.getDefault());

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				contact.setSortKey(sortString.toUpperCase(Locale.getDefault()));
			} else {
				contact.setSortKey("#");
			}
			mSortList.add(contact);
		}

		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterContacts(String filterStr) {
		// Digit-only text matches anywhere in the phone; other text matches a substring of the
		// name or a prefix of its pinyin. Empty text restores the full contacts list object
		// itself. For example, "138" filters by phone and "zh" by pinyin.
		List<Contact> filteredList = new ArrayList<Contact>();
		// If select-all was checked, unchecking it fires its listener while selectedContacts still
		// points to the previous list, so that list's ticks are cleared.
		selectAllCheckBox.setChecked(false);
		if (TextUtils.isEmpty(filterStr)) {
			filteredList = contacts;
		} else if (isNumeric(filterStr)) {
			filteredList.clear();
			for (Contact contact : contacts) {
				String phoneNumber = contact.getPhone();
				if (phoneNumber.contains(filterStr.toString())) {
					filteredList.add(contact);
				}
			}
		} else {
			filteredList.clear();
			for (Contact contact : contacts) {
				String name = contact.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| pinyinHelper.getPinyin(name).startsWith(filterStr.toString())) {
					filteredList.add(contact);
				}
			}
		}

		// From here on, clicks, counts and select-all work on the filtered list.
		selectedContacts = filteredList;

		// 根据a-z进行排序
		Collections.sort(filteredList, pinyinComparator);
		contactAdapter.updateData(filteredList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_contact_btn_no:
			matchDialog.dismisDialog();
			break;

		case R.id.dialog_contact_btn_yes:
			// Starts the first match, swapping the question panel for the loading panel.
			inviting = true;
			matchingView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			requestContactMatch();
			break;

		case R.id.dialog_contact_btn_reset:
			// Retries from the failure panel.
			failureView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			requestContactMatch();
			break;

		case R.id.head_rl_more: // 重新查看
			matchDialog.showDialog();
			inviting = true;
			matchingView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// Re-runs matching for the saved list. successView and failureView are hidden so the
			// loading panel shows alone.
			successView.setVisibility(View.GONE);
			failureView.setVisibility(View.GONE);
			requestContactMatch();
			break;
		}
	}
}
