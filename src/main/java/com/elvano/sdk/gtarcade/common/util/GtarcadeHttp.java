/*
 * Runs each request on a shared cached thread pool and posts the callback's onStart, then
 * onSuccess or onFailure, to the main thread through one Handler. The worker rewrites the host
 * through serverUrl and builds a URL-encoded form from the params' body entries. The form goes in
 * the body of a POST and in the query otherwise, and the whole reply is read as text. parse then
 * climbs the callback's class chain for the type argument given to RequestCallBack and reads the
 * JSON into that type.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.IOUtils;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends form requests in the background and reports to the callback on the main thread, with the
 * JSON reply read into the callback's type. When the setting "server_url" is set, it takes the
 * place of each request URL's scheme and host.
 */
public class GtarcadeHttp {
    /**
     * Reuses an idle thread or starts a new one, so concurrent requests don't queue behind each
     * other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posted rather than called, so onStart runs on the main thread even when send is called
        // from a worker. It is queued before the worker starts, so it runs ahead of the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = request(method, serverUrl(url), params);
                    // Logs the url as given, not the one rewritten by serverUrl.
                    GtaLog.d("reply of " + url + ": " + text);
                    final T response = parse(text, callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(response);
                        }
                    });
                } catch (final IOException e) {
                    // Only an IOException reaches onFailure, which covers a non-200 status, a
                    // malformed URL and timeouts.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String serverUrl(String url) throws IOException {
        String server = ConfigHandler.getInstance().getConfigInfo("server_url", "");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // A malformed url throws MalformedURLException, an IOException, so it is reported through
        // onFailure.
        URL source = new URL(url);
        // Trailing slashes are stripped from the server value, and getFile keeps the path and
        // query. A url with path /api/login?x=1 becomes server + /api/login?x=1, dropping the
        // url's own scheme, host and port.
        return server.replaceAll("/+$", "") + source.getFile();
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            // Entries are joined with & in the map's iteration order.
            for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder uses form encoding, so a space becomes +; a null value is sent as an
                // empty one.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        boolean isPost = method == HttpRequest.HttpMethod.POST;
        // Any method but POST carries the form in the query. It is joined with & when the url
        // already has a ?, so a url ending ?a=1 with the form b=2 ends ?a=1&b=2.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                isPost || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method.name());
            if (isPost) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body is written and closed before getResponseCode sends the request and
                // reads the status.
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, counts as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return IOUtils.readString(in);
            } finally {
                in.close();
            }
        } finally {
            // Runs whether the request succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * The reply as the type argument the callback's class gives RequestCallBack; text for none.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, RequestCallBack<T> callBack) {
        // Climbs until RequestCallBack or past Object. For an anonymous new
        // RequestCallBack<Foo>(){}, the first step already finds Foo.
        for (Class<?> c = callBack.getClass(); c != null && c != RequestCallBack.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A String argument, a generic one such as List<Foo>, or a type variable is passed
                // over, and the loop keeps climbing.
                if (argument instanceof Class && argument != String.class) {
                    return (T) JsonUtils.parseObject(text, (Class<?>) argument);
                }
            }
        }
        // With no usable argument, the raw text is returned. The cast is unchecked, so a mismatch
        // shows only where the caller uses the value.
        return (T) text;
    }
}
