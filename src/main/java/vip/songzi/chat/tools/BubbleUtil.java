/*
 * Picks the chat bubble drawable by matching a skin code against the bubble_code string array,
 * whose positions line up with the drawables in bubble_me_res and bubble_other_res. If the chosen
 * array's length differs from the code list, or no code matches, the plain msg_me or msg_other
 * drawable is returned.
 */
package vip.songzi.chat.tools;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;

public class BubbleUtil {
    private static Resources resources;
    public static Drawable msgBubble(Context context,String skin,boolean isMe){
        resources=App.getInstance().getResources();
        String[] codes = resources.getStringArray(R.array.bubble_code);
        TypedArray meData = resources.obtainTypedArray(R.array.bubble_me_res);
        TypedArray otherData = resources.obtainTypedArray(R.array.bubble_other_res);
        if(isMe){
            if(meData.length()!=codes.length){
                return resources.getDrawable(R.drawable.msg_me);
            }
        }else{
            if(otherData.length()!=codes.length){
                return resources.getDrawable(R.drawable.msg_other);
            }
        }
        // For the sender's own messages the skin argument is ignored and the stored skin from
        // CurrentUserUtils.msgSkin is used.
        if(isMe){
            skin= CurrentUserUtils.msgSkin();
        }
        int index=-1;
        for(int i=0;i<codes.length;i++){
            // Matching ignores case, so "Blue" and "blue" hit the same index. With commons-lang3 a
            // null skin never equals a non-null code.
            if(StringUtils.compareIgnoreCase(skin,codes[i])==0){
                index=i;
                break;
            }
        }
        if(index>=0){
            if(isMe){
                return resources.getDrawable(meData.getResourceId(index,-1));
            }else{
                return resources.getDrawable(otherData.getResourceId(index,-1));
            }
        }else{
            if(isMe){
                return resources.getDrawable(R.drawable.msg_me);
            }else{
                return resources.getDrawable(R.drawable.msg_other);
            }
        }
    }
}
