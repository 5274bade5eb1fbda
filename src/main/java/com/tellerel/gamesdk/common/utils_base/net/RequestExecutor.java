/*
 * A Builder collects the URL, method, params and callback, build wraps them, and startRequest runs
 * the request on a new thread. request form-encodes the params and sends them in the URL for GET,
 * or as the request body otherwise. On status 200 it reads the body. It posts exactly one result
 * to the main looper: the body text to onSuccess, or a code and message to onFailure. Each
 * startRequest call starts its own thread.
 */
package com.tellerel.gamesdk.common.utils_base.net;

import android.os.Handler;
import android.os.Looper;

import com.tellerel.gamesdk.common.utils_base.net.request.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request to the aggregator's server, made on its own thread; the result is handed to the
 * callback on the main thread.
 */
public class RequestExecutor {
    private final Builder builder;

    private RequestExecutor(Builder builder) {
        this.builder = builder;
    }

    public void startRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }).start();
    }

    private void request() {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            StringBuilder query = new StringBuilder();
            // HashMap iteration order is not fixed, so parameter order in the query can vary. Keys
            // and values are UTF-8 URL-encoded and a null value becomes empty; for example {a=1,
            // b=null} gives a=1&b= in some order.
            for (Map.Entry<String, Object> e : builder.params.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
            }
            // Any method other than GET, compared case-insensitively, is sent as POST.
            boolean get = "GET".equalsIgnoreCase(builder.method);
            HttpURLConnection conn = (HttpURLConnection) new URL(get ? builder.url + "?" + query : builder.url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            final int code = conn.getResponseCode();
            // Any status other than 200, even another 2xx, is reported as a failure carrying the
            // status as its code, and no body is read.
            if (code != 200) {
                post(main, code, "HTTP " + code, null);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the body in 4 KB chunks until read signals end of stream; the whole body
                // is held in memory before it is decoded as UTF-8.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            post(main, 0, null, body.toString("UTF-8"));
        } catch (Exception e) {
            // Network, encoding and malformed-URL exceptions all end up here with code -1; a null
            // message becomes the text "null" through String.valueOf.
            post(main, -1, String.valueOf(e.getMessage()), null);
        }
    }

    private void post(Handler main, final int code, final String message, final String body) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // A null body means failure, so a success always carries a string, even an empty
                // one.
                if (body != null) builder.callback.onSuccess(body);
                else builder.callback.onFailure(code, message);
            }
        });
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private HashMap<String, Object> params = new HashMap<>();
        private RequestCallback callback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setParams(HashMap<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestExecutor build() {
            return new RequestExecutor(this);
        }
    }
}
