/*
 * Walks the SDK's compliance pages in Robolectric as a user would, after entering each flow
 * through UiManager or LoginManager. Every test gets a fresh test server and game activity. Each
 * page is an SdkActivity: next() checks its model class name, and its views are found with all()
 * and clicked by their text through SdkTestSupport. Results are read back from the "gta_eu_data"
 * and "gta_agreement_data" preference files and from the RecordingLoginCallback, whose failures
 * are matched on their code prefix. setting() reconfigures through ConfigHandler and SdkManager,
 * and nothing in this class undoes it afterwards.
 */
package com.elvano.sdk.gtarcade.module.login;

import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.idleFor;
import static com.elvano.sdk.gtarcade.SdkTestSupport.model;
import static com.elvano.sdk.gtarcade.SdkTestSupport.nextStarted;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.SdkTestSupport;
import com.elvano.sdk.gtarcade.SdkTestSupport.RecordingLoginCallback;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.common.view.EuSelectLayout;
import com.elvano.sdk.gtarcade.common.view.TitleLayoutNew;
import com.elvano.sdk.gtarcade.common.view.picker.DateUtil;
import com.elvano.sdk.gtarcade.module.UiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The compliance pages (EU region, age and data, KR/JA agreement, GDPR treaty), reached as the
 * game reaches them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceJobsTest {
    /**
     * Replaced in start() for each test and stopped in stop().
     */
    private StandInServer server;
    private MainActivity game;
    /**
     * JUnit 4 builds a new test instance per test method, so each test starts with empty success
     * and failure lists.
     */
    private final RecordingLoginCallback callback = new RecordingLoginCallback();

    @Before
    public void start() throws Exception {
        server = startServer();
        // Some tests change the server config and call startGame() again, which replaces this game
        // for the rest of that test.
        game = startGame();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The game's settings with one changed, as at a new start.
     */
    private void setting(String key, String value) throws Exception {
        // Builds the settings JSON by plain concatenation, so the key and value must not contain
        // quotes; setting("show_eu_compliance", "1") gives
        // {"sdk_list":[{"show_eu_compliance":"1"}]}.
        ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"" + key + "\":\"" + value + "\"}]}");
        // Re-runs SDK init on the current game so the changed setting is read before a flow
        // starts.
        SdkManager.getInstance().init(game);
        // Idles through SdkTestSupport so the caller's flow starts only after init has had time to
        // finish.
        idleFor(300);
    }

    /**
     * Takes the next page that opened and fails the test unless its model is the given class.
     */
    private SdkActivity next(Class<?> model) {
        SdkActivity page = openNextPage().get();
        assertEquals(model.getName(), model(page));
        return page;
    }

    private static Dialog openPicker(SdkActivity page) {
        // Clicks the first EuSelectLayout in depth-first order and takes the picker as the latest
        // dialog Robolectric recorded.
        all(page.getWindow().getDecorView(), EuSelectLayout.class).get(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static SdkActivity chooseCountry(SdkActivity regionPage, String country) {
        Dialog picker = openPicker(regionPage);
        NumberPicker wheel = all(picker.getWindow().getDecorView(), NumberPicker.class).get(0);
        // The wheel's value is the label's position in its displayed values, so the name must
        // match a label exactly; if "Germany" is the fifth label, setValue(4) is called.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(country));
        clickText(picker.getWindow().getDecorView(), "done");
        clickText(regionPage, "continue");
        // Returns whatever page opens after continue without checking it, so callers assert its
        // model themselves.
        return openNextPage().get();
    }

    private static SdkActivity chooseBirthYear(SdkActivity datePage, int year) {
        Dialog picker = openPicker(datePage);
        // Unlike the country wheel, the year is set directly as the wheel value, so the first
        // wheel's values are the years themselves.
        all(picker.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(year);
        clickText(picker.getWindow().getDecorView(), "done");
        clickText(datePage, "continue");
        return openNextPage().get();
    }

    /**
     * A fresh install in Germany: the login way asks for the country, then the birthday.
     */
    private SdkActivity dataCollectionOfAnAdult() throws Exception {
        // The game is restarted after the country change, so the new game starts while the server
        // reports DE.
        server.setCountry("DE");
        game = startGame();
        UiManager.getInstance().login(game, callback);
        SdkActivity datePage = chooseCountry(next(EuSelectRegionModel.class), "Germany");
        assertEquals(EuDateBirthModel.class.getName(), model(datePage));
        // A 1990 birth year takes the adult path, which ends on the data collection page checked
        // below.
        SdkActivity page = chooseBirthYear(datePage, 1990);
        assertEquals(EuDataCollectionModel.class.getName(), model(page));
        return page;
    }

    private static void closeWithTitle(SdkActivity page) {
        TitleLayoutNew title = all(page.getWindow().getDecorView(), TitleLayoutNew.class).get(0);
        // The close control is taken to be the title layout's last child.
        title.getChildAt(title.getChildCount() - 1).performClick();
    }

    @Test
    public void anAdultInTheEuAgreesToEachPageInTurnAndReachesTheLoginPage() throws Exception {
        clickText(dataCollectionOfAnAdult(), "agree");
        // After agreeing to data collection, the agreement page loads the user terms first.
        SdkActivity agreement = next(EuUserAgreementModel.class);
        WebView web = all(agreement.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("file:///android_asset/euUserterms.html", shadowOf(web).getLastLoadedUrl());
        clickText(agreement, "agree");
        // The first agree keeps the same page and WebView open and only switches its URL to the
        // privacy page.
        assertFalse(agreement.isFinishing());
        assertEquals("file:///android_asset/euPrivacy.html", shadowOf(web).getLastLoadedUrl());
        clickText(agreement, "agree");

        next(LoginModelNew.class);
        // After the second agree, the agreement flag, the country and the birth year are all
        // stored in "gta_eu_data".
        assertTrue(PreferenceTools.getBoolean(game, "gta_eu_data", "gta_eu_saved_agreement"));
        assertTrue(PreferenceTools.getSaveString(game, "gta_eu_data", "gta_eu_saved_countay_mode").contains("Germany"));
        assertEquals(1990, PreferenceTools.getInt(game, "gta_eu_data", "gta_eu_saved_year"));
        assertTrue(callback.failures.isEmpty());
    }

    @Test
    public void aChildFromTheSettingsEuSwitchCannotBeServedAndLeavingCancelsTheLogin() throws Exception {
        // Turns the EU pages on through the settings switch and enters through loginWayOld, not
        // through a server country.
        setting("show_eu_compliance", "1");
        LoginManager.getInstance().loginWayOld(game, callback);
        SdkActivity datePage = chooseCountry(next(EuSelectRegionModel.class), "France");
        // The year comes from DateUtil, so the user is ten years old whenever the test runs.
        SdkActivity page = chooseBirthYear(datePage, DateUtil.getYear() - 10);
        assertEquals(EuCannotServiceModel.class.getName(), model(page));
        clickText(page, "exit");
        assertTrue(page.isFinishing());
        // Exactly one failure is expected, so exiting reports the cancel once.
        assertEquals(1, callback.failures.size());
        assertTrue(callback.failures.get(0).startsWith("230:"));
    }

    @Test
    public void refusingTheDataCollectionShowsAHintWhoseBackReturnsAndWhoseExitCancels() throws Exception {
        // Refusing twice proves that back from the hint returns to data collection without
        // reporting anything, since only the final exit adds the one failure.
        clickText(dataCollectionOfAnAdult(), "disagree");
        clickText(next(EuRefuseHintModel.class), "back");
        clickText(next(EuDataCollectionModel.class), "disagree");
        clickText(next(EuRefuseHintModel.class), "exit");
        assertEquals(1, callback.failures.size());
        assertTrue(callback.failures.get(0).startsWith("230:"));
    }

    @Test
    public void theGamesOwnEuFlowKeepsItsChoicesInterimUntilAgreedThenAnswersTheGame() throws Exception {
        // Collects each code the game's EUSelectcallback receives.
        final List<Integer> answers = new ArrayList<Integer>();
        UiManager.getInstance().selectRegion(game, new EUSelectcallback() {
            @Override
            public void onSuccess(int code, String msg) {
                answers.add(code);
            }
        });
        // Choosing Japan goes straight to the agreement page and skips the birth date page.
        SdkActivity agreement = chooseCountry(next(EuSelectRegionModel.class), "Japan");
        assertEquals(EuUserAgreementModel.class.getName(), model(agreement));
        // Until both agrees, the country is held only in the interim key and the saved mode stays
        // empty.
        assertEquals("", PreferenceTools.getSaveString(game, "gta_eu_data", "gta_eu_saved_countay_mode"));
        assertTrue(PreferenceTools.getSaveString(game, "gta_eu_data", "gta_eu_saved_countay_interim").contains("Japan"));
        clickText(agreement, "agree");
        clickText(agreement, "agree");
        // The game is answered exactly once, with code 0, after the second agree.
        assertEquals(Arrays.asList(0), answers);
        assertTrue(PreferenceTools.getSaveString(game, "gta_eu_data", "gta_eu_saved_countay_mode").contains("Japan"));

        // A later login page's close is reported again.
        UiManager.getInstance().login(game, callback);
        clickText(next(LoginModelNew.class), "gta_login_with_gtacade");
        // Closing the account login page through its title must still add a failure after the
        // earlier region flow has finished.
        closeWithTitle(next(GtarcadeLoginModelNew.class));
        assertEquals(1, callback.failures.size());
        assertTrue(callback.failures.get(0).startsWith("230:"));
    }

    @Test
    public void aSavedCountryWithoutItsRegionGoesOnToTheAgreementPages() throws Exception {
        // Seeds a saved country that has only a name and no region, so the region page can be
        // continued without picking anything.
        PreferenceTools.createSaveString(game, "gta_eu_data", "gta_eu_saved_countay_mode", "{\"country_en\":\"Atlantis\"}");
        LoginManager.getInstance().selectRegion(game);
        SdkActivity page = next(EuSelectRegionModel.class);
        clickText(page, "continue");
        next(EuUserAgreementModel.class);
    }

    @Test
    public void theGuardiansYesLeadsToTheDataCollectionAndNoToTheCannotServicePage() throws Exception {
        LoginManager.getInstance().guardianPermission(game);
        SdkActivity page = next(EuWhetherPermissionModel.class);
        View yes = SdkTestSupport.viewShowing(page, "after_guardian_permission");
        View no = SdkTestSupport.viewShowing(page, "without_guardian_permission");
        // The margins are 30 and 20 density-independent units turned into pixels, within 1 pixel;
        // at density 2.0 that is 60 and 40.
        assertEquals(30 * page.getResources().getDisplayMetrics().density,
                ((LinearLayout.LayoutParams) yes.getLayoutParams()).topMargin, 1);
        assertEquals(20 * page.getResources().getDisplayMetrics().density,
                ((LinearLayout.LayoutParams) no.getLayoutParams()).topMargin, 1);
        clickText(page, "after_guardian_permission");
        // Reads the model name from the started intent rather than opening the page.
        assertEquals(EuDataCollectionModel.class.getName(), nextStarted().getStringExtra(SdkActivity.MODEL_NAME));

        LoginManager.getInstance().guardianPermission(game);
        // The guardian's no answer leads to the cannot-service page instead.
        clickText(next(EuWhetherPermissionModel.class), "without_guardian_permission");
        next(EuCannotServiceModel.class);
    }

    @Test
    public void theKoreanAgreementOfTheLoginWayShowsTwoPagesAndRefusingCancels() throws Exception {
        // With the Korean switch on, the login way opens one agreement page that holds two
        // WebViews, terms then privacy.
        setting("show_korea_agreement", "1");
        UiManager.getInstance().login(game, callback);
        SdkActivity page = next(UserAgreementModel.class);
        List<WebView> pages = all(page.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/terms_for_usage_two.html", shadowOf(pages.get(0)).getLastLoadedUrl());
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(pages.get(1)).getLastLoadedUrl());
        clickText(page, "refuse");
        assertTrue(page.isFinishing());
        assertTrue(callback.failures.get(0).startsWith("230:"));
    }

    @Test
    public void theJapaneseAgreementShowsTheServersPagesAndAgreeingStartsTheLogin() throws Exception {
        // The Japanese switch makes the same agreement page load both URLs from the server config
        // instead of local assets.
        server.setConfig("japanContractUrl_1", "https://sdk.publisher.example/ja/terms");
        server.setConfig("japanContractUrl_2", "https://sdk.publisher.example/ja/privacy");
        setting("show_ja_compliance", "1");
        UiManager.getInstance().userAgreement(game);
        SdkActivity page = next(UserAgreementModel.class);
        List<WebView> pages = all(page.getWindow().getDecorView(), WebView.class);
        assertEquals("https://sdk.publisher.example/ja/terms", shadowOf(pages.get(0)).getLastLoadedUrl());
        assertEquals("https://sdk.publisher.example/ja/privacy", shadowOf(pages.get(1)).getLastLoadedUrl());
        clickText(page, "completely_agree_start");
        next(LoginModelNew.class);
    }

    @Test
    public void agreeingToAllOfANewGdprVersionSavesItAndOpensTheLoginPage() throws Exception {
        // A GDPR version the device has not saved yet makes login open the treaty page first.
        server.setConfig("isOpenGdpr", "1");
        server.setConfig("gdprVersion", "2");
        game = startGame();
        UiManager.getInstance().login(game, callback);
        SdkActivity page = next(TreatyConfirmModel.class);
        // A single click on the first CheckBox in the tree saves version "2" and moves on to the
        // login page.
        all(page.getWindow().getDecorView(), CheckBox.class).get(0).performClick();
        assertEquals("2", PreferenceTools.getSaveString(game, "gta_agreement_data", "gta_agreement_version_code"));
        next(LoginModelNew.class);
    }

    @Test
    public void aTermsPageKeepsTheTicksAndTheMethodTheTreatyWasGiven() throws Exception {
        // A guest session is saved first, so after the restart the login ends on VerifyModel and
        // not on the login page.
        UiManager.getInstance().guestLogin(game, callback);
        clickText(openNextPage().get(), "gta_play_as_guest_no_arrow");
        SdkTestSupport.await(() -> !callback.successes.isEmpty());
        server.setConfig("isOpenGdpr", "1");
        server.setConfig("gdprVersion", "2");
        game = startGame();

        UiManager.getInstance().login(game, callback);
        SdkActivity page = next(TreatyConfirmModel.class);
        List<CheckBoxLayout> rows = all(page.getWindow().getDecorView(), CheckBoxLayout.class);
        // Ticks the row 1 box, then opens row 2's details through its second child, which loads
        // the privacy policy.
        all(rows.get(1), CheckBox.class).get(0).performClick();
        rows.get(2).getChildAt(1).performClick();
        SdkActivity details = next(TreatyDetailsModel.class);
        assertTrue(shadowOf(all(details.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl().endsWith("/terms/privacy-policy"));
        details.onBackPressed();

        // Back opens a new treaty page that keeps row 1 ticked and row 2 unticked.
        page = next(TreatyConfirmModel.class);
        rows = all(page.getWindow().getDecorView(), CheckBoxLayout.class);
        assertTrue(rows.get(1).isChecked());
        assertFalse(rows.get(2).isChecked());
        // Ticking the last row completes the treaty, which saves version "2" and continues to
        // session verification.
        rows.get(2).setChecked(true);
        assertEquals("2", PreferenceTools.getSaveString(game, "gta_agreement_data", "gta_agreement_version_code"));
        next(VerifyModel.class);
    }

    @Test
    public void backFromATermsPageShowsNoRowTheServerDidNotGive() throws Exception {
        // With no privacy URL from the server, the returning treaty page must hide row 2 while
        // keeping row 1.
        server.setConfig("gdprUrlPrivacy", null);
        game = startGame();
        UiManager.getInstance().treatyConfirmUi(game);
        SdkActivity page = next(TreatyConfirmModel.class);
        all(page.getWindow().getDecorView(), CheckBoxLayout.class).get(1).getChildAt(1).performClick();
        next(TreatyDetailsModel.class).onBackPressed();
        List<CheckBoxLayout> rows = all(next(TreatyConfirmModel.class).getWindow().getDecorView(), CheckBoxLayout.class);
        assertEquals(View.VISIBLE, rows.get(1).getVisibility());
        assertEquals(View.GONE, rows.get(2).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
