/*
 * Shared holder for one circle post. The constructor stores the view type, lets the subclass fill
 * the stub with the type-specific body, then looks up the common views. TYPE_TEXT, TYPE_IMAGE and
 * TYPE_VIDEO are the values expected as viewType.
 */
package vip.songzi.chat.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.widgets.CommentListView;
import vip.songzi.chat.widgets.ExpandTextView;
import vip.songzi.chat.widgets.PraiseListView;

/**
 * 朋友圈一条动态的 ViewHolder（布局 item_circle）：作者、文字、时间、删除、赞/评论按钮、点赞的人和评论。
 * 动态的主体（图片、视频）由子类在构造时通过 initSubView 填进布局里的 viewStub。
 */
public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    /** 纯文字 */
    public final static int TYPE_TEXT = 1;
    /** 图片 */
    public final static int TYPE_IMAGE = 2;
    /** 视频 */
    public final static int TYPE_VIDEO = 3;

    public int viewType;

    public ImageView headIv;
    public TextView nameTv;
    /** 动态的文字 */
    public ExpandTextView contentTv;
    public TextView timeTv;
    public TextView deleteBtn;
    /** 赞/评论弹出框的按钮 */
    public ImageView snsBtn;
    /** 点赞和评论区 */
    public LinearLayout digCommentBody;
    /** 点赞和评论之间的分隔线 */
    public View digLine;
    public PraiseListView praiseListView;
    public CommentListView commentList;

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        // Set before initSubView so the subclass can read it there.
        this.viewType = viewType;

        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        // initSubView runs inside this constructor, before the subclass's field initializers. A
        // subclass field with an initializer would overwrite what initSubView stored in it, and
        // the common fields here are still null at that point.
        initSubView(viewType, viewStub);

        headIv = (ImageView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
        snsBtn = (ImageView) itemView.findViewById(R.id.snsBtn);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
        // The separator comes from R.id.lin_dig.
        digLine = itemView.findViewById(R.id.lin_dig);
        praiseListView = (PraiseListView) itemView.findViewById(R.id.praiseListView);
        commentList = (CommentListView) itemView.findViewById(R.id.commentList);
    }

    /**
     * 填动态的主体：viewStub 设好布局后 inflate（只能一次），取出主体里的控件
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);
}
