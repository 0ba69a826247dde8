/*
 * Shows an auto-login progress screen and starts account verification. The constructor reads the
 * "account" and "googleRefundOrder" extras and picks the title and account visibility from them.
 * It then posts mRunnable, which calls LoginManager.verify with the shared mVerifying flag. The
 * switch button clears that flag, drops the pending runnable and opens the secondary login UI.
 * Constants.VERIFY_MODEL_EXIT follows the same 0/1 rule as the agreement screen, and onDestroy
 * reports a failure when it is still 0.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.VerifyLayout;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自动登录Model
 * 
 */
public class VerifyModel extends BaseModel 
{
	private VerifyLayout mVerifyLayout;
	private Account mAccount;
	private Handler mHandler;
	private String mRefund;
	
	/**
	 * Shared with LoginManager.verify. It is set true before the runnable is posted and false when
	 * the user switches account, letting the verify side see the switch.
	 */
	private AtomicBoolean mVerifying = new AtomicBoolean();

	private Runnable mRunnable = new Runnable() {
			
		@Override
		public void run() {
			GtaLog.d("login verify Time: " +System.currentTimeMillis());
			// The switch listener is removed as verification starts, so switching is possible only
			// before the runnable runs.
			mVerifyLayout.setSwitchClickListener(null);
			LoginManager.getInstance().verify(mSdkActivity,mAccount,mVerifying,mRefund);
		}
	};
	
	private OnClickListener mSwitchClickListener = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			mVerifying.set(false);
			// removeCallbacks only helps if the runnable has not run yet; after that, the
			// mVerifying flag is the only signal.
			mHandler.removeCallbacks(mRunnable);
			LoginManager.getInstance().secondaryLoginUi(mSdkActivity);
			Constants.VERIFY_MODEL_EXIT = 1;
			mSdkActivity.finish();
		}
	};
	
	public VerifyModel(SdkActivity activity, Intent intent) 
	{
		mSdkActivity = activity;
		Constants.VERIFY_MODEL_EXIT = 0;
		
		VerifyLayout verify = new VerifyLayout(activity);
		mSdkActivity.setContentView(verify);
		verify.setSwitchClickListener(mSwitchClickListener);
		
		// In the non-refund branch the username is read from this account to fill the label.
		mAccount = (Account) intent.getSerializableExtra("account");
		String refund = intent.getStringExtra("googleRefundOrder");
		mRefund = refund;
		// Refund-check mode applies only when the extra equals "googleRefund": the title becomes
		// the detecting text and the account row is hidden.
		if(!TextUtils.isEmpty(refund) && refund.equals("googleRefund")){
			verify.setTitleText(Tools.getString(mSdkActivity,"gta_detecting"));
			verify.setAccountVisibility(false);
		}else{
			verify.setAccountVisibility(true);
			verify.setTitleText(Tools.getString(mSdkActivity,"gta_logging"));
			verify.setAccountText(mAccount.getUsername());
			GtaLog.d("小登 userName: "+mAccount.getUsername());
		}


		mVerifyLayout = verify;

		mVerifying.set(true);
		GtaAnalysisUtils.getInstance().reportLogin(activity, "开始自动登录", "auto", "toauto", "0");
		// The no-argument Handler binds to the calling thread's looper, so verification runs on a
		// later pass of that loop, after construction finishes.
		mHandler = new Handler();
		GtaLog.d("login VerifyModel Time: "+System.currentTimeMillis());
		mHandler.post(mRunnable);
	}
	
	@Override
	public boolean onBackPressed() 
	{
		return true;
	}

	@Override
	public void onDestroy() 
	{
		if(0 == Constants.VERIFY_MODEL_EXIT && 0 == Constants.EXIT_TYPE){
			GtaLog.debugLog("异常关闭了自动登录界面");
			LoginManager.getInstance().loginFailed("异常关闭 自动登录页");
		}
		super.onDestroy();
	}


}
