package vip.songzi.chat.sim;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgRedPacketRec;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;

/**
 * Keeps the chat message list shown in a RecyclerView and the set of message ids picked in
 * multi-select mode. Items are plain Objects of different message entity classes with no shared
 * type.
 */
public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private List<Object> mData;

    private int newPosition = -1;

    /**
     * Holds msgIds, not positions, so a selection still points at the same message after items are
     * inserted above it or removed.
     */
    private Set<String> multiMsgIds = new HashSet<>();

    // Each view type only accepts its own message entity; other types are ignored.
    public void switchItemSelect(int position, boolean isSelect){
        // The view type decides which entity class is expected. A position whose item is of
        // another class, or whose type has no case here, changes nothing in the selection.
        int type = getItemViewType(position);
        Object item = mData.get(position);
        switch (type){
            case 3:
                if (item instanceof SimMsgImg){
                    SimMsgImg msg = (SimMsgImg)item;
                    if (isSelect){
                        // A set, so selecting the same message twice keeps a single entry, and
                        // deselecting one that was never selected does nothing.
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
     * The new item always goes to the end. onInsertData runs before notifyItemInserted, so
     * whatever it prepares for that position is in place before the view is bound.
     */
    public void appendItem(Object object){
        this.mData.add(object);
        newPosition = mData.size() -1;
        this.onInsertData(newPosition);
        notifyItemInserted(newPosition);
    }

    public boolean hasItem(Object object){
        boolean has = false;
        // Matching uses equals(), so which item counts as "the same" depends on each entity's
        // equals. Throws if object is null and the list is not empty.
        for (int i = 0; i < getCount(); ++i){
            if (object.equals(mData.get(i))){
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Only the first matching item is replaced. The new object is also passed as the change
     * payload, so a partial rebind can read it without a full redraw.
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
            // No notification is sent when nothing matched. The log then shows pos-1.
            if (update >= 0)
                notifyItemChanged(update,object);
        }
    }

    public void removeItem(Object object){
        if (mData != null){
            int deleted = -1;
            for (int i = 0; i < getCount(); ++i){
                if (object.equals(mData.get(i))){
                    // Only the first match is removed. The loop breaks straight after, so removing
                    // while iterating by index does not skip items.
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

    public void removeItem(String msgId){
        // A null or empty id returns at once instead of matching items whose JSON has no msgId.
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

    public void removeItemByPosition(int position){
        if (mData != null){
            // An out-of-range position makes get() throw. The catch then falls back to a full
            // refresh instead of crashing.
            try{
                // A null entry at the position is left in place and no notification is sent.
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
     * Copies the given list, so later changes to the caller's list do not reach the adapter. No
     * notify call is made here, so the caller must refresh the view. A null list throws.
     */
    public void setInitData(List<Object> data){
        mData = new ArrayList<>();
        mData.addAll(data);
        // onInsertData is called once per position, 0 to size-1. For example, 3 items give calls
        // with 0, 1 and 2.
        for (int i = 0; i < data.size(); ++i){
            this.onInsertData(i);
        }
    }

    /**
     * Does nothing before setInitData has run or when the batch is empty.
     */
    public void insertBefore(List<Object> data){
        if (mData == null || data.size() <= 0)
            return;
        // Prepends the batch, for example older history, so every existing item shifts down by
        // data.size(). No notify call follows, so the caller must refresh the view.
        mData.addAll(0, data);
        for (int i = 0; i < data.size(); ++i){
            // Only the new front positions, 0 to data.size()-1, are passed to onInsertData. Items
            // that were already there are not revisited at their new indexes.
            this.onInsertData(i);
        }
    }

    public void cleanAllMessage(){
        if (mData != null){
            // Replaces the list instead of clearing it, so a list handed to setInitData earlier is
            // not modified. multiMsgIds and newPosition keep their values.
            mData = new ArrayList<>();
            notifyDataSetChanged();
        }
    }
}
