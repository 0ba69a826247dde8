/*
 * Lazily created singleton that handles account logout. logout(Context, LogoutCallback) stores the
 * callback and opens SdkActivity with LogoutModel. The stored callback is later used by
 * logout(Context) and logoutCancel, so it must be set first or results go unreported.
 * logout(Context) signs out Facebook and Google. If a sessionId is saved, it also POSTs it to the
 * logout endpoint, and on success clears preferences and the login account. Every path of
 * logout(Context) notifies the callback if one is set and finishes the context when it is an
 * Activity.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**退出控制类**/
public final class LogoutManager{

    private static LogoutManager sLogoutManager = null;

    private LogoutManager() {}

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LogoutManager getInstance()
    {
		if(sLogoutManager==null)
		{
			sLogoutManager = new LogoutManager();
		}
		return sLogoutManager;
    }

    /**
     * Shared by every call: each logout(Context, callback) overwrites the previous callback, and a
     * null one silences all results.
     */
    private LogoutCallback mLogoutCallback = null;

    /**
	 * 主动注销账号
	 *
	 * @param context
	 *            上下文引用
	 */
    public void logout(Context context, LogoutCallback callback)
    {
        mLogoutCallback = callback;
		Intent intent = new Intent(context,SdkActivity.class);
		intent.putExtra(SdkActivity.MODEL_NAME, LogoutModel.class.getName());
		// If SdkActivity is already in the task, the activities above it are cleared and it is
		// brought to the front instead of stacked again.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
    }

    /**
	 * 注销账号
	 * 
	 * @param context
	 */
	public void logout(final Context context) {
		String sessionId = PreferenceTools.getString(context, "sessionId");
		// 清除第三方用户信息
		logoutOAuthAccount();
		// No saved session means no network call: the result is reported straight away as success
		// and the screen closes.
		if (TextUtils.isEmpty(sessionId)) {
            if (mLogoutCallback != null)
            {
                mLogoutCallback.onSuccess();
            }
			if (context instanceof Activity)
			{
				((Activity) context).finish();
			}
			return;
		}

		GtarcadeHttp httpUtils = new GtarcadeHttp();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sessionId", sessionId);
		Tools.completeRequest(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.game-portal.example/sdk/v4/logout", params, new ProgressRequestCallback<BaseResponse>(
				context, Tools.getString(context, "gta_loading")) {
			@Override
			public void onSuccess(BaseResponse response) {
				super.onSuccess(response);
                if (response == null) {
                    ToastUtils.show(context,
                            Tools.getString(context, "gta_data_exception"));
                    // A null reply is reported as STATUS_DATA_EXCEPTION (-2), using the same
                    // localized text that was shown in the toast.
                    if (mLogoutCallback != null) {
                        mLogoutCallback.onFailed(BaseResponse.STATUS_DATA_EXCEPTION,
                                Tools.getString(context, "gta_data_exception"));
                    }
                } else {
                    if (response.isSuccess()) {
                        // Local login state is cleared only when the server confirms. On an error
                        // status or a network failure, the saved sessionId and account stay in
                        // place.
                        PreferenceTools.clear(context);
                        SdkConfig.getInstance().setLoginAccount(null);
                        if (mLogoutCallback != null) {
                            mLogoutCallback.onSuccess();
                        }
                    } else {
                        // The server's desc is shown as is and passed on together with its status.
                        ToastUtils.show(context, response.getDesc());
                        if (mLogoutCallback != null) {
                            mLogoutCallback.onFailed(response.getStatus(), response.getDesc());
                        }
                    }
                }
                // The Activity finishes whatever the reply.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// On a network failure the caller is told and the Activity finishes.
				if (mLogoutCallback != null) {
					// Network failures map to STATUS_NETWORK_ERROR (9) and pass along the HTTP
					// layer's message.
					mLogoutCallback.onFailed(BaseResponse.STATUS_NETWORK_ERROR, msg);
				}
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});

	}

	/**
	 * 退出第三方建立的AccessToken
	 */
    public void logoutOAuthAccount()
	{
		// Facebook logout runs only when a current token exists; Google logout is called every
		// time.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		if (accessToken != null)
		{
			LoginManager.getInstance().logOut();
		}

		GooglePlusManager.getInstance().logout();
	}

    public void logoutCancel()
    {
        if (mLogoutCallback != null)
        {
            // Reports a cancelled logout through onFailed with status 0 and a fixed message.
            // Unlike logout(Context), it finishes no Activity.
            mLogoutCallback.onFailed(0,"注销失败");
        }
    }
}
