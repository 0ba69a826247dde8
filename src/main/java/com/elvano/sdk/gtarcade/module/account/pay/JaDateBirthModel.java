/*
 * Lets the user pick a birth date and passes it on for a payment compliance check. The constructor
 * restores a previously saved year, month and day from preferences and enables the continue
 * control only when a date is shown. Tapping the image opens a date picker whose selection updates
 * the three checked fields and the displayed text. Continue saves those fields and calls
 * jaDateBirthComfirm with request code 108; when that request returns 105, the date is converted
 * to milliseconds and sent with putDateRequest. A static exit flag separates a back-button exit
 * from other closes, and both paths report settingFailed.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.view.picker.DatePickerDialog;
import com.elvano.sdk.gtarcade.common.view.picker.DateUtil;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.pay.view.JaDateBirthLayout;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class JaDateBirthModel extends BaseModel {
    private JaDateBirthLayout mLayout;
    /**
     * Holds the year, month and day last chosen or restored; these are what saveDate stores and
     * what onActivityResult sends.
     */
    private int checkedYear;
    private int checkedMonth;
    private int checkedDay;
    private Dialog dateDialog;

    public JaDateBirthModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        Constants.JA_DATE_BIRTH_EXIT = 0;
        mLayout = new JaDateBirthLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        layoutParams.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        layoutParams.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, layoutParams);
        mLayout.setDataHint("1900-01-01");
        // The code treats -1 as "not saved"; the date is shown only when all three parts are
        // present.
        checkedYear = PreferenceTools.getInt(mSdkActivity, "gta_ja_data", "gta_ja_saved_year");
        checkedMonth = PreferenceTools.getInt(mSdkActivity, "gta_ja_data", "gta_ja_saved_month");
        checkedDay = PreferenceTools.getInt(mSdkActivity, "gta_ja_data", "gta_ja_saved_day");
        if (checkedYear != -1 && checkedMonth != -1 && checkedDay != -1) {
            // A month or day below 10 gets a leading zero, so 1999, 3, 7 displays as 1999 - 03 -
            // 07.
            mLayout.setData(String.format("%d - %s - %s", checkedYear, checkedMonth > 9 ? checkedMonth : ("0"+checkedMonth), checkedDay > 9 ? checkedDay : ("0"+checkedDay)));
        }
        // With nothing restored, the continue control starts disabled; it is enabled once a date
        // is shown.
        if (TextUtils.isEmpty(mLayout.getData())) {
            mLayout.setClickable(false, false);
        } else {
            mLayout.setClickable(true, false);
        }
        mLayout.setOnContinueListener(confirmListener);
        mLayout.setImageViewListener(imageListener);
    }

    private View.OnClickListener imageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDateDialog();
            // Read right after show(), so this passes whether the dialog is now showing to toggle
            // the arrow.
            mLayout.showHideArrow(dateDialog.isShowing());
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The saved values are what the constructor restores the next time this page is built.
            saveDate();
            // 108 is the request code that onActivityResult checks for.
            JaPayComplianceManager.getInstance().jaDateBirthComfirm(mSdkActivity, 108);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GtaLog.d("onActivityResult|requestCode: " + requestCode + " ,resultCode: " + resultCode);
        if (requestCode == 108) {
            if (resultCode == 105) {
                // This string has no zero padding (1999, 3, 7 gives 1999-3-7), unlike the
                // displayed text.
                long checkedTime = DateUtil.timeMillis(String.format("%s-%s-%s", checkedYear, checkedMonth, checkedDay));
                GtaLog.debugLog("手机当前时间 = " + System.currentTimeMillis());
                GtaLog.debugLog("手机当前时间 = " + DateUtil.getToday());
                GtaLog.debugLog("玩家选择的时间 = " + checkedTime);
                GtaLog.debugLog("玩家选择的时间Year = " + checkedYear+ ", Month = "+ checkedMonth + ", Day = " +checkedDay);
                JaPayComplianceManager.getInstance().putDateRequest(mSdkActivity, checkedYear, checkedMonth, checkedDay,checkedTime);
            }
        }
    }

    /**
     * 暂时存储选择的时间
     */
    private void saveDate() {
        // Uses the same preference file and keys the constructor reads.
        PreferenceTools.createSaveInt(mSdkActivity, "gta_ja_data", "gta_ja_saved_year", checkedYear);
        PreferenceTools.createSaveInt(mSdkActivity, "gta_ja_data", "gta_ja_saved_month", checkedMonth);
        PreferenceTools.createSaveInt(mSdkActivity, "gta_ja_data", "gta_ja_saved_day", checkedDay);
    }

    private void showDateDialog() {
        DatePickerDialog.Builder dateBuilder = new DatePickerDialog.Builder(mSdkActivity);
        dateBuilder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                // dates holds the year, month and day at indexes 0, 1 and 2; they are stored as
                // given, so the displayed and sent month is the same value.
                checkedYear = dates[0];
                checkedMonth = dates[1];
                checkedDay = dates[2];
                mLayout.setData(String.format("%d - %s - %s", dates[0], dates[1] > 9 ? dates[1] : ("0"+dates[1]), dates[2] > 9 ? dates[2] : ("0"+dates[2])));
                if (TextUtils.isEmpty(mLayout.getData())) {
                    mLayout.setClickable(false, false);
                } else {
                    mLayout.setClickable(true, false);
                }
                mLayout.showHideArrow(false);
            }

            @Override
            public void onCancel() {
                mLayout.showHideArrow(false);
            }
        }).setSelectYear(1999).setSelectMonth(0).setSelectDay(0);
        // The upper bound is today: the current year, with month and day taken from positions 1
        // and 2 of getDateForString's result for today.
        dateBuilder.setMaxYear(DateUtil.getYear());
        dateBuilder.setMaxMonth((Integer) DateUtil.getDateForString(DateUtil.getToday()).get(1));
        dateBuilder.setMaxDay((Integer) DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = dateBuilder.create(DateUtil.getYear());
        dateDialog.show();
        // Hides the arrow on any dismissal, in addition to the selection and cancel callbacks.
        dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLayout.showHideArrow(false);
            }
        });

    }

    @Override
    protected String getBackModel() {
        // Flagging a back-button exit makes onDestroy skip its own settingFailed call, since this
        // path reports it already.
        Constants.JA_DATE_BIRTH_EXIT = 1;
        JaPayComplianceManager.getInstance().settingFailed();
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // Only a close that did not come through getBackModel, while EXIT_TYPE is 0, reports the
        // failure here.
        if (Constants.JA_DATE_BIRTH_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了日本充值限制选择生日页");
            JaPayComplianceManager.getInstance().settingFailed();
        }
        super.onDestroy();
    }
}
