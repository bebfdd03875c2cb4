// Stand-in for the app's backend server, which cannot be had: one request as the routes see it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The request: method, path, path variables, query parameters merged with the top-level fields of
 * a JSON body, the body itself and the caller's token.
 */
public class Call {
    private final Backend backend;
    private final String method;
    private final String path;
    private final Map<String, String> vars;
    private final JsonObject params;
    private final JsonElement body;
    private final String token;

    Call(Backend backend, String method, String path, Map<String, String> vars, JsonObject params,
         JsonElement body, String token) {
        this.backend = backend;
        this.method = method;
        this.path = path;
        this.vars = vars;
        this.params = params;
        this.body = body == null ? JsonNull.INSTANCE : body;
        this.token = token;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** A {name} of the route's pattern, URL-decoded. */
    public String var(String name) {
        return vars.get(name);
    }

    /** A query parameter or a top-level body field as text; null when absent or JSON null. */
    public String param(String name) {
        JsonElement e = params.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Query parameters (as strings) merged with the top-level fields of a JSON object body. */
    public JsonObject params() {
        return params;
    }

    /** The JSON body, or JsonNull when there is none. */
    public JsonElement body() {
        return body;
    }

    /** The "token" header, or null. */
    public String token() {
        return token;
    }

    /** The user the token was issued to, or null. */
    public Store.User user() {
        return token == null ? null : backend.store().userOfToken(token);
    }

    public Store.User requireUser() {
        Store.User user = user();
        if (user == null) {
            throw new Refused(401, token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        }
        return user;
    }

    public Store store() {
        return backend.store();
    }

    public Backend backend() {
        return backend;
    }
}
