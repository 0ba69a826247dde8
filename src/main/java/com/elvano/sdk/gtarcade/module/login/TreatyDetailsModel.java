/*
 * Shows one agreement's text in a web view, loaded from its URL and titled with its name, and
 * sends the user back to the page that opened it. The list and go_to_method from the confirm page
 * are kept only to be returned through getBackList and getBackParameter, so the confirm page can
 * restore its ticks and its next step.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.ContractCheckBoxInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.TreatyDetailsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Gta通用协议详情页
 */
public class TreatyDetailsModel extends BaseModel {

    private TreatyDetailsLayout mLayout;
    private ContractCheckBoxInfo contractInfo;
    private List<ContractCheckBoxInfo> mContractListInfo;
    private WebView mWebView;
    private String goToPage;
    private String goToMethod;

    public TreatyDetailsModel(SdkActivity sdkActivity, Intent intent) {
        this.mSdkActivity = sdkActivity;
        // Reset so that onDestroy can tell a planned return, flagged in getBackModel, from an
        // abnormal close.
        Constants.TREATY_DETAILS_MODEL_EXIT = 0;
        contractInfo = (ContractCheckBoxInfo) intent.getSerializableExtra("contract_info");
        // May be null when the page is opened without a list; it is only logged and returned,
        // never changed here.
        mContractListInfo = (ArrayList<ContractCheckBoxInfo>) intent.getSerializableExtra("list_contract_info");

        if (mContractListInfo != null) {
            GtaLog.d("接收到条约确认页的list = " + mContractListInfo.size());
        } else {
            GtaLog.d("接收到条约确认页的list为空");
        }

        mLayout = new TreatyDetailsLayout(sdkActivity);
        // contract_info is required; the confirm page shows only the rows that have an entry.
        mLayout.setTitleText(contractInfo.getName());
        mWebView = mLayout.getWebView();
        mWebView.loadUrl(contractInfo.getUrl());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 310));
        frameParams.gravity = Gravity.CENTER_VERTICAL;
        sdkActivity.setContentView(mLayout, frameParams);

        goToPage = intent.getStringExtra("go_to_page");
        goToMethod = intent.getStringExtra("go_to_method");
    }

    /**
     * The confirm page's go_to_method, handed back to it.
     */
    @Override
    protected String getBackParameter() {
        return goToMethod;
    }

    @Override
    protected List getBackList() {
        // The list is returned only when the opener was the confirm page; any other go_to_page
        // gets the base class result.
        if (!TextUtils.isEmpty(goToPage) && goToPage.equals("com.elvano.sdk.gtarcade.module.login.TreatyConfirmModel")) {
            return mContractListInfo;
        } else {
            return super.getBackList();
        }
    }

    @Override
    protected String getBackModel() {
        Constants.TREATY_DETAILS_MODEL_EXIT = 1;
        // Back leads to go_to_page, or to the confirm page when none was given; unlike the confirm
        // page, this page does not call loginCancel.
        return TextUtils.isEmpty(goToPage) ? "com.elvano.sdk.gtarcade.module.login.TreatyConfirmModel" : goToPage;
    }

    @Override
    public void onDestroy() {
        if (Constants.TREATY_DETAILS_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了条约详细页");
            LoginManager.getInstance().loginFailed("异常关闭 Gta通用协议详细页");
        }
        super.onDestroy();
    }
}
