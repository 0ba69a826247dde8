/*
 * Collects the player's birth date for the EU compliance flow and decides whether they may
 * continue. The constructor builds a fixed-size centered layout, restores any saved date from the
 * "gta_eu_data" preferences, and enables the continue button only when a date is shown. The image
 * listener opens a date picker whose selection updates checkedYear, checkedMonth and checkedDay.
 * On continue the date is stored and compared against server time, or the device clock when no
 * server time is available; players at least sixteen years old go to data collection and others go
 * to the cannot-service screen. Constants.EU_DATE_BIRTH_EXIT is reset to 0 on entry and set to 1
 * on each deliberate exit, so onDestroy can tell an unexpected close.
 */
package com.elvano.sdk.gtarcade.module.login;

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
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.login.view.EuDateBirthLayout;

public class EuDateBirthModel extends BaseModel {

    private EuDateBirthLayout mLayout;
    /**
     * True when the "is_game_called" preference is set; it sends saved dates to the interim keys
     * and suppresses the loginFailed report in onDestroy.
     */
    private boolean isGameCalled;
    private Dialog dateDialog;
    /**
     * The chosen birth date: loaded from preferences in the constructor, overwritten by each
     * picker selection, and read by saveDate and the age check.
     */
    private int checkedYear, checkedMonth, checkedDay;

    public EuDateBirthModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Marks the screen as open; every deliberate exit sets this to 1, so a value still 0 in
        // onDestroy means the screen closed unexpectedly.
        Constants.EU_DATE_BIRTH_EXIT = 0;

