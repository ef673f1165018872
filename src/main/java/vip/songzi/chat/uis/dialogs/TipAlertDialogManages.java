/*
 * Builds and immediately shows a centered two-button confirmation dialog with a title and message,
 * then returns it so the caller keeps a handle. initShowTip saves the context in a static field
 * that ShowTip then reads. Each button reports which one was tapped to an optional callback and
 * then dismisses the dialog.
 */
package vip.songzi.chat.uis.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import vip.songzi.chat.R;

public class TipAlertDialogManages {
	private static Context mContext;

	public interface OnAlertAllObeject {
		void onClick(int which, Object... mObjects);

	}

	public static Dialog initShowTip(Context context, String title,
			String content, OnAlertAllObeject eAlertAllObeject) {
		mContext = context;
		return ShowTip(title, content, eAlertAllObeject);
	}

	private static Dialog ShowTip(String title, String content,
			final OnAlertAllObeject onAlertAllObeject) {
		final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LayoutInflater factory = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mRealhua = (LinearLayout) factory.inflate(
				R.layout.dialog_tip, null);
		// The context must be an Activity for this cast. The layout is at least five sixths of the
		// display width, for example 900 px on a 1080 px wide screen.
		mRealhua.setMinimumWidth(((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth() * 5 / 6);
		TextView tv_title = (TextView) mRealhua.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) mRealhua.findViewById(R.id.tv_content);
		TextView tv_clean = (TextView) mRealhua.findViewById(R.id.tv_clean);
		TextView tv_ok = (TextView) mRealhua.findViewById(R.id.tv_ok);
		tv_title.setText(title);
		tv_content.setText(content);
		tv_clean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onAlertAllObeject != null) {
					// The cancel view reports which = 1 and the ok view below reports 0; no extra
					// objects are passed, so mObjects arrives empty.
					onAlertAllObeject.onClick(1);
				}
				mdlg.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onAlertAllObeject != null) {
					onAlertAllObeject.onClick(0);
				}
				mdlg.dismiss();
			}
		});
		WindowManager.LayoutParams mLayoutParams = mdlg.getWindow()
				.getAttributes();
		mLayoutParams.x = 0;
		mLayoutParams.y = 0;
		mLayoutParams.gravity = Gravity.CENTER;
		mdlg.onWindowAttributesChanged(mLayoutParams);
		mdlg.setContentView(mRealhua);
		mdlg.setCanceledOnTouchOutside(false);
		// With outside taps and Back both disabled, only the two buttons close the dialog.
		mdlg.setCancelable(false);
		mdlg.show();
		return mdlg;
	}

	private TipAlertDialogManages() {

	}
}
