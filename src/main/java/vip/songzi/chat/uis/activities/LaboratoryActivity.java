/*
 * Menu screen whose two entries both open LaboratoryLookActivity, passing type 0 for relative_look
 * and type 1 for relative_search. Clicks on those rows reach onClick through the binding class.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import butterknife.BindView;
import vip.songzi.chat.R;

public class LaboratoryActivity extends BaseSwipeBackActivity {

    @BindView(R.id.relative_look)
    RelativeLayout relative_look;
    @BindView(R.id.relative_search)
    RelativeLayout relative_search;

    /**
     * Takes an Activity so startActivity can run without adding a new-task flag to the intent.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, LaboratoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_laboratory;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.laboratory);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        // The integer passed to start decides which feature the next screen shows.
        switch (view.getId()) {
            case R.id.relative_look:
                LaboratoryLookActivity.start(this, 0);
                break;
            case R.id.relative_search:
                LaboratoryLookActivity.start(this, 1);
                break;
            // pre_v_back closes this screen through scrollToFinishActivity.
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }

}
