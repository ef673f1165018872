/*
 * Drives the circle feed screen: it pages posts from the network service and forwards results,
 * likes, comments and input-panel requests to the attached view. loadData and loadMyData share one
 * page counter, so calls to either move the same count. Like and comment work goes through the
 * model, and the view is told only in the success callback. After recycle clears the view, the
 * null checks drop any late callbacks.
 */
package vip.songzi.chat.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.mvp.contract.CircleContract;
import vip.songzi.chat.mvp.modle.CircleModel;
import vip.songzi.chat.mvp.modle.CommentConfig;
import vip.songzi.chat.mvp.modle.CommentItem;
import vip.songzi.chat.mvp.modle.FavortItem;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.circleutils.DatasUtil;
import vip.songzi.chat.utils.circleutils.IDataRequestListener;

public class CirclePresenter implements CircleContract.Presenter {

    private CircleModel circleModel;
    private CircleContract.View view;
    /**
     * Page last requested by either load method; it starts at 1 and is reset to 1 by every type 1
     * call.
     */
    int pageNo = 1;

    /**
     * Creates its own model; the view is held until recycle is called.
     */
    public CirclePresenter(CircleContract.View view) {
        circleModel = new CircleModel();
        this.view = view;
    }

    /**
     * Requests one page and reports the posts to the view with the caller's loadpage and type. The
     * list is new for each call, so a load-more result holds only that page's posts, and an error
     * sends it still empty.
     */
    @Override
    public void loadData(int loadpage, String user_id, int type, String order, String circle_uid, String page) {
        List<MyCircleItem.ListBean> datas = new ArrayList<>();

        // Example: calls with type 1, then 2, then 2 request pages 1, 2 and 3. The counter
        // advances before the request and is stepped back if a load-more fails.
        if (type == 1) {  //根据type 区分加载的时下拉刷新还是上拉加载 ，同时接受回调设置适配器
            pageNo = 1;
        } else {
            pageNo++;
        }
        Log.i("info", "pageNo==" + pageNo);
        // The page number sent is the counter, while the page argument is passed on unchanged as a
        // separate value.
        PGService.getInstance().getcircle(pageNo + "", user_id, order, circle_uid, page)
                .subscribe(new AbsAPICallback<MyCircleItem>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // Example: a refresh, a load-more to 2, then a failed load-more to 3
                        // leaves the counter at 2, so the next load-more asks for 3 again; a
                        // failed refresh keeps 1.
                        if (type != 1) {
                            pageNo--;
                        }
                        // Code 4 reports the empty list with the caller's type; every other error
                        // reports it with type 2, whatever type was asked for.
                        if (e.getCode() == 4) {  //展示 没有数据
                            if (CirclePresenter.this.view != null) {
                                CirclePresenter.this.view.update2loadData(loadpage, datas, type);
                            }
                        } else { //错误
                            if (CirclePresenter.this.view != null) {
                                CirclePresenter.this.view.update2loadData(loadpage, datas, 2);
                            }
                        }
                    }

                    @Override
                    public void onNext(MyCircleItem mBaseDataBean) {
                        // A null body reports nothing to the view.
                        if (mBaseDataBean != null) {
                            datas.addAll(mBaseDataBean.getList());
                            if (CirclePresenter.this.view != null) {
                                CirclePresenter.this.view.update2loadData(loadpage, datas, type);
                            }
                        }
                    }
                });

    }

    /**
     * Same paging as loadData, for the current user's own posts. Errors other than code 4 are
     * sent to the view with type 2.
     */
    public void loadMyData(int loadpage, String page, int type) {
        List<MyCircleItem.ListBean> datas = new ArrayList<>();

        if (type == 1) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        Log.i("info", "pageNo==" + pageNo);
        // The user id always comes from ToolsUtils.getMyUserId(), not from the caller.
        PGService.getInstance().getmycircle(pageNo + "", ToolsUtils.getMyUserId(), page)
                .subscribe(new AbsAPICallback<MyCircleItem>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        if (type != 1) {
                            pageNo--;
                        }
                        if (e.getCode() == 4 && CirclePresenter.this.view != null) {  //展示 没有数据
                            CirclePresenter.this.view.update2loadData(loadpage, datas, type);
                        } else if (CirclePresenter.this.view != null) {
                            CirclePresenter.this.view.update2loadData(loadpage, datas, 2);
                        }
                    }

                    @Override
                    public void onNext(MyCircleItem mBaseDataBean) {
                        if (mBaseDataBean != null) {
                            datas.addAll(mBaseDataBean.getList());
                            if (CirclePresenter.this.view != null) {
                                CirclePresenter.this.view.update2loadData(loadpage, datas, type);
                            }
                        }
                    }
                });
    }

    /**
     * Only notifies the view; no model or network request is made here.
     */
    @Override
    public void deleteCircle(String cha_id) {
        if (view != null) {
            view.update2DeleteCircle(cha_id);
        }

    }

    /**
     * The model's result object is ignored. The added item is built locally for the current user
     * and handed to the view with the same position.
     */
    @Override
    public void addFavort(final int circlePosition) {
        circleModel.addFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                FavortItem addItem = DatasUtil.createCurUserFavortItem();
                if (view != null) {
                    view.update2AddFavorite(circlePosition, addItem);
                }
            }
        });
    }

    @Override
    public void deleteFavort(final int circlePosition) {
        circleModel.deleteFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.update2DeleteFavort(circlePosition);
                }
            }
        });
    }

    /**
     * A null config returns before any model call. On success the item's kind follows the config:
     * PUBLIC makes a public comment, REPLY a reply to config.replyUser, and any other type reaches
     * the view as a null item. The position comes from config, not from a parameter.
     */
    public void addComment(final String content, final CommentConfig config, final int type) {
        if (config == null) return;
        circleModel.addComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                CommentItem commentItem = null;
                if (config.commentType == CommentConfig.Type.PUBLIC) {
                    commentItem = DatasUtil.createPublicComment(content);
                } else if (config.commentType == CommentConfig.Type.REPLY) {
                    commentItem = DatasUtil.createReplyComment(config.replyUser, content);
                }
                if (view != null) {
                    view.update2AddComment(config.circlePosition, commentItem, config, type);
                }

            }
        });
    }

    /**
     * The model gets the comment id; on success the view gets the position and the same id back.
     */
    @Override
    public void deleteComment(final int circlePosition, final String commentId) {
        circleModel.deleteComment(commentId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.update2DeleteComment(circlePosition, commentId);
                }
            }
        });
    }

    /**
     * Both show methods always pass View.VISIBLE; nothing in this class hides the panels.
     */
    public void showEditTextBody(CommentConfig config) {
        if (view != null) {
            view.updateEditTextBodyVisible(View.VISIBLE, config);
        }
    }

    public void showGiftSelecter(CommentConfig config) {
        if (view != null) {
            view.showGiftSelecter(View.VISIBLE, config);
        }
    }

    /**
     * Call when the view goes away; pending callbacks then skip the view instead of updating it.
     */
    public void recycle() {
        view = null;
    }
}
