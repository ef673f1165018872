/*
 * Handles a member search response for SelecteGroupUsersActivity. It passes the returned list
 * through a dedup helper, keeps the entries that match its name filter, and either hands them to
 * the activity's list or shows the activity's no-result panel. It writes straight into the
 * activity's package-visible views and its mFriends list. Android allows view changes only on the
 * main thread.
 */
package vip.songzi.chat.uis.activities;

import android.util.Log;
import android.view.View;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.utils.ToolsUtils;

class GroupMemberSearchCallback extends AbsAPICallback<SearchUserEntity> {
    /**
     * Screen whose progress indicator, no-result panel, tvcontent text and member list this
     * callback updates.
     */
    final SelecteGroupUsersActivity activity;

    GroupMemberSearchCallback(SelecteGroupUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(SearchUserEntity searchuserPage) {
        // A null or empty result from ToolsUtils.gUserRemoval goes to the outer else branch, which
        // leaves the list as it was.
        final List<ImFriendEntivity> temps = ToolsUtils.gUserRemoval(searchuserPage.getInfo());
        List<ImFriendEntivity> users = new ArrayList<>();
        if (temps != null && temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {
                ImFriendEntivity imFriendEntivity = temps.get(i);
                String name = imFriendEntivity.getName();
                String newname = "";
                // A string always contains the empty string, so with newname empty each entry in
                // temps is copied into users.
                if (name.contains(newname)) {
                    users.add(imFriendEntivity);
                }
            }
            if (users.size() > 0) {
                activity.relattive_noresult.setVisibility(View.GONE);
                activity.mFriends.clear();
                activity.hideProgress();
                activity.showListUser(users);
            } else {
                // Here users is empty, so showListUser only clears the list and refreshes the
                // adapter while the no-result panel is shown.
                activity.hideProgress();
                activity.relattive_noresult.setVisibility(View.VISIBLE);
                activity.tvcontent.setText("");
                activity.mFriends.clear();
                activity.showListUser(users);
            }
        } else {
            activity.hideProgress();
            activity.relattive_noresult.setVisibility(View.VISIBLE);
            activity.tvcontent.setText("");
        }
    }

    @Override
    protected void onResultError(ApiException ex) {
        // On failure only the progress indicator is hidden and the message is logged. The list and
        // the no-result panel stay unchanged.
        activity.hideProgress();
        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
    }
}
