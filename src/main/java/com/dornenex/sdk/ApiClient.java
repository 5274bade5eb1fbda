/*
 * Posts one server action as a signed form on a background thread and hands the parsed answer to a
 * listener on the main thread. request builds a key-sorted parameter map from LFLib.appId,
 * SdkConfig's author, channel and token, plus the caller's pairs. It then runs post on the pool
 * and turns the JSON answer into either a typed result or a message. These shared fields are read
 * when request is called, so values set later do not reach a request already built.
 */
package com.dornenex.sdk;

import android.os.Handler;
import android.os.Looper;

import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server's actions (ApiUrls.baseUrl + ?ct=sdk2023&ac=...): a signed form posted on a
 * background thread, the answer handed to the listener on the main looper.
 */
public class ApiClient {
    /**
     * A cached pool starts a new thread whenever none is idle, so slow requests do not hold up
     * later ones.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void heartbeat(RequestListener<Code> listener) {
        request("sdk_heart", Code.class, listener);
    }

    /**
     * Posts action ac with the name/value pairs in kv. An answer with code 1 gives its data as
     * type, other codes the server's message; type Code gets the whole answer whatever its code.
     */
    public static <T> void request(final String ac, final Type type, final RequestListener<T> listener, String... kv) {
        // TreeMap keeps keys sorted, so the form fields and the values passed to the signer both
        // follow key order, e.g. appid, author, coid, sdk_token.
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", LFLib.appId);
        params.put("author", SdkConfig.author);
        params.put("coid", SdkConfig.channel);
        params.put("sdk_token", SdkConfig.sdkToken);
        // kv is read in pairs; an odd trailing key is skipped, e.g. ("a","1","b") adds only a=1. A
        // pair whose key is already present replaces that value, the four above included.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // Null values, such as the token before any login, are dropped before post, so they are
        // neither encoded nor signed.
        params.values().removeIf(v -> v == null);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String msg;
                try {
                    // Any failure here, whether network, a body that is not a JSON object or a
                    // missing "code", falls to the catch and its generic message.
                    JsonObject answer = JsonParser.parseString(post(ac, params)).getAsJsonObject();
                    msg = answer.has("message") ? answer.get("message").getAsString() : "";
                    if (type == Code.class) {
                        result = new Gson().fromJson(answer, type);
                    } else if (answer.get("code").getAsInt() == 1) {
                        result = new Gson().fromJson(answer.get("data"), type);
                    }
                } catch (Exception e) {
                    msg = "网络异常，请稍后重试";
                }
                final T data = result;
                final String message = msg;
                // Both callbacks run on the main looper, so listeners may touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result always means error; onSuccess never receives null.
                        if (data != null) {
                            listener.onSuccess(data);
                        } else {
                            listener.error(message);
                        }
                    }
                });
            }
        });
    }

    private static String post(String ac, Map<String, String> params) throws Exception {
        // time is sent first in the form but is not in params, so it is not among the values
        // handed to the signer.
        String time = RequestUtils.getTime();
        StringBuilder form = new StringBuilder("time=" + time);
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The sign is computed over the raw, unencoded values only, in key order; keys and time
        // are not part of it.
        form.append("&sign=").append(RequestUtils.getHttpSing(params.values().toArray(new String[0])));
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.baseUrl + "?ct=sdk2023&ac=" + ac).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // With doOutput set, writing the body makes this a POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // getInputStream throws on an HTTP error status, which request reports as the generic
        // network message.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            // The connection is closed whether reading succeeds or throws.
            conn.disconnect();
        }
    }
}
