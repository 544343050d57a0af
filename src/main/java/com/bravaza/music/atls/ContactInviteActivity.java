/*
 * Lists the phone's contacts grouped by first letter, lets the user tick some, and on save applies
 * the ring given by the "path" extra to the ticked ones through PhoneUtil. onCreate binds the
 * views, then init builds the list view around the shared data list and starts loading. The loader
 * reads and sorts contacts off the UI thread, marks where each letter group starts and ends, and
 * on completion copies them into data; initData then merges existing ring settings from
 * PhoneUtil.getContactRing. Item clicks flip isCheck on entries of data, and setRings gathers the
 * ticked entries, reports them to an optional OnSelectUserBack and finishes.
 */
package com.bravaza.music.atls;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravaza.music.atls.adapter.ContactAdapter;
import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.atls.model.Contact;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.PhoneUtil;
import com.bravaza.music.atls.utils.PingYinUtil;
import com.bravaza.music.atls.utils.base.AsyncUtil;
import com.bravaza.music.atls.view.SideBar;
import com.bravaza.music.lsdk.R;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ContactInviteActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "ContactInviteActivity";
    /**
     * The adapter is built on this exact list, so within this class it is only cleared and
     * refilled, never reassigned; a new list would leave the adapter showing the old one.
     */
    public List<Contact> data = new ArrayList<>();
    @Bind(R.id.ll_header_left)
    LinearLayout llHeaderLeft;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.ll_save)
    LinearLayout llSave;
    @Bind(R.id.sb_index)
    SideBar indexBar;
    @Bind(R.id.list_contact)
    ListView mListView;
    @Bind(cn.pedant.SweetAlert.R.id.dialog)
    TextView indexDialogTv;
    ViewStub vsEmpty;
    private ContactAdapter adapter;
    private View ib_zero;
    // 已经选择过的用户
    private HashMap<String, Boolean> seletedUser = new HashMap<>();
    private String urlPath;
    private int mGroupSize = 0;
    private OnSelectUserBack mOnSelectUserBack;

    public void setmOnSelectUserBack(OnSelectUserBack mOnSelectUserBack) {
        this.mOnSelectUserBack = mOnSelectUserBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        urlPath = getStringExtra("path");
        // Binding has to follow setContentView, since the lookups search the inflated layout, and
        // precede init, which uses the bound fields.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initView creates the adapter before getContacts starts, because onTaskComplete calls
        // adapter.notifyDataSetChanged.
        init();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        initView();
        getContacts();
    }

    private void getContacts() {
        // Contacts are loaded only while data is empty; otherwise only the ring state of the
        // existing entries is refreshed.
        if (data.size() == 0) {
            showLoading("联系人信息加载中");
            AsyncUtil.invoke(new AsyncUtil.SyncTask() {
                private List<Contact> loaded;

                @Override
                public void onError(Exception e) {
                    Helper.showToast("系统错误");
                    // After a failure data is still empty, so initData shows the empty view
                    // instead of the list.
                    initData();
                    dismissLoading();
                }

                @Override
                public void onTaskComplete() {
                    // Filled here on the UI thread, where the adapter reads the same list.
                    data.clear();
                    data.addAll(loaded);
                    initData();
                    KLog.i("contact--Size:" + data.size());
                    adapter.notifyDataSetChanged();
                    dismissLoading();
                }

                @Override
                public void work() throws Exception {
                    // Read off the UI thread into a list of its own; the adapter's list is only
                    // changed on completion.
                    loaded = getContactsByPhone();
                }
            });
        } else {
            initData();
        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    public List<Contact> getContactsByPhone() {
        // Queries every contact, then runs one phone query per contact; contacts with no number
        // are skipped and only the first number found is kept.
        List<Contact> list = new ArrayList<>();
        Contact contact;
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);
        while (cursor.moveToNext()) {
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String name = cursor.getString(nameFieldColumnIndex);
            int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 取得电话号码(可能存在多个号码)
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)), null, null);
            // 通讯录没有手机号码的联系人忽略
            if (phone.moveToFirst()) {
                String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contact = new Contact();
                contact.id = id;
                contact.name = name;
                contact.phone = strPhoneNumber;
                contact.header = PingYinUtil.getHeadPinYin(contact.name);
                // matches requires the whole header to be a single non-letter character, so a
                // header of "3" becomes "#" while a letter or a longer header is left unchanged.
                if (contact.header.matches("[^A-Za-z]")) {
                    contact.header = "#";
                }
                list.add(contact);
            }
            phone.close();
        }
        cursor.close();
        // 按照首字母将联系人排序
        if (list.size() > 0) {
            // "#" sorts before every letter header and letters compare case-insensitively, so
            // headers "b", "#", "A" end up ordered "#", "A", "b".
            Collections.sort(list, new Comparator<Contact>() {
                @Override
                public int compare(Contact o1, Contact o2) {
                    if (o1.header.equals("#") && o2.header.equals("#")) {
                        return 0;
                    } else if (o2.header.equals("#")) {
                        return 1;
                    } else if (o1.header.equals("#")) {
                        return -1;
                    } else {
                        return o1.header.compareToIgnoreCase(o2.header);
                    }
                }
            });
            // 确定头字母的开始与结束
            list.get(0).isHeader = true;
            list.get(0).start = true;
            // Each pair of neighbours is compared, and a change of header closes one group and
            // opens the next: headers A, A, B mark index 1 as end and index 2 as start and header.
            // A one-element list skips the loop and is both start and end.
            for (int i = 0; i < list.size() - 1; i++) {
                Contact pre = list.get(i);
                Contact now = list.get(i + 1);
                if (!pre.header.equals(now.header)) {
                    pre.end = true;
                    now.start = true;
                    now.isHeader = true;
                }
            }
            list.get(list.size() - 1).end = true;
        }
        return list;
    }

    private void initData() {
        // 联系人为空或未开启权限
        if (data.size() == 0) {
            vsEmpty.setVisibility(View.VISIBLE);
            indexBar.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_error_hint)).setText("您还没有联系人,或者无获取联系人权限！");
        } else {
            vsEmpty.setVisibility(View.GONE);
            indexBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            // isCheck and ringName are reset for every contact and then set from any ring entry
            // with the same id; if several entries match, the last one's uri and ringName are
            // kept.
            List<Contact> ring = PhoneUtil.getContactRing(ctx);
            for (Contact contact : data) {
                contact.isCheck = false;
                for (Contact item : ring) {
                    if (item.id == contact.id) {
                        contact.isCheck = true;
                    }
                }
                contact.ringName = null;
                for (Contact item : ring) {
                    if (item.id == contact.id) {
                        contact.uri = item.uri;
                        contact.ringName = item.ringName;
                    }
                }
            }
        }
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        adapter = new ContactAdapter(ctx, data);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // While a letter is touched the side bar shows it in indexDialogTv; the adapter returns -1
        // when no group has that letter, and the list then stays where it is.
        indexBar.setTextView(indexDialogTv);
        indexBar.setTextColor(getResources().getColor(R.color.theme_main_color));
        indexBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForIndex(s);
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }

        });
    }

    private void initView() {
        vsEmpty = (ViewStub) findViewById(R.id.vs_empty);
        tvHeaderTitle.setText("联系人");
        tvSave.setText("设置");
        initListView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Flips the tick on the entry picked by the row id and redraws; setRings later collects
        // exactly these ticked entries.
        data.get((int) id).isCheck = !data.get((int) id).isCheck;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reached through the binder's debounced listeners for both ids.
     */
    @OnClick({R.id.ll_header_left, R.id.ll_save})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_left:
                finish();
                break;
            case R.id.ll_save:
                setRings();
                break;
            default:
                break;
        }
    }

    private void setRings() {
        // 如果联系人为空,则设置失败
        if (data.size() == 0) {
            Helper.showToast("请开启联系人权限或者添加联系人");
            finish();
            return;
        }
        ArrayList<Contact> select = new ArrayList<>();
        for (Contact contact : data) {
            if (contact.isCheck) {
                select.add(contact);
            }
        }
        // The callback gets the selection before PhoneUtil applies the ring; with nothing ticked a
        // toast is shown and the screen stays open.
        if (select.size() > 0) {
            if (mOnSelectUserBack != null) mOnSelectUserBack.selectUser(select);
            PhoneUtil.setCusContactsRing(ctx, select, urlPath);
            finish();
        } else {
            Helper.showToast("请选择您要设置的联系人");
        }
    }

    /**
     * Receives the ticked contacts when the user saves, before the activity closes.
     */
    public interface OnSelectUserBack {
        void selectUser(List<Contact> list);
    }
}
