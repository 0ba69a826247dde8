/*
 * Hosts a pluggable screen model: it reads a class name from the intent extra "model", builds that
 * class by reflection with the (WebActivity, Intent) constructor, and hands it lifecycle calls,
 * saved state, activity results, permission results and back presses. Before super.onCreate it may
 * lock the screen to portrait when the intent flags a payment callback. The window is made
 * title-less and transparent, starts with the keyboard hidden and resizes for it, and any touch on
 * the decor view hides the keyboard. If the model cannot be built, mBaseModel stays null and every
 * forwarding call is skipped.
 */
package com.elvano.sdk.gtarcade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class WebActivity extends FragmentActivity {

	/**
	 * Set once by initModelAndView; null when the named class could not be instantiated.
	 */
	private BaseModel mBaseModel;

	public static final String MODEL_NAME = "model";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the orientation request is made before the base activity
		// sets up the window.
		loadTheme();
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added; the model's onCreate, which
		// runs later, comes after this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Tools.hideKeyboard(WebActivity.this);
				// Returning true consumes the touch after hiding the keyboard.
				return true;
			}
		});
		// The model is built only after the window is configured, so its onCreate sees the final
		// window settings.
		initModelAndView();
		if (mBaseModel != null) {
			mBaseModel.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mBaseModel != null)
			mBaseModel.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBaseModel != null) {
			mBaseModel.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBaseModel != null) {
			mBaseModel.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBaseModel != null) {
			mBaseModel.onStop();
		}
	}

	@Override
	protected void onDestroy() {

		// The keyboard is hidden before the base teardown; the model's own onDestroy runs after
		// super.onDestroy.
		Tools.hideKeyboard(this);
		super.onDestroy();
		if (mBaseModel != null) {
			mBaseModel.onDestroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mBaseModel != null) {
			mBaseModel.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mBaseModel != null) {
			mBaseModel.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if(mBaseModel != null){
			mBaseModel.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

	private void loadTheme(){
		final Intent intent = getIntent();
		boolean isPayFinish = false;
		if (intent != null) {
			isPayFinish = intent.getBooleanExtra(
					"web_is_pay_callback", false);
		}
		// Only an explicit true extra triggers the lock; a missing extra defaults to false.
		if (isPayFinish) {// payment callback page is locked to portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		GtaLog.d("是否支付: " + isPayFinish);
		GtaLog.d("activityModel:" + intent.getStringExtra(MODEL_NAME));
	}

	private void initModelAndView() {
		final Intent intent = getIntent();
		if (intent != null) {
			String modelName = intent.getStringExtra(MODEL_NAME);
			try {
				// The extra must name a BaseModel subclass with a public (WebActivity, Intent)
				// constructor; each reflective failure below is printed and leaves mBaseModel
				// null.
				Class<?> clz = Class.forName(modelName);
				Constructor<?> constructor = clz.getConstructor(WebActivity.class, Intent.class);
				mBaseModel = (BaseModel) constructor.newInstance(WebActivity.this, intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The model returns true to consume the back press; otherwise, or with no model, the
		// default back behaviour runs.
		if (mBaseModel == null || !mBaseModel.onBackPressed()) {
			super.onBackPressed();
		}
	}

}
