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
 * cancel; flag false suppresses both the dialog and the failure toast.
 */
public class ProgressRequestCallback<T extends BaseResponse> extends RequestCallBack<T> {
    private String mType;
    private LoadingDialog mDialog;
    private Context mContext;
    private String mLoaddingText;
    private boolean flag = true;
    
    public enum OtherLoginType{
    	FACEBOOK,GOOGLE,TWITTER;
    }
    public ProgressRequestCallback(Context context, String loadingText) {
    	this.mContext = context;
    	this.mLoaddingText = loadingText;
    }
    
    public ProgressRequestCallback(Context context, String loadingText,Boolean flag) {
    	this.mContext = context;
    	this.mLoaddingText = loadingText;
    	this.flag = flag;
    }
    
    public ProgressRequestCallback(Context context,OtherLoginType type) {
    	this(context, type, Tools.getString(context, "gta_loading"));
    }
    public ProgressRequestCallback(Context context,OtherLoginType type,String loadingText) {
    	this(context, loadingText);
    	// mType is the provider name sent with timeout reports; it stays null for constructors
    	// without a login type.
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
    	}
    }
    
    public ProgressRequestCallback(Context context,boolean flag) {
    	this(context, Tools.getString(context, "gta_loading"));
    	this.flag = flag;
    }
    
    public ProgressRequestCallback(Context context) {
    	this(context, Tools.getString(context, "gta_loading"));
    }
     
    @Override
    public void onStart() {
    	if(flag){
    		showDialog();	
    	}
    }

    @Override
    public void onCancelled() {
        dissmissDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
        String errorMsg = error.getMessage();
        // The timeout is detected by substring in the exception message, so a null message skips
        // the report.
        if(errorMsg != null && errorMsg.contains("java.net.SocketTimeoutException")){
        	if (mType!=null) {
				Tools.sendTimeout(mContext, mType);
			}
        }
        
        GtaLog.e("http error:" + error.getMessage());
        if(mContext != null && flag){
        	ToastUtils.show(mContext, Tools.getString(mContext, "gta_network_error"));
        }
        dissmissDialog();
    }

    @Override
    public void onSuccess(T response) {
    	if(response!=null)	
    		GtaLog.d(response.toString());
        dissmissDialog();
    }
    
    private void showDialog(){
        if(mContext instanceof Activity){
			// A new dialog is built only when none is visible; an already showing dialog is
			// reused, so repeated starts do not stack dialogs.
			if (!((Activity) mContext).isFinishing() && (mDialog == null || !mDialog.isShowing())) {
				mDialog = new LoadingDialog((Activity)mContext);
				mDialog.setCancelable(false);
				mDialog.setText(mLoaddingText);
			}
			// Dialogs are never shown on a finishing activity; a non-Activity context shows
			// nothing at all.
			if(!((Activity) mContext).isFinishing()){
				mDialog.show();
			}
        }
    }
    
    protected void dissmissDialog(){
        if(mContext instanceof Activity){
            // Dismissal is skipped when the activity is finishing, so the dialog is left to go
            // away with its window.
            if(!((Activity) mContext).isFinishing() && mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }
}
