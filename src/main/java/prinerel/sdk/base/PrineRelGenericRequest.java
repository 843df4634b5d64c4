/*
 * Sends one JSON POST to the configured bid server off the caller's thread and reports the outcome
 * to a listener. go starts a new named thread, which runs send. send opens the connection, writes
 * the body and reads the reply, and only then disconnects and parses. Each listener call therefore
 * arrives on that background thread, not on the caller's thread.
 */
package prinerel.sdk.base;

import prinerel.sdk.listener.PrinerelResponseListener;
import prinerel.sdk.model.PrineRelServerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts JSON to the bid server's address + url on a thread of its own. A JSON object reply goes to
 * onResponse; any other reply goes to onError with a PrineRelServerException holding the HTTP code.
 */
public class PrineRelGenericRequest {

    public enum RequestType {
        BIDDING_SSV,
        BIDDING_SSV_NOTIF
    }

    private final RequestType requestType;
    private final String url;
    private final PrinerelResponseListener<JSONObject> listener;

    public PrineRelGenericRequest(RequestType requestType, String url, PrinerelResponseListener<JSONObject> listener) {
        this.requestType = requestType;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Each call starts a fresh thread, named for example PrineRelGenericRequest-BIDDING_SSV, so
     * the same request object can be sent more than once.
     */
    public void go(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(data);
            }
        }, "PrineRelGenericRequest-" + requestType).start();
    }

    private void send(String data) {
        int responseCode;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(PrineRel.getInstance().getConfiguration().getBidServerUrl() + url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
                responseCode = connection.getResponseCode();
                // Codes of 400 and up carry their body on the error stream, which may be null;
                // read turns a null stream into an empty string.
                body = read(responseCode < 400 ? connection.getInputStream() : connection.getErrorStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            PrineRelLog.e(requestType + " request failed : " + e);
            listener.onError(e.toString(), e);
            return;
        }

        JSONObject response;
        try {
            // The HTTP code is not checked here. A 500 whose body is a JSON object still reaches
            // onResponse, while a 200 with an empty or array body goes to onError with the code in
            // PrineRelServerException.
            response = new JSONObject(body);
        } catch (JSONException e) {
            listener.onError(requestType + " answered " + responseCode + " : " + body, new PrineRelServerException(responseCode, body));
            return;
        }
        listener.onResponse(response);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // Try-with-resources closes the stream once it is drained; the body is decoded as UTF-8
        // whatever charset the server states.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        }
    }
}
