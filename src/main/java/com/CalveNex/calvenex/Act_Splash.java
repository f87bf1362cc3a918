/*
 * Shows a full-screen splash layout with the title bar and action bar hidden and the screen kept
 * on, then after 3000 ms starts MainActivity and finishes itself so Back does not return to it.
 * The delayed hand-off is posted to a Handler held by the activity, and onDestroy empties that
 * Handler's queue so a splash closed early never opens the main screen.
 */
package com.CalveNex.calvenex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Splash extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_act__splash);

        getSupportActionBar().hide();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // open the main screen after the splash delay
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent i = new Intent(Act_Splash.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay cancels the hand-off.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
