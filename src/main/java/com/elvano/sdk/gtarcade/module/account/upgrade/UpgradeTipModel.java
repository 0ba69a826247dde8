/*
 * Builds the guest upgrade screen from the launching intent. The constructor parses a JSON
 * link-status string into four per-provider flags, builds an UpgradeTipLayout and wires one click
 * listener per provider. When linkType is 0, it either finishes at once (if every provider is
 * linked) or shows only the unlinked buttons. The Facebook, Google and Twitter listeners start a
 * provider login that reports to the shared mLoginCallback, and onActivityResult forwards activity
 * results to all three provider managers. The GTA button hands off to the gtarcade upgrade UI
 * instead. onDestroy reports a link failure unless Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT is no
 * longer 0.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.UpgradeTipLayout;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import org.json.JSONObject;

public class UpgradeTipModel extends BaseModel
{

	public UpgradeTipModel(SdkActivity sdkActivity, Intent intent)
	{
		mSdkActivity = sdkActivity;
		// Reset to 0 here so that onDestroy calls notifyLinkFailure unless the flag holds another
		// value by the time this screen is destroyed.
		Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT = 0;
		String linkStatusResult = intent.getStringExtra("linkStatusResult");
		GtaLog.debugLog("账号升级界面收到的账号绑定状态查询结果,linkStatusResult: " + linkStatusResult);
		// A missing or empty extra leaves all four fields null, and guestIsLink treats null as not
		// linked.
		if (!TextUtils.isEmpty(linkStatusResult))
		{
			try
			{
				// If parsing fails part way, fields assigned before the exception keep their
				// values and the rest stay null, so those providers count as unlinked.
				JSONObject jsonData = new JSONObject(linkStatusResult);
				gta = jsonData.getString("gta");
				facebook = jsonData.getString("facebook");
				twitter = jsonData.getString("twitter");
				google = jsonData.getString("google");
			}
			catch (Exception e)
			{
				GtaLog.debugLog("账号绑定状态查询结果解析失败");
				e.printStackTrace();
			}
		}
		// linkType为0时，显示所有的第三方账号
		int linkType = intent.getIntExtra("link_type", 0);
		// 是否是绑定该游客账号到此账号
		boolean bindType = intent.getBooleanExtra("bind_type", false);
		UpgradeTipLayout tipLayout = new UpgradeTipLayout(mSdkActivity, linkType, bindType);
		tipLayout.setGtarcadeUpgradeListener(mGtarcadeClickListener);
		tipLayout.setFacebookUpgradeListener(mFacebookClickListener);
		tipLayout.setTwitterUpgradeListener(mTwitterClickListener);
		tipLayout.setGoogleUpgradeListener(mGoogleClickListener);
		mSdkActivity.setContentView(tipLayout);
		UpgradeManager.getInstance().setCanBack(true);
		GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "游客登录成功后到达账号升级页", "guest", "startupdate", "0");
		// Only linkType 0 consults the parsed status; for other types the layout has already
		// narrowed itself to one provider.
		if (linkType == 0)
		{
			// For example, gta, facebook, twitter and google all "1" reports success and closes;
			// with facebook "0", showButton hides the other three and leaves Facebook visible.
			if (guestIsLink(gta) && guestIsLink(facebook) && guestIsLink(twitter) && guestIsLink(google))
			{
				GtaLog.debugLog("该游客账号已经绑定了所有第三方账号");
				UpgradeManager.getInstance().guestUpgradeSuccessCallback();
				mSdkActivity.finish();
			}
			else
			{
				tipLayout.showButton(guestIsLink(gta), guestIsLink(facebook), guestIsLink(twitter), guestIsLink(google));
			}
		}

	}

	private String gta;
	private String facebook;
	private String twitter;
	private String google;
	private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "在账号升级页选择升级为GTA账号", "guest", "uptogta", "1");

			// The Back permission is withdrawn only after the GTA upgrade screen has been
			// requested, then this screen closes.
			UpgradeManager.getInstance().gtarcadeUpgradeUi(mSdkActivity, true, UpgradeTipModel.class.getName(), false);

			UpgradeManager.getInstance().setCanBack(false);

			mSdkActivity.finish();
		}
	};

	private View.OnClickListener mFacebookClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "在账号升级页选择升级为FB账号", "guest", "uptofb", "1");
			// The outcome arrives through mLoginCallback, and any activity result is routed back
			// by onActivityResult below.
			FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
		}

	};

	private View.OnClickListener mGoogleClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "在账号升级页选择升级为google账号", "guest", "uptogoogle", "1");
            GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
		}
	};

	private View.OnClickListener mTwitterClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "在账号升级页选择升级为twitter账号", "guest", "uptotwitter", "1");
			TwitterManager.getInstance().login(mSdkActivity, mLoginCallback);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is passed to all three managers whatever its requestCode, so each manager
		// receives results that belong to the others.
		FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
		TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
		GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy()
	{
		if (Constants.GUEST_UPGRADE_TIPS_MODEL_EXIT == 0)
		{
			UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);

		}
		super.onDestroy();
	}

	private LoginThirdCallback mLoginCallback = new LoginThirdCallback()
	{

		@Override
		public void onSuccess(OAuthUser user)
		{
			// A successful login from any of the three providers ends up in the same upgrade call,
			// with the provider-specific OAuthUser.
			UpgradeManager.getInstance().oAuthUpgrade(mSdkActivity, user);

		}

		@Override
		public void onFailure(String message)
		{
			ToastUtils.show(mSdkActivity, message);
		}
	};

	private boolean guestIsLink(String linkInfo)
	{
		// Only the exact string "1" counts as linked; null, empty, "0" or any other value is
		// unlinked. The isEmpty check keeps equals from being called on null.
		return !TextUtils.isEmpty(linkInfo) && linkInfo.equals("1");
	}
}
