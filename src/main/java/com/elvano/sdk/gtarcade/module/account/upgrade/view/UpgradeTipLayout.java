/*
 * Builds a scrolling card that prompts a guest to link or bind another account. linkType selects
 * how the buttons are built. With 0, the four buttons come from an OAuthLayout. Any other value
 * builds four separate button rows, and 2, 3 or 4 then hide all but Facebook, Twitter or Google.
 * Both paths fill the same four button fields, so the listener setters and showButton work in
 * either mode. showButton hides linked providers and any provider whose Constants visibility flag
 * is off. All pixel sizes are scaled from mLayoutWidth on a 600-unit basis.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.LinkToButton;
import com.elvano.sdk.gtarcade.common.view.OAuthLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.common.view.TwitterButton;
import com.elvano.sdk.gtarcade.constant.Constants;

public class UpgradeTipLayout extends ScrollView
{

	public UpgradeTipLayout(Context context, int linkType, boolean bindType)
	{
		super(context);
		// These must be stored before init, because createLinearLayout and createTextViewLayout
		// read them while building the views.
		this.linkType = linkType;
		this.isBind = bindType;
		init(context);
	}

	private void init(Context context)
	{
		// Set before any view is built, since every margin, padding and text size below is derived
		// from it.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context)
	{
		mTitleLayout = new TitleLayout(context);
		mTitleLayout.setEnableBack(false);
		mTitleLayout.setEnableClose(true);
		if (isBind)
		{
			mTitleLayout.setText(Tools.getString(context, "gta_bind_email"));
		}
		else
		{
			mTitleLayout.setText(Tools.getString(context, "gta_link_accounts"));
		}
		mTextView = createTextViewLayout(context);

		LinearLayout parentLayout = createParentLayout(context);

		parentLayout.addView(mTitleLayout);
		parentLayout.addView(mTextView);
		if(linkType != 0){
			createLinkToButton(parentLayout, context);
		}else{
			createOAuthLayout(parentLayout, context);
		}

		return parentLayout;
	}

	private void createLinkToButton(LinearLayout parentLayout, Context context)
	{
		mGtarcadeButton = new LinkToButton(context, "yz_ic_gtarcade", Tools.getString(context, "gta_link_gtarcade"));
		mFacebookButton = new LinkToButton(context, "yz_ic_facebook", Tools.getString(context, "gta_link_facebook"));
		mGoogleButton = new LinkToButton(context, "yz_ic_google", Tools.getString(context, "gta_link_google"));
		mTwitterButton = new TwitterButton(context, "yz_ic_twitter", Tools.getString(context, "gta_link_twitter"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// For example, a 600px layout width gives a 15px gap above each button and 1200px gives
		// 30px; one params object is shared by all four rows.
		params.topMargin = mLayoutWidth * 15 / 600;
		parentLayout.addView(mGtarcadeButton, params);
		parentLayout.addView(mFacebookButton, params);
		parentLayout.addView(mGoogleButton, params);
		parentLayout.addView(mTwitterButton, params);
		// linkType 1, or any non-zero value other than 2 to 4, leaves the text and all four
		// buttons visible.
		if (linkType == 2)
		{
			showFacebook();
		}
		else if (linkType == 3)
		{
			showTwitter();
		}
		else if (linkType == 4)
		{
			showGoogle();
		}
	}
	
	private void createOAuthLayout(LinearLayout parentLayout, Context context)
	{
		OAuthLayout oAuthLayout = new OAuthLayout(context);
		// Reusing OAuthLayout's buttons as the fields means the listener setters and showButton
		// act on the buttons actually displayed.
		mGoogleButton = oAuthLayout.getGoogleButton();
		mGtarcadeButton = oAuthLayout.getGtarcadeButton();
		mFacebookButton = oAuthLayout.getFacebookButton();
		mTwitterButton = oAuthLayout.getTwitterButton();
		parentLayout.addView(oAuthLayout);
	}

	/**
	 * Only hides views; the Facebook button keeps whatever visibility it already had.
	 */
	public void showFacebook()
	{
		mTextView.setVisibility(View.GONE);
		mGtarcadeButton.setVisibility(View.GONE);
		mTwitterButton.setVisibility(View.GONE);
		mGoogleButton.setVisibility(View.GONE);
	}

	public void showTwitter()
	{
		mTextView.setVisibility(View.GONE);
		mGtarcadeButton.setVisibility(View.GONE);
		mFacebookButton.setVisibility(View.GONE);
		mGoogleButton.setVisibility(View.GONE);
	}

	public void showGoogle()
	{
		mTextView.setVisibility(View.GONE);
		mGtarcadeButton.setVisibility(View.GONE);
		mFacebookButton.setVisibility(View.GONE);
		mTwitterButton.setVisibility(View.GONE);
	}

	/**
	 * A true argument means already linked, so that button is hidden. The Constants flags run
	 * afterwards and can only hide a button: for example, fb false with FACEBOOK_VISIBILITY false
	 * still ends GONE.
	 */
	public void showButton(boolean gta, boolean fb, boolean twitter, boolean google)
	{
		mGtarcadeButton.setVisibility(gta ? GONE : VISIBLE);
		mFacebookButton.setVisibility(fb ? GONE : VISIBLE);
		mTwitterButton.setVisibility(twitter ? GONE : VISIBLE);
		mGoogleButton.setVisibility(google ? GONE : VISIBLE);

		if (!Constants.FACEBOOK_VISIBILITY)
		{
			mFacebookButton.setVisibility(GONE);
		}
		if (!Constants.TWITTER_VISIBILITY)
		{
			mTwitterButton.setVisibility(GONE);
		}
		if (!Constants.GOOGLE_VISIBILITY)
		{
			mGoogleButton.setVisibility(GONE);
		}
		if (!Constants.GTARCADE_VISIBILITY)
		{
			mGtarcadeButton.setVisibility(GONE);
		}
	}

	private TextView createTextViewLayout(Context context)
	{
		CustomTextView textView = new CustomTextView(context);
		String text = null;
		if (isBind)
		{
			text = Tools.getString(context, "gta_bind_guest_recommend");
		}
		else
		{
			text = Tools.getString(context, "gta_link_recommend");
		}
		textView.setText(text);
		textView.setTextColor(0xff464646);
		// At a width of 600, the text is 30px and padding is 20, which gives 10px left and 20px
		// bottom padding.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		int padding = mLayoutWidth * 20 / 600;
		textView.setPadding(padding / 2, 0, 0, padding);
		return textView;
	}

	private LinearLayout createParentLayout(Context context)
	{
		LinearLayout parentLayout = new LinearLayout(context);

		parentLayout.setBackgroundDrawable(new RoundCorner(context, 0xf2eeeeee));

		parentLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 30 / 600;
		parentLayout.setPadding(padding, 0, padding, padding);
		// The card is exactly mLayoutWidth wide, with side margins of width*20/600 each, for
		// example 20px at 600.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = mLayoutWidth * 20 / 600;
		params.rightMargin = mLayoutWidth * 20 / 600;
		parentLayout.setLayoutParams(params);
		return parentLayout;
	}

	/**
	 * Buttons exist once the constructor returns, so these setters can be called right after
	 * construction.
	 */
	public void setGtarcadeUpgradeListener(OnClickListener listener)
	{
		mGtarcadeButton.setOnClickListener(listener);
	}

	public void setFacebookUpgradeListener(OnClickListener listener)
	{
		mFacebookButton.setOnClickListener(listener);
	}

	public void setGoogleUpgradeListener(OnClickListener listener)
	{
		mGoogleButton.setOnClickListener(listener);
	}

	public void setTwitterUpgradeListener(OnClickListener listener)
	{
		mTwitterButton.setOnClickListener(listener);
	}

	private TitleLayout mTitleLayout;
	private TextView mTextView;
	private View mGtarcadeButton;
	private View mFacebookButton;
	private View mGoogleButton;
	private View mTwitterButton;
	private int mLayoutWidth;

	/**
	 * Field initializers run before the constructor body, so the constructor's assignments replace
	 * these defaults.
	 */
	private int linkType = 0;
	private boolean isBind = false;
}
