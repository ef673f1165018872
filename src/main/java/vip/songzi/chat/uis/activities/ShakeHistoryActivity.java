/*
 * Shows one paged list for the signed-in user: the greetings list (type 1) or the shake record
 * (type 2), chosen by the "type" intent extra. Pull-to-refresh drives paging through getHelloList
 * or getData. Both fill the shared data list that the adapter renders. Tapping a row opens that
 * user's detail screen, and the send button opens ShakeSayHelloActivity. A long press or the clear
 * button stores a target id in the id field and asks for confirmation in dialog. Then
 * removeSayHello or removeHistory deletes on the server and applies the same change to the local
 * list.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ShakeHistoryEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ShakeHistoryAdapter;
import vip.songzi.chat.utils.ToolsUtils;

//摇一摇 消息记录
public class ShakeHistoryActivity extends BaseSwipeBackActivity {
    RecyclerView list_friend;
    ImageView pre_v_back;
    TextView ok;
    PullToRefreshLayout plContent;
    private PGService mPGservice;
    /**
     * Backing list shared with the adapter; the network callbacks clear it, append to it or remove
     * from it, and then hand it to adapter.resher.
     */
    private List<ShakeHistoryEntity.ListBean> data = new ArrayList<>();
    private ShakeHistoryAdapter adapter;
    /**
     * Page number sent to the server. Pull down resets it to 1 and pull up increments it. A result
     * for page 1 replaces the list, while later pages append.
     */
    private int page = 1;
    /**
     * Index of the row last long-pressed; the single-item delete callbacks remove this index from
     * data.
     */
    private int position = 0;
    /**
     * Server id of the entry to delete. "0" means clear everything, as set by the clear button. A
     * long press stores the row's rockid (type 2) or gid (type 1). Both dialog and the delete
     * callbacks branch on this value.
     */
    private String id = "0";
    private int type = 1;//1 打招呼 2 摇一摇记录

    @Override
    protected String getTitleText() {
        // Reads the mode from the intent, defaulting to 1 when the extra is missing; every branch
        // in this class tests type == 2 or type == 1, so any other value loads and deletes like
        // the greetings list but skips getSay.
        type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            return getString(R.string.shake_history);
        } else {
            return getString(R.string.greeter_people);
        }
    }

    /**
     * Launches the screen in the given mode; ShakeSetActivity passes 1 for greetings and 2 for the
     * shake record.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ShakeHistoryActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title-bar ok view doubles as the clear-all button; onClick resets id to "0" and
        // opens dialog.
        ok.setVisibility(View.VISIBLE);
        ok.setText(getString(R.string.clear_history));
        mPGservice = PGService.getInstance();
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter receives the same mode, so rows can render differently for greetings and
        // shake records.
        adapter = new ShakeHistoryAdapter(this, data, type);
        list_friend.setAdapter(adapter);

        plContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {//刷新
                // A pull down restarts from page 1, so the next result replaces data instead of
                // appending to it.
                page = 1;
                if (type == 2) {
                    getData();
                } else {
                    getHelloList();//打招呼列表
                }
            }

            @Override
            public void onPullUpToRefresh() {//获取更多
                // Example: after page 1 is shown, pulling up sets page to 2, and that result is
                // appended below the existing rows.
                page++;
                if (type == 2) {
                    getData();
                } else {
                    getHelloList();//打招呼列表
                }
            }
        });
        //手动刷新
        plContent.autoRefresh();

        adapter.setOnclickListener(new ShakeHistoryAdapter.OnclickListener() {
            @Override
            public void OnClick(int position) {
                try {
                    Bundle bundle = new Bundle();
                    // User ids arrive as strings; a non-numeric id throws NumberFormatException,
                    // which the catch below swallows, so the tap does nothing.
                    bundle.putLong("id", Long.parseLong(data.get(position).getUserId()));
                    bundle.putInt("type", 5);
                    startActivity(FriendDetailActivity.class, bundle);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        adapter.setOnclickLongListener(new ShakeHistoryAdapter.OnclickLongListener() {
            @Override
            public void OnLongClick(int position) {
                // Both the index and the server id are stored before dialog runs, because the
                // confirm button reads them only after the dialog is answered.
                ShakeHistoryActivity.this.position = position;
                if (type == 2) {
                    id = data.get(ShakeHistoryActivity.this.position).getRockid();
                } else {
                    id = data.get(ShakeHistoryActivity.this.position).getGid();
                }
                dialog();
            }
        });

        adapter.setSendOnclickListener(new ShakeHistoryAdapter.OnSendclickListener() {
            @Override
            public void OnClick(int position) {
                ShakeSayHelloActivity.start(ShakeHistoryActivity.this, data.get(position).getUserId());
            }
        });
        //是否清除消息
        if (type == 1) {
            // Entering the greetings list also clears the matching local messages through getSay.
            getSay();
        }
    }

    private void getSay() {
        try {
            // Deletes local ImMessage rows whose fromid is the current user and whose message_type
            // is "67", then posts the string "1118" on the default EventBus for any subscriber; an
            // exception from either step is printed and ignored.
            ImMessage.deleteAll(ImMessage.class, "fromid=? and message_type=?", ToolsUtils.getMyUserId(), "67");
            EventBus.getDefault().post("1118");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 弹出对话框
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // An id of "0" selects the remove-all wording; any other id means a single-entry delete.
        if (id.equals("0")) {
            builder.setMessage(getResources().getString(R.string.remove_all_history));
        } else {
            builder.setMessage(getResources().getString(R.string.remove_clear_history));
        }
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources()
                        .getString(R.string.ok),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // The mode picks the server endpoint: type 2 deletes shake records,
                            // anything else deletes greetings. Both read id and position as they
                            // stand when the button is pressed.
                            if (type == 2) {
                                removeHistory();
                            } else {
                                removeSayHello();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        builder.setNegativeButton(getResources()
                        .getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void getHelloList() {//获取打招呼列表
        // The page is sent as a decimal string; for example, page 3 becomes "3".
        mPGservice.greetList(ToolsUtils.getMyUserId(), page + "")
                .subscribe(new AbsAPICallback<ShakeHistoryEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        try {
                            // Stops the refresh or load-more spinner first, then expects the
                            // error's display message to be ErrorEnvity JSON; if parsing fails or
                            // a nested field is missing, the exception is printed and no toast
                            // appears.
                            plContent.stopLoading();
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ShakeHistoryEntity shakeHistoryEntity) {
                        plContent.stopLoading();
                        // A null result still stops the spinner but leaves the list unchanged.
                        if (shakeHistoryEntity == null) {
                            return;
                        }
                        // Page 1 replaces the existing rows; later pages append.
                        if (page == 1) {
                            data.clear();
                        }
                        data.addAll(shakeHistoryEntity.getList());
                        adapter.resher(data);
                    }
                });
    }


    private void getData() {//获取摇一摇记录
        // Same paging and error handling as getHelloList, but against the shake-record endpoint.
        mPGservice.getRockRecord(ToolsUtils.getMyUserId(), page + "")
                .subscribe(new AbsAPICallback<ShakeHistoryEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        try {
                            plContent.stopLoading();
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNext(ShakeHistoryEntity shakeHistoryEntity) {
                        plContent.stopLoading();
                        if (shakeHistoryEntity == null) {
                            return;
                        }
                        if (page == 1) {
                            data.clear();
                        }
                        data.addAll(shakeHistoryEntity.getList());
                        adapter.resher(data);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_users_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                //清除全部记录
                id = "0";
                dialog();
                break;
            default:
                break;
        }
    }

    /**
     * 移除 打招呼 全部或者一个
     */
    private void removeSayHello() {
        showProgress("");
        // id is already a String, so appending an empty string leaves it unchanged; "0" asks the
        // server to remove every greeting.
        mPGservice.removeRockMessage(ToolsUtils.getMyUserId(), id + "")
                .subscribe(new AbsAPICallback<ShakeHistoryEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ShakeHistoryEntity shakeHistoryEntity) {
                        hideProgress();
                        // On success the local list matches the server change: "0" empties it,
                        // otherwise the stored position is removed. position is an int, so
                        // List.remove(int) removes by index, not by value.
                        if (id.equals("0")) {
                            data.clear();
                        } else {
                            data.remove(position);
                        }
                        adapter.resher(data);
                    }
                });
    }

    /**
     * 移除摇一摇记录 全部或者一个
     */
    private void removeHistory() {
        showProgress("");
        // Same flow as removeSayHello, using the shake-record delete endpoint.
        mPGservice.removeRockRecord(ToolsUtils.getMyUserId(), id + "")
                .subscribe(new AbsAPICallback<ShakeHistoryEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ShakeHistoryEntity shakeHistoryEntity) {
                        hideProgress();
                        if (id.equals("0")) {
                            data.clear();
                        } else {
                            data.remove(position);
                        }
                        adapter.resher(data);
                    }
                });
    }
}
