/*
 * Lazily created singleton that owns one HTTP helper and handles registration tasks. It opens the
 * registration and password-reset screens inside SdkActivity by passing a model class name as an
 * Intent extra. It also posts a guest registration keyed by the device id and checks whether a
 * username is already taken. Both network calls build form parameters, run them through
 * Tools.completeRequest, and report to an OnRequestListener after the callback's base onSuccess
 * has run. Guest registration uses a retrying callback that receives the same method, URL and
 * parameters; the account check uses a plain progress callback.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.callback.RetryProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Errors;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;

public final class RegisterManager {

	private GtarcadeHttp mHttpUtils;

	private static RegisterManager registerManager;

	/**
	 * Synchronized, so concurrent first calls still create only one instance and one HTTP helper.
	 */
	public static synchronized RegisterManager getInstance() {
		if (registerManager == null) {
			registerManager = new RegisterManager();
		}
		return registerManager;
	}

	private RegisterManager() {
		mHttpUtils = new GtarcadeHttp();
	}

	public void register(Context context, String goToPage){
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.register.RegisterModelNew");
		intent.putExtra("go_to_page", goToPage);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. goToPage is
		// forwarded so that RegisterModelNew can choose where Back leads.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	

	/** 
	 * 游客账号注册接口
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerGuestAccount(final Context context,
			final OnRequestListener<User> listener) {
		RequestParams requestParams = new RequestParams();
		// The type is sent as the string "6". The channel below is added only when it is
		// non-empty.
		requestParams.addBodyParameter("type", 6 + "");
		requestParams.addBodyParameter("device_id", Tools.getDeviceId(context));
		String channel = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channel)) {
			requestParams.addBodyParameter("channel_id", channel);
		}
		Tools.completeRequest(requestParams);
		GameConfig config = SdkManager.getInstance().getConfig();
		// The retry callback is given the same method, URL and parameter object as the request, so
		// it can resend the identical call. The config's guest-login-loading flag is passed along
		// with the progress text.
		mHttpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://sdk.publisher.example/sdk/v4/register",
				requestParams,
				new RetryProgressRequestCallback<RegisterResponse>(context, Tools
						.getString(context, "gta_registering"), config
						.isGuestLoginLoading(), HttpRequest.HttpMethod.POST,
						"https://sdk.publisher.example/sdk/v4/register", requestParams) {
					@Override
					public void onSuccess(RegisterResponse response) {
						// The base class handling runs before any result is inspected or passed
						// on.
						super.onSuccess(response);
						// A null body shows the data-error toast and fails the listener with
						// Errors.DATA.
						if (response == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gta_data_exception"));
							if (listener != null) {
								listener.onFailed(Errors.DATA);
							}
						} else {
							// Logs the username and description to both loggers, and only when the
							// response carries a user.
							if (response.getUser() != null) {
								LogUtils.d("registerGuest:"
										+ response.getUser().getUsername()
										+ "|desc:" + response.getDesc());
								GtaLog.d("registerGuest:"
										+ response.getUser().getUsername()
										+ "|desc:" + response.getDesc());
							}
							// The listener gets the user only when the response succeeded and a
							// listener exists. Every other case shows the server description and
							// passes the response status to onFailed when a listener exists.
							if (response.isSuccess() && listener != null) {
								listener.onSuccess(response.getUser());
							} else {
								ToastUtils.show(context, response.getDesc());
								if (listener != null) {
									listener.onFailed(response.getStatus());
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only logs and defers to the base class. The listener is not notified on
						// this path.
						GtaLog.e("registerGuest onFailure error:" + error.getMessage());
						super.onFailure(error, msg);
					}

					@Override
					public void onFailure2(HttpException error, String msg) {
						GtaLog.e("registerGuest onFailure2 error:" + error.getMessage());
						super.onFailure2(error, msg);
						// On this failure path the listener receives the status -1.
						if (listener != null) {
							listener.onFailed(-1);
						}
					}

				});
	}

	/**
	 * 验证账号是否已被注册
	 * @param context
	 * @param username
	 * @param listener
	 */
	public void checkAccount(final Context context, String username,
			final OnRequestListener<AccountStatus> listener) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("username", username);
		Tools.completeRequest(requestParams);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.publisher.example/sdk/v4/checkAccount",
				requestParams, new ProgressRequestCallback<CheckAccountResponse>(
						context, Tools.getString(context,
								"gta_detecting")) {
					@Override
					public void onSuccess(CheckAccountResponse response) {
						super.onSuccess(response);
						// A null or unsuccessful response only shows a toast. The listener is
						// called only on success, with the returned account status.
						if (response == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gta_data_exception"));
						} else {
							if(response.isSuccess()) {
								AccountStatus accountStatus = response.getAccountStatus();
								if(listener != null) {
									listener.onSuccess(accountStatus);
								}
							}else{
								ToastUtils.show(context, response.getDesc());
							}
						}
					}
				});
	}
	
	/**
	 * 重置密码界面
	 * @param context
	 * @param mobile
	 * @param mobileCodeKey
	 */
	public void newPasswordSettings(Context context, String mobile, String mobileCodeKey){
		// Opens the password settings model with the mobile number and code key as extras. No
		// new-task flag is set here, unlike register.
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra(SdkActivity.MODEL_NAME, "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel");
		intent.putExtra("mobile", mobile);
		intent.putExtra("mobile_code_key", mobileCodeKey);
		context.startActivity(intent);
		// When it was started from an Activity, that screen closes after launching the next one.
		if(context instanceof Activity){
			((Activity)context).finish();
		}
	}
	
}
