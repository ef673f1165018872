package vip.songzi.chat.uis.activities;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.BGsetAll;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private boolean isShowTop = false;
    RelativeLayout rl_top;
    RelativeLayout rl_down;
    TextView tv_group_name;
    TextView tv_group_context;
    ImageView imageView_bg;

    private ImMessage mredPacketImMessage;

    String content = "";
    int i = 0;

    private void initOwnerMsgTop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getMsgTop())) {
                    rl_down.setVisibility(View.VISIBLE);
                    isShowTop = true;
                    // isShowTop was set to true on the line above, so this branch always runs and
                    // the else below is never reached from here.
                    if (isShowTop) {
                        // The key here joins the two ids with a double underscore, while the red
                        // packet queries below use a single one, so the two lookups select
                        // different uniqueness values.
                        String mString = fromid + "__" + destid;
                        List<ImMessage> mlist;
                        if (TextUtils.equals(ToolsUtils.getMyUserId(), mGroupEntivity.getCreaterId() + "")) {
                            // SQL evaluates AND before OR, so this reads as (uniqueness and
                            // fromid) or destid, and any message addressed to the creator matches
                            // whatever its session.
                            mlist = ImMessage.find(ImMessage.class, "uniqueness=? and fromid=? or destid=?", mString, mGroupEntivity.getCreaterId() + "", String.valueOf(mGroupEntivity.getCreaterId()) + "");
                        } else {
                            mlist = ImMessage.find(ImMessage.class, "uniqueness=? and destid=?", mString, String.valueOf(mGroupEntivity.getCreaterId()) + "");
                        }
                        // When nothing matches, rl_down stays visible and keeps the last name and
                        // content it was given.
                        if (mlist != null && mlist.size() > 0) {
                            ImFriendEntivity mImFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, mGroupEntivity.getCreaterId());
                            // Long.parseLong throws if the stored user id is empty or not numeric;
                            // the runnable has no catch around it.
                            if (Long.parseLong(ToolsUtils.getMyUserId()) == mGroupEntivity.getCreaterId().longValue()) {
                                tv_group_name.setText(ToolsUtils.getUser().getName() + ":");
                            } else {
                                if (mImFriendEntivity != null) {
                                    tv_group_name.setText(ToolsUtils.getNick(mImFriendEntivity) + ":");
                                }
                            }
                            // The last row of the query result is taken as the pinned message, so
                            // it depends on the row order the query returns.
                            ImMessage mm = mlist.get(mlist.size() - 1);
                            try {
                                // If decoding fails, for example bad JSON in a type 34 message,
                                // the raw stored content is shown instead.
                                typeTitle(mm);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tv_group_context.setText(mm.getContent());
                            }
                        }
                    } else {
                        rl_down.setVisibility(View.GONE);
                        rl_top.setVisibility(View.GONE);
                    }
                } else {
                    rl_down.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Turns a message type into the preview text under the pinned bar. Type 2 shows the content as
     * it is, 34 shows the parsed text or an emoji tip, and every other listed type shows a fixed
     * label. A type not listed leaves the previous text in place.
     */
    private void typeTitle(ImMessage mm) {
        int mmType = mm.getMessageType();
        switch (mmType) {
            case 2:
                tv_group_context.setText(mm.getContent());
                break;
            case 34:
                String msgStr = mm.getContent();
                Gson g = new Gson();
                MsgEntity mMsgEntity = g.fromJson(msgStr, MsgEntity.class);
                // A null or empty code list means the message is plain text; any codes mean it
                // carries emoji, so a generic tip is shown instead of the raw string.
                if (mMsgEntity.getMsgCodes() == null || "".equals(mMsgEntity.getMsgCodes())) {
                    tv_group_context.setText(mMsgEntity.getMsgString());
                } else {
                    tv_group_context.setText(getResources().getString(R.string.msg_tip_emoj));
                }
                break;
            case 4:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_file));
                break;
            case 3:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_image));
                break;

            case 16:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_audio));
                break;

            case 30:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_smallvedio));
                break;

            case 29:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_location));
                break;

            case 17:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_red));
                break;

            case 31:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_yhjf));
                break;
            case 28:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_friendhead));
                break;
            case 18:
            case 20:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_trans));
                break;
            case 19:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_red_lqn));
                break;
            case 163:
            case 164:
                tv_group_context.setText("音视频通话！");
                break;
            case 22:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_redback));
                break;
            case 32:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_getback));
                break;
            case 40:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_sendaa));
                break;
            case 165:
            case 166:
                tv_group_context.setText("通话已结束！");
                break;
        }
    }

    /**
     * The per-session background is looked up by the key 2_destid, which marks a group session. An
     * empty entry falls back to the global setting, the literal "默认" means default and resets to
     * the plain background colour, and any other value is loaded as an image path.
     */
    private void setChatBG() {
        if (imageView_bg == null)
            return;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The database read runs on the IO pool and every view change is posted back
                    // to the UI thread, because the views may only be touched there.
                    final List<BGchat> bGchatList = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(), 2 + "_" + destid);
                    ChatGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("0612", "run: ==================BGchat================0001====================");
                            if (bGchatList == null || bGchatList.size() <= 0) {
                                setChatBGAll();
                            } else {

                                BGchat mBGchat = bGchatList.get(0);
                                if ("".equals(mBGchat.getBgchat())) {
                                    Log.i("0612", "run: ==================BGchat================0002====================");
                                    setChatBGAll();
                                } else if ("默认".equals(mBGchat.getBgchat())) {
                                    Log.i("0612", "run: ==================BGchat================0003====================");
                                    try {
                                        // The drawable is cleared first so an earlier image does
                                        // not sit over the plain colour set next.
                                        imageView_bg.setImageDrawable(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                } else {
                                    Log.i("0612", "run: ==================BGchat================0004====================");
                                    GlideUtils.loadImageNull(ChatGroupActivity.this, mBGchat.getBgchat(), imageView_bg);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The global chat background for this user is used when the session has none. A missing or
     * empty path leaves the plain background colour.
     */
    private void setChatBGAll() {
        if (imageView_bg == null)
            return;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final List<BGsetAll> bGchatList = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
                    ChatGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bGchatList == null || bGchatList.size() <= 0) {
                                imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                            } else {
                                BGsetAll bGchat = bGchatList.get(0);
                                if ("".equals(bGchat.getBgpath())) {
                                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                } else {
                                    Log.i("ChatBG", "setChatBG: ========group======007========bGchat.getBgpath()=======" + bGchat.getBgpath());
                                    GlideUtils.loadImageNull(ChatGroupActivity.this, bGchat.getBgpath(), imageView_bg);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<ImMessage> mRedMessages = new ArrayList<>();

    private void initRedKLMessage() {
        // The list is cleared on the calling thread before the background query runs, so until the
        // posted tasks run it is empty and password lookups against it find nothing.
        mRedMessages.clear();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Each matching row schedules its own UI-thread task, so mRedMessages is only
                // appended on the main thread and fills in after this background query returns,
                // not when initRedKLMessage returns.
                List<ImMessage> mMlist = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid + "_" + destid, "17", "false"}, null, "send_time desc", " 0, 200");
                if (mMlist != null && mMlist.size() > 0) {
                    for (int i = 0; i < mMlist.size(); i++) {
                        final ImMessage imMessage = mMlist.get(i);
                        if (imMessage != null) {
                            try {
                                ChatGroupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                        if (entivity != null) {
                                            if (entivity.getRedPacketType() != null) {
                                                if ("3".equals(entivity.getRedPacketType())) {//3为口令 只有口令类记录红包口令
                                                    mRedMessages.add(imMessage);
                                                }
                                            }
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initRedKLOpenFns(String mRedid) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String id = mRedid;
                // mredPacketImMessage is reset before the search begins, and nothing in this
                // method assigns it again.
                mredPacketImMessage = null;
                // Every unopened red packet of this session has its open flag set once its id
                // matches, so a packet stored as more than one row is marked on all of them; the
                // result is bounded to the first 200 rows, oldest first.
                List<ImMessage> mMlist = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid + "_" + destid, "17", "false"}, null, "send_time asc", " 0, 200");
                if (mMlist != null && mMlist.size() > 0) {
                    for (int i = 0; i < mMlist.size(); i++) {
                        ImMessage imMessage = mMlist.get(i);
                        if (imMessage != null) {
                            try {
                                RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (entivity != null) {
                                    // The id is compared as a string, so a numeric id such as 1024
                                    // matches the text "1024" exactly, with no trimming or leading
                                    // zeros.
                                    if (id.equals(entivity.getRedPacketId() + "")) {
                                        imMessage.setIsklopen(true);
                                        imMessage.save();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // This list is also appended from the UI thread by initRedKLMessage while this
                // runs on an IO thread, and no lock guards it; any index error lands in the catch
                // below.
                if (mRedMessages != null && mRedMessages.size() > 0) {
                    try {
                        for (int m = 0; m < mRedMessages.size(); m++) {
                            ImMessage imMessage = mRedMessages.get(m);
                            if (imMessage != null) {
                                RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (entivity != null) {
                                    if (id.equals(entivity.getRedPacketId() + "")) {
                                        // Removing by index is followed by an immediate return, so
                                        // the loop never reads past the shifted list; only the
                                        // first entry with this red packet id is dropped.
                                        mRedMessages.remove(m);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Every loaded password red packet whose command equals the typed text is opened, so one input
     * can open several packets that share a password.
     */
    private void openklRed(String mNowKL) {
        List<ImMessage> mKlList = getRedPackteKL();
        if (mKlList != null && mKlList.size() > 0) {
            for (int i = 0; i < mKlList.size(); i++) {
                ImMessage imMessage = mKlList.get(i);
                try {
                    RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                    if (entivity != null) {
                        if (mNowKL.equals(entivity.getCommand())) {
                            openRedPacket(entivity.getRedPacketId() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Scans only the messages loaded in tblist for type 17 red packets of type 3. The list is
     * rebuilt on every call, and an empty list is returned when nothing is loaded.
     */
    public List<ImMessage> getRedPackteKL() {
        List<ImMessage> mKlList = new ArrayList<>();
        if (tblist != null && tblist.size() > 0) {
            for (int i = 0; i < tblist.size(); i++) {
                ImMessage imMessage = tblist.get(i);
                // intValue() throws if a loaded message has no type, and this line sits outside
                // the try below.
                if (imMessage.getMessageType().intValue() == 17) {
                    try {
                        RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                        if (entivity != null) {
                            if (entivity.getRedPacketType() != null) {
                                if ("3".equals(entivity.getRedPacketType())) {//3为口令 只有口令类记录红包口令
                                    mKlList.add(imMessage);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mKlList;
    }
}
