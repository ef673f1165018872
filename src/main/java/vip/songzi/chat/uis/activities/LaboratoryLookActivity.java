/*
 * Shows one switchable feature chosen by the "type" extra: 0 for the setting stored through
 * saveLook, and any other value for saveSearch. initViews sets the image and texts for that type,
 * then calls the matching ToolsUtils method with mode 2 to decide the switch's starting state
 * before attaching the listener. Toggling calls the same method with mode 1 and "1" or "0", then
 * posts event 9004 on the default EventBus.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.utils.ToolsUtils;

public class LaboratoryLookActivity extends BaseSwipeBackActivity {
    @BindView(R.id.start_look)
    Switch start_look;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.txt_swith)
    TextView txt_swith;
    @BindView(R.id.image_title)
    ImageView image_title;
    /**
     * Set from the intent in initViews; the switch listener reads it later to pick which setting
     * to store.
     */
    int type = 0;

    public static void start(Activity context, int type) {
        Intent starter = new Intent(context, LaboratoryLookActivity.class);
        // The key "type" must match the one read in initViews; a missing extra is read as 0.
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_laboratory_look;
    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.laboratory);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        // Type 0 keeps the texts from the layout and only sets the image; any other value, not
        // just 1, switches to the search texts.
        if (type == 0) {
            image_title.setBackgroundResource(R.drawable.laboratory_look);
            // The switch is turned on only when the call returns exactly "1"; any other value,
            // including null, leaves it unchanged.
            if ("1".equals(ToolsUtils.saveLook(this, ToolsUtils.getMyUserId(), "1", 2))) {
                start_look.setChecked(true);
            }
        } else {
            image_title.setBackgroundResource(R.drawable.laboratory_search);
            txt_title.setText(getResources().getString(R.string.sou_sou));
            txt_content.setText(getResources().getString(R.string.goto_sousou));
            txt_swith.setText(getResources().getString(R.string.start_sou_sou));
            if ("1".equals(ToolsUtils.saveSearch(this, ToolsUtils.getMyUserId(), "1", 2))) {
                start_look.setChecked(true);
            }
        }
        // The listener is attached after the initial setChecked, so restoring the saved state
        // neither stores a value nor posts the event.
        start_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (type == 0) {
                        ToolsUtils.saveLook(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "1", 1);
                    } else {
                        ToolsUtils.saveSearch(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "1", 1);
                    }
                } else {
                    if (type == 0) {
                        ToolsUtils.saveLook(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "0", 1);
                    } else {
                        ToolsUtils.saveSearch(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "0", 1);
                    }
                }
                // Posted on every change, on or off, after the new value has been stored.
                EventBus.getDefault().post(9004);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only pre_v_back is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            default:
                break;
        }
    }
}
