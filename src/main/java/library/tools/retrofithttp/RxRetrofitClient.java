/*
 * One lazily created client keeps an OkHttpClient that adds the stored token header and logs each
 * request, plus a Retrofit Api that is rebuilt when ServerUrls.baseUrl changes. execute picks the
 * HTTP method, sends the bean as query parameters or a JSON body, and runs the call and the
 * parsing on the io scheduler. Its callbacks come back on the main thread, where onViewReady is
 * called before onSuccess or onFailure.
 */
package library.tools.retrofithttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import library.app.ServerUrls;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.httpTools.HttpDataTools;
import library.tools.retrofithttp.httpTools.RxOkHttpLog;
import library.view.nav.LoadingDialog;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sends an HttpRequestBean to ServerUrls.baseUrl (Retrofit, OkHttp, RxJava) and hands the answer
 * envelope to the LoadingDialog on the main thread: status 200 to onSuccess, any other status to
 * onFailure(status, message), a network error to onFailure(-1, message).
 */
public class RxRetrofitClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RxRetrofitClient client;

    private final Gson gson = new Gson();
    private final OkHttpClient okHttpClient;
    private Api api;
    private String apiBaseUrl;

    interface Api {
        @GET
        Observable<Response<ResponseBody>> get(@Url String url, @QueryMap Map<String, String> params);

        @DELETE
        Observable<Response<ResponseBody>> delete(@Url String url, @QueryMap Map<String, String> params);

        @POST
        Observable<Response<ResponseBody>> post(@Url String url, @Body RequestBody body);

        @PUT
        Observable<Response<ResponseBody>> put(@Url String url, @Body RequestBody body);
    }

    private RxRetrofitClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The token is read from the L store on every request, so signing in or
                        // out takes effect without rebuilding the client; with no token the
                        // request goes out unchanged.
                        String token = SpManager.getLString("token");
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        RxOkHttpLog.d(request.method() + " " + request.url());
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static synchronized RxRetrofitClient getClient() {
        if (client == null) {
            client = new RxRetrofitClient();
        }
        return client;
    }

    private synchronized Api api() {
        // When ServerUrls.baseUrl is reassigned, the next call builds a fresh Api for it, and the
        // OkHttpClient with its interceptor is reused.
        if (api == null || !TextUtils.equals(apiBaseUrl, ServerUrls.baseUrl)) {
            apiBaseUrl = ServerUrls.baseUrl;
            api = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    /**
     * @param type class or Type the result is parsed into; null keeps the result's JSON text
     *             (a JSON string as its plain text)
     */
    public Subscription execute(HttpRequestBean request, final Type type, final LoadingDialog callBack) {
        // Retrofit resolves a path that starts with / against the host root, which would drop any
        // path part of the base URL, so "/user/info" becomes "user/info".
        String path = request.getPath() == null ? "" : request.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // A missing method means POST, and "get" matches GET after upper-casing; any value other
        // than GET, DELETE or PUT also goes out as POST.
        String method = TextUtils.isEmpty(request.getRequestMethod()) ? "POST" : request.getRequestMethod().toUpperCase();
        Object bean = request.getBsrqBean();
        Observable<Response<ResponseBody>> call;
        switch (method) {
            case "GET":
                call = api().get(path, HttpDataTools.getParams(bean));
                break;
            case "DELETE":
                call = api().delete(path, HttpDataTools.getParams(bean));
                break;
            case "PUT":
                // PUT and POST send the bean as JSON, or "{}" when there is no bean.
                call = api().put(path, RequestBody.create(JSON, bean == null ? "{}" : gson.toJson(bean)));
                break;
            default:
                call = api().post(path, RequestBody.create(JSON, bean == null ? "{}" : gson.toJson(bean)));
                break;
        }
        callBack.showIfAutoShow();
        // subscribeOn moves the network call and the map step onto the io scheduler; observeOn
        // brings only the subscriber's callbacks to the main thread.
        return call.subscribeOn(Schedulers.io())
                .map(new Func1<Response<ResponseBody>, HttpResponse>() {
                    @Override
                    public HttpResponse call(Response<ResponseBody> response) {
                        return toHttpResponse(response, type);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from the call or from map, such as a body that cannot be read,
                        // end here with status -1.
                        RxOkHttpLog.d("request failed: " + e);
                        callBack.onViewReady();
                        callBack.onFailure(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(HttpResponse response) {
                        callBack.onViewReady();
                        // Success is decided by the envelope's status and not by the HTTP code, so
                        // an HTTP 200 carrying status 500 goes to onFailure.
                        if (response.getStatus() == 200) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onFailure(response.getStatus(), response.getMessage());
                        }
                    }
                });
    }

    /**
     * Reads the body, or the error body for a non-2xx code, and maps its JSON envelope of status,
     * message and result into an HttpResponse; a missing field falls back to the HTTP code or
     * reason phrase.
     */
    private HttpResponse toHttpResponse(Response<ResponseBody> response, Type type) {
        HttpResponse httpResponse = new HttpResponse();
        String text;
        try {
            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            // Rethrown unchecked, so the Observable passes it to onError.
            throw new RuntimeException(e);
        }
        RxOkHttpLog.d(response.code() + " " + text);
        JsonElement root;
        try {
            // Malformed text makes JsonParser throw unchecked exceptions; they become null here,
            // so such a body is handled like one that is not an object.
            root = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            root = null;
        }
        if (root == null || !root.isJsonObject()) {
            // Example: an HTML page on HTTP 502 gives status 502, while a non-object body on HTTP
            // 200 gives -1, so it still goes to onFailure.
            httpResponse.setStatus(response.isSuccessful() ? -1 : response.code());
            httpResponse.setMessage(response.message());
            return httpResponse;
        }
        JsonObject envelope = root.getAsJsonObject();
        JsonElement status = envelope.get("status");
        JsonElement message = envelope.get("message");
        // A status that cannot be read as a number throws here, and the error ends in onError.
        httpResponse.setStatus(status != null && !status.isJsonNull() ? status.getAsInt() : response.code());
        httpResponse.setMessage(message != null && !message.isJsonNull() ? message.getAsString() : response.message());
        JsonElement result = envelope.get("result");
        if (result == null || result.isJsonNull()) {
            httpResponse.setResult(null);
        } else if (type != null) {
            httpResponse.setResult(gson.fromJson(result, type));
        } else if (result.isJsonPrimitive() && result.getAsJsonPrimitive().isString()) {
            // With no type, a JSON string keeps its plain text without quotes; any other value
            // keeps its JSON text, so 5 becomes "5" and an object stays as its JSON text.
            httpResponse.setResult(result.getAsString());
        } else {
            httpResponse.setResult(result.toString());
        }
        return httpResponse;
    }
}
