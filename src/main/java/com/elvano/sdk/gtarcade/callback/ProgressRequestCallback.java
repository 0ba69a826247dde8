/*
 * Request callback that shows a loading dialog for the request and closes it when the request
 * ends. An optional third-party login type maps to a short string that is reported through
 * Tools.sendTimeout when the request times out. Subclasses override onSuccess and onFailure and
 * can call dismissDialog themselves.
 */
package com.elvano.sdk.gtarcade.callback;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.gtarcade.common.LoadingDialog;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Shows a non-cancelable loading dialog for the request and dismisses it on success, failure or
 * cancel; showProgress false suppresses both the dialog and the failure toast.
 */
public class ProgressRequestCallback<T extends BaseResponse> extends RequestCallBack<T> {
    /**
     * Set only by the OtherLoginType constructors; while it is null, timeouts are not reported.
     */
    private String mType;
    private LoadingDialog mDialog;
    private Context mContext;
    private String mLoadingText;
    private boolean mShowProgress = true;
    
    public enum OtherLoginType{
    	FACEBOOK,GOOGLE,TWITTER;
    }
    public ProgressRequestCallback(Context context, String loadingText) {
    	this.mContext = context;
    	this.mLoadingText = loadingText;
    }
    
    /**
     * showProgress is unboxed on assignment, so a null Boolean throws NullPointerException.
     */
    public ProgressRequestCallback(Context context, String loadingText,Boolean showProgress) {
    	this.mContext = context;
    	this.mLoadingText = loadingText;
    	this.mShowProgress = showProgress;
    }
    
    public ProgressRequestCallback(Context context,OtherLoginType type) {
    	// Uses the "gta_loading" string resource as the dialog text.
    	this(context, type, Tools.getString(context, "gta_loading"));
    }
    public ProgressRequestCallback(Context context,OtherLoginType type,String loadingText) {
    	this(context, loadingText);
    	switch (type) {
		case FACEBOOK:
			mType = "facebook";
			break;
		case GOOGLE:
			// GOOGLE is reported as "googlenew", not "google".
			mType = "googlenew";
			break;
		case TWITTER:
			mType = "twitter";
			break;
    	}
    }
    
    public ProgressRequestCallback(Context context,boolean showProgress) {
    	this(context, Tools.getString(context, "gta_loading"));
    	this.mShowProgress = showProgress;
    }
    
    public ProgressRequestCallback(Context context) {
    	this(context, Tools.getString(context, "gta_loading"));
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
		error.printStackTrace();
        String errorMsg = error.getMessage();
        // A timeout is detected only by this class name appearing in the exception message.
        if(errorMsg != null && errorMsg.contains("java.net.SocketTimeoutException")){
        	if (mType!=null) {
				Tools.sendTimeout(mContext, mType);
			}
        }
        
        GtaLog.e("http error:" + error.getMessage());
        // The network-error toast follows the same flag as the dialog, so silent requests show no
        // UI on failure.
        if(mContext != null && mShowProgress){
        	ToastUtils.show(mContext, Tools.getString(mContext, "gta_network_error"));
        }
        dismissDialog();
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
            // The dismiss is skipped when there is no dialog, it is already hidden, or the
            // activity is finishing.
            if(!((Activity) mContext).isFinishing() && mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }
}
