/*
 * Sets activity_test as the content view and does nothing more.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import vip.songzi.chat.R;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
