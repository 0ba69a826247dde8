/*
 * Stand-in for an ad monetisation network of the ad module (no network is part of this project):
 * records each showAdRealize call and answers on the main thread, through the ad module's
 * listener, that the ad was shown to its end.
 */
package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.elvano.bcore.module.ad.AdverCallback;
import com.elvano.bcore.module.adrealize.AdRealizeTemplate;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInAdRealize extends AdRealizeTemplate {
    private static StandInAdRealize sInstance;

    private final List<Map<String, String>> mShown = new ArrayList<Map<String, String>>();

    public static synchronized StandInAdRealize getInstance() {
        if (sInstance == null) {
            sInstance = new StandInAdRealize();
        }
        return sInstance;
    }

    @Override
    public void init(Activity activity, String adInfo) {
    }

    @Override
    public synchronized void showAdRealize(final Map<String, String> params) {
        mShown.add(new HashMap<String, String>(params));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdverCallback.extraResult("showAdRealize", 1, "ad shown", new JSONObject(params));
            }
        });
    }

    /** The parameters of each ad shown, oldest first. */
    public synchronized List<Map<String, String>> getShown() {
        return new ArrayList<Map<String, String>>(mShown);
    }
}
