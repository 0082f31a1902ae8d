package com.ksyun.android.ddlive.net.core;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Sends JSON POST requests through one Volley queue. Callbacks arrive on the main thread
 * (Volley's delivery), never on the calling thread.
 */
public class KsvcHttpUtil {
    /**
     * Error code when no HTTP response arrived (socket or connection failure).
     */
    public static final int CODE_NO_RESPONSE = 30001;

    private static RequestQueue sQueue;

    public static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(KsyunLiveClient.sApplicationContext);
        }
        return sQueue;
    }

    /**
     * POSTs body (JSON text) to url with the given headers. A 2xx reply whose body is a JSON
     * object goes to cb.onSuccess; anything else to cb.onFailure.
     */
    public static void post(String url, String body, Map<String, String> headers, KsvcHttpCallback cb) {
        getQueue().add(new JsonPostRequest(url, body, headers, cb));
    }

    private static class JsonPostRequest extends Request<JSONObject> {
        private final String mBody;
        private final Map<String, String> mHeaders;
        private final KsvcHttpCallback mCallback;

        JsonPostRequest(String url, String body, Map<String, String> headers, final KsvcHttpCallback cb) {
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    int code = error.networkResponse != null ? error.networkResponse.statusCode : CODE_NO_RESPONSE;
                    cb.onFailure(new KsvcHttpError(code, error.toString()));
                }
            });
            mBody = body;
            mHeaders = headers;
            mCallback = cb;
            // POSTs change state on the server: no cache, no waiting behind a request to the same
            // URL, and no silent resend after a timeout.
            setShouldCache(false);
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            try {
                return mBody == null ? null : mBody.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                return Response.success(new JSONObject(text), null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            mCallback.onSuccess(response);
        }
    }
}
