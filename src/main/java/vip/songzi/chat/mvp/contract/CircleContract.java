/*
 * Pairs the view and presenter contracts for the circle feed. The presenter loads pages and
 * handles deletes, likes and comments, then reports each result through the matching update2
 * callback on the view.
 */
package vip.songzi.chat.mvp.contract;

import java.util.List;

import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.mvp.modle.CommentConfig;
import vip.songzi.chat.mvp.modle.CommentItem;
import vip.songzi.chat.mvp.modle.FavortItem;

public interface CircleContract {

    interface View extends BaseView {

        /**
         * loadpage and type come back as the presenter's load call passed them, except that a
         * failed load other than code 4 arrives with type 2.
         */
        void update2loadData(int loadpage, List<MyCircleItem.ListBean> datas, int type);

        void update2DeleteCircle(String cha_id);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition);

        void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig commentConfig, int type);

        void update2DeleteComment(int circlePosition, String commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void showGiftSelecter(int visibility, CommentConfig commentConfig);

    }

    interface Presenter extends BasePresenter {
        void loadData(int loadpage, String user_id, int type, String order, String circle_uid, String page);

        void deleteCircle(String cha_id);

        void addFavort(int circlePosition);

        void deleteFavort(int circlePosition);

        void deleteComment(int circlePosition, String commentId);

    }
}
