/*
 * Request callback with the same loading-dialog behaviour plus one retry. When a failure message
 * names SSLPeerUnverifiedException, it searches SdkConfig's host-to-DNS pairs for a host contained
 * in the request URL, rewrites that URL and sends the same method and params again with this same
 * callback. retryCount limits this to one resend per instance. When no retry happens, onFailure2,
 * the timeout report and the error toast run, so subclasses override onFailure2 to handle the
 * final failure.
 */
package com.elvano.sdk.gtarcade.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.sdk.gtarcade.common.LoadingDialog;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.HttpHostDns;

import java.util.List;

public class RetryProgressRequestCallback<T extends BaseResponse> extends RequestCallBack<T> {
    /**
     * mUrl is the URL used for the first request and stays unchanged after a retry, so later host
     * lookups still match against it.
     */
    private String mType,mUrl;
    private RequestParams mParams;
    private LoadingDialog mDialog;
    private HttpMethod mMethod;
    private Context mContext;
    private String mLoadingText;
    private boolean mShowProgress = true;
	/**
	 * Because the resend passes this same instance, a second SSL failure sees 1 here and goes to
	 * the final failure path.
	 */
	private int retryCount = 0;
    
    public enum OtherLoginType{
    	FACEBOOK,GOOGLE,TWITTER;
    }
    /**
     * With no URL stored, the retry branch never fires because mUrl is empty.
     */
    public RetryProgressRequestCallback(Context context, String loadingText) {
    	this.mContext = context;
    	this.mLoadingText = loadingText;
    }
    
    public RetryProgressRequestCallback(Context context, String loadingText,HttpMethod method,String url,RequestParams params) {
    	this.mContext = context;
    	this.mLoadingText = loadingText;
    	this.mMethod = method;
    	this.mUrl = url;
    	this.mParams = params;
    	retryCount = 0;
    }
    
    public RetryProgressRequestCallback(Context context, String loadingText,Boolean showProgress,HttpMethod method,String url,RequestParams params) {
    	this.mContext = context;
    	this.mLoadingText = loadingText;
    	this.mShowProgress = showProgress;
    	this.mMethod = method;
    	this.mUrl = url;
    	this.mParams = params;
    	retryCount = 0;
    }
    
    public RetryProgressRequestCallback(Context context, OtherLoginType type,String loadingText,HttpMethod method,String url,RequestParams params) {
    	this(context, loadingText);
    	this.mMethod = method;
    	this.mUrl = url;
    	this.mParams = params;
    	retryCount = 0;
    	switch (type) {
		case FACEBOOK:
			mType = "facebook";
			break;
		case GOOGLE:
			mType = "googlenew";
			break;
		case TWITTER:
			mType = "twitter";
			break;
		default:
			// Unreachable for the three current enum values; mType stays null if it is reached.
			GtaLog.d("第三登录的type无匹配值");
			break;
    	}
    }
    
    public RetryProgressRequestCallback(Context context,boolean showProgress,HttpMethod method,String url,RequestParams params) {
    	this(context, Tools.getString(context, "gta_loading"));
    	this.mShowProgress = showProgress;
    	this.mMethod = method;
    	this.mUrl = url;
    	this.mParams = params;
    	retryCount = 0;
    }
    
    public RetryProgressRequestCallback(Context context,HttpMethod method,String url,RequestParams params) {
    	this(context, Tools.getString(context, "gta_loading"));
    	this.mMethod = method;
    	this.mUrl = url;
    	this.mParams = params;
    	retryCount = 0;
    }
     
    @Override
    public void onStart() {
    	if(mShowProgress){
    		showDialog();	
    	}
    }

    @Override
    public void onCancelled() {
        dismissDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        String errorMsg = error.getMessage();
        GtaLog.d("send onFailure error:" + errorMsg);
        // The dialog is closed before deciding whether to retry.
        dismissDialog();
        try {
			if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("javax.net.ssl.SSLPeerUnverifiedException")) {
				// Any exception in this block, including a null list from getHostDNS, is logged at
				// the catch and falls through to the normal failure path.
				List<HttpHostDns> hostDnsList = SdkConfig.getInstance().getHostDNS();
				String urlDns = null;
				for (HttpHostDns httpHostDns : hostDnsList) {
					GtaLog.d("send url:"+ mUrl);
					GtaLog.d("send host:" + httpHostDns.getHost() + " ,dns:" + httpHostDns.getDns());
					if (!TextUtils.isEmpty(httpHostDns.getHost()) 
							&& !TextUtils.isEmpty(httpHostDns.getDns()) 
							&& !TextUtils.isEmpty(mUrl) 
							&& mUrl.contains(httpHostDns.getHost())) {
						urlDns = mUrl.replaceFirst(httpHostDns.getHost(), httpHostDns.getDns());
						// The first matching pair wins; the order of the list decides.
						break;
					}
				}
				GtaLog.d("send dns retryCount = " + retryCount + " ,urlDns = " + urlDns);
				// retry once against the fallback host
				if (!TextUtils.isEmpty(urlDns) && retryCount <= 0) {
					// Incremented before sending, so the failure of the resent request cannot
					// trigger another retry.
					retryCount++;
					GtarcadeHttp sender = new GtarcadeHttp();
					sender.send(mMethod, urlDns, mParams, this);
					// Returning here skips onFailure2 and the toast for the first attempt; the
					// caller hears only about the outcome of the retry.
					return;
				}
				GtaLog.d("失败回调 onFailure2");
			}
		} catch (Exception err) {
			GtaLog.i("重试请求异常 error:"+ err.getLocalizedMessage());
		}

		// Called once per final failure, either with no retry or after the single retry has
		// failed.
		onFailure2(error, msg);
        error.printStackTrace();
        if(!TextUtils.isEmpty(errorMsg) && errorMsg.contains("java.net.SocketTimeoutException")){
        	// Timeout reporting needs a login type; the plain and method-only constructors leave
        	// mType null.
        	if (!TextUtils.isEmpty(mType)) {
				Tools.sendTimeout(mContext, mType);
			}
        }
        GtaLog.e("http error:" + error.getMessage());
        if(mContext != null && mShowProgress){
        	ToastUtils.show(mContext, Tools.getString(mContext, "gta_network_error"));
        }
    }

	/**
	 * Hook for subclasses that only logs by default; it runs before the timeout report and the
	 * toast.
	 */
	public void onFailure2(HttpException error, String msg) {
		GtaLog.e("http onFailure2 error:" + error.getMessage());
	}

    @Override
    public void onSuccess(T response) {
    	if(response!=null)	
    		GtaLog.d(response.toString());
        dismissDialog();
    }
    
    private void showDialog(){
        if(mContext instanceof Activity){
			// A new dialog is built only when none is currently showing; otherwise the existing
			// one is reused.
			if (!((Activity) mContext).isFinishing() && (mDialog == null || !mDialog.isShowing())) {
				mDialog = new LoadingDialog((Activity)mContext);
				mDialog.setCancelable(false);
				mDialog.setText(mLoadingText);
			}
			if(!((Activity) mContext).isFinishing()){
				mDialog.show();
			}
        }
    }
    
    protected void dismissDialog(){
        if(mContext instanceof Activity){
            if(!((Activity) mContext).isFinishing() && mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }
}
