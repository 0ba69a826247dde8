/*
 * Drives the Japanese pay-compliance flow through the SDK's own pages under Robolectric, for a
 * guest whom the @Before step logs in first. Each test calls jaPayCompliance, waits for the intent
 * of the page it starts, builds that SdkActivity and clicks through it. payCallback records every
 * onFinish as "code:msg" in answers, so the assertions can check both how many answers came and
 * each one's code prefix. Once a birthday is set, a later check is answered at once without a
 * page. Closing the confirmation page answers nothing; only closing the birthday page does.
 */
package com.elvano.sdk.gtarcade.module.account.pay;

import static com.elvano.sdk.gtarcade.SdkTestSupport.await;
import static com.elvano.sdk.gtarcade.SdkTestSupport.clickText;
import static com.elvano.sdk.gtarcade.SdkTestSupport.model;
import static com.elvano.sdk.gtarcade.SdkTestSupport.nextStarted;
import static com.elvano.sdk.gtarcade.SdkTestSupport.openNextPage;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startGame;
import static com.elvano.sdk.gtarcade.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkTestSupport.RecordingLoginCallback;
import com.elvano.sdk.gtarcade.callback.PayCallback;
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
import java.util.List;

import jp.co.prinodor.projectyellow.MainActivity;
import standin.StandInServer;

/**
 * The Japanese pay limits the game asks about before a purchase, for a logged-in guest.
 */
@RunWith(RobolectricTestRunner.class)
public class JaPayJobsTest {
    private StandInServer server;
    private MainActivity game;
    private final RecordingLoginCallback login = new RecordingLoginCallback();
    private final List<String> answers = new ArrayList<String>();
    /**
     * Each onFinish appends one "code:msg" entry, so the size of answers counts the callbacks and
     * the index gives their order.
     */
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onFinish(int code, String msg) {
            answers.add(code + ":" + msg);
        }
    };

    @Before
    public void start() throws Exception {
        server = startServer();
        game = startGame();
        // guestLogin opens a login page, and clicking its guest button completes the login, which
        // is awaited through the recorded successes.
        UiManager.getInstance().guestLogin(game, login);
        clickText(openNextPage().get(), "gta_play_as_guest_no_arrow");
        await(() -> !login.successes.isEmpty());
        // Takes one started intent off after the login, so the next nextStarted in a test is
        // expected to return a page the pay flow starts.
        nextStarted();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Starts the compliance check for the given order and amount, waits for the started intent,
     * asserts it names the birthday model, and builds that page through setup.
     */
    private SdkActivity birthdayPage(String orderId, int amount) throws Exception {
        UiManager.getInstance().jaPayCompliance(game, orderId, amount, payCallback);
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local variable, so it stores the intent in started[0];
        // polling stops at the first non-null one.
        await(() -> (started[0] = nextStarted()) != null);
        assertEquals(JaDateBirthModel.class.getName(), started[0].getStringExtra(SdkActivity.MODEL_NAME));
        return org.robolectric.Robolectric.buildActivity(SdkActivity.class, started[0]).setup().get();
    }

    @Test
    public void aPlayerWithoutABirthdaySetsItAndIsToldTheLimitThenMayBuyWithinIt() throws Exception {
        SdkActivity page = birthdayPage("order-1", 6000);
        find(page.getWindow().getDecorView(), EuSelectLayout.class).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Chooses the year ten years before DateUtil's current year on the first NumberPicker
        // found depth-first in the dialog, then confirms the picker.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(DateUtil.getYear() - 10);
        clickText(picker.getWindow().getDecorView(), "done");
        clickText(page, "gta_ok");

        // Pressing OK starts the confirmation page instead of finishing, so its intent is the next
        // one started.
        Intent confirmIntent = nextStarted();
        SdkActivity confirm = org.robolectric.Robolectric.buildActivity(SdkActivity.class, confirmIntent).setup().get();
        assertEquals(JaDateBirthComfirmModel.class.getName(), model(confirm));
        // tap is used because this button is matched by its literal label, not by a resource key.
        tap(confirm.getWindow().getDecorView(), "設定する");
        // Robolectric does not pass results between activities built by hand, so the
        // confirmation's result code is fed back to the birthday page.
        shadowOf(page).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), null);

        await(page::isFinishing);
        SdkActivity hint = openNextPage().get();
        assertEquals(JaRestrictPayHintModel.class.getName(), model(hint));
        // The game gets no answer while the limit hint is showing; the answer comes only when its
        // OK is clicked.
        assertTrue(answers.isEmpty());
        clickText(hint, "gta_ok");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).startsWith("101423:"));

        // With the birthday now stored, a second check for 3000 answers with a 101000 prefix and
        // starts no page, as the null from nextStarted confirms.
        UiManager.getInstance().jaPayCompliance(game, "order-2", 3000, payCallback);
        await(() -> answers.size() == 2);
        assertTrue(answers.get(1).startsWith("101000:"));
        assertNull(nextStarted());
    }

    /**
     * Clicks the title bar's last child, the control that closes these pages, and asserts the page
     * is finishing.
     */
    private static void close(SdkActivity page) {
        TitleLayoutNew title = find(page.getWindow().getDecorView(), TitleLayoutNew.class);
        title.getChildAt(title.getChildCount() - 1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingTheConfirmationReturnsToTheBirthdayPageAndClosingThatTellsTheGameTheSettingFailed() throws Exception {
        SdkActivity page = birthdayPage("order-1", 100);
        // Opens the confirmation page straight from the manager for the birthday page, skipping
        // the date picker.
        JaPayComplianceManager.getInstance().jaDateBirthComfirm(page, 108);
        close(org.robolectric.Robolectric.buildActivity(SdkActivity.class, nextStarted()).setup().get());
        // Closing the confirmation only returns to the birthday page, so neither the pay callback
        // nor the login callback has fired.
        assertTrue(answers.isEmpty() && login.failures.isEmpty());

        close(page);
        assertEquals(1, answers.size());
        // Closing the birthday page itself answers the game, with code 0.
        assertTrue(answers.get(0).startsWith("0:"));
        assertTrue(login.failures.isEmpty());
    }

    /**
     * Walks the tree depth-first and clicks every TextView whose text equals the string exactly;
     * it does not stop at the first match, so equal labels are all clicked.
     */
    private static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tap(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
