/*
 * Stand-in for Unity's UnityPlayerActivity (the engine is not part of this project): a plain
 * Activity that creates the UnityPlayer stand-in and shows a plain view in place of the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer();
        TextView view = new TextView(this);
        view.setText("Unity player stand-in");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(30, 60, 110));
        setContentView(view);
    }
}
