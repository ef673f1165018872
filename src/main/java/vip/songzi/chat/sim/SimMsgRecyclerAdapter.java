/*
 * Feeds a chat screen's RecyclerView from one mixed list of message entities by mapping each
 * entity class to an int view type, inflating the matching layout and holder, and binding the
 * sender side, avatar, send/read state, nickname, timestamp, multi-select check and the
 * type-specific content. Row actions either start activities directly or go to a
 * SimMsgRecyclerListener. Long presses build a menu with initPopupMenuData and show it in one
 * PopupWindow that is reused for every press. Every insertion path runs onInsertData, which sets
 * the timestamp flag by comparing the message with the shared lastShowTime, so each result depends
 * on what was inserted before it. Upload and playback progress arrive through the update methods,
 * which change the entity in place and ask for a rebind of that row.
 */
package vip.songzi.chat.sim;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgBurnNotice;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgNotice;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgRedPacketRec;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.sim.viewhoder.AVCallViewHolder;
import vip.songzi.chat.sim.viewhoder.AudioViewHolder;
import vip.songzi.chat.sim.viewhoder.BurnNoticeViewHolder;
import vip.songzi.chat.sim.viewhoder.FileViewHolder;
import vip.songzi.chat.sim.viewhoder.GroupInviteViewHolder;
import vip.songzi.chat.sim.viewhoder.ImageViewHolder;
import vip.songzi.chat.sim.viewhoder.LocationViewHolder;
import vip.songzi.chat.sim.viewhoder.MsgBurnViewHolder;
import vip.songzi.chat.sim.viewhoder.MsgWithdrawViewHolder;
import vip.songzi.chat.sim.viewhoder.NoticeViewHolder;
import vip.songzi.chat.sim.viewhoder.PersonCardViewHolder;
import vip.songzi.chat.sim.viewhoder.ReSourceSquareViewHolder;
import vip.songzi.chat.sim.viewhoder.RedPacketRecViewHolder;
import vip.songzi.chat.sim.viewhoder.RedPacketViewHolder;
import vip.songzi.chat.sim.viewhoder.TextViewHolder;
import vip.songzi.chat.sim.viewhoder.TransferAAViewHolder;
import vip.songzi.chat.sim.viewhoder.TransferConfirmViewHolder;
import vip.songzi.chat.sim.viewhoder.TransferViewHolder;
import vip.songzi.chat.sim.viewhoder.UnknownViewHolder;
import vip.songzi.chat.sim.viewhoder.VideoViewHolder;
import vip.songzi.chat.tools.customs.MenuAdapter;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import org.apache.commons.lang3.StringUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.yuyh.library.utils.GlideUtils;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.tools.BubbleUtil;
import vip.songzi.chat.uis.activities.SkinSelectBubbleActivity;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import android.view.MotionEvent;
import vip.songzi.chat.sim.entitys.SimMsgImgExtra;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import vip.songzi.chat.sim.contentbeans.AudioBean;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.sim.contentbeans.MsgWithdrawBean;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.contentbeans.PersonCardBean;
import vip.songzi.chat.uis.activities.ToLocationActivity;
import android.app.Activity;
import com.google.gson.Gson;
import vip.songzi.chat.sim.activitys.SimFileExplorerActivity;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.GroupInviteBean;
import vip.songzi.chat.tools.FileIconUtil;
import vip.songzi.chat.uis.activities.GroupQRcodeYQDetailActivity;
import vip.songzi.chat.uis.beans.GroupQRcodeBean;
import android.support.v7.widget.GridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.uis.adapters.ResourceSquareImageAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;

/**
 * The generic holder type is RecyclerView.ViewHolder, so the concrete holder classes are reached
 * only through the instanceof checks in onBindViewHolder before each bind method runs.
 */
