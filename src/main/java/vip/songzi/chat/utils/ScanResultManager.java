/*
 * Handles a scanned QR string by its prefix and opens the matching screen. A user card opens the
 * friend detail page. A group card first fetches the group from the server and then opens group
 * details. The two payment payloads go to PayActivity under different extra keys, and web links
 * open in the in-app browser. Anything else, including a user card whose id is not a number, is
 * shown as a toast of the raw text.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.GroupDetailsActivity;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.activities.PayActivity;

/**
 * 扫码结果处理。二维码内容（QRcode、QRcodeGetPayMoney 生成）：
 * "a_" + 用户 id 名片，"b_" + 群 id 群名片，"c_" + 收款信息 JSON（扫码付款给对方），"d_" + 付款信息 JSON（对方的付款码），
 * http(s) 链接在应用内打开，其它内容直接提示。
 */
public class ScanResultManager {

    public static void ScanResultLogic(final Activity activity, String result) {
        // A null activity or empty text is ignored without feedback.
        if (activity == null || TextUtils.isEmpty(result)) {
            return;
        }
        // Prefixes are checked in order and are case-sensitive. Only the first two characters are
        // removed, so a_123 yields id 123 and a_abc falls into the catch and shows a toast.
        if (result.startsWith("a_")) {
            String userId = result.substring(2);
            try {
                Intent intent = new Intent(activity, FriendDetailActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("id", Long.parseLong(userId));
                activity.startActivity(intent);
            } catch (NumberFormatException e) {
                ToolsUtils.showToast(activity, result);
            }
        } else if (result.startsWith("b_")) {
            final String groupId = result.substring(2);
            final String myId = ToolsUtils.getMyUserId();
            // The group lookup is asynchronous. The activity and both ids are captured by the
            // callback and used only when the response arrives.
            PGService.getInstance().getGroupById(groupId, myId).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                @Override
                public void onNext(ImGroupEntivity group) {
                    if (group == null) {
                        ToolsUtils.showToast(activity, "群不存在");
                        return;
                    }
                    Intent intent = new Intent(activity, GroupDetailsActivity.class);
                    // Passes the fetched group object, the numeric group id and the scanning
                    // user's id.
                    intent.putExtra("groupSeri", group);
                    intent.putExtra("groupid", Long.parseLong(groupId));
                    intent.putExtra("type", 0);
                    intent.putExtra("scanUid", myId);
                    activity.startActivity(intent);
                }

                @Override
                protected void onResultError(ApiException ex) {
                    // Every API error is reported as a missing group, whatever its cause.
                    ToolsUtils.showToast(activity, "群不存在");
                }
            });
        } else if (result.startsWith("c_")) {
            Intent intent = new Intent(activity, PayActivity.class);
            // The JSON after the prefix is not parsed here. It goes to PayActivity unchanged under
            // money; the d_ branch uses paymoney instead.
            intent.putExtra("money", result.substring(2));
            activity.startActivity(intent);
        } else if (result.startsWith("d_")) {
            Intent intent = new Intent(activity, PayActivity.class);
            intent.putExtra("paymoney", result.substring(2));
            activity.startActivity(intent);
        } else if (result.startsWith("http://") || result.startsWith("https://")) {
            MyWebViewManageActivity.start(activity, 9, result, "");
        } else {
            ToolsUtils.showToast(activity, result);
        }
    }
}
