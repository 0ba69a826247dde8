/*
 * Runs the country-picking step of an EU compliance flow inside an SdkActivity. The constructor
 * shows the layout, restores any country saved earlier in preferences, and loads and sorts the
 * country list from a bundled JSON asset. Tapping the arrow image opens a picker built from that
 * list, and a pick replaces savedCountryMode and enables Continue. Continue stores the country and
 * calls LoginManager, choosing the next step by the country's location. The shared
 * Constants.EU_SELECT_REGION_EXIT flag starts at 0 and is set to 1 on each deliberate exit, so
 * onDestroy can report an unexpected close as a login failure.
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
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.picker.CountryJsonModel;
import com.elvano.sdk.gtarcade.common.view.picker.CountryRegionInfo;
import com.elvano.sdk.gtarcade.common.view.picker.DataPickerDialog;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.EuSelectRegionLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EuSelectRegionModel extends BaseModel {

    private EuSelectRegionLayout mLayout;
    private Dialog chooseDialog;
    /**
     * Names shown in the picker, rebuilt from regionList on each arrow tap so that index i in both
     * lists refers to the same country.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Countries from the asset, sorted by English name; stays empty if the asset can't be read or
     * parsed.
     */
    private List<CountryRegionInfo> regionList = new ArrayList<>();
    /**
     * Read once from preferences; when true, the chosen country goes to the interim key and the
     * cancel and failure callbacks are skipped.
     */
    private boolean isGameCalled;
    /**
     * Starts as the country restored from preferences and is replaced by each picker selection;
     * Continue saves this value, which is still null if nothing was saved or picked.
     */
    private CountryRegionInfo savedCountryMode;

    public EuSelectRegionModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Reset on entry so onDestroy reports a failure unless some exit path sets it to 1 first.
        Constants.EU_SELECT_REGION_EXIT = 0;
        mLayout = new EuSelectRegionLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The fixed 330 by 310 dp size overrides the MATCH_PARENT and WRAP_CONTENT given above,
        // and gravity centres the panel.
        layoutParams.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        layoutParams.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        layoutParams.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, layoutParams);
        isGameCalled = PreferenceTools.getBoolean(mSdkActivity, "gta_eu_data", "is_game_called");
        mLayout.setCountryHint(Tools.getString(mSdkActivity, "country_region"));
        /*空的时候按钮不可点击，不为空的时候可以点击*/
        String savedCountryStr = PreferenceTools.getSaveString(mSdkActivity, "gta_eu_data", "gta_eu_saved_countay_mode");
        GtaLog.debugLog("存储的国家信息 = " + savedCountryStr);
        // Restores the country saved by an earlier Continue outside a game call; if parsing yields
        // null, the field stays null and the country text is left unset.
        savedCountryMode = Tools.parseJson(savedCountryStr, CountryRegionInfo.class);
        if (savedCountryMode != null && !TextUtils.isEmpty(savedCountryMode.getCountry_en())) {

            mLayout.setCountry(savedCountryMode.getCountry_en());
        }
        // Whitespace-only text counts as empty here, so Continue stays disabled until a real
        // country name is shown.
        if (TextUtils.isEmpty(mLayout.getCountry().trim())) {
            mLayout.setClickable(false,false);
        } else {
            mLayout.setClickable(true,false);
        }
        mLayout.setOnContinueListener(confirmListener);
        mLayout.setImageViewListener(imageListener);
        String address = Tools.readAsset(mSdkActivity, "region_country_new.json");
        CountryJsonModel model = Tools.parseJson(address, CountryJsonModel.class);
        // On a missing or unparsable asset the constructor stops here with regionList empty; the
        // arrow listener tries the load again on the next tap.
        if (model == null || model.getAllCountry() == null) {
            return;
        }
        regionList = model.getAllCountry();
        GtaLog.i("region_country_new.json长度 = " + regionList.size());
        stringSort(regionList);
    }

    /**
     * Sorts in place, ascending by String.compareTo on the English name, which is case-sensitive:
     * "Austria" comes before "Belgium", and any name starting in uppercase comes before one
     * starting in lowercase. Each entry needs a non-null English name, since compareTo is called
     * on it.
     */
    private void stringSort(List<CountryRegionInfo> countryList) {
        Collections.sort(countryList, new Comparator<CountryRegionInfo>() {
            @Override
            public int compare(CountryRegionInfo s1, CountryRegionInfo s2) {
                // 这里是正序
                return s1.getCountry_en().compareTo(s2.getCountry_en());
            }
        });
    }


    /**
     * A normal login flow writes the country under the key the constructor reads back. A
     * game-called flow writes a separate interim key instead, which EuUserAgreementModel.callWay
     * copies over the main key once every agreement is accepted.
     */
    private void saveCountry(CountryRegionInfo countryModel) {
        if(!isGameCalled){
            PreferenceTools.createSaveString(mSdkActivity, "gta_eu_data", "gta_eu_saved_countay_mode", Tools.toJson(countryModel, CountryRegionInfo.class));
        }else{
            PreferenceTools.createSaveString(mSdkActivity, "gta_eu_data", "gta_eu_saved_countay_interim", Tools.toJson(countryModel, CountryRegionInfo.class));
        }
    }

    private View.OnClickListener imageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeats the constructor's load when it produced nothing, so a later tap can still
            // fill the list.
            if (regionList == null || regionList.size() == 0) {
                String address = Tools.readAsset(mSdkActivity, "region_country_new.json");
                CountryJsonModel model = Tools.parseJson(address, CountryJsonModel.class);
                if (model == null || model.getAllCountry() == null) {
                    return;
                }
                regionList = model.getAllCountry();
                GtaLog.i("region_country_new.json长度 = " + regionList.size());
                stringSort(regionList);
            }
            // Cleared first so repeated taps don't append duplicate names; filling it in
            // regionList order keeps picker positions aligned with regions.
            list.clear();
            for (CountryRegionInfo regionInfo : regionList) {
                list.add(regionInfo.getCountry_en());
            }
            if (list != null && list.size() > 0) {
                showChooseDialog(list, regionList);
                // chooseDialog was just assigned and shown by showChooseDialog, so the arrow
                // reflects the open dialog.
                mLayout.showHideArrow(chooseDialog.isShowing());
            }

        }
    };


    /**
     * 继续按钮点击事件
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaLog.debugLog("选择的国家名称 = " + mLayout.getCountry());
            // The date-of-birth route needs all of these: a selected or restored country with an
            // English name, location "EU", and non-empty country text. Anything else, including a
            // null savedCountryMode, takes the user-agreement route.
            if (savedCountryMode != null && !TextUtils.isEmpty(savedCountryMode.getCountry_en()) && "EU".equals(savedCountryMode.getLocation_en())  && !TextUtils.isEmpty(mLayout.getCountry())) {
                saveCountry(savedCountryMode);
                LoginManager.getInstance().dateBirth(mSdkActivity);
                // Set before finish so onDestroy treats this as a deliberate exit; the other
                // branch does the same.
                Constants.EU_SELECT_REGION_EXIT = 1;
                mSdkActivity.finish();
            } else {
                saveCountry(savedCountryMode);
                LoginManager.getInstance().euUserAgreement(mSdkActivity);
                Constants.EU_SELECT_REGION_EXIT = 1;
                mSdkActivity.finish();
            }

        }
    };

    /**
     * Builds and shows the picker; names and regions must be parallel lists, which the arrow
     * listener ensures by building names from regions.
     */
    private void showChooseDialog(final List<String> names, final List<CountryRegionInfo> regions) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(mSdkActivity);
        chooseDialog = builder.setData(names).setCountryList(regions).setSelection(1).setTitle("Cancel").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {


            @Override
            public void onDataSelected(String itemValue, int position) {
                // The position indexes regions directly, which works only while it keeps the
                // same order as names.
                savedCountryMode = regions.get(position);
                GtaLog.i("选择 " + itemValue + " ,数组的第 " + position + "条");
                mLayout.setCountry(itemValue);
                if (TextUtils.isEmpty(mLayout.getCountry())) {
                    mLayout.setClickable(false,false);
                } else {
                    mLayout.setClickable(true,false);
                }
                mLayout.showHideArrow(false);
            }

            @Override
            public void onCancel() {
                mLayout.showHideArrow(false);
            }
        }).create();
        chooseDialog.show();
        // Attached after show; every dismissal resets the arrow, including closes that reach
        // neither picker callback.
        chooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLayout.showHideArrow(false);
            }
        });
    }


    @Override
    protected String getBackModel() {
        // Marks a deliberate exit so onDestroy won't report a failure as well; game-called flows
        // skip the cancel callback.
        Constants.EU_SELECT_REGION_EXIT = 1;
        if(!isGameCalled){
            LoginManager.getInstance().loginCancel("欧盟用户合规-选择地区页");
        }
        return super.getBackModel();
    }


    @Override
    public void onDestroy() {
        // A failure is reported only for a close where no exit path set the flag, EXIT_TYPE is 0
        // and the screen wasn't opened by a game call.
        if (Constants.EU_SELECT_REGION_EXIT == 0 && Constants.EXIT_TYPE == 0 && !isGameCalled) {
            GtaLog.debugLog("异常关闭了选择地区界面");
            LoginManager.getInstance().loginFailed("异常关闭 欧盟用户合规-选择地区页");
        }
        super.onDestroy();
    }


}
