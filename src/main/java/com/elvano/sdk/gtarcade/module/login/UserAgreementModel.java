/*
 * Shows a user agreement screen inside the SDK activity and turns the user's answer into a login
 * step. The constructor builds the URL list in one of two ways. When the Japan compliance flag is
 * on, it takes the Japan config entries. Otherwise it takes the Korea config entries, or two
 * bundled asset pages if there are none. It then hands the list to UserAgreementLayout, sets that
 * as a centered 330x310 dp content view and wires two checkbox listeners and two buttons. The
 * static Constants.USER_AGREEMENT_MODEL_EXIT is reset to 0 here and set to 1 on the agree, refuse
 * and back paths. onDestroy reports a login failure while it is still 0.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.AgreementInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.UserAgreementLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户协议Model
 * 
 */
public class UserAgreementModel extends BaseModel 
{
	private UserAgreementLayout mLayout;
	private List<AgreementInfo> mListInfo;
	
	/**
	 * Checking box one shows the clause area. The right button is enabled only when box two is
	 * also checked, and the left button stays clickable in every case.
	 */
	private OnCheckedChangeListener mOneBoxChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LogUtils.d("CheckBox.onCheckedChanged:" + isChecked);
			if (isChecked) {
				mLayout.setCheckBoxsClauseVisible(true);
			}
			if (mLayout.isTwoChecked() && isChecked) {
				mLayout.setOnClickable(true, isChecked);
			} else {
				mLayout.setOnClickable(true, false);
			}
		}
	};
	
	/**
	 * Mirror of the box-one rule: the right button needs both boxes checked. Checking box two
	 * while box one is unchecked hides the clause area.
	 */
	private OnCheckedChangeListener mTwoBoxChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LogUtils.d("CheckBox.onCheckedChanged:" + isChecked);
			if (isChecked) {
				if (mLayout.isOneChecked()) {
				} else {
					mLayout.setCheckBoxsClauseVisible(false);
				}
			}
			if (mLayout.isOneChecked() && isChecked) {
				mLayout.setOnClickable(true, isChecked);
			} else {
				mLayout.setOnClickable(true, false);
			}
		}
	};
	
	/**
	 * Agree path: marks both boxes, opens the login UI and sets the exit flag before finish(), so
	 * onDestroy does not count this close as abnormal.
	 */
	private OnClickListener mAllAgreeListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mLayout.setOneChecked(true);
			mLayout.setTwoChecked(true);
			LoginManager.getInstance().loginUi(mSdkActivity);
			Constants.USER_AGREEMENT_MODEL_EXIT = 1;
			mSdkActivity.finish();
		}
	};
	
	/**
	 * Refuse path: sets the exit flag first, then cancels login with a reason string and closes
	 * the activity.
	 */
	private OnClickListener mRefuseListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Constants.USER_AGREEMENT_MODEL_EXIT = 1;
			LoginManager.getInstance().loginCancel("日韩协议页,点击拒绝按钮");
			mSdkActivity.finish();
		}
	};
	
	public UserAgreementModel(SdkActivity activity, Intent intent) 
	{
		mSdkActivity = activity;
		// Reset to 0 so that any close not routed through agree, refuse or back is reported as a
		// failure in onDestroy.
		Constants.USER_AGREEMENT_MODEL_EXIT = 0;
		mListInfo = new ArrayList<>();

		// In the Japan branch an empty or null config leaves mListInfo empty; only the Korea
		// branch falls back to bundled pages.
		if (SdkManager.getInstance().getConfig().isShowJACompliance()) {
			List<InitConfig> japanUrlConfig = SdkConfig.getInstance().getJapanUrlConfig();
			if (japanUrlConfig != null && japanUrlConfig.size() > 0) {
				GtaLog.i("GOT日本用户协议 = " + japanUrlConfig.toString());
				for(int i = 0;i < japanUrlConfig.size(); i++){
					AgreementInfo info = new AgreementInfo();
					info.setUrl(japanUrlConfig.get(i).getValue());
					mListInfo.add(info);
				}
			}
		} else {
			List<InitConfig> koreaUrlConfig = SdkConfig.getInstance().getKoreaUrlConfig();
			if (koreaUrlConfig != null && koreaUrlConfig.size() > 0) {
				GtaLog.i("韩国用户协议 = " + koreaUrlConfig.toString());
				for(int i = 0;i < koreaUrlConfig.size(); i++){
					AgreementInfo info = new AgreementInfo();
					info.setUrl(koreaUrlConfig.get(i).getValue());
					mListInfo.add(info);
				}
			} else {
				// Fallback when no Korea config exists: two local asset pages, terms first and
				// privacy policy second, in the order the layout receives them.
				AgreementInfo info = new AgreementInfo();
				info.setUrl("file:///android_asset/terms_for_usage_two.html");
				mListInfo.add(info);

				AgreementInfo i2 = new AgreementInfo();
				i2.setUrl("file:///android_asset/privacy_policy.html");
				mListInfo.add(i2);
			}
		}



		// mLayout must be assigned before any checkbox event, because both checkbox listeners
		// dereference it.
		mLayout = new UserAgreementLayout(activity,mListInfo);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The MATCH_PARENT/WRAP_CONTENT given to the constructor is overridden here by a fixed
		// 330x310 dp box.
		params.width = LayoutUtils.dpToPx(mSdkActivity, 330);
		params.height = LayoutUtils.dpToPx(mSdkActivity, 310);
		params.gravity = Gravity.CENTER;
		mSdkActivity.setContentView(mLayout,params);

		mLayout.setOneOnBoxChangeListener(mOneBoxChangeListener);
		mLayout.setTwoOnBoxChangeListener(mTwoBoxChangeListener);
		mLayout.setOnLeftButtonListener(mRefuseListener);
		mLayout.setOnRightButtonListener(mAllAgreeListener);
	}
	
	@Override
	protected String getBackModel() 
	{
		// Back counts as a deliberate cancel, so the flag is set before the cancel is reported and
		// the base class picks the next model.
		Constants.USER_AGREEMENT_MODEL_EXIT = 1;
		LoginManager.getInstance().loginCancel("日韩协议页");
		return super.getBackModel();
	}

	@Override
	public void onDestroy() 
	{
		// Failure is reported only when neither this screen's exit flag nor the global
		// Constants.EXIT_TYPE has been set away from 0.
		if (0 == Constants.USER_AGREEMENT_MODEL_EXIT && 0 == Constants.EXIT_TYPE) {
			GtaLog.debugLog("异常关闭了用户协议界面");
			LoginManager.getInstance().loginFailed("异常关闭 日韩协议页");
		}
		super.onDestroy();
	}
}
