/*
 * Hosts a BaseModel chosen at runtime and forwards to it each lifecycle callback, the saved state,
 * activity and permission results, and back presses. The "model" extra names the class, which is
 * built by reflection with this activity and the launching Intent. loadTheme runs before
 * super.onCreate to set the theme and orientation. The window is then made titleless and
 * transparent, and touches on the decor view hide the soft keyboard. If the model can't be
 * created, mBaseModel stays null and every forward is skipped.
 */
package com.elvano.sdk.gtarcade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 按 Intent 中的 model 类名加载对应模型的 Activity
 */
public class SdkActivity extends FragmentActivity {
    /**
     * Intent extra key for the fully qualified model class name. PermissionActivity, for one, sets
     * it.
     */
    public static final String MODEL_NAME = "model";

    /**
     * Stays null until initModelAndView succeeds, and each forwarding method checks it first.
     */
    private BaseModel mBaseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate builds the window, or the chosen theme won't
        // apply.
        loadTheme();
        super.onCreate(savedInstanceState);

        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 点击任意区域，隐藏键盘
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tools.hideKeyboard(SdkActivity.this);
                // Returning true marks every touch on the decor view as consumed after the
                // keyboard is hidden.
                return true;
            }
        });

        // The model is built after the window is set up. Its onCreate gets the same
        // savedInstanceState, so a recreated activity hands restored data to a fresh model
        // instance.
        initModelAndView();
        if (mBaseModel != null) {
            mBaseModel.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mBaseModel != null) {
            mBaseModel.onStart();
        }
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
        // The keyboard is hidden while the window still exists. The model's onDestroy runs only
        // after super.onDestroy.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to the model alone.
        if (mBaseModel != null) {
            mBaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 设置样式
     */
    private void loadTheme() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "theme_dialog" extra defaults to true, which keeps the current theme. Only an
            // explicit false switches to the plain platform Theme.
            boolean dialog = intent.getBooleanExtra("theme_dialog", true);
            if (!dialog) {
                setTheme(android.R.style.Theme);
            }
        }

        GameConfig config = SdkManager.getInstance().getConfig();

        // WebModel and UploadModel are always forced to portrait. Other models follow the
        // configured orientation when a config exists.
        if ( intent!= null &&
                ("com.elvano.sdk.gtarcade.module.web.WebModel".equals(intent.getStringExtra(SdkActivity.MODEL_NAME))
                ||"com.elvano.sdk.gtarcade.module.web.UploadModel".equals(intent.getStringExtra(SdkActivity.MODEL_NAME)))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if (config != null) {
            // The config value goes straight to setRequestedOrientation, so it must be an
            // ActivityInfo orientation constant. With no config, the orientation is left
            // unchanged.
            setRequestedOrientation(config.getOrientation());
        }

        LogUtils.d("activityModel:" + intent.getStringExtra(SdkActivity.MODEL_NAME));
    }

    private void initModelAndView() {
        Intent intent = getIntent();
        if (intent != null) {
            String modelName = intent.getStringExtra(MODEL_NAME);

            try {
                // The named class must be a BaseModel subclass with a public (SdkActivity, Intent)
                // constructor, because getConstructor finds only public ones.
                // PermissionsSDHintModel from PermissionActivity is one class loaded this way.
                Class<?> clz = Class.forName(modelName);
                Constructor<?> constructor = clz.getConstructor(SdkActivity.class, Intent.class);
                // EXIT_TYPE is reset to 0 right before each model is built, so a value left by an
                // earlier model doesn't carry over.
                Constants.EXIT_TYPE = 0;
                mBaseModel = (BaseModel) constructor.newInstance(SdkActivity.this, intent);
            } catch (ClassNotFoundException e) {
                // Reflection failures are only printed. mBaseModel stays null, and the activity
                // runs with no model behind it.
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
        // A model that returns true has handled the back press, so the empty branch keeps the
        // activity as it is. Returning false falls back to the default back handling.
        if (mBaseModel != null && mBaseModel.onBackPressed()) {

        } else {
            super.onBackPressed();
        }
    }
}
