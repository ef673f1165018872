/*
 * Shows the sim_msg_video_play layout and nothing else; this class reads no intent data and starts
 * no playback.
 */
package vip.songzi.chat.sim.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import vip.songzi.chat.R;

public class SimVideoPlayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sim_msg_video_play);
    }
}
