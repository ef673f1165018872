package vip.songzi.chat.sim.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * ButterKnife binding for SimGroupNoticeHolder. Each lookup throws if its view id is missing from
 * the item layout or has a different type.
 */
public class SimGroupNoticeActivity$SimGroupNoticeHolder_ViewBinding implements Unbinder {
	private SimGroupNoticeActivity.SimGroupNoticeHolder target;

	@UiThread
	public SimGroupNoticeActivity$SimGroupNoticeHolder_ViewBinding(SimGroupNoticeActivity.SimGroupNoticeHolder target, View source) {
		this.target = target;

		target.simGroupNoticeItemHead = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_item_head, "field 'simGroupNoticeItemHead'", ImageView.class);
		target.simGroupNoticeItemTitle = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_item_title, "field 'simGroupNoticeItemTitle'", TextView.class);
		target.getSimGroupNoticeItemName = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_item_name, "field 'getSimGroupNoticeItemName'", TextView.class);
		target.simGroupNoticeItemContent = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_item_content, "field 'simGroupNoticeItemContent'", TextView.class);
		target.simGroupNoticeAgree = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_agree, "field 'simGroupNoticeAgree'", TextView.class);
		target.simGroupNoticeRefuse = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_refuse, "field 'simGroupNoticeRefuse'", TextView.class);
		target.simGroupNoticeItemHandle = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_item_handle, "field 'simGroupNoticeItemHandle'", LinearLayout.class);
		target.simGroupNoticeShow = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_show, "field 'simGroupNoticeShow'", TextView.class);
		target.simGroupNoticeTimestamp = Utils.findRequiredViewAsType(source, R.id.sim_group_notice_timestamp, "field 'simGroupNoticeTimestamp'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SimGroupNoticeActivity.SimGroupNoticeHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The view fields are set to null so the holder no longer holds the views after unbinding.
		target.simGroupNoticeItemHead = null;
		target.simGroupNoticeItemTitle = null;
		target.getSimGroupNoticeItemName = null;
		target.simGroupNoticeItemContent = null;
		target.simGroupNoticeAgree = null;
		target.simGroupNoticeRefuse = null;
		target.simGroupNoticeItemHandle = null;
		target.simGroupNoticeShow = null;
		target.simGroupNoticeTimestamp = null;
	}
}
