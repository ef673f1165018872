/*
 * A square overlay that can't be cancelled is shown while a voice message is recorded, with a
 * seconds counter. showRecordingDialog builds and shows it and starts the counter. recording,
 * wantToCancel, tooShort, tooLong and updateVoiceLevel change its icon and label, and dimissDialog
 * stops the counter and dismisses it. Those calls do nothing unless the dialog is showing. The
 * handler, runnable and time are shared so that each stop path can end the same counter.
 */
package vip.songzi.chat.uis.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.ScreenUtil;

import vip.songzi.chat.R;

public class DialogManager {
	private Dialog mDialog;

	private ImageView mIcon;
	private ImageView mVoice;
	private TextView  mLable,txt_time;

	private Context mContext;

	public DialogManager(Context context) {
		super();
		mContext = context;
	}

	public void showRecordingDialog() {

		// A new dialog and new views are built on each call, replacing the fields.
		mDialog = new Dialog(mContext, R.style.Theme_audioDialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.layout_voice_dialog_manager, null);
		mDialog.setContentView(view);

		mIcon =  (ImageView) mDialog.findViewById(R.id.dialog_icon);
		mVoice = (ImageView) mDialog.findViewById(R.id.dialog_voice);
		mLable = (TextView) mDialog.findViewById(R.id.recorder_dialogtext);
		txt_time = (TextView) mDialog.findViewById(R.id.txt_time);
		// The first tick comes after one second; the runnable then reposts itself, so the count
		// runs until a stop path removes it.
		handler.postDelayed(runnable, 1000);//1秒调用执行一次runnable
		txt_time.setVisibility(View.VISIBLE);





		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int screenwidth = ScreenUtil.getScreenWidth(mContext);

		// The dialog is square at half the screen width; for example, a screen 1080 px wide gives
		// 540 by 540.
		lp.height = lp.width =screenwidth/2;

		dialogWindow.setAttributes(lp);
		// The back key can't close it; it ends only through dimissDialog.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.GONE);
			mVoice.setVisibility(View.VISIBLE);
			mLable.setVisibility(View.VISIBLE);

			mLable.setText(R.string.shouzhishanghua);
		}
	}

	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.mipmap.cancel);
			mLable.setText(R.string.want_to_cancle);
		}
	}

	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			if(handler!=null&&runnable!=null) {
				handler.removeCallbacks(runnable);
			}
			txt_time.setVisibility(View.GONE);
			// Reset so the next recording counts from 0, since showRecordingDialog does not reset
			// it.
			time=0;
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.mipmap.voice_to_short);
			mLable.setText(R.string.tooshort);
		}
	}
	public void tooLong() {
		if (mDialog != null && mDialog.isShowing()) {
			if(handler!=null&&runnable!=null) {
				handler.removeCallbacks(runnable);
			}
			txt_time.setVisibility(View.GONE);
			time=0;
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLable.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.mipmap.voice_to_short);
			mLable.setText(R.string.toolong);
		}
	}

	public void dimissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			if(handler!=null&&runnable!=null) {
				handler.removeCallbacks(runnable);
			}
			txt_time.setVisibility(View.GONE);
			time=0;
			mDialog.dismiss();
			// Nulling the dialog makes later calls no-ops until showRecordingDialog runs again.
			mDialog = null;
		}
	}

	public void updateVoiceLevel(int level) {
		if (mDialog != null && mDialog.isShowing()) {
			int resId;
			// Level 1 picks tb_voice1 and level 2 picks tb_voice2. Any other value, whether 0,
			// negative, or 3 and up, falls to tb_voice3. The images are found by name at runtime.
			if (level >= 1 && level < 2)
				resId = mContext.getResources().getIdentifier("tb_voice1",
						"mipmap", mContext.getPackageName());
			else if (level >= 2 && level < 3)
				resId = mContext.getResources().getIdentifier("tb_voice2",
						"mipmap", mContext.getPackageName());
			else
				resId = mContext.getResources().getIdentifier("tb_voice3",
						"mipmap", mContext.getPackageName());
			mVoice.setImageResource(resId);
		}
	}

	/**
	 * The Handler is bound to the looper of the thread that builds this object, so ticks run on
	 * that thread and may touch txt_time only if it is the UI thread.
	 */
	Handler handler = new Handler();
	int time=0;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			try {
				System.out.println("do...");

				time++;

				// Shows whole seconds with a trailing double quote, e.g. 5" after five ticks.
				txt_time.setText(time+"\"");
				handler.postDelayed(this, 1000);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};

}
