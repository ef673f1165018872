/*
 * Shows the current user's saved favorites in a list and, when opened from a chat screen, returns
 * the tapped item as a chat message. initViews reads the launch extras to fix the pick mode, puts
 * the adapter over the shared datas list and sends one POST for page 1. The network callback
 * passes the parsed list to showResult, which replaces datas on the UI thread and toggles the
 * empty label. Rows are drawn through messageTypeOf, categoryName and preview; a tap goes through
 * pick, which builds the message, sets the result and finishes. Without either pick extra, taps do
 * nothing.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ColactionEntity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.utils.SharedPreferencesUtils;

/**
 * 我的收藏：列出用 ApiService.addFavorite 收藏的内容（chat/getFavoriteList）。
 * 从聊天界面选择收藏发送时（start 带请求码，或旧聊天界面带 "tag" 1），点一项即把它作为 ImMessage 返回：
 * 新聊天界面取 "msg"（RESULT_OK），旧聊天界面取 "imessage"（结果码 112211）。
 * 收藏类别与消息类型：1 文字、5 贴图 -> 34；2 图片 -> 3；3 语音 -> 16；4 视频 -> 30；6 文件 -> 4；29 位置 -> 29。
 */
public class CollectionActivity extends BaseSwipeBackActivity {

    /**
     * 旧聊天界面选择收藏时的结果码
     */
    public static final int RESULT_LEGACY_PICK = 112211;

    /**
     * Backing list of the adapter; it is changed only inside showResult on the UI thread, so the
     * adapter never sees it halfway through an update.
     */
    private final List<ColactionEntity.ListBean> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * The two modes are read once in initViews; if both are set, pick returns the legacy result.
     */
    private boolean pickForNewChat;
    private boolean pickForLegacyChat;

    /**
     * 从聊天界面打开，选中的收藏经 onActivityResult 的 "msg" 返回
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        // Setting "pick" turns on pick mode; the caller receives RESULT_OK with the "msg" extra
        // under its own requestCode.
        intent.putExtra("pick", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_collection;
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pickForNewChat = getIntent().getBooleanExtra("pick", false);
        // Any "tag" value other than 1, or no "tag" extra at all, leaves legacy mode off.
        pickForLegacyChat = getIntent().getIntExtra("tag", 0) == 1;
        recyclerView = (RecyclerView) findViewById(R.id.collection_list);
        emptyView = (TextView) findViewById(R.id.collection_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CollectionAdapter());
        // Runs on every creation, so a recreated activity fetches again rather than restoring its
        // list.
        loadFavorites();
    }

    private void loadFavorites() {
        // A missing token or user id is sent as an empty string rather than stopping the request,
        // leaving the server to reject it.
        String token = (String) SharedPreferencesUtils.getParam(App.getInstance(),
                CurrentUserUtils.UserConstants.IM_TOKEN_KEY.getValue(), "");
        String userId = CurrentUserUtils.userId();
        FormBody body = new FormBody.Builder()
                .add("userId", userId == null ? "" : userId)
                .add("token", token == null ? "" : token)
                .add("page", "1")
                .build();
        Request request = new Request.Builder()
                .url(ApiService.getInstance().getRequestUrl("chat/getFavoriteList"))
                .post(body)
                .build();
        // OkHttp runs these callbacks on a background thread, which is why both paths go through
        // showResult and its runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is treated like an unreadable reply: null list, toast, and an
                // emptied list.
                showResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<ColactionEntity.ListBean> list = null;
                try {
                    if (response.isSuccessful()) {
                        // Success needs an HTTP 2xx, a JSON object with code 1, and an array under
                        // "data"; any other code leaves list null, and any parse exception is
                        // caught below with the same result.
                        JSONObject object = JSON.parseObject(response.body().string());
                        if (object.getIntValue("code") == 1) {
                            list = JSON.parseArray(object.getString("data"), ColactionEntity.ListBean.class);
                        }
                    }
                } catch (Exception e) {
                    list = null;
                }
                showResult(list);
            }
        });
    }

    private void showResult(final List<ColactionEntity.ListBean> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply can arrive after the user has left, so views are not touched once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (list == null) {
                    // The toast shows only on failure; a successful but empty server list just
                    // shows the empty label.
                    showToast(getString(R.string.net_busy_please_wait_try));
                }
                // Cleared even on failure, so entries from an earlier load never stay on screen
                // beside the error toast.
                datas.clear();
                if (list != null) {
                    datas.addAll(list);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                emptyView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 收藏类别对应的消息类型，不能发送的返回 0
     */
    private static int messageTypeOf(String category) {
        // Java's String switch would throw on null, so a null category is mapped to "" and falls
        // to the default 0.
        switch (category == null ? "" : category) {
            case "1":
            case "5":
                return 34;
            case "2":
                return 3;
            case "3":
                return 16;
            case "4":
                return 30;
            case "6":
                return 4;
            case "29":
                return 29;
            default:
                return 0;
        }
    }

