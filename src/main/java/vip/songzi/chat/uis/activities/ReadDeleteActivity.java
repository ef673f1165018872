/*
 * Shows one image full screen and closes the screen as soon as the user lifts a finger from the
 * background. The image path comes from the "img" intent extra and is loaded center-cropped, and
 * the views are bound in onCreate before anything uses them.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yuyh.library.utils.GlideUtils;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;

public class ReadDeleteActivity extends AppCompatActivity {

    @BindView(R.id.img)
    ImageView imgs;
    @BindView(R.id.backgroud)
    RelativeLayout backgroud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_delete);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        String path = getIntent().getStringExtra("img");
        // An empty or missing path leaves the image view blank and loads nothing.
        if (path!= null&&!StringUtils.isEmpty(path)){
            GlideUtils.loadImageCenterCrop(ReadDeleteActivity.this,path,imgs);
        }
        backgroud.setPressed(true);
        backgroud.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info","按下");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info","按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info","抬起");
                        finish();
                        break;
                }
                // Returning true for every action, including ACTION_DOWN, is what makes this view
                // receive the later ACTION_UP; a cancelled gesture never reaches finish().
                return true;
            }
        });
    }
}