public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for SimMsgNotice rows. It is negative, like UNKNOWN_TYPE, so it cannot clash with
     * the positive numbers returned for the other entity classes.
     */
    private static final int NORMAL_NOTICE_TYPE = -99;
    private static final String TAG = "SimMsgRecycle";
    /**
     * Returned by getItemViewType when an object matches none of the known entity classes.
     * onCreateViewHolder then builds an UnknownViewHolder, and onBindViewHolder skips the entrance
     * animation for such rows.
     */
    private static final int UNKNOWN_TYPE = -100;

    /**
     * Used to inflate every row layout, read resources and start activities. The group-invite
     * click casts it to Activity, so the adapter needs an Activity context for that path.
     */
    private Context mContext;
    /**
     * Ids of the messages ticked in multi-select mode. Each bind reads it to set the row's
     * checkbox, switchItemSelect adds and removes ids, and the multi-select menu item clears it
     * before entering the mode. getMultiMsgIds returns this same set object, not a copy.
     */
    private Set<String> multiMsgIds = new HashSet<>();

    /**
     * Index of the entry added last by appendItem. The next bind of that index plays animSet once
     * and sets this back to -1, so scrolling back later does not replay the animation.
     */
    private int newPosition = -1;
    /**
     * Position of the voice row last started with its play button. A later tap on that same row
     * pauses instead of starting playback again.
     */
    private int audioPlayPos = -1;

    /**
     * Adapter for the grid inside the popup menu. It is built with the first menu, and each later
     * long press gives it new items and a new click listener.
     */
    private MenuAdapter menuAdapter;
    /**
     * The one popup window shared by all rows. initPopupMenu creates it on the first long press
     * and showPopupMenu reuses it afterwards; every menu click handler dismisses it before acting.
     */
    private PopupWindow popupWindow;

    /**
     * Backing list of mixed message entities, indexed by adapter position. setInitData and
     * cleanAllMessage replace it with a new ArrayList, after which changes to the list given to
     * the constructor no longer reach the adapter.
     */
    private List<Object> mData;
    /**
     * Receiver for the row actions the adapter does not carry out itself. Most handlers check it
     * for null first, but the avatar long-press and the resource-square click handlers call it
     * directly.
     */
    private SimMsgRecyclerListener simMsgRecyclerListener;

    /**
     * Send time, in milliseconds, of the last message whose timestamp was made visible; 0 means
     * none yet. showTime reads and moves it forward for each inserted message. Nothing in this
     * class resets it, so its value carries over through setInitData, insertBefore and
     * cleanAllMessage.
     */
    private long lastShowTime = 0L;
    private static final long showTimeInterval = 1000 * 60;
    private static final long minDrawTime = 1000 * 60 * 2;
    /**
     * Passed into initPopupMenuData as chatType. The default -1 keeps the reward and praise
     * entries out of the text menu, and 1 lets the withdraw entry appear even for messages the
     * user did not send.
     */
    private int role = -1;

    /**
     * Maps the entity at a position to a fixed view type, trying the instanceof checks in this
     * order and returning UNKNOWN_TYPE when none match. onCreateViewHolder, onBindViewHolder,
     * switchItemSelect, onInsertData and the update methods all switch on these same numbers, so a
     * new entity class needs a branch in each of them.
     */
    @Override
    public int getItemViewType(int position) {
        // A position outside mData throws IndexOutOfBoundsException; callers pass adapter
        // positions straight through.
        Object o = mData.get(position);
        if (o instanceof SimMsgText) {
            return 34;
        }
        if (o instanceof SimMsgImg) {
            return 3;
        }
        if (o instanceof SimMsgBurn) {
            return 31;
        }
        if (o instanceof SimMsgAudio) {
            return 16;
        }
        if (o instanceof SimMsgVideo) {
            return 30;
        }
        if (o instanceof SimMsgRedPacket) {
            return 17;
        }
        if (o instanceof SimMsgRedPacketRec) {
            return 19;
        }
        if (o instanceof SimMsgWithdraw) {
            return 32;
        }
        if (o instanceof SimMsgTrans) {
            return 18;
        }
        if (o instanceof SimMsgTransConfirm) {
            return 20;
        }
        if (o instanceof SimMsgTransAA) {
            return 40;
        }
        if (o instanceof SimMsgLocation) {
            return 29;
        }
        if (o instanceof SimMsgPersonCard) {
            return 28;
        }
        if (o instanceof SimMsgAvCall) {
            return 172;
        }
        if (o instanceof SimMsgGroupInvite) {
            return 89;
        }
        if (o instanceof SimMsgFile) {
            return 4;
        }
        if (o instanceof SimMsgNotice) {
            return NORMAL_NOTICE_TYPE;
        }
        if (o instanceof SimMsgBurnNotice) {
            return 174;
        }
        if (o instanceof SimMsgResourceSquare) {
            return 93;
        }
        // This also covers the bare Object that onInsertData puts in place of an unrecognised
        // entry.
        return UNKNOWN_TYPE;
    }

    /**
     * Gives raw access to the entity with no type check. initPopupMenuData uses it to read the
     * subtype of a text message.
     */
    public Object getItemByPosition(int i) {
        return mData.get(i);
    }

    /**
     * Keeps the given list by reference instead of copying it. appendItem and the remove methods
     * therefore write into the caller's list until setInitData or cleanAllMessage swaps in a new
     * one.
     */
    public SimMsgRecyclerAdapter(Context context, List<Object> data, SimMsgRecyclerListener simMsgRecyclerListener) {
        this.mContext = context;
        this.mData = data;
        this.simMsgRecyclerListener = simMsgRecyclerListener;
        // Loads the animation once; the same AnimationSet is then started on whichever row was
        // appended last. The cast requires the animation resource's root element to be a set.
        this.animSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.sim_msg_anim_34);
    }

    /**
     * Inflates the layout for the view type with attachToRoot false, because RecyclerView attaches
     * the row itself, and wraps it in the matching holder. The numbers match getItemViewType one
     * to one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == 34) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type34, parent, false);
            return new TextViewHolder(msgView);
        }
        if (viewType == 3) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type3, parent, false);
            return new ImageViewHolder(msgView);
        }
        if (viewType == 31) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type31, parent, false);
            return new MsgBurnViewHolder(msgView);
        }
        if (viewType == 16) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type16, parent, false);
            return new AudioViewHolder(msgView);
        }
        if (viewType == 17) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type17, parent, false);
            return new RedPacketViewHolder(msgView);
        }
        if (viewType == 18) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type18, parent, false);
            return new TransferViewHolder(msgView);
        }
        if (viewType == 19) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type19, parent, false);
            return new RedPacketRecViewHolder(msgView);
        }
        if (viewType == 20) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type20, parent, false);
            return new TransferConfirmViewHolder(msgView);
        }
        if (viewType == 28) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type28, parent, false);
            return new PersonCardViewHolder(msgView);
        }
        if (viewType == 29) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type29, parent, false);
            return new LocationViewHolder(msgView);
        }
        if (viewType == 30) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type30, parent, false);
            return new VideoViewHolder(msgView);
        }
        if (viewType == 32) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type32, parent, false);
            return new MsgWithdrawViewHolder(msgView);
        }
        if (viewType == 40) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type40, parent, false);
            return new TransferAAViewHolder(msgView);
        }
        if (viewType == 172) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type172, parent, false);
            return new AVCallViewHolder(msgView);
        }
        if (viewType == 89) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type89, parent, false);
            return new GroupInviteViewHolder(msgView);
        }
        if (viewType == 4) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type4, parent, false);
            return new FileViewHolder(msgView);
        }
        if (viewType == NORMAL_NOTICE_TYPE) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type_notice, parent, false);
            return new NoticeViewHolder(msgView);
        }
        // Burn notices use a layout of their own, and onBindViewHolder returns before touching
        // this holder.
        if (viewType == 174) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.layout_burn_item, parent, false);
            return new BurnNoticeViewHolder(msgView);
        }
        if (viewType == 93) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type93, parent, false);
            return new ReSourceSquareViewHolder(msgView);
        }
        // Fallback for UNKNOWN_TYPE or any other number: the default layout, whose text
        // onBindViewHolder sets to the unknown-message string.
        View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_default, parent, false);
        return new UnknownViewHolder(msgView);
    }

    /**
     * Display switches read by every bind. showNickName shows the sender's name on received rows,
     * and showCheckBox shows the multi-select boxes and also hides the multi-select menu entry.
     * isHistory is passed into initPopupMenuData as isStranger, where it removes the delete,
     * withdraw, reward and praise entries.
     */
    private boolean showNickName = false, showCheckBox = false, isHistory = false;

    public boolean isShowNickName() {
        return showNickName;
    }

    /**
     * Only stores the flag; rows already on screen keep their old nickname visibility until they
     * are bound again.
     */
    public void setShowNickName(boolean showNickName) {
        this.showNickName = showNickName;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * Only stores the flag. Rows keep their current checkbox visibility until their next bind, and
     * a menu built after the change leaves out the multi-select entry while the flag is true.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public int getRole() {
        return role;
    }

    /**
     * The value reaches initPopupMenuData as chatType on the next long press; menus already open
     * are not rebuilt.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Returns the live selection set used by the binds, so clearing or editing it changes which
     * rows show as ticked on their next bind.
     */
    public Set<String> getMultiMsgIds() {
        return multiMsgIds;
    }

    /**
     * Reads the view type again, then calls the bind method for that type only when both holder
     * and entity have the expected classes; on a mismatch the holder keeps its old content. After
     * the type-specific bind it wires the shared multi-select checkbox, then starts or clears the
     * append animation.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        int type = this.getItemViewType(pos);
        Object o = mData.get(pos);
        if (type == 34) {
            if (holder instanceof TextViewHolder && o instanceof SimMsgText) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                this.bindTextHolder((SimMsgText) o, textViewHolder, pos);
            }

        } else if (type == 3) {
            if (holder instanceof ImageViewHolder && o instanceof SimMsgImg) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                this.bindImageHolder((SimMsgImg) o, imageViewHolder, pos);
            }

        } else if (type == 31) {
            if (holder instanceof MsgBurnViewHolder && o instanceof SimMsgBurn) {
                MsgBurnViewHolder burnViewHolder = (MsgBurnViewHolder) holder;
                this.bindBurnHolder((SimMsgBurn) o, burnViewHolder, pos);
            }

        } else if (type == 16) {
            if (holder instanceof AudioViewHolder && o instanceof SimMsgAudio) {
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                this.bindAudioHolder((SimMsgAudio) o, audioViewHolder, pos);
            }

        } else if (type == 17) {
            if (holder instanceof RedPacketViewHolder && o instanceof SimMsgRedPacket) {
                RedPacketViewHolder redPacketViewHolder = (RedPacketViewHolder) holder;
                bindRedPacketViewHolder((SimMsgRedPacket) o, redPacketViewHolder);
            }

        } else if (type == 30) {
            if (holder instanceof VideoViewHolder && o instanceof SimMsgVideo) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                this.bindVideoHolder((SimMsgVideo) o, videoViewHolder, pos);
            }

        } else if (type == 32) {
            if (holder instanceof MsgWithdrawViewHolder && o instanceof SimMsgWithdraw) {
                MsgWithdrawViewHolder withdrawViewHolder = (MsgWithdrawViewHolder) holder;
                this.bindMsgWithdrawViewHolder((SimMsgWithdraw) o, withdrawViewHolder);
            }

        } else if (type == 172) {
            if (holder instanceof AVCallViewHolder && o instanceof SimMsgAvCall) {
                AVCallViewHolder avCallViewHolder = (AVCallViewHolder) holder;
                this.bindMsgAvCallViewHolder((SimMsgAvCall) o, avCallViewHolder, pos);
            }

        } else if (type == 18) {
            if (holder instanceof TransferViewHolder && o instanceof SimMsgTrans) {
                TransferViewHolder transferViewHolder = (TransferViewHolder) holder;
                bindTransferViewHolder((SimMsgTrans) o, transferViewHolder);
            }

        } else if (type == 40) {
            if (holder instanceof TransferAAViewHolder && o instanceof SimMsgTransAA) {
                TransferAAViewHolder transferAAViewHolder = (TransferAAViewHolder) holder;
                bindTransferAAViewHolder((SimMsgTransAA) o, transferAAViewHolder);
            }

        } else if (type == 19) {
            if (holder instanceof RedPacketRecViewHolder && o instanceof SimMsgRedPacketRec) {
                RedPacketRecViewHolder redPacketRecViewHolder = (RedPacketRecViewHolder) holder;
                bindRedPacketRecViewHolder((SimMsgRedPacketRec) o, redPacketRecViewHolder);
            }

        } else if (type == 20) {
            if (holder instanceof TransferConfirmViewHolder && o instanceof SimMsgTransConfirm) {
                final TransferConfirmViewHolder transferConfirmViewHolder = (TransferConfirmViewHolder) holder;
                bindTransferConfirmViewHolder((SimMsgTransConfirm) o, transferConfirmViewHolder);
            }

        } else if (type == 28) {
            if (holder instanceof PersonCardViewHolder && o instanceof SimMsgPersonCard) {
                PersonCardViewHolder personCardViewHolder = (PersonCardViewHolder) holder;
                bindPersonCardViewHolder((SimMsgPersonCard) o, personCardViewHolder);
            }

        } else if (type == 29) {
            if (holder instanceof LocationViewHolder && o instanceof SimMsgLocation) {
                LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
                this.bindLocationViewHolder((SimMsgLocation) o, locationViewHolder, pos);
            }

        } else if (type == 89) {
            if (holder instanceof GroupInviteViewHolder && o instanceof SimMsgGroupInvite) {
                GroupInviteViewHolder groupInviteViewHolder = (GroupInviteViewHolder) holder;
                this.bindGroupInviteViewHolder((SimMsgGroupInvite) o, groupInviteViewHolder);
            }

        } else if (type == 4) {
            if (holder instanceof FileViewHolder && o instanceof SimMsgFile) {
                FileViewHolder fileViewHolder = (FileViewHolder) holder;
                this.bindFileViewHolder((SimMsgFile) o, fileViewHolder, pos);
            }

        } else if (type == 93) {
            if(holder instanceof ReSourceSquareViewHolder && o instanceof SimMsgResourceSquare){
                ReSourceSquareViewHolder reSourceSquareViewHolder = (ReSourceSquareViewHolder)holder;
                this.bindResourceSquareViewHolder((SimMsgResourceSquare) o,reSourceSquareViewHolder,pos);
            }

        } else if (type == NORMAL_NOTICE_TYPE) {
            if (holder instanceof NoticeViewHolder && o instanceof SimMsgNotice) {
                NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
                this.bindNoticeViewHolder((SimMsgNotice) o, noticeViewHolder);
            }

        } else if (type == 174) {
            // burn notices need no binding, no multi-select and no animation
            return;

        } else {
            // Every type not handled above reaches this branch; the cast relies on
            // onCreateViewHolder having built an UnknownViewHolder for it.
            UnknownViewHolder unknownViewHolder = (UnknownViewHolder) holder;
            unknownViewHolder.msgSkin_layout.setVisibility(View.VISIBLE);
            unknownViewHolder.simMsgDefault.setText(this.mContext.getString(R.string.sim_chat_unknown_msg));
        }

        // Looks up the checkbox by id, so layouts without this view simply get no listener.
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.sim_chat_msg_multi_check);
        if (null != checkBox) {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While showCheckBox is false a click changes nothing in the selection.
                    if (!showCheckBox) {
                        return;
                    }
                    if (simMsgRecyclerListener != null) {
                        // Sends the checkbox state after the click together with the position
                        // captured at bind time, not one read again at click time.
                        simMsgRecyclerListener.switchItemSelect(pos, checkBox.isChecked());
                    }
                }
            });
        }

        // newPosition is set only by appendItem, so only the freshly appended row animates, and
        // only on its first bind. Every other bind clears any animation a recycled view may still
        // be running.
        if (pos == newPosition && type != UNKNOWN_TYPE) {
            holder.itemView.startAnimation(animSet);
            newPosition = -1;
        } else {
            holder.itemView.clearAnimation();
        }
    }

    /**
     * The shared entrance animation for appended rows, loaded in the constructor.
     */
    private AnimationSet animSet;

    @Override
    public int getItemCount() {
        // Reports 0 when the list is null, which can happen only if the constructor received null.
        return mData == null ? 0 : mData.size();
    }

    public int getCount() {
        return getItemCount();
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getLastPosition() {
        return getCount() - 1;
    }

    private int dp150() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                this.mContext.getResources().getDisplayMetrics());
    }

    // Each view type only accepts its own message entity; other types are ignored.
    public void switchItemSelect(int position, boolean isSelect){
        // Adds or removes the item's message id in multiMsgIds. Because it is a set, selecting the
        // same item twice keeps one entry, and deselecting an item that was never selected does
        // nothing.
        int type = getItemViewType(position);
        Object item = mData.get(position);
        // Types 93, 174, NORMAL_NOTICE_TYPE and UNKNOWN_TYPE have no case, so rows of those types
        // never enter the selection.
        switch (type){
            case 3:
                if (item instanceof SimMsgImg){
                    SimMsgImg msg = (SimMsgImg)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 16:
                if (item instanceof SimMsgAudio){
                    SimMsgAudio msg = (SimMsgAudio)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 17:
                if (item instanceof SimMsgRedPacket){
                    SimMsgRedPacket msg = (SimMsgRedPacket)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 18:
                if (item instanceof SimMsgTrans){
                    SimMsgTrans msg = (SimMsgTrans)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 19:
                if (item instanceof SimMsgRedPacketRec){
                    SimMsgRedPacketRec msg = (SimMsgRedPacketRec)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 20:
                if (item instanceof SimMsgTransConfirm){
                    SimMsgTransConfirm msg = (SimMsgTransConfirm)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 31:
                if (item instanceof SimMsgBurn){
                    SimMsgBurn msg = (SimMsgBurn)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 30:
                if (item instanceof SimMsgVideo){
                    SimMsgVideo msg = (SimMsgVideo)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 29:
                if (item instanceof SimMsgLocation){
                    SimMsgLocation msg = (SimMsgLocation)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 28:
                if (item instanceof SimMsgPersonCard){
                    SimMsgPersonCard msg = (SimMsgPersonCard)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 32:
                if (item instanceof SimMsgWithdraw){
                    SimMsgWithdraw msg = (SimMsgWithdraw)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 4:
                if (item instanceof SimMsgFile){
                    SimMsgFile msg = (SimMsgFile)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 40:
                if (item instanceof SimMsgTransAA){
                    SimMsgTransAA msg = (SimMsgTransAA)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 89:
                if (item instanceof SimMsgGroupInvite){
                    SimMsgGroupInvite msg = (SimMsgGroupInvite)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 34:
                if (item instanceof SimMsgText){
                    SimMsgText msg = (SimMsgText)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
            case 172:
                if (item instanceof SimMsgAvCall){
                    SimMsgAvCall msg = (SimMsgAvCall)item;
                    if (isSelect){
                        this.multiMsgIds.add(msg.getMsgId());
                    }else{
                        this.multiMsgIds.remove(msg.getMsgId());
                    }
                }
                break;
        }
    }

    /**
     * Adds the entry at the end and records its index for the entrance animation. onInsertData
     * then sets the timestamp flag before the insert is announced, so the first bind already sees
     * the final flag. Example: with five entries the new one lands at index 5 and
     * notifyItemInserted(5) is sent.
     */
    public void appendItem(Object object){
        this.mData.add(object);
        newPosition = mData.size() -1;
        this.onInsertData(newPosition);
        notifyItemInserted(newPosition);
    }

    /**
     * A linear scan using the argument's equals, so the result depends on how each entity class
     * defines equality. A null argument throws, because equals is called on it.
     */
    public boolean hasItem(Object object){
        boolean has = false;
        for (int i = 0; i < getCount(); ++i){
            if (object.equals(mData.get(i))){
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Replaces the first entry equal to the given object and rebinds that row with the object as
     * payload. No payload-aware bind is overridden, so RecyclerView falls back to the full
     * onBindViewHolder. When no entry matches, nothing is notified.
     */
    public void updateItem(Object object){
        if (mData != null){
            int update = -1;
            for (int i = 0; i < getCount(); ++i){
                if (object.equals(mData.get(i))){
                    mData.set(i,object);
                    update = i;
                    break;
                }
            }
            Log.d("SimMsgRecycle","updateItem: pos"+update);
            if (update >= 0)
                notifyItemChanged(update,object);
        }
    }

    /**
     * Removes only the first equal entry and announces its old index, so the rows after it shift
     * up by one.
     */
    public void removeItem(Object object){
        if (mData != null){
            int deleted = -1;
            for (int i = 0; i < getCount(); ++i){
                if (object.equals(mData.get(i))){
                    mData.remove(i);
                    deleted = i;
                    break;
                }
            }
            Log.d("SimMsgRecycle","removeItem: pos"+deleted);
            if (deleted >= 0){
                notifyItemRemoved(deleted);
            }
        }
    }

    /**
     * Blank ids are ignored. Otherwise every entry is serialised to JSON to read its msgId
     * property, so the cost grows with both list length and entity size. An entry with no msgId
     * property, such as the bare Object left by onInsertData, never matches.
     */
    public void removeItem(String msgId){
        if (StringUtils.isEmpty(msgId))
            return;
        if (mData != null){
            int deleted = -1;
            for (int i = 0; i < getCount(); ++i){
                // Items have no common type, so the id is read from their JSON form.
                JSONObject obj = JSON.parseObject(JSON.toJSONString(mData.get(i)));
                if (msgId.equals(obj.getString("msgId"))){
                    mData.remove(i);
                    deleted = i;
                    break;
                }
            }
            Log.d("SimMsgRecycle","removeItem: pos"+deleted);
            if (deleted >= 0){
                notifyItemRemoved(deleted);
            }
        }
    }

    /**
     * Any failure, for example a position past the end, falls back to a full notifyDataSetChanged.
     * A null entry at the position is left in place.
     */
    public void removeItemByPosition(int position){
        if (mData != null){
            try{
                if (mData.get(position) != null) {
                    mData.remove(position);
                    notifyItemRemoved(position);
                }
            }catch (Exception e){
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the given entries into a fresh list and sets each timestamp flag in order from index
     * 0. No change notification is sent here, and lastShowTime is not reset first.
     */
    public void setInitData(List<Object> data){
        mData = new ArrayList<>();
        mData.addAll(data);
        for (int i = 0; i < data.size(); ++i){
            this.onInsertData(i);
        }
    }

    /**
     * Prepends older entries: they take indices 0 to size-1 and the existing rows move back. Only
     * the new entries pass through onInsertData, from the top, with lastShowTime still holding
     * whatever earlier inserts left. No change notification is sent here, and an empty or null
     * current list makes this a no-op.
     */
    public void insertBefore(List<Object> data){
        if (mData == null || data.size() <= 0)
            return;
        mData.addAll(0, data);
        for (int i = 0; i < data.size(); ++i){
            this.onInsertData(i);
        }
    }

    /**
     * Replaces the list instead of clearing it, so the caller's original list object is left
     * untouched. lastShowTime keeps its value.
     */
    public void cleanAllMessage(){
        if (mData != null){
            mData = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    /**
     * 文本消息
     */
    private void bindTextHolder(final SimMsgText msgShow, TextViewHolder holder, final int position) {
        // Falls back to an empty TextBean, so the getters below work on a message that carries no
        // content.
        TextBean content = msgShow.getContent();
        if (content == null) {
            content = new TextBean();
        }
        // A bubble named in the content takes precedence; otherwise the "default" bubble is used.
        // isMine picks the mirrored version.
        if (StringUtils.isNotBlank(content.getMessageBubbleName())) {
            holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, content.getMessageBubbleName(), msgShow.isMine()));
        } else {
            holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, "default", msgShow.isMine()));
        }
        // Starts from the dimension resource and uses the content's font size only when it parses
        // as a float. Example: "16" gives 16, while "big" keeps the resource value and logs a
        // warning.
        float dJson = mContext.getResources().getDimension(R.dimen.sim_default_font_size);
        if (!StringUtils.isBlank(content.getMsgFontSize())) {
            try {
                dJson = Float.parseFloat(content.getMsgFontSize());
            } catch (NumberFormatException e) {
                Log.w("SimMsgRecycle", "bindTextHolder: invalid font size " + content.getMsgFontSize());
            }
        }
        // Color.parseColor accepts forms such as "#FF0000". Any value it rejects leaves the
        // resource colour in place and logs a warning.
        int color = mContext.getResources().getColor(R.color.sim_msg_font_color);
        if (!StringUtils.isBlank(content.getMsgColor())) {
            try {
                color = Color.parseColor(content.getMsgColor());
            } catch (IllegalArgumentException e) {
                Log.w("SimMsgRecycle", "bindTextHolder: invalid font color " + content.getMsgColor());
            }
        }
        final float fontSize = dJson;
        final int fontColor = color;
        // Height is forced back to WRAP_CONTENT because a recycled holder keeps whatever params
        // the previous bind set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.content_tv.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.content_tv.setLayoutParams(layoutParams);
        // Sets the sending indicator to the sending GIF again on each bind of a text row.
        holder.sending_l.setGifResource(R.mipmap.sim_chat_msg_sending);
        holder.content_tv.setTextColor(fontColor);
        holder.content_tv.setUnicodeEmojiSpanSizeRatio(1.5f);
        // Every status view and both avatars start hidden; the branch below then shows only those
        // belonging to the sender's side.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own messages align nick and body to the parent end. removeRule is needed because a
        // recycled holder keeps the opposite rule from an earlier bind, and with both start and
        // end rules RelativeLayout would stretch the view across the row.
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickTvLp);

            RelativeLayout.LayoutParams msgLp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgLp);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            // The own avatar opens FriendDetailActivity with the sender id parsed as a long and
            // type 0; a non-numeric user id throws on click.
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Own messages end up in one of three indicator states. With sendState set, the read
            // check shows when isShowRead allows it. With success but no sendState, the sending
            // animation shows. In any other case the send-state checkbox is shown.
            if (msgShow.isSendState() && msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
            // Own messages take the user's font size setting from CurrentUserUtils, while received
            // messages below use the size carried in the message content.
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);

            //设置文本字体大小
            holder.content_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CurrentUserUtils.fontSize());
            holder.msgText34.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CurrentUserUtils.fontSize());
        } else {
            // Received messages mirror the layout to the parent start, show the left avatar and
            // hide the right one.
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickTvLp);

            RelativeLayout.LayoutParams msgLp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgLp);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_r_iv.setVisibility(View.GONE);

            //设置文本字体大小
            holder.content_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            holder.msgText34.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            // Tapping a received avatar opens that sender's details with the same Bundle layout as
            // the own-avatar click.
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // A long press on a received avatar asks the listener to mention the sender, passing
            // the bind-time position with the sender's id and nick.
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
        }
        // 显示用户昵称：该用户有备注，显示备注；未设置备注，显示用户昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            // The local friend table is checked only for other users. A non-empty remark replaces
            // the nickname; a missing friend record or an empty remark keeps the message's own
            // nick.
            ImFriendEntivity findFriend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (findFriend != null && !StringUtils.isEmpty(findFriend.getRemark())) {
                holder.nick_tv.setText(findFriend.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        // Nicknames appear only on received messages, and only after setShowNickName turned them
        // on.
        if (this.showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }
        // The checkbox mirrors the shared selection set, so a row scrolled away and back keeps its
        // tick.
        holder.multiCheck.setVisibility(this.showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(this.multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        // The text is always set, but it is shown only when onInsertData flagged this message. An
        // unparsable send time gives an empty string.
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        // 消息内容显示
        // 图片和贴图
        int favoriteType = 1;
        // favoriteType selects the collect path in the long-press handler: -1 for GIFs, 5 for
        // stickers, and the initial 1 for plain text, which goes to doCollect. myView is the view
        // that receives the long press for each subtype.
        View myView = null;
        // Width is fixed to the sticker-size dimension and height follows the GIF's ratio.
        // Example: a 200 by 100 GIF with a 300 px size gets height round(100 * 300 / 200) = 150.
        if (SimMsgText.Type.GIF == msgShow.getType()) {
            FrameLayout.LayoutParams dtImageViewLp = (FrameLayout.LayoutParams) holder.dtImageView.getLayoutParams();
            int gifSize = mContext.getResources().getDimensionPixelSize(R.dimen.sim_default_stick_size);
            dtImageViewLp.width = gifSize;
            dtImageViewLp.height = Math.round((float) msgShow.getHeight() * (float) gifSize / msgShow.getWidth());
            holder.dtImageView.setLayoutParams(dtImageViewLp);
            // Padding is removed and the bubble made fully transparent, so the GIF shows without a
            // visible bubble around it.
            holder.msgSkin_layout.setPadding(0, 0, 0, 0);
            if (holder.msgSkin_layout.getBackground() != null) {
                holder.msgSkin_layout.getBackground().setAlpha(0);
            }
            holder.dtImageView.setVisibility(View.VISIBLE);
            holder.content_tv.setVisibility(View.GONE);
            holder.msgText34.setVisibility(View.GONE);
            // The loader gets the same computed size, so the image is requested at the dimensions
            // it is shown at.
            ValnezoStore.loadImageInto(holder.dtImageView, msgShow.getStickUrl(), msgShow.getImageId(), gifSize,
                    Math.round((float) msgShow.getHeight() * (float) gifSize / msgShow.getWidth()));
            favoriteType = -1;
            myView = holder.dtImageView;
        } else if (msgShow.getType() == SimMsgText.Type.STICKER) {
            holder.msgText34.setVisibility(View.GONE);
            holder.dtImageView.setVisibility(View.GONE);
            holder.content_tv.setVisibility(View.VISIBLE);
            // 设置贴图大小
            holder.content_tv.setStickerSize(mContext.getResources().getDimensionPixelSize(R.dimen.sim_default_stick_size));
            if (holder.msgSkin_layout.getBackground() != null) {
                holder.msgSkin_layout.getBackground().setAlpha(0);
            }
            holder.content_tv.showSticker(msgShow.getImageId());
            favoriteType = 5;
            myView = holder.content_tv;
        } else {
            // Plain text is shown in msgText34, with face codes turned into emoji sized at 1.5
            // times its text size; the GIF and sticker views are hidden.
            holder.msgText34.setVisibility(View.VISIBLE);
            holder.dtImageView.setVisibility(View.GONE);
            holder.content_tv.setVisibility(View.GONE);
            // Opacity goes back to 255 because a recycled holder may still carry the alpha 0 set
            // by an earlier GIF or sticker bind.
            if (holder.msgSkin_layout.getBackground() != null) {
                holder.msgSkin_layout.getBackground().setAlpha(255);
            }
            // 设置表情大小
            holder.msgText34.setText(UITools.getFaceFromText(content.getMsgString(), holder.msgText34.getTextSize() * 1.5f));
            myView = holder.msgSkin_layout;
        }
        // Copied into an effectively final local so the anonymous listener can capture it.
        int finalFavoriteType = favoriteType;
        myView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");

                // The menu reflects the message's state at the moment of the press, not at bind
                // time; isSendState goes in as isCopy and isHistory as isStranger.
                List<MenuAdapter.MenuBean> menuList = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(), role, msgShow.isSendState(), isHistory);

                showPopupMenu(v, menuList, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int id) {
                        // Dismisses first, so the popup is gone before the action starts another
                        // activity or shows a toast.
                        popupWindow.dismiss();
                        if (id == R.id.popup_menu_copy) {
                            // Copies the raw message string. The toast reports only whether the
                            // clipboard write threw.
                            if (doCopy(msgShow.getContent().getMsgString())) {
                                ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_copied));
                            } else {
                                ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_copied_error));
                            }
                        } else if (id == R.id.popup_menu_trans) {
                            // Forwards the content as fastjson JSON together with the message
                            // type, through the friend picker.
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        } else if (id == R.id.popup_menu_msg_skin) {
                            mContext.startActivity(new Intent(mContext, SkinSelectBubbleActivity.class));
                        } else if (id == R.id.popup_menu_collect) {
                            // GIFs and stickers go into the ValnezoStore collection after a check
                            // for whether they are already there. An existing entry still gets the
                            // collected toast, and either failure callback shows the busy-network
                            // toast.
                            if (finalFavoriteType == -1) {
                                ValnezoStore.collectionHasGif(msgShow.getImageId(), new CollectionExistsCallback() {
                                    @Override
                                    public void onSuccess(boolean collectionHasGif) {
                                        if (!collectionHasGif) {
                                            ValnezoStore.collectGif(msgShow.getImageId(), new DTOutcomeListener() {
                                                @Override
                                                public void onSuccess() {
                                                    //成功回调
                                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    // 提示用户当前网络繁忙，请稍后重试
                                                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                                }
                                            });
                                        } else {
                                            ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int failureCode, String reason) {
                                        ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                    }
                                });
                            } else if (finalFavoriteType == 5) {
                                ValnezoStore.collectionHasSticker(msgShow.getImageId(), new CollectionExistsCallback() {
                                    @Override
                                    public void onSuccess(boolean collectionHasSticker) {
                                        if (!collectionHasSticker) {
                                            ValnezoStore.collectSticker(msgShow.getImageId(), new DTOutcomeListener() {
                                                @Override
                                                public void onSuccess() {
                                                    //成功回调
                                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    // 提示用户当前网络繁忙，请稍后重试
                                                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                                }
                                            });
                                        } else {
                                            ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int failureCode, String reason) {
                                        ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                                    }
                                });
                            } else {
                                // Plain text is sent to the server favourites through doCollect
                                // with type 1 and the content JSON.
                                doCollect(finalFavoriteType, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                            }
                        } else if (id == R.id.popup_menu_withdraw) {
                            if (simMsgRecyclerListener != null) {
                                // The two-minute window is checked again at tap time because the
                                // menu may have opened just inside it. 120000 ms equals 2 * 60 *
                                // 1000, and Math.abs also rejects send times more than two minutes
                                // ahead of now.
                                if (Math.abs(Long.parseLong(msgShow.getSendTime()) - System.currentTimeMillis()) > 120000) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
                                }
                            }
                        } else if (id == R.id.popup_menu_delete) {
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (id == R.id.popup_menu_multi_select) {
                            if (simMsgRecyclerListener != null) {
                                // Clears any earlier selection before the listener switches the
                                // screen into multi-select mode.
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            ToastTool.showShortToast("" + id);
                        }
                    }
                });
                return true;
            }
        });
    }



    /**
     * Binds an image message: side layout and state, upload or download progress, a display size
     * worked out from the width and height in the message's extra JSON, the picture itself, and
     * the tap and long-press actions.
     */
    private void bindImageHolder(final SimMsgImg msgShow, final ImageViewHolder holder, final int position) {
        // Status views start hidden because the holder may come from a row in another state.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);

        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own images align to the end and use the right avatar, with the same paired add and
        // remove rules as the text bind.
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setVisibility(View.GONE);

            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
            holder.progressRec.setVisibility(View.GONE);
            // For own images isSuccessful separates a finished upload from one still running; only
            // a finished upload shows send and read indicators.
            if (msgShow.isSuccessful()) {
                holder.progressSend.setVisibility(View.GONE);
                if (msgShow.isCompleted()) {
                    if (msgShow.isSendState() && msgShow.isSendState()) {
                        //stop status //read
                        if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                        holder.sending_l.setVisibility(View.GONE);
                        holder.sendCheckbox_l_check.setVisibility(View.GONE);
                        holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                    } else {
                        //status
                        if (msgShow.isSuccess() && !msgShow.isSendState()) {
                            if (holder.sending_l.isPlaying()) holder.sending_l.play();
                            holder.sending_l.setVisibility(View.VISIBLE);
                            holder.sendCheckbox_l_check.setVisibility(View.GONE);
                            holder.readState_l_check.setVisibility(View.GONE);
                        } else {
                            //stop status
                            if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                            holder.sending_l.setVisibility(View.GONE);
                            holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                            holder.readState_l_check.setVisibility(View.GONE);
                        }
                    }
                    // A read message overrides the indicator chosen above: the read check shows if
                    // isShowRead allows it, and the other two are hidden.
                    if (msgShow.isReadState()) {
                        //stop status //read
                        holder.readState_l_check.setChecked(msgShow.isReadState());
                        holder.sending_l.setVisibility(View.GONE);
                        holder.sendCheckbox_l_check.setVisibility(View.GONE);
                        holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // Successful but not completed: the send checkbox is shown unchecked, since
                    // isCompleted is false in this branch.
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setChecked(msgShow.isCompleted());
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            } else {
                // While uploading, the send bar shows imgProgress and every status indicator stays
                // hidden.
                holder.progressSend.setVisibility(View.VISIBLE);
                holder.progressSend.setProgress(msgShow.getImgProgress());
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
        } else {
            //layout
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            // Received images align to the start and use the left avatar; tap opens details and
            // long press asks for a mention with the bind-time position.
            holder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            holder.icon_r_iv.setVisibility(View.GONE);

            holder.progressSend.setVisibility(View.GONE);
            // Received images use the receive bar. Once the image is successful, both the bar and
            // the animation are hidden.
            if (msgShow.isSuccessful()) {
                holder.progressRec.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
            } else {
                holder.progressRec.setVisibility(View.VISIBLE);
                holder.progressRec.setProgress(msgShow.getImgProgress());
                // Above 98 the bar gives way to the looping download GIF, which is started only
                // when not already playing, so repeated updates do not restart it. Example: 99
                // hides the bar and shows the animation; 50 shows the bar at 50 and stops the
                // animation.
                if (msgShow.getImgProgress()>98){
                    if (!holder.sending_l.isPlaying()){
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.progressRec.setVisibility(View.GONE);
                }else{
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            }
        }
        // Same rule as the other binds: a friend's non-empty remark first, otherwise the message's
        // nick.
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity == null || StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(msgShow.getNick());
            } else {
                holder.nick_tv.setText(friendEntivity.getRemark());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);

        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 时间轴展示逻辑
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // Images are drawn with no bubble padding or background.
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        // 按图片宽高比计算显示尺寸
        ViewGroup.LayoutParams layoutParams = holder.simMsg3ImgView.getLayoutParams();
        // Size bounds come from the screen width: the minimum side is a third of it, the maximum
        // width is the width minus 180 dp and the maximum height the width minus 160 dp. Example
        // on a 1080 px screen at density 3: minimum 360, maximum width 540, maximum height 600.
        double minWidth=((double)UITools.getScreenWidth(mContext)/3);
        double minHeight=((double)UITools.getScreenWidth(mContext)/3);
        double maxWidth=(UITools.getScreenWidth(mContext)-UITools.dp2px(mContext,180.0F));
        double maxHeight=(UITools.getScreenWidth(mContext)-UITools.dp2px(mContext,160.0F));
        double imgWidth=0;
        double imgHeight=0;

        // The extra JSON carries the original w and h. Without it both stay 0, and the square
        // branch below falls through to the minimum, 360 by 360 in the example above.
        SimMsgImgExtra extra = JSON.parseObject(msgShow.getExtra(), SimMsgImgExtra.class);
        if (extra!=null){
            imgWidth=extra.getW();
            imgHeight=extra.getH();
        }

        Log.d("www","position:"+position
            +"minWidth"+minWidth
            +"minHeight"+minHeight
            +"maxWidth"+maxWidth
            +"maxHeight"+maxHeight
            +"imageWidth"+imgWidth
            +"imageHeight"+imgHeight
        );
        // Landscape: height is fixed at the minimum, and width follows the ratio up to the cap.
        // Example: 800 by 400 gives height 360 and width 720, capped to 540.
        if (imgWidth>imgHeight){
            layoutParams.height=(int)minHeight;
            layoutParams.width=(int)(minHeight*imgWidth/imgHeight);
            if (layoutParams.width>maxWidth){
                layoutParams.width=(int)maxWidth;
            }
        }else if (imgWidth<imgHeight){
            // Portrait: width is fixed at the minimum, and height follows the ratio up to the cap.
            // Example: 400 by 800 gives width 360 and height 720, capped to 600.
            layoutParams.width=(int)minWidth;
            layoutParams.height=(int)(minWidth*imgHeight/imgWidth);
            if (layoutParams.height>maxHeight){
                layoutParams.height=(int)maxHeight;
            }
        }else{
            // Square images: a 700 px side becomes 540 by 600, a 500 px side stays 500 by 500, and
            // a 300 px side is raised to 360 by 360.
            if (imgWidth>maxWidth){
                layoutParams.width=(int)maxWidth;
                layoutParams.height=(int)maxHeight;
            }else if (imgWidth>minWidth){
                layoutParams.width=(int)imgWidth;
                layoutParams.height=(int)imgHeight;
            }else{
                layoutParams.width=(int)minWidth;
                layoutParams.height=(int)minHeight;
            }
        }
        holder.simMsg3ImgView.setLayoutParams(layoutParams);

        // GIF images go through the GIF loader so they animate; all others load as still images.
        // Both load from the original URL.
        if (msgShow.getImageType() == SimMsgImg.ImageType.GIF) {
            UITools.preloadImageGif(mContext, msgShow.getOriginalUrl(), holder.simMsg3ImgView);
        } else {
            UITools.preloadImage(mContext, msgShow.getOriginalUrl(), holder.simMsg3ImgView);
        }
        holder.simMsg3ImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simMsgRecyclerListener != null) {
                    // A tap opens the photo viewer by message id, leaving the listener to find the
                    // image.
                    simMsgRecyclerListener.openPhotoView(msgShow.getMsgId());
                }
            }
        });
        holder.simMsg3ImgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // Built at the moment of the press, from the message's current send state and the
                // adapter's current role and history flags.
                List<MenuAdapter.MenuBean> items = initPopupMenuData(
                        position,
                        msgShow.getSendTime(),
                        msgShow.isMine(),
                        role,
                        msgShow.isSendState(),
                        isHistory);
                showPopupMenu(v, items, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int value) {
                        popupWindow.dismiss();
                        if (value == R.id.popup_menu_trans) {
                            // Image forwarding passes the original URL as content together with
                            // the extra JSON that holds the width and height.
                            doTransWithExtra(msgShow.getOriginalUrl(), msgShow.getMsgType(), msgShow.getExtra());
                        } else if (value == R.id.popup_menu_collect) {
                            // Collect type 2, with the original URL as content.
                            doCollect(2, msgShow.getOriginalUrl(), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                        } else if (value == R.id.popup_menu_withdraw) {
                            //撤回
                            if (simMsgRecyclerListener != null) {
                                // 增加时间判断，如果超过两分钟，给出错误提示
                                long lTimeL = Long.parseLong(msgShow.getSendTime());
                                long lTimeR = System.currentTimeMillis();
                                // The same two-minute rule as the other withdraw handlers,
                                // measured in either direction from now.
                                if (Math.abs(lTimeL - lTimeR) > 120000L) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), msgShow.getOriginalUrl(), position);
                                }
                            }
                        } else if (value == R.id.popup_menu_delete) {
                            //删除
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (value == R.id.popup_menu_multi_select) {
                            //多选
                            if (simMsgRecyclerListener != null) {
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            ToastTool.showShortToast(value + "");
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Binds a burn-after-reading message: the usual side and status layout, then an icon whose
     * drawable shows whether the message has been fired, and a touch listener that asks the
     * listener to show it.
     */
    private void bindBurnHolder(final SimMsgBurn msgShow, final MsgBurnViewHolder holder, final int position) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own burn messages use the same three indicator states as the other binds before the read
        // override below.
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setVisibility(View.GONE);

            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
            if (msgShow.isSendState() && msgShow.isSendState()) {
                //stop status //read
                if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
            } else {
                //status
                if (msgShow.isSuccess() && !msgShow.isSendState()) {
                    if (holder.sending_l.isPlaying()) holder.sending_l.play();
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(View.GONE);
                } else {
                    //stop status
                    if (holder.sending_l.isPlaying()) holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            }
            // Once read, all three own-side indicators are hidden, whereas most other binds show
            // the read check at this point.
            if (msgShow.isReadState()) {
                //stop status //read
                holder.readState_l_check.setChecked(msgShow.isReadState());
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
        } else {
            //layout
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams nickTv = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickTv.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTv.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickTv);
            RelativeLayout.LayoutParams msgBgLayout = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBgLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBgLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBgLayout);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // Same remark-over-nickname rule as the other binds.
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity == null || StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(msgShow.getNick());
            } else {
                holder.nick_tv.setText(friendEntivity.getRemark());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);

        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 时间轴展示逻辑
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // The drawable switches between the read and unread resources according to isFired, so
        // updateFired followed by a rebind changes the icon.
        holder.simMsg31Img.setBackground(mContext.getResources().getDrawable(msgShow.isFired() ? R.mipmap.session_snapchat_other_readed : R.mipmap.session_snapchat_other_unread));
        holder.simMsg31Img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts on ACTION_DOWN, so showing starts as soon as the finger lands; fired
                // messages are not shown again. Returning false leaves the touch unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //开始显示
                    if (simMsgRecyclerListener != null) {
                        if (!msgShow.isFired()) {
                            simMsgRecyclerListener.showBurn(msgShow.getOriginalUrl(), msgShow.getMsgId(), position);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Marks the burn message at the given position as fired, but only when the entry there is a
     * SimMsgBurn with the same id; otherwise position becomes -1 and no rebind is requested.
     */
    public void updateFired(String msgId, int position) {
        if (mData != null) {
            Object object = mData.get(position);
            if (!(object instanceof SimMsgBurn)) {
                position = -1;
            } else {
                SimMsgBurn simMsgBurn = (SimMsgBurn) mData.get(position);
                // The id check means a stale position that now holds a different message is left
                // alone.
                if (simMsgBurn.getMsgId().equals(msgId)) {
                    simMsgBurn.setFired(true);
                    mData.set(position, simMsgBurn);
                } else {
                    position = -1;
                }
            }
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

	/**
	 * Binds a voice message: bubble skin, side layout, send state and upload progress for own
	 * messages, then the play button, seek bar and long-press menu.
	 */
	private void bindAudioHolder(SimMsgAudio msgShow, AudioViewHolder holder, int position) {
		Log.e("www", "update:::  successful:" + msgShow.isSuccess() + "  progress:" + msgShow.getAudioProgress());
		// The content bean is dereferenced at once, so an audio message must carry one.
		final AudioBean voiceBean = msgShow.getContent();
		if (StringUtils.isNotBlank(voiceBean.getMessageBubbleName())) {// 设置消息背景
			holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, voiceBean.getMessageBubbleName(), msgShow.isMine()));
		} else {
			holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, "default", msgShow.isMine()));
		}
		holder.sending_r.setVisibility(View.GONE);
		holder.sendCheckbox_r_check.setVisibility(View.GONE);
		holder.readState_r_check.setVisibility(View.GONE);

		holder.icon_l_iv.setVisibility(View.GONE);
		holder.icon_r_iv.setVisibility(View.GONE);
		holder.sending_l.setVisibility(View.GONE);
		holder.sendCheckbox_l_check.setVisibility(View.GONE);
		holder.readState_l_check.setVisibility(View.GONE);
		// Own voice messages align to the end and show the right avatar, with the usual three
		// indicator states.
		if (msgShow.isMine()) {// 自己发的消息
			holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
			holder.readState_l_check.setChecked(msgShow.isReadState());
			RelativeLayout.LayoutParams namelp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
			namelp.addRule(RelativeLayout.ALIGN_PARENT_END);// 靠右对齐
			namelp.removeRule(RelativeLayout.ALIGN_PARENT_START);
			holder.nick_tv.setLayoutParams(namelp);

			RelativeLayout.LayoutParams bodylp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
			bodylp.addRule(RelativeLayout.ALIGN_PARENT_END);// 靠右对齐
			bodylp.removeRule(RelativeLayout.ALIGN_PARENT_START);
			holder.msgBody_layout.setLayoutParams(bodylp);

			holder.icon_r_iv.setVisibility(View.VISIBLE);
			GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
			holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
					bundle.putInt("type", 0);
					Intent intent = new Intent(mContext, FriendDetailActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			if (msgShow.isSendState() && msgShow.isSendState()) {
				if (holder.sending_l.isPlaying()) holder.sending_l.pause();
				holder.sending_l.setVisibility(View.GONE);
				holder.sendCheckbox_l_check.setVisibility(View.GONE);
				holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
			} else if (msgShow.isSuccess() && !msgShow.isSendState()) {
				if (holder.sending_l.isPlaying()) holder.sending_l.play();
				holder.sending_l.setVisibility(View.VISIBLE);
				holder.sendCheckbox_l_check.setVisibility(View.GONE);
				holder.readState_l_check.setVisibility(View.GONE);
			} else {
				if (holder.sending_l.isPlaying()) holder.sending_l.pause();
				holder.sending_l.setVisibility(View.GONE);
				holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
				holder.readState_l_check.setVisibility(View.GONE);
			}
			// Upload progress overlays the state chosen above: while not successful the bar shows
			// audioProgress, and above 98 it gives way to the download GIF.
			if (!msgShow.isSuccess()) {
				Log.e("上传中", msgShow.getAudioProgress() + "");
				holder.sim_msg_3_progress_send.setVisibility(View.VISIBLE);
				holder.sim_msg_3_progress_send.setProgress(msgShow.getAudioProgress());
				if (msgShow.getAudioProgress() > 98) {
					if (!holder.sending_l.isPlaying()) {
						holder.sending_l.setGifResource(R.mipmap.download);
						holder.sending_l.play();
					}
					holder.sending_l.setVisibility(View.VISIBLE);
					holder.sim_msg_3_progress_send.setVisibility(View.GONE);
				} else {
					holder.sending_l.pause();
					holder.sending_l.setVisibility(View.GONE);
				}
			} else {
				holder.sim_msg_3_progress_send.setVisibility(View.GONE);
				holder.sending_l.pause();
				holder.sending_l.setVisibility(View.GONE);
			}

			holder.icon_l_iv.setVisibility(View.GONE);
			holder.sending_r.setVisibility(View.GONE);
			holder.sendCheckbox_r_check.setVisibility(View.GONE);
			holder.readState_r_check.setVisibility(View.GONE);
		} else {// 别人发消息
			holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
			holder.readState_r_check.setChecked(msgShow.isReadState());
			RelativeLayout.LayoutParams namelp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
			namelp.addRule(RelativeLayout.ALIGN_PARENT_START);// 靠左对齐
			namelp.removeRule(RelativeLayout.ALIGN_PARENT_END);
			holder.nick_tv.setLayoutParams(namelp);

			RelativeLayout.LayoutParams bodylp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
			bodylp.addRule(RelativeLayout.ALIGN_PARENT_START);// 靠左对齐
			bodylp.removeRule(RelativeLayout.ALIGN_PARENT_END);
			holder.msgBody_layout.setLayoutParams(bodylp);

			holder.icon_l_iv.setVisibility(View.VISIBLE);
			holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
					bundle.putInt("type", 0);
					Intent intent = new Intent(mContext, FriendDetailActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}
			});
			holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
					return true;
				}
			});
			GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);

			holder.icon_r_iv.setVisibility(View.GONE);
			holder.sim_msg_3_progress_send.setVisibility(View.GONE);
		}
		// Own messages always show the plain nick; other senders get their remark when the friend
		// table holds a non-empty one.
		if (CurrentUserUtils.userId().equals(msgShow.getUserId())) {//自己发的消息不显示备注，只显示自己的昵称
			holder.nick_tv.setText(msgShow.getNick());
		} else {
			ImFriendEntivity temp = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
			if (temp != null && !StringUtils.isEmpty(temp.getRemark()))
				holder.nick_tv.setText(temp.getRemark());
			else holder.nick_tv.setText(msgShow.getNick());
		}
		if (showNickName && !msgShow.isMine()) holder.nick_tv.setVisibility(View.VISIBLE);
		else holder.nick_tv.setVisibility(View.GONE);
		holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
		holder.msgBody_layout.setVisibility(View.VISIBLE);
		holder.msgSkin_layout.setVisibility(View.VISIBLE);
		holder.msgSkin_layout.setPadding(0, 0, 0, 0);
		holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
		if (msgShow.isShowTime()) {
			holder.timestamp_tv.setVisibility(View.VISIBLE);
		} else {
			holder.timestamp_tv.setVisibility(View.GONE);
		}
		//音频文件
		holder.audioTime.setText(msgShow.getAudioShowTime());
		// The button and seek bar reflect the playing flag and progress stored on the entity by
		// updateAudioItem, so they survive recycling.
		holder.audioPlayBtn.setChecked(msgShow.isPlaying());
		LinearLayout.LayoutParams audiolp = (LinearLayout.LayoutParams) holder.audioPlaySeekBar.getLayoutParams();
		// Seek bar width comes from the entity, so each message can have its own bar length.
		audiolp.width = msgShow.getSeekBarWidth();
		// The bar accepts drags only while this message is playing.
		holder.audioPlaySeekBar.setEnabled(msgShow.isPlaying());
		holder.audioPlaySeekBar.setLayoutParams(audiolp);
		holder.audioPlaySeekBar.setMax(msgShow.getAudioMax());
		holder.audioPlaySeekBar.setProgress(msgShow.getAudioProgress());
		holder.audioPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simMsgRecyclerListener != null) {
					// A tap on the row recorded in audioPlayPos pauses it; a tap on any other row
					// records that row and plays from offset 0.
					if (audioPlayPos == position) {
						simMsgRecyclerListener.audioPause(voiceBean.getUrl(), position);
					} else {
						audioPlayPos = position;
						simMsgRecyclerListener.audioPlay(voiceBean.getUrl(), position, 0);
					}
				}
			}
		});
		holder.audioPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			//拖动条进度改变的时候调用
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek. setProgress during a bind runs before the new listener is
				// set, so a recycled holder's old listener can see that call with fromUser false,
				// which is ignored here.
				if (fromUser) {
					if (simMsgRecyclerListener != null) {
						simMsgRecyclerListener.audioSeek(voiceBean.getUrl(), position, progress);
					}
				}
			}

			//拖动条开始拖动的时候调用
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging pauses playback when it starts and again when it stops; the drag itself
				// sends audioSeek calls in between.
				if (simMsgRecyclerListener != null) {
					simMsgRecyclerListener.audioPause(voiceBean.getUrl(), position);
				}
			}

			//拖动条停止拖动的时候调用
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (simMsgRecyclerListener != null) {
					simMsgRecyclerListener.audioPause(voiceBean.getUrl(), position);
				}
			}
		});

		// The long press covers the whole bubble.
		holder.msgSkin_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
				List<MenuAdapter.MenuBean> menuData = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(),//
					role, msgShow.isSendState(), isHistory);
				showPopupMenu(v, menuData, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
					@Override
					public void onClick(int id) {
						popupWindow.dismiss();
						if (id == R.id.popup_menu_trans) {
							doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
						} else if (id == R.id.popup_menu_collect) {
							// Collect type 3, with the content JSON.
							doCollect(3, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
						} else if (id == R.id.popup_menu_withdraw) {
							if (simMsgRecyclerListener != null) {
								// Messages more than two minutes from now in either direction get
								// the error toast and are not withdrawn.
								long disTime = Math.abs(Long.parseLong(msgShow.getSendTime()) - System.currentTimeMillis());
								// 超过两分钟不能撤回
								if (disTime > 120000L) {
									ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
									return;
								}
								simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
							}
						} else if (id == R.id.popup_menu_delete) {
							if (simMsgRecyclerListener != null) {
								simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
							}
						} else if (id == R.id.popup_menu_multi_select) {
							if (simMsgRecyclerListener != null) {
								multiMsgIds.clear();
								simMsgRecyclerListener.multiSelect();
							}
						} else if (id == R.id.popup_menu_trans_to_words) {
							// Voice-to-text hands the audio URL to the listener.
							if (simMsgRecyclerListener != null) {
								simMsgRecyclerListener.transToWords(msgShow.getAudioUrl());
							}
						} else {
							ToastTool.showShortToast(id + "");
						}
					}
				});
				return true;
			}
		});
	}

	/**
	 * Finds the voice message by a case-insensitive id among type 16 rows, stores the upload
	 * progress and success flag, and rebinds that row; the loop stops at the first match.
	 */
	public void updateAudioProgress(String msgId, int progress, boolean successful, boolean completed) {
		if (mData == null) return;
		for (int i = 0; i < mData.size(); i++) {  //找到对应数据
			if (getItemViewType(i) != 16) continue;
			if ((mData.get(i) instanceof SimMsgAudio)) {
				SimMsgAudio sim = (SimMsgAudio) mData.get(i);
				if (sim.getMsgId().compareToIgnoreCase(msgId) == 0) {
					Log.e("上传中", progress + " successful:" + successful + " completed:" + completed);
					// A progress of 0 or less keeps the stored value, so a final call with 0
					// leaves the bar where it was.
					if (progress > 0) sim.setAudioProgress(progress);
					sim.setSuccess(successful);
					mData.set(i, sim);
					notifyItemChanged(i, sim);
					break;
				}
			}
		}
	}

	/**
	 * Pushes player state into the entity at a position so the next bind shows it. Entries that
	 * are not voice messages are ignored.
	 */
	public void updateAudioItem(int position, int max, int progress, boolean playing) {
		if (mData == null) return;
		Object obj = mData.get(position);
		if (obj instanceof SimMsgAudio) {
			SimMsgAudio sim = (SimMsgAudio) obj;
			sim.setPlaying(playing);
			// A max of 0 or less keeps the previous maximum, while progress is always overwritten.
			if (max > 0) sim.setAudioMax(max);
			sim.setAudioProgress(progress);
			Log.d("SimMsgRecycle", "updateAudioItem: " + JSON.toJSONString(sim));
			mData.set(position, sim);
			notifyItemChanged(position, sim);
		}
	}

	/**
	 * The same lookup as updateAudioProgress for images, but it also stores completed, which
	 * bindImageHolder uses to choose the indicator.
	 */
	public void updateImageProgress(String msgId, int progress, boolean successful, boolean completed) {
		if (mData == null) return;
		for (int i = 0; i < mData.size(); i++) {  //找到对应数据
			if (getItemViewType(i) != 3) continue;
			if ((mData.get(i) instanceof SimMsgImg)) {
				SimMsgImg sim = (SimMsgImg) mData.get(i);
				if (sim.getMsgId().compareToIgnoreCase(msgId) == 0) {
					if (progress > 0) sim.setImgProgress(progress);
					sim.setSuccessful(successful);
					sim.setCompleted(completed);
					mData.set(i, sim);
					notifyItemChanged(i, sim);
					break;
				}
			}
		}
	}

    /**
     * Binds a red packet: side and status layout, then a side-specific packet background, the
     * title and label by packet type, and a click that hands the packet to the listener.
     */
    private void bindRedPacketViewHolder(final SimMsgRedPacket msgShow, RedPacketViewHolder holder) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);

        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);

        // Own packets align to the end, with the usual three indicator states.
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams sendLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            sendLP.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(sendLP);

            // 气泡
            RelativeLayout.LayoutParams sendLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            sendLP2.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP2.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(sendLP2);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            if (msgShow.isSendState() && msgShow.isSendState()) {
                // 发送成功了
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                // 发送中
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else {
                // 发送失败
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }

            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams receiveLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            receiveLP.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(receiveLP);

            //气泡
            RelativeLayout.LayoutParams receiveLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            receiveLP2.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP2.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(receiveLP2);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses the holder's layout position at the moment of the long press instead of
                    // a position captured at bind time.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // 备注好友
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            // A friend's non-empty remark replaces the nick for other users.
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friend != null && !StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));

        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // The bubble background is removed; the packet container draws its own background.
        holder.msgSkin_layout.setBackground(null);

        // The right-side background is used for own packets and the left-side one for received
        // packets.
        holder.chatMsg17Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.hongbao_bg_right : R.mipmap.hongbao_bg_left));

        // The bottom label gets a 7 dp margin on the tail side: the right for own packets and the
        // left for received ones.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.chatMsg17Bottom.getLayoutParams();
        int marginLeft = UITools.dp2px(mContext, 7);
        if (msgShow.isMine()) {
            lp.setMargins(0, 0, marginLeft, 0);
        } else {
            lp.setMargins(marginLeft, 0, 0, 0);
        }
        holder.chatMsg17Bottom.setLayoutParams(lp);

        //设置红包标题
        holder.chatMsg17Text.setText(msgShow.getRedPacketText());
        final RedPacketBean redPacketBean = msgShow.getContent();
        // Packet type 3 replaces the title with the command text and uses the command label and
        // its small skin; every other type keeps redPacketText with the ordinary label and skin.
        if (redPacketBean.getRedPacketType() == 3) { //口令红包
            holder.chatMsg17Text.setText(redPacketBean.getCommand());

            holder.chatMsg17Bottom.setText(mContext.getString(R.string.title_red_packet_kl));
            holder.chatMsg17PacketSkin.setBackground(mContext.getResources().getDrawable(R.mipmap.small_hbimg_s));
        } else {// 普通红包
            holder.chatMsg17Bottom.setText(mContext.getString(R.string.mobile_yx_red_package));
            holder.chatMsg17PacketSkin.setBackground(mContext.getResources().getDrawable(R.mipmap.small_hbimg));
        }

        holder.chatMsg17Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != simMsgRecyclerListener) {
                    // Opening is handed to the listener with both the message and its content
                    // bean.
                    simMsgRecyclerListener.openRedPacket(msgShow, redPacketBean);
                }
            }
        });
    }

    /**
     * Binds a video message: side layout and state, upload or download progress, the thumbnail
     * with its duration, a tap that plays the video, and the long-press menu.
     */
    private void bindVideoHolder(final SimMsgVideo msgShow, final VideoViewHolder holder, final int position) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own videos align to the end and use the right avatar.
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams sendLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            sendLP.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(sendLP);
            // 气泡
            RelativeLayout.LayoutParams sendLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            sendLP2.addRule(RelativeLayout.ALIGN_PARENT_END);
            sendLP2.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(sendLP2);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

            // Own rows never show the receive bar.
            holder.msg30ProgressReceive.setVisibility(View.GONE);
            // Once the upload succeeded, the send bar and the animation are hidden and the state
            // indicators apply.
            if (msgShow.isSuccessful()) {
                holder.msg30ProgressSend.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                // Here sendState alone selects the read-check state; the other two branches give
                // the sending animation or the send checkbox.
                if (msgShow.isSendState()) {
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.pause();
                    }
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                    // 发送中
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(View.GONE);
                } else {
                    // 发送失败
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.pause();
                    }
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }
                //对方已读
                if (msgShow.isReadState()) {
                    // A read message overrides the state above, with the read check shown when
                    // isShowRead allows it.
                    holder.readState_l_check.setChecked(msgShow.isReadState());
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
                }

            } else {
                Log.e("www", "progress" + msgShow.getVideoProgress());
                // Before the upload succeeds the send bar shows videoProgress with every indicator
                // hidden; above 98 it gives way to the download GIF.
                holder.msg30ProgressSend.setVisibility(View.VISIBLE);
                holder.msg30ProgressSend.setProgress(msgShow.getVideoProgress());
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
                if (msgShow.getVideoProgress() > 98) {
                    if (!holder.sending_l.isPlaying()) {
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.msg30ProgressSend.setVisibility(View.GONE);
                } else {
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            }

        } else {
            // Received videos align to the start and show progress in the receive bar instead.
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams receiveLP = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            receiveLP.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(receiveLP);
            //气泡
            RelativeLayout.LayoutParams receiveLP2 = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            receiveLP2.addRule(RelativeLayout.ALIGN_PARENT_START);
            receiveLP2.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(receiveLP2);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
            // 接收到的
            holder.msg30ProgressSend.setVisibility(View.GONE);
            // Received videos hide the bar once successful. Otherwise the bar shows videoProgress,
            // switching to the download animation above 98.
            if (msgShow.isSuccessful()) {
                holder.msg30ProgressReceive.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
            } else {
                holder.msg30ProgressReceive.setVisibility(View.VISIBLE);
                holder.msg30ProgressReceive.setProgress(msgShow.getVideoProgress());
                if (msgShow.getVideoProgress() > 98) {
                    if (!holder.sending_l.isPlaying()) {
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.msg30ProgressReceive.setVisibility(View.GONE);
                } else {
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            }
        }
        // 备注好友
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friend != null && !StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        // Checkbox visibility and tick come from showCheckBox and the shared selection set.
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));

        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // 多选view
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);

        // Videos are drawn with no bubble padding or background.
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);


        holder.msg30ProgressReceive.setVisibility(View.GONE);
        ViewGroup.LayoutParams msg30ImgLP = holder.msg30Img.getLayoutParams();
        // MATCH_PARENT makes the preview image fill its container whatever size a recycled holder
        // last had.
        msg30ImgLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        msg30ImgLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.msg30Img.setLayoutParams(msg30ImgLP);
        // The duration text is always visible over the thumbnail, which loads from the placeholder
        // picture URL.
        holder.simMsg30Time.setText(msgShow.getVideoTime());
        holder.simMsg30Time.setVisibility(View.VISIBLE);
        UITools.preloadImage(mContext, msgShow.getPlaceholderPicUrl(), holder.msg30Img);

        // msg30Img的点击事件
        holder.msg30Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 播放视频
                if (null != simMsgRecyclerListener) {
                    // Until the video URL starts with "http" the upload counts as unfinished and
                    // playback is refused with a toast; an https URL also passes this prefix test.
                    if (!msgShow.getVideoUrl().startsWith("http")) {
                        ToastTool.showShortToast("视频上传未完成,请稍后重试");
                        return;
                    }
                    simMsgRecyclerListener.videoPlay(position, msgShow);
                }
            }
        });

        // msg30Img的长按事件
        holder.msg30Img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The menu is built at press time from the message's current state.
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // 弹出视频的菜单栏
                List<MenuAdapter.MenuBean> menuBeans = initPopupMenuData(position,
                        msgShow.getSendTime(),
                        msgShow.isMine(),
                        role,
                        msgShow.isSendState(), isHistory);
                showPopupMenu(view, menuBeans, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int id) {
                        popupWindow.dismiss();
                        if (id == R.id.popup_menu_trans){ //转发
                            // Forwarding applies the same "http" prefix check as playback.
                            if (!msgShow.getVideoUrl().startsWith("http")) {
                                ToastTool.showShortToast("视频上传未完成,请稍后重试");
                                return;
                            }
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        }else if(id==R.id.popup_menu_collect){
                            // Collect type 4, with the content JSON.
                            doCollect(4, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(),
                                    msgShow.getMsgHead());
                        }else if(id==R.id.popup_menu_withdraw){
                            if (null != simMsgRecyclerListener) {
                                // The same two-minute rule, written as 2*60*1000 ms.
                                long msgTime = Long.parseLong(msgShow.getSendTime());
                                long delt = Math.abs(msgTime-System.currentTimeMillis());
                                if(delt > (2*60*1000)){
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                    return;
                                }
                                simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
                            }
                        }else if(id==R.id.popup_menu_delete){
                            if (null != simMsgRecyclerListener) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        }else if(id==R.id.popup_menu_multi_select){
                            if (null != simMsgRecyclerListener) {
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        }else{
                            ToastTool.showShortToast(id+"");
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * 更新视频进度
     * @param msgId
     * @param progress
     * @param isSuccessful
     * @param isComplete
     */
    public void updateVideoProgress(String msgId,int progress,boolean isSuccessful,boolean isComplete){
        // Finds the video by a case-insensitive id among type 30 rows, stores progress only when
        // it is above 0, always stores the success and completion flags, rebinds that row and
        // returns at the first match.
        if(mData == null) return;
        for(int i=0; i<mData.size(); i++){
            if(getItemViewType(i) == 30){
                if(mData.get(i) instanceof SimMsgVideo){
                    SimMsgVideo msgVideo = (SimMsgVideo) mData.get(i);
                    if(msgVideo.getMsgId().compareToIgnoreCase(msgId) == 0){
                        if(progress > 0){
                            msgVideo.setVideoProgress(progress);
                        }
                        msgVideo.setSuccessful(isSuccessful);
                        msgVideo.setCompleted(isComplete);
                        mData.set(i, msgVideo);
                        notifyItemChanged(i,msgVideo);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 更新文件进度
     * @param msgId
     * @param progress
     * @param isSuccessful
     * @param isComplete
     */
    public void updateFileProgress(String msgId,int progress,boolean isSuccessful,boolean isComplete){
        // The file counterpart of updateVideoProgress, with the same id matching and the same rule
        // that a progress of 0 or less keeps the stored value.
        if(mData == null) return;
        for(int i=0; i<mData.size(); i++){
            if(getItemViewType(i) == 4){
                if(mData.get(i) instanceof SimMsgFile){
                    SimMsgFile msgVideo = (SimMsgFile) mData.get(i);
                    if(msgVideo.getMsgId().compareToIgnoreCase(msgId) == 0){
                        if(progress > 0){
                            msgVideo.setFileProgress(progress);
                        }
                        msgVideo.setSuccessful(isSuccessful);
                        msgVideo.setCompleted(isComplete);
                        mData.set(i, msgVideo);
                        notifyItemChanged(i,msgVideo);
                        Log.e("www","update::"+progress + "  "+isSuccessful+"  "+isComplete);
                        return;
                    }
                }
            }
        }
    }
    /**
     * 绑定撤回消息视图
     *
     * @param msgShow 消息实体
     * @param msgWithdrawViewHolder 撤回消息ViewHolder,消息的视图viewholder
     */
    private void bindMsgWithdrawViewHolder(SimMsgWithdraw msgShow, MsgWithdrawViewHolder msgWithdrawViewHolder) {
        // Own withdrawal notices hide the nick and may offer re-editing; for others the nick shows
        // or hides by chat type.
        if (msgShow.isMine()) {
            msgWithdrawViewHolder.simMsg32Nick.setVisibility(View.GONE);
            // The withdrawn message is kept inside the content as a JSON string, and its type
            // decides whether re-editing is offered.
            MsgWithdrawBean.WithdrawMessageBean messageBean = JSON.parseObject(msgShow.getContent().getWithdrawMessage(), MsgWithdrawBean.WithdrawMessageBean.class);
            // Re-edit is offered only when the withdrawn message's type string is "34" and the
            // notice's send time is within five minutes of now, per canReWrite. Example: 4 minutes
            // old qualifies, 6 minutes does not.
            if (StringUtils.equalsIgnoreCase(messageBean.getMessageType(), "34") && canReWrite(msgShow.getSendTime())) {
                msgWithdrawViewHolder.simMsg32TipButton.setVisibility(View.VISIBLE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_mine));
                msgWithdrawViewHolder.simMsg32TipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The withdrawn text is parsed only on click. Any failure is logged and
                        // the click does nothing else.
                        try {
                            if (simMsgRecyclerListener != null) {
                                TextBean textBean = JSON.parseObject(messageBean.getContent(), TextBean.class);
                                if (textBean != null) {
                                    simMsgRecyclerListener.reWrite(textBean.getMsgString());
                                }
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                    }
                });
            } else {
                msgWithdrawViewHolder.simMsg32TipButton.setVisibility(View.GONE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_mine_second));
            }
        } else {
            msgWithdrawViewHolder.simMsg32TipButton.setVisibility(View.GONE);
            msgWithdrawViewHolder.simMsg32Nick.setText(msgShow.getNick());
            // Chat type 1 uses the friend wording with the nick hidden; any other chat type shows
            // the sender's nick with the group wording.
            if (msgShow.getChatType() == 1) {
                msgWithdrawViewHolder.simMsg32Nick.setVisibility(View.GONE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_friend));
            } else {
                msgWithdrawViewHolder.simMsg32Nick.setVisibility(View.VISIBLE);
                msgWithdrawViewHolder.simMsg32Tip.setText(mContext.getString(R.string.sim_chat_withdraw_msg_group));
            }
        }

        // The tip and container are made visible on every bind, whichever branch ran.
        msgWithdrawViewHolder.simMsg32Tip.setVisibility(View.VISIBLE);
        msgWithdrawViewHolder.simMsg32Container.setVisibility(View.VISIBLE);
    }


    /**
     * 视频聊天消息绑定
     *
     * @param msgShow    消息实体
     * @param viewHolder 聊天消息视图ViewHolder
     * @param position   消息在RecyclerView位置，此参数将被提供长按事件回调
     */
    private void bindMsgAvCallViewHolder(SimMsgAvCall msgShow, AVCallViewHolder viewHolder, int position) {
        // Binds a call record: bubble skin, side layout and send state, then an icon by call mode,
        // a text by call state, and a long-press menu limited to delete and multi-select.
        AVCallBean avCallBean = msgShow.getContent();
        // A bubble named in the content wins; otherwise the "default" bubble, mirrored by isMine.
        if (!StringUtils.isBlank(avCallBean.getMessageBubbleName())) {
            viewHolder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, avCallBean.getMessageBubbleName(), msgShow.isMine()));
        } else {
            viewHolder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, "default", msgShow.isMine()));
        }

        // Sets the sending indicator to the sending GIF again on each bind.
        viewHolder.sending_l.setGifResource(R.mipmap.sim_chat_msg_sending);
        viewHolder.sending_r.setVisibility(View.GONE);
        viewHolder.sendCheckbox_r_check.setVisibility(View.GONE);
        viewHolder.readState_r_check.setVisibility(View.GONE);
        viewHolder.icon_l_iv.setVisibility(View.GONE);
        viewHolder.icon_r_iv.setVisibility(View.GONE);
        viewHolder.sending_l.setVisibility(View.GONE);
        viewHolder.sendCheckbox_l_check.setVisibility(View.GONE);
        viewHolder.readState_l_check.setVisibility(View.GONE);
        if (msgShow.isMine()) {
            viewHolder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            viewHolder.readState_l_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) viewHolder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            viewHolder.nick_tv.setLayoutParams(nickTvLp);
            RelativeLayout.LayoutParams msgBodyLp = (RelativeLayout.LayoutParams) viewHolder.msgBody_layout.getLayoutParams();
            msgBodyLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            viewHolder.msgBody_layout.setLayoutParams(msgBodyLp);
            viewHolder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), viewHolder.icon_r_iv);
            viewHolder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            //判断是否处于发送中的状态
            if (msgShow.isSendState() && msgShow.isSendState()) {
                if (viewHolder.sending_l.isPlaying())
                    viewHolder.sending_l.pause();
                viewHolder.sending_l.setVisibility(View.GONE);
                viewHolder.sendCheckbox_l_check.setVisibility(View.GONE);
                viewHolder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                if (!viewHolder.sending_l.isPlaying())
                    viewHolder.sending_l.play();
                viewHolder.sending_l.setVisibility(View.VISIBLE);
                viewHolder.sendCheckbox_l_check.setVisibility(View.GONE);
                viewHolder.readState_l_check.setVisibility(View.GONE);
            } else {
                if (viewHolder.sending_l.isPlaying())
                    viewHolder.sending_l.pause();
                viewHolder.sending_l.setVisibility(View.GONE);
                viewHolder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                viewHolder.readState_l_check.setVisibility(View.GONE);
            }
            viewHolder.icon_l_iv.setVisibility(View.GONE);
            viewHolder.sending_r.setVisibility(View.GONE);
            viewHolder.sendCheckbox_r_check.setVisibility(View.GONE);
            viewHolder.readState_r_check.setVisibility(View.GONE);
        } else {
            viewHolder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            viewHolder.readState_r_check.setChecked(msgShow.isReadState());
            RelativeLayout.LayoutParams nickTvLp = (RelativeLayout.LayoutParams) viewHolder.nick_tv.getLayoutParams();
            nickTvLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickTvLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            viewHolder.nick_tv.setLayoutParams(nickTvLp);
            RelativeLayout.LayoutParams msgBodyLp = (RelativeLayout.LayoutParams) viewHolder.msgBody_layout.getLayoutParams();
            msgBodyLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            viewHolder.msgBody_layout.setLayoutParams(msgBodyLp);
            viewHolder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), viewHolder.icon_l_iv);
            viewHolder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            viewHolder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            viewHolder.icon_r_iv.setVisibility(View.GONE);
        }
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (entivity != null && !StringUtils.isEmpty(entivity.getRemark())) {
                viewHolder.nick_tv.setText(entivity.getRemark());
            } else {
                viewHolder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            viewHolder.nick_tv.setText(msgShow.getNick());
        }
        // Nicknames show only for received calls while showNickName is on; call records never show
        // the multi-select checkbox.
        if (showNickName && !msgShow.isMine()) {
            viewHolder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nick_tv.setVisibility(View.GONE);
        }
        //多选消息
        viewHolder.multiCheck.setVisibility(View.GONE);
        //设置消息显示
        viewHolder.msgBody_layout.setVisibility(View.VISIBLE);
        viewHolder.msgSkin_layout.setVisibility(View.VISIBLE);
        //判断消息发送时间
        viewHolder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            viewHolder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timestamp_tv.setVisibility(View.GONE);
        }
        //设置显示通话时长
        int icon = -1;
        // Chat mode 0 picks the voice hang-up icon and 1 the video one. Any other mode leaves icon
        // at -1, which hides both icon views below.
        if (avCallBean.getChatMode() == 0) {
            icon = R.mipmap.voice_handup;
        } else if (avCallBean.getChatMode() == 1) {
            icon = R.mipmap.video_handup;
        }
        // The error text is the fallback for any call state outside 0 to 4. State 0 appends the
        // content's message string to the duration label, and states 1 to 4 choose the own or
        // other wording by isMine.
        String tip = mContext.getString(R.string.tips_av_call_error);
        switch (avCallBean.getCallState()) {
            case 0:
                tip = mContext.getString(R.string.tips_av_call_time) + avCallBean.getMsgString();
                break;
            case 1:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_no_response_mine : R.string.tips_av_call_no_response);
                break;
            case 2:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_cancel_mine : R.string.tips_av_call_cancel);
                break;
            case 3:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_refuse_mine : R.string.tips_av_call_refuse);
                break;
            case 4:
                tip = mContext.getString(msgShow.isMine() ? R.string.tips_av_call_busy_mine : R.string.tips_av_call_busy);
                break;
        }
        float textSizeSP = mContext.getResources().getDimension(R.dimen.sim_default_font_size);
        viewHolder.simChatMsg172Text.setText(tip);
        viewHolder.simChatMsg172Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSP);
        // The icon sits on the right for own calls and on the left for received ones; the icon
        // view on the other side is hidden.
        if (msgShow.isMine()) {
            viewHolder.simChatMsg172Icon_l.setVisibility(View.GONE);
            if (icon != -1) {
                viewHolder.simChatMsg172Icon_r.setImageDrawable(mContext.getResources().getDrawable(icon));
            }
            viewHolder.simChatMsg172Icon_r.setVisibility(icon == -1 ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.simChatMsg172Icon_r.setVisibility(View.GONE);
            if (icon != -1) {
                viewHolder.simChatMsg172Icon_l.setImageDrawable(mContext.getResources().getDrawable(icon));
            }
            viewHolder.simChatMsg172Icon_l.setVisibility(icon == -1 ? View.GONE : View.VISIBLE);
        }

        //监听长按事件
        viewHolder.msgSkin_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // The call menu handles only delete and multi-select; initPopupMenuData already
                // leaves forward, collect and withdraw out for type 172.
                final List<MenuAdapter.MenuBean> datas =
                        initPopupMenuData(position, msgShow.getSendTime(),
                                msgShow.isMine(), role, msgShow.isSendState(),isHistory);
                showPopupMenu(view, datas, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        popupWindow.dismiss();
                        if (menuId == R.id.popup_menu_delete) {
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (menuId == R.id.popup_menu_multi_select) {
                            if (simMsgRecyclerListener != null) {
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        }

                    }
                });
                return true;
            }
        });
    }

    /**
     * 转账消息
     */
    private void bindTransferViewHolder(final SimMsgTrans msgShow, final TransferViewHolder holder) {
        // Binds a transfer message: side layout and state, a side-specific container background,
        // the note and amount, and a click that opens the transfer through the listener.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own transfers align to the end. Unlike several other binds, the sending animation is
        // started here when it is not playing.
        if(msgShow.isMine()){//我发的消息
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);

            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            if(msgShow.isSendState()&&msgShow.isSendState()){
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            }else if(msgShow.isSuccess()&&!msgShow.isSendState()){
                if(!holder.sending_l.isPlaying()){
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }else {
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }

            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        }else {//对方发的消息
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);

            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses the holder's layout position at the moment of the long press.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(),msgShow.getUserId(),msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // A friend's non-empty remark replaces the nick for other users.
        if(!CurrentUserUtils.userId().equals(msgShow.getUserId())){
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if(friend != null&&!StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            }else{
                holder.nick_tv.setText(msgShow.getNick());
            }
        }else{
            holder.nick_tv.setText(msgShow.getNick());
        }
        if(showNickName&&!msgShow.isMine()){
            holder.nick_tv.setVisibility(View.VISIBLE);
        }else{
            holder.nick_tv.setVisibility(View.GONE);
        }
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if(msgShow.isShowTime()){
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        }else{
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        final TransferBean transferBean = msgShow.getContent();
        holder.msgSkin_layout.setPadding(0,0,0,0);
        holder.msgSkin_layout.setBackground(null);
        // The container supplies its own background by side, since the bubble background is
        // cleared just above.
        holder.chatMsg18Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine()?R.mipmap.hongbao_bg_right:R.mipmap.hongbao_bg_left));
        // The bottom label gets a 7 dp margin on the tail side: the right for own transfers and
        // the left for received ones.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.chatMsg18Bottom.getLayoutParams();
        int _7Px = UITools.dp2px(mContext,7.0F);
        if(msgShow.isMine()){
            layoutParams.setMargins(0,0,_7Px,0);
        }else{
            layoutParams.setMargins(_7Px,0,0,0);
        }
        holder.chatMsg18Bottom.setLayoutParams(layoutParams);
        // A blank note falls back to the check-details string.
        holder.chatMsg18Text.setText(StringUtils.isBlank(msgShow.getTransMsg())?mContext.getString(R.string.check_details):msgShow.getTransMsg());
        holder.chatMsg18Amount.setText(msgShow.getTransAmount());
        holder.chatMsg18Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(simMsgRecyclerListener!=null){
                    // Viewing passes the transfer id, the content bean and whether the user sent
                    // it.
                    simMsgRecyclerListener.viewTrans(msgShow.getTransId(),transferBean,msgShow.isMine());
                }

            }
        });
    }
    /**
     * AA转账
     */
    private void bindTransferAAViewHolder(final SimMsgTransAA msgShow, final TransferAAViewHolder holder) {
        // Binds an AA transfer: the same layout and state handling as bindTransferViewHolder, with
        // its own backgrounds and a click that hands the whole message to viewTransAA.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own AA messages align to the end and start the sending animation when it is not already
        // playing.
        if(msgShow.isMine()){//我发的消息
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);

            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            if(msgShow.isSendState()&&msgShow.isSendState()){
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            }else if(msgShow.isSuccess()&&!msgShow.isSendState()){
                if(!holder.sending_l.isPlaying()){
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            }else {
                if(holder.sending_l.isPlaying()){
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }

            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        }else {//对方发的消息
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(layoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);

            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);//id为user_id
                    Intent it = new Intent(mContext, FriendDetailActivity.class);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The mention request uses the layout position read at long-press time.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(),msgShow.getUserId(),msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }
        if(!CurrentUserUtils.userId().equals(msgShow.getUserId())){
            ImFriendEntivity friend = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if(friend != null&&!StringUtils.isEmpty(friend.getRemark())) {
                holder.nick_tv.setText(friend.getRemark());
            }else{
                holder.nick_tv.setText(msgShow.getNick());
            }
        }else{
            holder.nick_tv.setText(msgShow.getNick());
        }
        if(showNickName&&!msgShow.isMine()){
            holder.nick_tv.setVisibility(View.VISIBLE);
        }else{
            holder.nick_tv.setVisibility(View.GONE);
        }
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if(msgShow.isShowTime()){
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        }else{
            holder.timestamp_tv.setVisibility(View.GONE);
        }

        msgShow.getContent();
        holder.msgSkin_layout.setPadding(0,0,0,0);
        holder.msgSkin_layout.setBackground(null);
        // Own and received AA messages use their two different container backgrounds.
        holder.chatMsg40Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine()?R.mipmap.aa_to_bkg_mine:R.mipmap.aa_from_bkg_mine));
        // A 7 dp margin on the tail side, as for ordinary transfers.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.simChatMsg40Bottom.getLayoutParams();
        int _7Px = UITools.dp2px(mContext,7.0F);
        if(msgShow.isMine()){
            layoutParams.setMargins(0,0,_7Px,0);
        }else{
            layoutParams.setMargins(_7Px,0,0,0);
        }
        holder.simChatMsg40Bottom.setLayoutParams(layoutParams);
        // A blank note falls back to the AA brief string.
        holder.chatMsg40Text.setText(StringUtils.isBlank(msgShow.getTransMsg())?mContext.getString(R.string.aa_brife):msgShow.getTransMsg());
        holder.chatMsg40Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(simMsgRecyclerListener!=null){
                    // The listener receives the whole message, not just its content.
                    simMsgRecyclerListener.viewTransAA(msgShow);
                }

            }
        });
    }

    /**
     * Binds a contact-card message: side layout and state, then the card's nickname and avatar,
     * and a row click that opens the card's contact.
     */
    private void bindPersonCardViewHolder(SimMsgPersonCard msgShow, PersonCardViewHolder holder) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own cards align to the end and use the right avatar.
        if (msgShow.isMine()) {
            // 1、收到、发送状态：readState_l_check
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用右侧图片，抬头
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // 3、发送状态：sending_l
            if (!(msgShow.isSendState() && msgShow.isSendState())) {
                // Not yet sent splits into sending, when isSuccess is true, and failed, which
                // shows the send checkbox.
                if (msgShow.isSuccess() && !msgShow.isSendState()) {
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(View.GONE);
                } else {
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.pause();
                    }
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }

            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                if (msgShow.isShowRead()) {
                    holder.readState_l_check.setVisibility(View.VISIBLE);
                } else {
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            }
            // 4、左侧隐藏头像及收发状态
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {
            // 1、收到、发送状态：readState_r_check
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用左侧图片，抬头
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses the layout position read at long-press time.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            // 4、右侧隐藏头像
            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // 昵称、隐藏发送方昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            // A friend's non-empty remark replaces the nick for other users.
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity != null && !StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(friendEntivity.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }
        // 5、多选
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        // 6、隐藏文本显示body
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // 7、时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // 8、名片内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);
        // The card container uses the own or other background.
        holder.simChatMsg28Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));
        PersonCardBean personCardBean = msgShow.getContent();
        holder.chatMsg28Nick.setText(personCardBean.getNickName());
        // Reuses the width and height from the layout, so the avatar is requested at the size it
        // is shown at.
        LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) holder.chatMsg28Img.getLayoutParams();
        int width = cardLp.width;
        int height = cardLp.height;
        UITools.preloadSmallImage(mContext,
                personCardBean.getHeadUrl(),
                holder.chatMsg28Img,
                width,
                height);

        // 11、单击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FriendDetailActivity with the card's contact id as a long "id" extra, not
                // the Bundle with type 0 used by avatar clicks; a non-numeric contact id throws on
                // click.
                Intent intent = new Intent(mContext, FriendDetailActivity.class);
                intent.putExtra("id", Long.parseLong(personCardBean.getContactId()));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds a location message: side layout and state, then the address and map image, a tap that
     * opens the location screen, and the long-press menu.
     */
    private void bindLocationViewHolder(SimMsgLocation msgShow, LocationViewHolder holder, int position) {
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own location messages align to the end and use the right avatar.
        if (msgShow.isMine()) {
            // 1、收到、发送状态：readState_l_check
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用右侧图片，抬头
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            // 3、发送状态：sending_l
            if (!(msgShow.isSendState() && msgShow.isSendState())) {
                if (msgShow.isSuccess() && !msgShow.isSendState()) {
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.play();
                    }
                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sendCheckbox_l_check.setVisibility(View.GONE);
                    holder.readState_l_check.setVisibility(View.GONE);
                } else {
                    if (holder.sending_l.isPlaying()) {
                        holder.sending_l.pause();
                    }
                    holder.sending_l.setVisibility(View.GONE);
                    holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                    holder.readState_l_check.setVisibility(View.GONE);
                }

            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                if (msgShow.isShowRead()) {
                    holder.readState_l_check.setVisibility(View.VISIBLE);
                } else {
                    holder.readState_l_check.setVisibility(View.GONE);
                }
            }
            // 4、左侧隐藏头像及收发状态
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {
            // 1、收到、发送状态：readState_r_check
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());
            // nick_tv、夹层msgBody_layout布局参数
            RelativeLayout.LayoutParams leftStatusParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            leftStatusParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            leftStatusParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(leftStatusParams);
            RelativeLayout.LayoutParams msgBodyParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyParams);
            // 2、引用左侧图片，抬头
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext,
                    msgShow.getMsgHead(),
                    holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on a received avatar uses the bind-time position.
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            // 4、右侧隐藏头像
            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // 昵称、隐藏发送方昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (friendEntivity != null && !StringUtils.isEmpty(friendEntivity.getRemark())) {
                holder.nick_tv.setText(friendEntivity.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            holder.nick_tv.setText(msgShow.getNick());
        }
        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }
        // 5、多选
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        // 6、隐藏文本显示body
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // 7、时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        // 8、位置内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);
        // The location container uses the own or other background.
        holder.simChatMsg29Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));
        LocationBean locationBean = msgShow.getContent();
        holder.chatMsg29Address.setText(locationBean.getAddr());
        // The map image is requested at the width and height set in the layout.
        LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) holder.chatMsg29Img.getLayoutParams();
        int width = cardLp.width;
        int height = cardLp.height;
        UITools.preloadSmallImage(mContext,
                locationBean.getUrl(),
                holder.chatMsg29Img,
                width,
                height);

        // 11、单击、长按监听
        holder.simChatMsg29Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lat and lut are parsed from the bean's strings with Double.valueOf and passed as
                // double extras along with the address; a non-numeric value throws on tap.
                Intent intent = new Intent(mContext, ToLocationActivity.class);
                intent.putExtra("lat", Double.valueOf(locationBean.getLat()));
                intent.putExtra("lut", Double.valueOf(locationBean.getLut()));
                intent.putExtra("addr", locationBean.getAddr());
                mContext.startActivity(intent);
            }
        });
        holder.simChatMsg29Container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // The menu is built at press time from the message's current state.
                List<MenuAdapter.MenuBean> menuBean = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(), role, msgShow.isSendState(), isHistory);
                showPopupMenu(v, menuBean, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        popupWindow.dismiss();
                        if (menuId == R.id.popup_menu_trans) {
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        } else if (menuId == R.id.popup_menu_collect) {
                            // Collect type 29, with the content JSON.
                            doCollect(29, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                        } else if (menuId == R.id.popup_menu_withdraw) {
                            if (simMsgRecyclerListener != null) {
                                // The same two-minute rule, measured in either direction from now.
                                long t = Long.parseLong(msgShow.getSendTime());
                                if (Math.abs(t - System.currentTimeMillis()) > 2 * 60 * 1000) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
                                }
                            }
                        } else if (menuId == R.id.popup_menu_delete) {
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
                            }
                        } else if (menuId == R.id.popup_menu_multi_select) {
                            if (simMsgRecyclerListener != null) {
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            ToastTool.showShortToast("" + menuId);
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * 邀请入群
     */
    private void bindGroupInviteViewHolder(SimMsgGroupInvite msgShow, GroupInviteViewHolder holder) {
        // Binds a group invitation: side layout and state, then an invitation sentence, the group
        // icon, and a row click that opens the invitation details.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own invitations align to the end and use the right avatar.
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

            if (msgShow.isSendState() && msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses the layout position read at long-press time.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });

            holder.icon_r_iv.setVisibility(View.GONE);
        }

        // Own invitations show the plain nick; others use the friend remark when it is non-empty.
        if (CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            holder.nick_tv.setText(msgShow.getNick());
        } else {
            ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (entivity != null && !StringUtils.isEmpty(entivity.getRemark())) {
                holder.nick_tv.setText(entivity.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        }

        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        // The invite container uses the own or other background.
        holder.simChatMsg89Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));

        // 具体内容渲染, 邀请群聊
        GroupInviteBean inviteBean = msgShow.getContent();
        // A blank inviter becomes an empty string. A blank group name falls back to the generic
        // group string; otherwise it is wrapped in double quotes. Example: inviter X and group
        // Team fill the format's two slots with X and "Team".
        final String inviter = StringUtils.isBlank(inviteBean.getGroupInviterName()) ? "" : inviteBean.getGroupInviterName();
        final String groupName = StringUtils.isBlank(inviteBean.getGroupName()) ? mContext.getString(R.string.group) : "\"" + inviteBean.getGroupName() + "\"";
        final String inviteInfo = String.format(mContext.getString(R.string.label_group_invite_show), inviter, groupName);

        holder.chatMsg89Text.setText(inviteInfo);
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.chatMsg89Img.getLayoutParams();
        int imgWidth = imgParams.width;
        int imgHeight = imgParams.height;
        // The group icon is requested at the layout size, with a radius argument of 5.
        UITools.preloadGroupImage(mContext, inviteBean.getGroupIcon(), holder.chatMsg89Img, imgWidth, imgHeight, 5);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite bean is turned into fastjson JSON and read back by Gson as a
                // GroupQRcodeBean, so only fields whose names match in both classes carry over.
                String json = JSON.toJSONString(inviteBean);
                GroupQRcodeBean bean = new Gson().fromJson(json, GroupQRcodeBean.class);
                // The inviter id must parse as a long, and mContext must be an Activity for the
                // cast.
                GroupQRcodeYQDetailActivity.start((Activity) mContext, bean, Long.parseLong(inviteBean.getGroupInviterId()), msgShow.isMine());
            }
        });
    }

    /**
     * 文件消息
     */
    private void bindFileViewHolder(SimMsgFile msgShow, FileViewHolder holder, int position) {
        // Binds a file message: side layout and state, upload or download progress, then the file
        // name, a type icon from the URL's extension, the size, the sent label, and tap and
        // long-press actions.
        holder.sending_r.setVisibility(View.GONE);
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);
        // Own files align to the end and use the right avatar.
        if (msgShow.isMine()) {
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
            holder.readState_l_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

            // Three indicator states, as in the other binds, before the upload overlay below.
            if (msgShow.isSendState() && msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.play();
                }
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else {
                if (holder.sending_l.isPlaying()) {
                    holder.sending_l.pause();
                }
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);
            }
            Log.e("www:", "outProgress:" + msgShow.getFileProgress() + "issuccessful:" + msgShow.isSuccessful());
            // The upload bar shows only for own files that are not yet successful while sendState
            // is true; in every other case both the bar and the animation are hidden.
            if (!msgShow.isSuccessful() && msgShow.isSendState()) {
                Log.e("www:", "progress:" + msgShow.getFileProgress());
                holder.sim_msg_3_progress_send.setVisibility(View.VISIBLE);
                holder.sim_msg_3_progress_send.setProgress(msgShow.getFileProgress());

                // Above 98 the bar gives way to the download GIF, which is started only when not
                // already playing.
                if (msgShow.getFileProgress() > 98) {
                    if (!holder.sending_l.isPlaying()) {
                        holder.sending_l.setGifResource(R.mipmap.download);
                        holder.sending_l.play();
                    }

                    holder.sending_l.setVisibility(View.VISIBLE);
                    holder.sim_msg_3_progress_send.setVisibility(View.GONE);
                } else {
                    holder.sending_l.pause();
                    holder.sending_l.setVisibility(View.GONE);
                }
            } else {
                holder.sim_msg_3_progress_send.setVisibility(View.GONE);
                holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
            }
            holder.icon_l_iv.setVisibility(View.GONE);
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
            holder.sim_msg_3_progress_receive.setVisibility(View.GONE);
        } else {
            // Received files align to the start and show download progress in the receive bar.
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
            holder.readState_r_check.setChecked(msgShow.isReadState());

            RelativeLayout.LayoutParams nickLayoutParams = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            nickLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            nickLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(nickLayoutParams);

            RelativeLayout.LayoutParams msgBodyLayoutParams = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            msgBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            msgBodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(msgBodyLayoutParams);

            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("id", Long.valueOf(msgShow.getUserId()));
                    mBundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            });
            holder.icon_r_iv.setVisibility(View.GONE);
            holder.sim_msg_3_progress_send.setVisibility(View.GONE);
            // The receive bar is hidden once successful and otherwise shows fileProgress.
            if (msgShow.isSuccessful()) {
                holder.sim_msg_3_progress_receive.setVisibility(View.GONE);
            } else {
                holder.sim_msg_3_progress_receive.setVisibility(View.VISIBLE);
                holder.sim_msg_3_progress_receive.setProgress(msgShow.getFileProgress());
            }
        }

        // Own files show the plain nick; others use a non-empty friend remark.
        if (CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            holder.nick_tv.setText(msgShow.getNick());
        } else {
            ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            if (entivity != null && !StringUtils.isEmpty(entivity.getRemark())) {
                holder.nick_tv.setText(entivity.getRemark());
            } else {
                holder.nick_tv.setText(msgShow.getNick());
            }
        }

        if (showNickName && !msgShow.isMine()) {
            holder.nick_tv.setVisibility(View.VISIBLE);
        } else {
            holder.nick_tv.setVisibility(View.GONE);
        }

        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        if (msgShow.isShowTime()) {
            holder.timestamp_tv.setVisibility(View.VISIBLE);
        } else {
            holder.timestamp_tv.setVisibility(View.GONE);
        }
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);

        // The file container uses the own or other background.
        holder.simChatMsg4Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));

        // 具体内容渲染, 文件
        FileBean fileBean = msgShow.getContent();
        holder.chatMsg4Filename.setText(fileBean.getFileName());

        // The icon comes from the text after the last dot of the file URL, dot included. Example:
        // "docs/report.pdf" gives ".pdf". A null URL or one without a dot gives an empty suffix.
        String lastFix = "";
        if (fileBean.getFileUrl() != null && fileBean.getFileUrl().lastIndexOf(".") >= 0) {
            lastFix = fileBean.getFileUrl().substring(fileBean.getFileUrl().lastIndexOf("."));
        }

        holder.chatMsg4Img.setBackground(UITools.loadImageResRadius(mContext, FileIconUtil.fileIcon(mContext, lastFix), 0));
        holder.chatMsg4FileSize.setText(fileBean.getFileSize());
        // The state label is visible only for own files that were sent; for all others it is
        // invisible but keeps its space.
        if (msgShow.isMine() && msgShow.isSendState()) {
           holder.chatMsg4FileState.setVisibility(View.VISIBLE);
        } else {
            holder.chatMsg4FileState.setText("");
            holder.chatMsg4FileState.setVisibility(View.INVISIBLE);
        }
        // The label reads the sent string once completed and is empty otherwise, whichever
        // visibility was chosen above.
        holder.chatMsg4FileState.setText(msgShow.isCompleted() ? mContext.getString(R.string.label_sent) : "");

        holder.simChatMsg4Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files open in the explorer only once the URL starts with "http"; before that a
                // toast asks to retry later.
                if (msgShow.getContent() != null && msgShow.getContent().getFileUrl().startsWith("http")) {
                    SimFileExplorerActivity.start(mContext, msgShow.getMsgId(), msgShow.getContent(), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
                } else {
                    ToastTool.showShortToast("文件上传未完成,请稍后重试");
                }
            }
        });
        holder.simChatMsg4Container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
                // The menu is built at press time from the message's current state.
                List<MenuAdapter.MenuBean> menuList = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(), role,  msgShow.isSendState(),isHistory);
                showPopupMenu(v, menuList, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
                    @Override
                    public void onClick(int menuId) {
                        popupWindow.dismiss();
                        if (menuId == R.id.popup_menu_trans) {
                            // 转他人
                            doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
                        } else if(menuId == R.id.popup_menu_collect){
                            // 收藏
                            doCollect(6, JSON.toJSONString(msgShow.getContent()),msgShow.getUserId(),msgShow.getNick(),msgShow.getMsgHead());
                        } else if (menuId == R.id.popup_menu_withdraw) {
                            // 撤回
                            if (simMsgRecyclerListener != null) {
                                // The same two-minute rule for withdrawing files.
                                if (Math.abs(Long.parseLong(msgShow.getSendTime()) - System.currentTimeMillis()) > 120000L) {
                                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
                                } else {
                                    simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()),position);
                                }
                            }
                        } else if (menuId == R.id.popup_menu_delete) {
                            // 删除
                            if (simMsgRecyclerListener != null) {
                                simMsgRecyclerListener.doDelete(msgShow.getMsgId(),position);
                            }
                        } else if (menuId == R.id.popup_menu_multi_select) {
                            // 多选
                            if (simMsgRecyclerListener != null) {
                                multiMsgIds.clear();
                                simMsgRecyclerListener.multiSelect();
                            }
                        } else {
                            ToastTool.showShortToast(menuId + "");
                        }

                    }
                });
                return true;
            }
        });
    }


    // 绑定资源广场视图
    private void bindResourceSquareViewHolder(SimMsgResourceSquare msgShow, ReSourceSquareViewHolder holder, int position) {
        // 隐藏状态
        holder.sending_r.setVisibility(View.GONE);
        // Binds a resource-square card: the usual side, status and nickname handling, then name,
        // age, up to four photos in a four-column grid, and clicks that open the details through
        // the listener. Status views start hidden because the holder may be recycled.
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);

        // 复用左右两边的头像 根据是否自己的消息 调整到RelativeLayout不同位置就行了
        // 左边为对方  右边为自己
        if (msgShow.isMine()) {
            // 状态
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_l_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(lp);

            // 右边显示 隐藏左边
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            // Copied into a final local for the click listener below.
            final SimMsgResourceSquare finalMsgShow = msgShow;
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


            // 是否已读
            if (msgShow.isSendState() && msgShow.isSendState()) {// 发送成功 不显示等待图  根据阅读状态显示对号
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {// 发送中 显示等待图
                if (!holder.sending_l.isPlaying())
                    holder.sending_l.play();
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else { // 发送失败 显示对号
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);

            }

            holder.icon_l_iv.setVisibility(View.GONE);

            // 非自己消息 直接隐藏
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {

            // 状态
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_r_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称 左右偏移
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(lp);
            // 左边显示 隐藏右边
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            final SimMsgResourceSquare finalMsgShow = msgShow;
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The mention request uses the bind-time position and calls the listener
                    // without a null check.
                    simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
             }
            );

            // 非自己消息 直接隐藏
            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // 非自己显示昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            // 根据备注显示昵称
            ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            // A friend's non-empty remark replaces the nick for other users.
            if (!(im == null || StringUtils.isEmpty(im.getRemark()))) {
                // 存在备注 显示备注
                holder.nick_tv.setText(im.getRemark());
            } else {
                // 无需备注 显示昵称
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            // 自己 显示昵称
            holder.nick_tv.setText(msgShow.getNick());
        }
        // 群聊显示昵称
        holder.nick_tv.setVisibility(showNickName && !msgShow.isMine() ? View.VISIBLE : View.GONE);
        // 显示多选框
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The checkbox shows in multi-select mode, but switchItemSelect has no case for this type,
        // so these rows never enter the selection through it.
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);

        // 时间显示
        // 发送时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 是否显示时间
        if (msgShow.isShowTime())
            holder.timestamp_tv.setVisibility(View.VISIBLE); //显示当前组件
        else
            holder.timestamp_tv.setVisibility(View.GONE); //直接隐藏，不会占用布局空间



        // 消息内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        // The bubble background is cleared, and the container below draws its own.
        holder.msgSkin_layout.setBackground(null);

        holder.simChatMsg4Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.nc_wz_bkg_mine : R.mipmap.nc_wz_bkg_other));

        // 消息内容
        ResourceSquareFragmentEntity.DataEntity.ListEntity content = msgShow.getContent();

        // A null content shows the unknown-text placeholder for name and age and leaves the grid
        // untouched.
        if (content != null) {
            holder.tv_name.setText(content.getName());
            holder.tv_age.setText(content.getAge());
            // A new layout manager and a new image adapter are made on every bind, replacing
            // whatever a recycled holder had.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            ResourceSquareImageAdapter adapter = new ResourceSquareImageAdapter(new ArrayList<>(), mContext);
            // 最多显示4张图片
            if (msgShow.getContent().getPhotos() != null && msgShow.getContent().getPhotos().size() > 4) {
                // Only the first four photos are shown; subList returns a view of the entity's
                // list, not a copy.
                adapter.setNewData(msgShow.getContent().getPhotos().subList(0, 4));
            } else {
                adapter.setNewData(msgShow.getContent().getPhotos());

            }
            // Attaching through bindToRecyclerView gives the grid its adapter.
            adapter.bindToRecyclerView(holder.recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int itemPosition) {
                    // Tapping any photo opens the same details as tapping the card, using the
                    // bind-time position.
                    simMsgRecyclerListener.viewResourceDesc(position, msgShow.getContent());
                }
            });
            // The full photo count is passed on even when only four are shown. Example: 7 photos
            // show 4 and report 7.
            adapter.setTotalImageNumber(msgShow.getContent().getPhotos() != null ? msgShow.getContent().getPhotos().size() : 0);
        } else {
            holder.tv_name.setText("未知");
            holder.tv_age.setText("未知");
        }
        // 点击事件
        holder.simChatMsg4Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card click calls the listener without a null check.
                simMsgRecyclerListener.viewResourceDesc(position, msgShow.getContent());
            }
        });

        // 长按事件
        holder.simChatMsg4Container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes the long press, so no menu opens for these cards.
                return true;
            }
        });

    }


    /**
     * 绑定红包领取记录
     */
    private void bindRedPacketRecViewHolder(SimMsgRedPacketRec msgShow, RedPacketRecViewHolder holder) {
        // The record row has no bubble padding or background.
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);
        msgShow.getContent();
        // The icon shows only for records the user did not send.
        if (msgShow.isMine()) {
            holder.simMsg19Icon.setVisibility(View.GONE);
        } else {
            holder.simMsg19Icon.setVisibility(View.VISIBLE);
        }
        // Shows the record text, and the checkbox stays hidden whatever the mode.
        holder.simMsg19Content.setText(msgShow.getRecMsg());
        // 多选框
        holder.multiCheck.setVisibility(View.GONE);
    }

    /**
     * 群公告
     */
    private void bindNoticeViewHolder(SimMsgNotice msgShow, NoticeViewHolder holder) {
        // Notices show only their text, with no bubble and no checkbox.
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);
        holder.simMsgNoticeContent.setText(msgShow.getNoticeMsg());
        // 多选框
        holder.multiCheck.setVisibility(View.GONE);
    }

    // 绑定转账视图
    private void bindTransferConfirmViewHolder(SimMsgTransConfirm msgShow, TransferConfirmViewHolder holder) {
        // 隐藏状态
        holder.sending_r.setVisibility(View.GONE);
        // Binds a transfer confirmation: the usual side, status and nickname handling, then a
        // side-specific container, the amount, and a click that opens the transfer through the
        // listener. Status views start hidden because the holder may be recycled.
        holder.sendCheckbox_r_check.setVisibility(View.GONE);
        holder.readState_r_check.setVisibility(View.GONE);
        holder.icon_l_iv.setVisibility(View.GONE);
        holder.icon_r_iv.setVisibility(View.GONE);
        holder.sending_l.setVisibility(View.GONE);
        holder.sendCheckbox_l_check.setVisibility(View.GONE);
        holder.readState_l_check.setVisibility(View.GONE);

        // 复用左右两边的头像 根据是否自己的消息 调整到RelativeLayout不同位置就行了
        // 左边为对方  右边为自己
        if (msgShow.isMine()) {
            // 状态
            holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_l_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            holder.msgBody_layout.setLayoutParams(lp);

            // 右边显示 隐藏左边
            holder.icon_r_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
            // Copied into a final local for the click listener below.
            final SimMsgTransConfirm finalMsgShow = msgShow;
            holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


            // 是否已读
            if (msgShow.isSendState() && msgShow.isSendState()) {// 发送成功 不显示等待图  根据阅读状态显示对号
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
            } else if (msgShow.isSuccess() && !msgShow.isSendState()) {// 发送中 显示等待图
                if (!holder.sending_l.isPlaying())
                    holder.sending_l.play();
                holder.sending_l.setVisibility(View.VISIBLE);
                holder.sendCheckbox_l_check.setVisibility(View.GONE);
                holder.readState_l_check.setVisibility(View.GONE);
            } else { // 发送失败 显示对号
                if (holder.sending_l.isPlaying())
                    holder.sending_l.pause();
                holder.sending_l.setVisibility(View.GONE);
                holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
                holder.readState_l_check.setVisibility(View.GONE);

            }

            holder.icon_l_iv.setVisibility(View.GONE);

            // 非自己消息 直接隐藏
            holder.sending_r.setVisibility(View.GONE);
            holder.sendCheckbox_r_check.setVisibility(View.GONE);
            holder.readState_r_check.setVisibility(View.GONE);
        } else {

            // 状态
            holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());// 对号
            holder.readState_r_check.setChecked(msgShow.isReadState());// 已读/未读

            // 昵称 左右偏移
            RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
            layoutParamsN.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParamsN.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.nick_tv.setLayoutParams(layoutParamsN);
            // 消息
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.msgBody_layout.setLayoutParams(lp);
            // 左边显示 隐藏右边
            holder.icon_l_iv.setVisibility(View.VISIBLE);
            GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);
            final SimMsgTransConfirm finalMsgShow = msgShow;
            holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.valueOf(finalMsgShow.getUserId()));
                    bundle.putInt("type", 0);
                    Intent intent = new Intent(mContext, FriendDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses the layout position read at long-press time.
                    simMsgRecyclerListener.ATUser(holder.getLayoutPosition(), msgShow.getUserId(), msgShow.getNick());
                    return true;
                }
            }
            );

            // 非自己消息 直接隐藏
            holder.icon_r_iv.setVisibility(View.GONE);
        }
        // 非自己显示昵称
        if (!CurrentUserUtils.userId().equals(msgShow.getUserId())) {
            // 根据备注显示昵称
            ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
            // A friend's non-empty remark replaces the nick for other users.
            if (!(im == null || StringUtils.isEmpty(im.getRemark()))) {
                // 存在备注 显示备注
                holder.nick_tv.setText(im.getRemark());
            } else {
                // 无需备注 显示昵称
                holder.nick_tv.setText(msgShow.getNick());
            }
        } else {
            // 自己 显示昵称
            holder.nick_tv.setText(msgShow.getNick());
        }
        // 群聊显示昵称
        holder.nick_tv.setVisibility(showNickName && !msgShow.isMine() ? View.VISIBLE : View.GONE);
        // 显示多选框
        holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));

        holder.msgBody_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setVisibility(View.VISIBLE);
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);

        // 时间显示
        // 发送时间
        holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
        // 是否显示时间
        if (msgShow.isShowTime())
            holder.timestamp_tv.setVisibility(View.VISIBLE); //显示当前组件
        else
            holder.timestamp_tv.setVisibility(View.GONE); //直接隐藏，不会占用布局空间


        // 消息内容
        holder.msgSkin_layout.setPadding(0, 0, 0, 0);
        holder.msgSkin_layout.setBackground(null);


        TransferBean transferBean = msgShow.getContent();
        // Same backgrounds as the red packet bind: right for own messages, left for received ones.
        holder.chatMsg20Container.setBackground(mContext.getResources().getDrawable(msgShow.isMine() ? R.mipmap.hongbao_bg_right : R.mipmap.hongbao_bg_left));

        // A 7 dp margin on the tail side of the bottom label.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.chatMsg20Bottom.getLayoutParams();
        int pad = UITools.dp2px(mContext, 7);
        if (msgShow.isMine()) {
            layoutParams.setMargins(0, 0, pad, 0);
        } else {
            layoutParams.setMargins(pad, 0, 0, 0);
        }
        holder.chatMsg20Bottom.setLayoutParams(layoutParams);
        // Only the amount is shown here; there is no note text.
        holder.chatMsg20Amount.setText(msgShow.getTransAmount());
        holder.chatMsg20Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing passes the transfer id, the content bean and whether the user sent it.
                if(simMsgRecyclerListener!=null) simMsgRecyclerListener.viewTrans(msgShow.getTransId(), transferBean, msgShow.isMine());
            }
        });
    }

    // <editor-fold desc="添加数据">

    private void onInsertData(int position) {
        // Runs once for each inserted entry: computes showTime from its send time, sets the flag
        // on the entity and writes the entity back at the same index. Calling it twice for the
        // same entry would compare the entry with itself the second time and clear a flag that was
        // set.
        int type = getItemViewType(position);
        Object object = mData.get(position);

        // Every known view type has a case. The file case runs on into the notice case, whose
        // instanceof check fails for a file, so a file entry keeps the flag it just got.
        switch (type) {
            case 3:
                if (object instanceof SimMsgImg) {
                    SimMsgImg msg = (SimMsgImg) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 16:
                if (object instanceof SimMsgAudio) {
                    SimMsgAudio msg = (SimMsgAudio) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 34:
                if (object instanceof SimMsgText) {
                    SimMsgText msg = (SimMsgText) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 17:
                if (object instanceof SimMsgRedPacket) {
                    SimMsgRedPacket msg = (SimMsgRedPacket) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 19:
                if (object instanceof SimMsgRedPacketRec) {
                    SimMsgRedPacketRec msg = (SimMsgRedPacketRec) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 18:
                if (object instanceof SimMsgTrans) {
                    SimMsgTrans msg = (SimMsgTrans) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 20:
                if (object instanceof SimMsgTransConfirm) {
                    SimMsgTransConfirm msg = (SimMsgTransConfirm) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 31:
                if (object instanceof SimMsgBurn) {
                    SimMsgBurn msg = (SimMsgBurn) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 30:
                if (object instanceof SimMsgVideo) {
                    SimMsgVideo msg = (SimMsgVideo) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 29:
                if (object instanceof SimMsgLocation) {
                    SimMsgLocation msg = (SimMsgLocation) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 28:
                if (object instanceof SimMsgPersonCard) {
                    SimMsgPersonCard msg = (SimMsgPersonCard) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 32:
                if (object instanceof SimMsgWithdraw) {
                    SimMsgWithdraw msg = (SimMsgWithdraw) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 89:
                if (object instanceof SimMsgGroupInvite) {
                    SimMsgGroupInvite msg = (SimMsgGroupInvite) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 40:
                if (object instanceof SimMsgTransAA) {
                    SimMsgTransAA msg = (SimMsgTransAA) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 93:
                if (object instanceof SimMsgResourceSquare) {
                    SimMsgResourceSquare msg = (SimMsgResourceSquare) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 174:
                if (object instanceof SimMsgBurnNotice) {
                    SimMsgBurnNotice msg = (SimMsgBurnNotice) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 172:
                if (object instanceof SimMsgAvCall) {
                    SimMsgAvCall msg = (SimMsgAvCall) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 4:
                if (object instanceof SimMsgFile) {
                    SimMsgFile simMsgFile = (SimMsgFile) object;
                    simMsgFile.setShowTime(showTime(simMsgFile.getSendTime()));
                    mData.set(position, simMsgFile);
                }
                // 文件消息之后继续按通知消息检查
            case NORMAL_NOTICE_TYPE:
                if (object instanceof SimMsgNotice) {
                    SimMsgNotice msg = (SimMsgNotice) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            default:
                // Entries with no known type are replaced by a bare Object, so they stay
                // UNKNOWN_TYPE and take no part in the time comparison.
                mData.set(position, new Object());
                break;
        }
    }

    /**
     * 根据与上通信息的时间差，判断是否显示时间
     *
     * @param cur 当前设置的时间戳
     * @return true 时间与上次时间差大于一分钟，显示时间，否则不显示
     */
    private boolean showTime(String cur) {
        // Example with lastShowTime 0 and now 10:00:00. A message from 09:58:00 is more than a
        // minute away, so it shows its time and becomes the reference. The next, at 09:58:30, is
        // 30 s later and hides its time; one at 09:59:10 is 70 s after the reference and shows it.
        // A first message within a minute of now shows nothing and leaves the reference at 0.
        boolean showTime = false;
        try {
            // A null or non-numeric send time is caught below and gives false, leaving
            // lastShowTime unchanged.
            long current = Long.parseLong(cur);
            if (lastShowTime == 0) {
                if (Math.abs(System.currentTimeMillis() - current) > 60 * 1000) {
                    showTime = true;
                    lastShowTime = current;
                }
            } else {
                if (Math.abs(current - lastShowTime) > 60 * 1000) {
                    showTime = true;
                    lastShowTime = current;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SimMsgRecycle", "showTime: 消息时间显示异常");
        }
        return showTime;
    }

    /**
     * Formats through DateUtil.getMsgTime; a null or non-numeric value gives an empty string
     * instead of an exception.
     */
    public String getMsgTimestamp(String orgTime) {
        String time = "";
        try {
            time = DateUtil.getMsgTime(Long.parseLong(orgTime));
        } catch (Exception ignore) {
        }
        return time;
    }

    // </editor-fold>

    public List<SimMsgRedPacket> getAllCommandPacket() {
        // Collects every type 17 entry whose packet type is 3, in list order. Any exception during
        // the scan is logged, and the packets found so far are returned.
        List<SimMsgRedPacket> packets = new ArrayList<>();
        try {
            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {
                    if (getItemViewType(i) == 17) {
                        SimMsgRedPacket packet = (SimMsgRedPacket) mData.get(i);
                        if (packet != null && packet.getContent().getRedPacketType() == 3) {
                            packets.add(packet);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return packets;
    }

    /**
     * True when the timestamp lies strictly within five minutes (300000 ms) of now in either
     * direction; unparsable input gives false.
     */
    public boolean canReWrite(String timestamp) {
        boolean result = false;
        try {
            long time = Long.parseLong(timestamp);
            if (Math.abs(time - System.currentTimeMillis()) < 5 * 60 * 1000) {
                result = true;
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 获取PopupMenu数据
     *
     * @param position        Menu目标消息的位置
     * @param targetTimestamp menu 作用目标时间戳
     * @param canWithdraw     是否为自己发送的消息
     * @param chatType        私聊 or 群聊
     * @return PopupMenu 数据
     */
    private List<MenuAdapter.MenuBean> initPopupMenuData(int position, String targetTimestamp, boolean canWithdraw, int chatType, boolean isCopy, boolean isStranger) {
        // Builds the menu entries in display order: copy for plain text and stickers; forward,
        // plus collect when isCopy, for every type except call records; voice-to-text for audio;
        // bubble skin always; reward and praise for sent text when chatType is not -1 and not in
        // history; multi-select unless already selecting; delete unless in history; and withdraw
        // under the rule below. Callers pass isMine as canWithdraw, role as chatType, isSendState
        // as isCopy and isHistory as isStranger.
        List<MenuAdapter.MenuBean> menuBeen = new ArrayList<>();
        try {
            // An unparsable timestamp leaves 0, which is far more than two minutes from now, so
            // that message never gets the withdraw entry.
            long targetTime = 0;
            try {
                targetTime = Long.parseLong(targetTimestamp);
            } catch (Exception ignore) {
            }

            int type = getItemViewType(position);
            Object o = getItemByPosition(position);

            if (type == 34 && o instanceof SimMsgText) {
                SimMsgText simMsgText = (SimMsgText) o;
                if (simMsgText.getType() == SimMsgText.Type.TEXT || simMsgText.getType() == SimMsgText.Type.STICKER) {
                    MenuAdapter.MenuBean copyBean = new MenuAdapter.MenuBean();
                    copyBean.setMenuName(mContext.getString(R.string.popup_menu_copy_text));
                    copyBean.setMenuId(R.id.popup_menu_copy);
                    menuBeen.add(copyBean);
                }
            }
            // Call records (type 172) get neither forward nor collect; their handler acts only on
            // delete and multi-select.
            if (type != 172) {
                MenuAdapter.MenuBean transBumBean = new MenuAdapter.MenuBean();
                transBumBean.setMenuName(mContext.getString(R.string.popup_menu_trans_text));
                transBumBean.setMenuId(R.id.popup_menu_trans);
                menuBeen.add(transBumBean);
                if (isCopy) {
                    MenuAdapter.MenuBean copyBean = new MenuAdapter.MenuBean();
                    copyBean.setMenuName(mContext.getString(R.string.popup_menu_collect_text));
                    copyBean.setMenuId(R.id.popup_menu_collect);
                    menuBeen.add(copyBean);
                }
            }
            if (type == 16) {

                MenuAdapter.MenuBean voiceToWordsBean = new MenuAdapter.MenuBean();
                voiceToWordsBean.setMenuName(mContext.getString(R.string.popup_menu_trans_to_words_text));
                voiceToWordsBean.setMenuId(R.id.popup_menu_trans_to_words);
                menuBeen.add(voiceToWordsBean);
            }
            MenuAdapter.MenuBean skinBean = new MenuAdapter.MenuBean();
            skinBean.setMenuName(mContext.getString(R.string.popup_menu_msg_skin_text));
            skinBean.setMenuId(R.id.popup_menu_msg_skin);
            menuBeen.add(skinBean);
            // Reward and praise need a role other than the default -1, a text row, a sent message
            // and a non-history chat.
            if (chatType != -1 && type == 34 && isCopy && !isStranger) {
                MenuAdapter.MenuBean rewardBean = new MenuAdapter.MenuBean();
                rewardBean.setMenuName(mContext.getString(R.string.popup_menu_reward_text));
                rewardBean.setMenuId(R.id.popup_menu_reward);
                menuBeen.add(rewardBean);
                MenuAdapter.MenuBean praiseBean = new MenuAdapter.MenuBean();
                praiseBean.setMenuName(mContext.getString(R.string.popup_menu_praise_text));
                praiseBean.setMenuId(R.id.popup_menu_praise);
                menuBeen.add(praiseBean);
            }
            // Hidden while multi-select is already on, so the mode cannot be entered twice.
            if (!showCheckBox) {
                MenuAdapter.MenuBean multiSelectBean = new MenuAdapter.MenuBean();
                multiSelectBean.setMenuName(mContext.getString(R.string.popup_menu_multi_select_text));
                multiSelectBean.setMenuId(R.id.popup_menu_multi_select);
                menuBeen.add(multiSelectBean);
            }
            if (!isStranger) {
                MenuAdapter.MenuBean delBean = new MenuAdapter.MenuBean();
                delBean.setMenuName(mContext.getString(R.string.popup_menu_delete_text));
                delBean.setMenuId(R.id.popup_menu_delete);
                menuBeen.add(delBean);
            }

            // Withdraw needs all of these: not a call record, not history, sent within two minutes
            // either way, the user's own message or chatType 1, and isCopy true. Example: an own
            // sent text from 90 s ago qualifies; at 150 s it does not.
            if (type != 172 && !isStranger && Math.abs(System.currentTimeMillis() - targetTime) <= 2 * 60 * 1000 && (canWithdraw || chatType == 1) && isCopy) {
                MenuAdapter.MenuBean withdrawBean = new MenuAdapter.MenuBean();
                withdrawBean.setMenuName(mContext.getString(R.string.popup_menu_withdraw_text));
                withdrawBean.setMenuId(R.id.popup_menu_withdraw);
                menuBeen.add(withdrawBean);
            }

        } catch (Exception e) {
            // Any failure while building is logged, and the entries added so far are returned.
            LogHelper.save(e);
        }
        return menuBeen;
    }

    // <editor-fold desc="PopupMenu 相关逻辑">

    /**
     * 执行复制操作
     *
     * @param text 待复制内容
     */
    private boolean doCopy(String text) {
        // Puts the text on the system clipboard as plain text labelled "Label"; false means the
        // clipboard call threw.
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return false;
    }

    /**
     * 执行转发操作
     *
     * @param content 待转发内容
     * @param type    待转发内容消息类型
     */
    private void doTrans(String content, int type) {
        // Wraps content and type in a one-element TransEventBean list and opens the local friend
        // picker with it; failures are logged.
        try {

            TransEventBean eventBean = new TransEventBean();
            eventBean.setMsgType(type);
            eventBean.setContent(content);

            SelecteLocalFriendActivity.start(mContext, Arrays.asList(eventBean));
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * The same as doTrans, but it also hands the extra string to the picker; only the image menu
     * calls it.
     */
    private void doTransWithExtra(String content, int type, String extra) {
        try {

            TransEventBean eventBean = new TransEventBean();
            eventBean.setMsgType(type);
            eventBean.setContent(content);

            SelecteLocalFriendActivity.start(mContext, Arrays.asList(eventBean), extra);
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * 执行收藏操作
     */
    private void doCollect(int type, String key, String namespace, String fileKey, String value) {
        // Posts a favourite through ApiService. Callers pass the favourite type, the content, the
        // sender id, nick and head URL, which land in type, key, namespace, fileKey and value in
        // that order. A network failure and a non-2xx response both show the busy toast.
        try {
            ApiService.getInstance().addFavorite(type, key, namespace, fileKey, value, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                    } else {
                        ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }
    /**
     * 删除消息
     *
     * @param selected 待删除消息
     */
    public void multiDeleteItem(List<Object> selected) {
        // For each selected object removes the first equal entry, then sends one full refresh if
        // anything was removed, which also covers every shifted position. Example: selecting rows
        // 2 and 5 of ten leaves eight rows. Exceptions are logged.
        try {
            if (mData != null) {
                boolean hasDel = false;
                for (Object d : selected) {
                    for (int i = 0; i < getCount(); i++) {
                        if (d.equals(mData.get(i))) {
                            mData.remove(i);
                            hasDel = true;
                            break;
                        }
                    }
                }
                if (hasDel) {
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * Creates the popup only when none exists yet; showPopupMenu calls it for the first menu and
     * reuses the window after that.
     */
    public void initPopupMenu(View v, List<MenuAdapter.MenuBean> menuBeen, boolean isFinalMsg, MenuAdapter.MenuClickListener listener) {
        if (popupWindow == null) {
            // At most five columns: three entries give three columns in one row, and seven give
            // five columns over two rows.
            final int spanCount = menuBeen.size() < 5 ? menuBeen.size() : 5;
            // Inflated without a parent, since the PopupWindow hosts the view.
            final View popupView = LayoutInflater.from(mContext).inflate(R.layout.sim_popup_menu, null);

            menuAdapter = new MenuAdapter(mContext, R.layout.sim_popup_menu_item, menuBeen, listener);

            final RecyclerView popMenu = (RecyclerView) popupView.findViewById(R.id.popup_menu_list);
            popMenu.setAdapter(menuAdapter);
            popMenu.setLayoutManager(new GridLayoutManager(mContext, spanCount));

            // 创建 PopupWindow
            final PopupWindow mPopupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so the chat screen keeps focus, while touches outside reach the
            // window and dismiss it.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            // The arrow can only be placed after the popup content is laid out, so it is adjusted
            // in a global layout callback that removes itself after its first run.
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    UITools.autoAdjustArrowPos(mPopupWindow, popupView, v);
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The position comes from the anchor view and the popup content; isFinalMsg, which
            // callers fill with isMine, is passed through to the calculation.
            int[] pos = UITools.calculatePopWindowPos(v, popupView, isFinalMsg);
            // 显示 PopupWindow，通过一些计算
            mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            // Stored only after showing, so later presses take the reuse path in showPopupMenu.
            popupWindow = mPopupWindow;
        }
    }

    /**
     * 展示 PopupMenu
     *
     * @param v        选中的 View
     * @param menuBeen 菜单数据
     */
    public void showPopupMenu(final View v, List<MenuAdapter.MenuBean> menuBeen, boolean isFinalMsg, MenuAdapter.MenuClickListener listener) {
        // On the first press this creates and shows the window. Later presses resize the grid,
        // register the one-shot arrow adjustment again, show the existing window at the new spot,
        // and then hand over this press's listener and entries.
        if (popupWindow == null) {
            initPopupMenu(v, menuBeen, isFinalMsg, listener);
        } else {
            Log.d("SimMsgRecycle", "showPopupMenu: 直接显示菜单");
            final View popupView = popupWindow.getContentView();

            // Same five-column limit as in initPopupMenu.
            final int spanCount = menuBeen.size() < 5 ? menuBeen.size() : 5;

            // menuAdapter is normally set by initPopupMenu; this branch builds one, with its grid,
            // when it is missing.
            if (menuAdapter == null) {
                menuAdapter = new MenuAdapter(mContext, R.layout.sim_popup_menu_item, menuBeen, listener);
                RecyclerView popMenu = (RecyclerView) popupView.findViewById(R.id.popup_menu_list);
                popMenu.setAdapter(menuAdapter);
                popMenu.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            } else {
                RecyclerView menuList = (RecyclerView) popupView.findViewById(R.id.popup_menu_list);
                if (menuList != null) {
                    GridLayoutManager glm = (GridLayoutManager) menuList.getLayoutManager();
                    if (glm != null) {
                        glm.setSpanCount(spanCount);
                    }
                }
            }
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    UITools.autoAdjustArrowPos(popupWindow, popupView, v);
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // Recomputed for each press because the anchor and the number of entries change.
            int[] pos = UITools.calculatePopWindowPos(v, popupView, isFinalMsg);
            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            // update() applies the window's current settings after it is shown again.
            popupWindow.update();
            // The new listener and entries replace those of the previous press, so menu clicks act
            // on the message just long-pressed.
            menuAdapter.setListener(listener);
            menuAdapter.setData(menuBeen);
        }
    }

    /**
     * 收起 PopupMenu
     */
    public void hidePopupMenu() {
        // Dismisses the shared popup if it was ever created; errors are logged.
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }


    // </editor-fold>

    public List<Object> getData() {
        // Returns the live list, not a copy.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever entries are inserted or removed
        // above it.
        return position;
    }

    public void setHistory(boolean history) {
        // Affects only menus built after the call, through initPopupMenuData's isStranger flag.
        isHistory = history;
    }
}
