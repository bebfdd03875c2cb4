package library.tools.retrofithttp.httpTools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import library.http.HttpRequestBean;

/**
 * Turns a request bean into query parameters, as a GET request sends them.
 */
public class HttpDataTools {

    private static final Gson gson = new Gson();

    /**
     * The bean's fields as parameters (Gson names; nested values as JSON text, nulls left out).
     */
    public static Map<String, String> getParams(Object bean) {
        Map<String, String> params = new LinkedHashMap<>();
        if (bean == null) {
            return params;
        }
        JsonElement tree = gson.toJsonTree(bean);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) tree).entrySet()) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) {
                    continue;
                }
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return params;
    }

    /**
     * "a=1&b=2" from the request's bean, values URL-encoded.
     */
    public static String getGetSendData(HttpRequestBean request) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : getParams(request.getBsrqBean()).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }

    /**
     * The query part of a URL: "?" followed by the data.
     */
    public static String getGetParment(String sendData) {
        return "?" + (sendData == null ? "" : sendData);
    }
}