    private static String categoryName(String category) {
        switch (category == null ? "" : category) {
            case "1":
                return "文字";
            case "5":
                return "表情";
            case "2":
                return "图片";
            case "3":
                return "语音";
            case "4":
                return "视频";
            case "6":
                return "文件";
            case "29":
                return "位置";
            default:
                return "其它";
        }
    }

    /**
     * Builds the row's main text from the raw content, e.g. category "6" maps to type 4 and shows
     * the FileBean's file name, falling back to the raw content if that field is missing.
     */
    private static String preview(ColactionEntity.ListBean bean) {
        String content = bean.getContent() == null ? "" : bean.getContent();
        try {
            switch (messageTypeOf(bean.getCategory())) {
                case 34:
                    TextBean text = JSON.parseObject(content, TextBean.class);
                    return text != null && text.getMsgString() != null ? text.getMsgString() : content;
                case 4:
                    FileBean file = JSON.parseObject(content, FileBean.class);
                    return file != null && file.getFileName() != null ? file.getFileName() : content;
                case 29:
                    LocationBean location = JSON.parseObject(content, LocationBean.class);
                    return location != null && location.getAddr() != null ? location.getAddr() : content;
                case 3:
                    // Images, category "2" and type 3, show the stored content itself.
                    return content;
                default:
                    // Voice, video and unknown categories show only a bracketed label, e.g.
                    // category "3" gives "[语音]".
                    return "[" + categoryName(bean.getCategory()) + "]";
            }
        } catch (Exception e) {
            // Content that is not valid JSON for the expected bean ends up here and is shown raw.
            return content;
        }
    }

    private void pick(ColactionEntity.ListBean bean) {
        int type = messageTypeOf(bean.getCategory());
        // Categories with no message type stay on screen with a toast instead of returning
        // anything.
        if (type == 0) {
            showToast(getString(R.string.tips_msg_tarns_fail));
            return;
        }
        ImMessage msg = new ImMessage();
        msg.setMessageType(type);
        // The content goes over unchanged, so the receiving chat must parse it according to the
        // message type set above.
        msg.setContent(bean.getContent());
        msg.setFromname(bean.getFromName());
        msg.setImageIconUrl(bean.getFromHeadUrl());
        // The send time is the moment of picking, not when the favorite was saved.
        msg.setSendTime(System.currentTimeMillis());
        Intent intent = new Intent();
        // Checked first, so legacy mode wins when both extras were given.
        if (pickForLegacyChat) {
            intent.putExtra("imessage", msg);
            setResult(RESULT_LEGACY_PICK, intent);
        } else {
            intent.putExtra("msg", msg);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private class CollectionHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView category;
        final TextView from;

        CollectionHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.collection_item_content);
            category = (TextView) itemView.findViewById(R.id.collection_item_category);
            from = (TextView) itemView.findViewById(R.id.collection_item_from);
        }
    }

    private class CollectionAdapter extends RecyclerView.Adapter<CollectionHolder> {

        @Override
        public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false));
        }

        @Override
        public void onBindViewHolder(CollectionHolder holder, int position) {
            final ColactionEntity.ListBean bean = datas.get(position);
            holder.content.setText(preview(bean));
            holder.category.setText(categoryName(bean.getCategory()));
            holder.from.setText(bean.getFromName() == null ? "" : bean.getFromName());
            // Set on every bind so a recycled holder always picks the bean at its current
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickForNewChat || pickForLegacyChat) {
                        pick(bean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
