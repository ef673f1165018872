/*
 * Shows the phone's contacts in pages, matched against the server. Each pull loads up to
 * `showCount` local contacts starting at offset `nowCount` and serializes them to JSON with Gson.
 * `importPhone` sends them, and the returned entries are appended to `data`, which backs the list
 * adapter. Pulling down resets the offset and replaces the list, and pulling up fetches the next
 * page. Tapping an entry opens its details or sends an SMS invitation and records the current user
 * as referrer.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.PhoneUserEntivity;
import vip.songzi.chat.entities.PhoneUserSQLEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.phonecontact.PhoneLinkAdapter;
import vip.songzi.chat.uis.beans.ContactBean;
import vip.songzi.chat.uis.beans.ContactImportEntity;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 手机通讯录 联系人
 */
public class ContactActivity extends BaseSwipeBackActivity {
    private static final String TAG = ContactActivity.class.getSimpleName();
    @BindView(R.id.list_phone_user)
    RecyclerView list_friend;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.phone_constant_refresh)
    PullToRefreshLayout plContent;

    /**
     * Local contacts of the page currently being imported; cleared at the start of each page load
     * and reused as fallback rows if the server returns nothing.
     */
    private List<PhoneUserSQLEntivity> mPhoneSQLUsers = new ArrayList<>();
    PhoneUserSQLEntivity mPhoneUserSQLEntivity;
    private PhoneLinkAdapter adapter;
    private PGService mPGservice;
    /**
     * Rows shown by the adapter; cleared only when a page arrives with `nowCount` at 0.
     */
    private List<ContactBean> data = new ArrayList<>();

    /**
     * Page size and read offset into the device contacts; `nowCount` advances in `importPhone`'s
     * success callback by the number of rows appended.
     */
    private int showCount = 20;
    private int nowCount = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_users_list;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_mobile_linkman);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new PhoneLinkAdapter(this, data);
        list_friend.setAdapter(adapter);
        adapter.setOnClickListener(new PhoneLinkAdapter.OnClickListener() {
            @Override
            public void OnClick(ContactBean bean, int type) {
                switch (type) {
                    case 0:

                        String name = bean.getNickName();
                        if (name == null || "".equals(name)) {
                            name = bean.getMarkName();
                        }
                        PhoneUserDetailsActivity.startActivity(ContactActivity.this, name, bean.getPhone(), bean.getIsExists(), bean.getHeader());
                        break;
                    case 1:
                        Intent invite_sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getPhone()));
                        invite_sms.putExtra("sms_body", getResources().getString(R.string.yaoqing_send_message));
                        startActivity(invite_sms);
                        // Binding runs right after launching the SMS app and does not wait for the
                        // message to be sent.
                        doBind(bean.getPhone());
                        break;
                }
            }
        });

        plContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down restarts at offset 0 and re-enables pull-up, since an earlier short
                // page may have disabled it.
                nowCount = 0;
                plContent.setPullUpEnable(true);
                getLinkMenThread(ContactActivity.this, showCount, nowCount);
            }

            @Override
            public void onPullUpToRefresh() {
                Log.i("wgd0626", "onPullUpToRefresh: ===================nowCount=========" + nowCount);
                getLinkMenThread(ContactActivity.this, showCount, nowCount);
            }
        });
        // Triggers the first load when the screen opens.
        plContent.autoRefresh();
    }

    /**
     * Records the current user as referrer for the invited phone number; failure is only logged.
     */
    private void doBind(String phone) {
        String uid = ToolsUtils.getPhpUid();
        mPGservice.setrefer(uid, phone).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError:  绑定推荐人失败");
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast(getResources().getString(R.string.bang_tuijian_success));
            }
        });
    }

    /**
     * 获取本地通讯录
     */
    private void getLinkMenThread(final Context context, int showCount, int nowCount) {
        // Reads the page synchronously on the calling thread. An empty page stops loading and
        // disables pull-up without any server call. A page shorter than `showCount` is treated as
        // the last one, so for example 13 contacts with a page size of 20 disables pull-up.
        showProgress(getResources().getString(R.string.now_down));
        List<PhoneUserEntivity> contactsByPage = ToolsUtils.getContactsByPage(getContentResolver(), context, showCount, nowCount);
        mPhoneSQLUsers.clear();
        if (contactsByPage.size() <= 0) {
            Log.i("wgd0626", "getLinkMenThread: ---------------0001--------");
            hideProgress();
            plContent.stopLoading();
            plContent.setPullUpEnable(false);
        } else {
            if (contactsByPage.size() < showCount) {
                plContent.setPullUpEnable(false);
            }
            Log.i("wgd0626", "getLinkMenThread: ---------------0002--------");
            for (int i = 0; i < contactsByPage.size(); i++) {
                PhoneUserEntivity entivity = contactsByPage.get(i);

                mPhoneUserSQLEntivity = new PhoneUserSQLEntivity(entivity.getName(), entivity.getNumber());
                mPhoneSQLUsers.add(mPhoneUserSQLEntivity);
            }
        }
        Log.i("wgd0626", "getLinkMenThread: ---------------0003--------");
        // Only a non-empty page is sent, so the progress dialog is hidden here in the empty case
        // and by the import callbacks otherwise.
        if (mPhoneSQLUsers != null && mPhoneSQLUsers.size() > 0) {
            Log.i("wgd0626", "getLinkMenThread: ---------------0004--------");
            String phones = new Gson().toJson(mPhoneSQLUsers);
            importPhone(phones);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }

    /**
     * 导入手机通讯录
     *
     * @param phones
     */
    private void importPhone(String phones) {
        Log.i("wgd0626", "getLinkMenThread: ---------------0005--------phones=" + phones);
        mPGservice.importPhone(phones, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ContactImportEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                plContent.stopLoading();
            }

            @Override
            public void onNext(ContactImportEntity contactImportEntity) {
                Log.i("wgd0626", "onNext: ----0007------string=" + contactImportEntity);
                // Offset 0 means a fresh pull-down, so earlier rows are dropped before this page
                // is appended.
                if (nowCount == 0) {
                    data.clear();
                }
                int size1 = data.size();
                // With no matches from the server, the local contacts are shown as rows marked not
                // existing ("0"), and the offset still advances by the local page size. For
                // example, 20 local contacts move `nowCount` from 0 to 20.
                if (contactImportEntity == null || contactImportEntity.getInfo() == null || contactImportEntity.getInfo().size() <= 0) {
                    for (int i = 0; i < mPhoneSQLUsers.size(); i++) {
                        ContactBean bean = new ContactBean();
                        bean.setIsExists("0");
                        bean.setMarkName(mPhoneSQLUsers.get(i).getMarkName());
                        bean.setPhone(mPhoneSQLUsers.get(i).getPhone());
                        data.add(bean);
                    }
                    nowCount += mPhoneSQLUsers.size();
                } else {
                    data.addAll(contactImportEntity.getInfo());
                    nowCount += contactImportEntity.getInfo().size();
                }
                int size = data.size();
                Log.i("wgd0626", "onNext: ----0008------nowCount=" + nowCount);
                adapter.notifyDataSetChanged();
                hideProgress();
                plContent.stopLoading();
            }
        });


    }
}
