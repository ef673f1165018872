/*
 * Shows the chat-history matches found in one conversation and opens that conversation at a chosen
 * message. A caller passes a SearchSessionEntity.HistoryEntity through startActivity. onCreate
 * binds the views, styles the status bar and reads the entity back from the intent, and if the
 * entity is present it fills in the title, avatar and list. Tapping a row sends the conversation
 * id and the tapped message id to the person or group chat screen, chosen by the entity's
 * fromType.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.adapters.SearchSessionResultAdapter;
import vip.songzi.chat.uis.beans.SearchSessionEntity;

public class SearchSessionResultActivity extends AppCompatActivity {


    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.imgV_head)
    ImageView imgV_head;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    SearchSessionEntity.HistoryEntity data;
    SearchSessionResultAdapter searchSessionResultAdapter;

    /**
     * The entity travels as a Serializable extra under the key "data", which is the same key
     * getData reads.
     */
    public static void startActivity(Activity activity, SearchSessionEntity.HistoryEntity data) {
        Intent intent = new Intent(activity, SearchSessionResultActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_session_result);
        ButterKnife.bind(this);
        initTitleBar();
        getData();
        // finish() in getData only schedules the close and does not stop onCreate, so this return
        // keeps initViews from dereferencing a null entity.
        if (data == null) {
            return;
        }
        initViews();
    }

    private void initTitleBar() {
        // Sets dark status bar text on a white status bar, and fitsSystemWindows keeps the layout
        // from drawing under the system bars.
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(true).init();
    }

    private void getData() {
        data = (SearchSessionEntity.HistoryEntity) getIntent().getSerializableExtra("data");
        if (data == null) {
            finish();
        }

    }


    private void initViews() {
        // The title is the conversation's name followed by a fixed suffix.
        pre_tv_title.setText(data.getName()+"的聊天记录");
        UITools.preloadImage(this, data.getHeadUrl(), imgV_head);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the entity's message list, so getData().get(position) in the
        // click handler returns the message shown in the tapped row.
        searchSessionResultAdapter = new SearchSessionResultAdapter(data.getMessages(), this);
        searchSessionResultAdapter.bindToRecyclerView(recyclerView);
        searchSessionResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // fromType 1 opens PersonChatActivity and fromType 2 opens GroupChatActivity,
                // while any other value ignores the tap. For example, fromType 2 with chatId 42
                // starts the group chat with chatId "42" and scrollMsgId set to the tapped
                // message's id.
                switch (data.getFromType()) {
                    case 1:
                        Intent intent = new Intent(SearchSessionResultActivity.this, PersonChatActivity.class);
                        intent.putExtra("chatId", String.valueOf(data.getChatId()));
                        intent.putExtra("scrollMsgId", searchSessionResultAdapter.getData().get(position).getMsgId());
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(SearchSessionResultActivity.this, GroupChatActivity.class);
                        intent1.putExtra("chatId", String.valueOf(data.getChatId()));
                        intent1.putExtra("scrollMsgId", searchSessionResultAdapter.getData().get(position).getMsgId());
                        startActivity(intent1);
                        break;
                }
            }
        });
    }


    @OnClick({R.id.pre_v_back})
    public void onViewClicked(View view) {
        // The binding routes only the back view here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }
}
