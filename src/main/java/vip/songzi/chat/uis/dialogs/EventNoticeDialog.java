/*
 * Shows a centered notice that Back and outside taps cannot dismiss, with its text taken from an
 * EventNoticeEntity. The only way out is tv_submit, which calls the supplied listener and then
 * closes the dialog. ButterKnife binds tv_content and the submit click in onCreateView, and
 * setUiBeforShow fills in the text afterwards.
 */
package vip.songzi.chat.uis.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.animation.Attention.Swing;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.EventNoticeEntity;

public class EventNoticeDialog extends BaseDialog<EventNoticeDialog> {
    TextView tv_content;
    EventNoticeEntity noticeEntity;
    View.OnClickListener mListener;

    public EventNoticeDialog(Context context, View.OnClickListener listener, EventNoticeEntity noticeEntity) {
        super(context);
        mListener = listener;
        this.noticeEntity = noticeEntity;
    }

    @Override
    public View onCreateView() {
        View v = View.inflate(getContext(), R.layout.dialog_event_notice, null);
        ButterKnife.bind(this, v);
        widthScale(0.85f);
        heightScale(0.5f);
        // With both cancel paths off, tv_submit is the dialog's only exit of its own, and it calls
        // the listener before dismissing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        showAnim(new Swing());
        dismissAnim(new ZoomOutExit());
        return v;
    }

    @Override
    public void setUiBeforShow() {
        tv_content.setText(noticeEntity.getMsgString());
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            mListener.onClick(view);
            dismiss();
        }
    }
}