        mLayout = new EuDateBirthLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The fixed 330 x 310 dp size replaces the MATCH_PARENT and WRAP_CONTENT values passed to
        // the constructor.
        params.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        params.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, params);

        isGameCalled = PreferenceTools.getBoolean(mSdkActivity, "gta_eu_data", "is_game_called");

        mLayout.setDataHint("1900-01-01");

        checkedYear = PreferenceTools.getInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_year");
        checkedMonth = PreferenceTools.getInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_month");
        checkedDay = PreferenceTools.getInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_day");
        // The date is shown only when none of the three saved parts is -1; month and day below 10
        // are zero-padded, e.g. 2001, 3, 7 shows as "2001 - 03 - 07".
        if (checkedYear != -1 && checkedMonth != -1 && checkedDay != -1) {
            mLayout.setData(String.format("%d - %s - %s", checkedYear,
                    checkedMonth > 9 ? checkedMonth : "0" + checkedMonth,
                    checkedDay > 9 ? checkedDay : "0" + checkedDay));
        }
        // The continue button is enabled only when the layout holds date text, so with no saved
        // date the player must pick one first.
        if (TextUtils.isEmpty(mLayout.getData())) {
            mLayout.setClickable(false, false);
        } else {
            mLayout.setClickable(true, false);
        }

        // These listener fields are initialized before the constructor body runs, so they are
        // non-null when registered here.
        mLayout.setOnContinueListener(confirmListener);
        mLayout.setImageViewListener(imageListener);
    }

    private View.OnClickListener imageListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // showDateDialog assigns and shows dateDialog before this line reads it; the
            // selection, cancel and dismiss callbacks set the arrow back to hidden.
            showDateDialog();
            mLayout.showHideArrow(dateDialog.isShowing());
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The date is stored before the age check, so it is persisted whichever screen
            // follows.
            saveDate();
            GtaLog.debugLog("玩家选择的时间Year = " + checkedYear + ", Month = " + checkedMonth + ", Day = " + checkedDay);
            GtaLog.debugLog("手机当前时间 = " + DateUtil.getToday());

            // Unlike the displayed text, this string is not zero-padded, e.g. "2001-3-7".
            long checkedTime = DateUtil.timeMillis(String.format("%s-%s-%s", checkedYear, checkedMonth, checkedDay));
            long dayMillis = 1000 * 60 * 60 * 24;
            long sixteenYearsDays = 365 * 16;
            // 16 years in milliseconds, counting 4 leap days
            GtaLog.debugLog("16年等于 = " + (sixteenYearsDays * dayMillis + 4L * dayMillis));

            GtaLog.debugLog("玩家选择的时间 = " + checkedTime);
            GtaLog.debugLog("手机当前时间 = " + System.currentTimeMillis());

            CountryResponse.InitCountry euInitCountry = SdkConfig.getInstance().getEuCountry();
            if (euInitCountry != null && euInitCountry.getService_time() > 0) {
                // Service time arrives in seconds and is converted to milliseconds; it replaces
                // the device clock only when the EU country config exists and reports a positive
                // time.
                long serviceTime = euInitCountry.getService_time() * 1000L;
                GtaLog.debugLog("服务端返回时间 = " + serviceTime);
                GtaLog.debugLog("服务端返回时间 = " + DateUtil.getToDate(serviceTime));

                // The limit is 5840 + 4 = 5844 days x 86,400,000 ms = 504,921,600,000 ms; a birth
                // date at least that far before server time passes the check.
                if (serviceTime - checkedTime >= sixteenYearsDays * dayMillis + 4L * dayMillis) {
                    LoginManager.getInstance().dataCollection(mSdkActivity, EuDateBirthModel.class.getName());
                    // Set before finish so onDestroy treats this as a normal exit.
                    Constants.EU_DATE_BIRTH_EXIT = 1;
                    mSdkActivity.finish();
                } else {
                    LoginManager.getInstance().cannotService(mSdkActivity);
                    Constants.EU_DATE_BIRTH_EXIT = 1;
                    mSdkActivity.finish();
                }

            } else {
                // Same sixteen-year threshold, measured against the device clock instead of server
                // time.
                if (System.currentTimeMillis() - checkedTime >= sixteenYearsDays * dayMillis + 4L * dayMillis) {
                    LoginManager.getInstance().dataCollection(mSdkActivity, EuDateBirthModel.class.getName());
                    Constants.EU_DATE_BIRTH_EXIT = 1;
                    mSdkActivity.finish();
                } else {
                    LoginManager.getInstance().cannotService(mSdkActivity);
                    Constants.EU_DATE_BIRTH_EXIT = 1;
                    mSdkActivity.finish();
                }
            }
        }
    };

    /**
     * Writes the three date parts to the permanent keys, or to the "_interim" keys when
     * isGameCalled is true, which leaves the permanent values untouched in that case.
     */
    private void saveDate() {
        if (!isGameCalled) {
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_year", checkedYear);
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_month", checkedMonth);
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_day", checkedDay);
        } else {
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_year_interim", checkedYear);
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_month_interim", checkedMonth);
            PreferenceTools.createSaveInt(mSdkActivity, "gta_eu_data", "gta_eu_saved_day_interim", checkedDay);
        }
    }

    /**
     * Builds a picker preselected to today, with month and day passed as value minus 1, and capped
     * at today's year, month and day; a selection updates the stored date, the displayed text and
     * the continue button state.
     */
    private void showDateDialog() {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mSdkActivity);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int[] dates) {
                checkedYear = dates[0];
                checkedMonth = dates[1];
                checkedDay = dates[2];
                mLayout.setData(String.format("%d - %s - %s", dates[0],
                        dates[1] > 9 ? dates[1] : "0" + dates[1],
                        dates[2] > 9 ? dates[2] : "0" + dates[2]));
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
        }).setSelectYear(DateUtil.getYear())
                .setSelectMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1) - 1)
                .setSelectDay(DateUtil.getDateForString(DateUtil.getToday()).get(2) - 1);
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));

        dateDialog = builder.create(DateUtil.getYear());
        dateDialog.show();
        dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mLayout.showHideArrow(false);
            }
        });
    }

    @Override
    protected String getBackModel() {
        // Backing out to region selection counts as a deliberate exit.
        Constants.EU_DATE_BIRTH_EXIT = 1;
        return EuSelectRegionModel.class.getName();
    }

    @Override
    public void onDestroy() {
        // A login failure is reported only when both flags are still 0 and the session is not
        // game-called; otherwise the screen is simply destroyed.
        if (Constants.EU_DATE_BIRTH_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了欧盟用户合规-生日选择界面");
            if (!isGameCalled) {
                LoginManager.getInstance().loginFailed("异常关闭 欧盟用户合规-生日选择页");
            }
        }
        super.onDestroy();
    }
}
