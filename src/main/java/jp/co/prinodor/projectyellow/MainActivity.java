/*
 * Hosts the Unity player and passes Android activity events on to two SDKs. onCreate initializes
 * YzSDK with this activity. The start, resume, pause, stop, restart, new-intent, activity-result,
 * save-state, configuration-change and destroy events each go to MelleRel.lifecycle with the same
 * arguments. Every override calls the base class first.
 */
package jp.co.prinodor.projectyellow;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.openapi.MelleRel;
import com.unity3d.player.UnityPlayerActivity;
import com.yz.unity.YzSDK;

/**
 * Unity host activity that forwards each lifecycle callback to the MelleRel lifecycle after the
 * base class has handled it.
 */
public class MainActivity extends UnityPlayerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// YzSDK receives the activity only after super.onCreate has run; unlike the other
		// callbacks, nothing is passed to MelleRel here.
		YzSDK.init(this);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        MelleRel.lifecycle.onStart();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        MelleRel.lifecycle.onResume();
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        MelleRel.lifecycle.onPause();
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        MelleRel.lifecycle.onStop();
    }
	
	@Override
    protected void onRestart() {
        super.onRestart();
        MelleRel.lifecycle.onRestart();
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MelleRel.lifecycle.onNewIntent(intent);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MelleRel.lifecycle.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MelleRel.lifecycle.onSaveInstanceState(outState);
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MelleRel.lifecycle.onConfigurationChanged(newConfig);
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Because this runs after super.onDestroy, the SDK is notified only once the base class
        // has finished its own handling.
        MelleRel.lifecycle.onDestroy();
    }
}
