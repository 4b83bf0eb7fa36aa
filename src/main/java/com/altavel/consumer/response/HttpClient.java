package com.altavel.consumer.response;

import android.content.Context;

import com.altavel.consumer.R;
import com.altavel.consumer.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends ApiClient's requests on a background thread and hands the reply to the ResultHandler: a
 * JSON object or array on HTTP 200, else a failure carrying the HTTP status (0 when no answer came)
 * and then the request code (401 asks for a new ticket, 403 for a new login). Every request carries the stored ticket.
 *
 * The hosts written in ApiClient are replaced by the setting api_host (res/values/config.xml), which
 * the system property consumer.api.host overrides.
 */
public class HttpClient {
    private static final String[] HOSTS = {"https://api.consumer.example", "https://api.weixin.qq.com"};
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** GET with the args as query parameters. */
    public static void request(final int code, final String url, final Map<String, String> args, final ResultHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(code, url + query(args), "GET", null, handler);
            }
        });
    }

    /** POST with the args as the JSON body. */
    public static void request(final int code, final String url, final JSONObject args, final ResultHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(code, url, "POST", args.toString(), handler);
            }
        });
    }

    /** A GET to a server outside the app's API (WeChat's OAuth); its reply has no envelope. */
    public static void requestExternal(int code, String url, Map<String, String> args, ResultHandler handler) {
        request(code, url, args, handler);
    }

    /** The base address that stands for the hosts named in the code. */
    public static String host(Context context) {
        String host = System.getProperty("consumer.api.host");
        return host != null ? host : context.getString(R.string.api_host);
    }

    private static String query(Map<String, String> args) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                builder.append(builder.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private static void send(int code, String url, String method, String body, ResultHandler handler) {
        Context context = handler.getContext();
        for (String name : HOSTS) {
            if (url.startsWith(name)) {
                url = host(context) + url.substring(name.length());
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Ticket", PrefsHelper.getInstance(context).getTicket());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // The screens hand onFaile's first value to NetworkErrorHandler as the error
                // code, so the HTTP status goes first and the request code second.
                handler.postFailure(status, code, connection.getResponseMessage());
                return;
            }
            String text = read(connection.getInputStream()).trim();
            if (text.startsWith("[")) {
                handler.postJsonArray(code, new JSONArray(text));
            } else {
                handler.postJsonObject(code, new JSONObject(text));
            }
        } catch (IOException | JSONException e) {
            handler.postFailure(0, code, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
