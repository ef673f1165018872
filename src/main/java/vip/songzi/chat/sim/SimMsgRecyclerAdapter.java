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

public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both negative values sit outside the positive type numbers used below, so they cannot
     * collide with them.
     */
    private static final int NORMAL_NOTICE_TYPE = -99;
    private static final String TAG = "SimMsgRecycle";
    private static final int UNKNOWN_TYPE = -100;

    private Context mContext;
    private Set<String> multiMsgIds = new HashSet<>();

    /**
     * -1 means no row is waiting for the entry animation.
     */
    private int newPosition = -1;
    /**
     * -1 means no row is marked as playing audio.
     */
    private int audioPlayPos = -1;

    private MenuAdapter menuAdapter;
    private PopupWindow popupWindow;

    private List<Object> mData;
    private SimMsgRecyclerListener simMsgRecyclerListener;

    private long lastShowTime = 0L;
    /**
     * One minute in milliseconds, 60 000.
     */
    private static final long showTimeInterval = 1000 * 60;
    /**
     * Two minutes in milliseconds, 120 000.
     */
    private static final long minDrawTime = 1000 * 60 * 2;
    private int role = -1;

    /**
     * Maps each entity class to the view type that onCreateViewHolder and onBindViewHolder switch
     * on, so all three must use the same numbers. The first matching instanceof wins, which
     * matters only if one entity class extends another. Anything unmatched, and any null entry,
     * becomes UNKNOWN_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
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
        return UNKNOWN_TYPE;
    }

    public Object getItemByPosition(int i) {
        return mData.get(i);
    }

    public SimMsgRecyclerAdapter(Context context, List<Object> data, SimMsgRecyclerListener simMsgRecyclerListener) {
        this.mContext = context;
        // The list is kept by reference, not copied. Callers change it in place and must notify
        // the adapter themselves.
        this.mData = data;
        this.simMsgRecyclerListener = simMsgRecyclerListener;
        // The cast needs R.anim.sim_msg_anim_34 to have a set as its root element. With a single
        // animation as the root, the constructor throws ClassCastException. The one AnimationSet
        // instance is shared by every row that animates.
        this.animSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.sim_msg_anim_34);
    }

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
        if (viewType == 174) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.layout_burn_item, parent, false);
            return new BurnNoticeViewHolder(msgView);
        }
        if (viewType == 93) {
            View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_type93, parent, false);
            return new ReSourceSquareViewHolder(msgView);
        }
        // Fallback for UNKNOWN_TYPE and for any type number with no branch above.
        View msgView = LayoutInflater.from(mContext).inflate(R.layout.sim_msg_default, parent, false);
        return new UnknownViewHolder(msgView);
    }

    private boolean showNickName = false, showCheckBox = false, isHistory = false;

    public boolean isShowNickName() {
        return showNickName;
    }

    /**
     * This only sets the flag. Rows already on screen keep their old state until they are rebound.
     */
    public void setShowNickName(boolean showNickName) {
        this.showNickName = showNickName;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * This only sets the flag. Rows already on screen keep their old state until they are rebound.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * This is the live set, not a copy. Changes made through it affect the adapter's own state.
     */
    public Set<String> getMultiMsgIds() {
        return multiMsgIds;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        int type = this.getItemViewType(pos);
        Object o = mData.get(pos);
        // Each branch checks both the holder class and the item class. On a mismatch the row is
        // left as last bound. The checkbox and animation steps below still run for it.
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
            // Only UNKNOWN_TYPE reaches this branch, and onCreateViewHolder answers any unmatched
            // type with an UnknownViewHolder, so the cast holds. A new view type added to
            // getItemViewType needs its own branch here, or it lands in this cast.
            UnknownViewHolder unknownViewHolder = (UnknownViewHolder) holder;
            unknownViewHolder.msgSkin_layout.setVisibility(View.VISIBLE);
            unknownViewHolder.simMsgDefault.setText(this.mContext.getString(R.string.sim_chat_unknown_msg));
        }

        // Only layouts that contain the multi-select checkbox get a listener. The listener is
        // replaced on every bind and reports the position this row was bound at.
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.sim_chat_msg_multi_check);
        if (null != checkBox) {
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while multi-select is off, even if the box is visible.
                    if (!showCheckBox) {
                        return;
                    }
                    if (simMsgRecyclerListener != null) {
                        simMsgRecyclerListener.switchItemSelect(pos, checkBox.isChecked());
                    }
                }
            });
        }

        // The entry animation is one-shot. newPosition is reset as soon as that row animates, so
        // later rebinds of the same position do not replay it. Every other bind clears any
        // animation, because a recycled view may still be running the one started for an earlier
        // row. Rows of UNKNOWN_TYPE never animate.
        if (pos == newPosition && type != UNKNOWN_TYPE) {
            holder.itemView.startAnimation(animSet);
            newPosition = -1;
        } else {
            holder.itemView.clearAnimation();
        }
    }

    private AnimationSet animSet;

    @Override
    public int getItemCount() {
        // A null list counts as empty here. getItemViewType and onBindViewHolder still index mData
        // directly, so they must not be reached while it is null.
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

    /**
     * Converts 150 dp to whole pixels for the current display. At density 2.0 that is 300 px, and
     * at 1.5 it is 225 px. The cast drops any fraction.
     */
    private int dp150() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                this.mContext.getResources().getDisplayMetrics());
    }

}
