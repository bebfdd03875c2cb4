/*
 * Sends requests through RxRetrofitClient to a MockWebServer whose address replaces
 * ServerUrls.baseUrl, then checks both what went over the wire and what reached the LoadingDialog
 * callback. The callback stores the response, or a code:message string, in outcome, and await runs
 * the main looper until one arrives. Cases cover a POST with a JSON body and token header, a GET
 * with query parameters and no result type, a refusal in the response body and an unreachable
 * host.
 */
package library.tools.retrofithttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import library.app.ServerUrls;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.manager.SpManager;
import library.view.nav.LoadingDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxRetrofitClientTest {

    /**
     * Request bean whose two fields become the JSON body for POST and the query for GET, in field
     * order.
     */
    static class Login {
        String mobile = "13800000000";
        String password = "abc123";
    }

    /**
     * Result type for the typed call; only nickname is read.
     */
    static class User {
        String nickname;
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Set once by the callback; null means no answer yet.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points the client at the mock server for this test; server.url("/") supplies the
        // trailing slash.
        ServerUrls.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LoadingDialog callback() {
        return new LoadingDialog(null, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                outcome.set(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                outcome.set(code + ":" + msg);
            }
        };
    }

    private Object await() throws InterruptedException {
        // Gives up after 200 rounds of 25 ms, about five seconds, and returns null so the assert
        // fails instead of hanging.
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return outcome.get();
    }

    @Test
    public void postSendsTheBeanAsJsonAndParsesTheResult() throws Exception {
        // Read from SpManager and sent as the token header, checked below.
        SpManager.setLString("token", "tok-1");
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"result\":{\"nickname\":\"Li\"}}"));
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/publicuser/login");
        request.setBsrqBean(new Login());

        RxRetrofitClient.getClient().execute(request, User.class, callback());

        HttpResponse response = (HttpResponse) await();
        // The result object is parsed into the User class passed to execute.
        assertEquals("Li", ((User) response.getResult()).nickname);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("/v1/publicuser/login", recorded.getPath());
        assertEquals("{\"mobile\":\"13800000000\",\"password\":\"abc123\"}", recorded.getBody().readUtf8());
        assertEquals("tok-1", recorded.getHeader("token"));
    }

    @Test
    public void getSendsTheBeanAsQueryAndKeepsTheRawResultWithoutAType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"result\":[1,2]}"));
        HttpRequestBean request = new HttpRequestBean();
        // A path without a leading slash still arrives as /v1/exam/list, as the recorded path
        // shows.
        request.setPath("v1/exam/list");
        request.setRequestMethod("GET");
        request.setBsrqBean(new Login());

        // With a null type the result stays as its raw JSON text, [1,2].
        RxRetrofitClient.getClient().execute(request, null, callback());

        assertEquals("[1,2]", ((HttpResponse) await()).getResult());
        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("/v1/exam/list?mobile=13800000000&password=abc123", recorded.getPath());
    }

    @Test
    public void refusedAnswerReachesOnFailureWithTheServersMessage() throws Exception {
        // The HTTP answer is 200 but the body says 401; the body's status and message are what
        // reach onFailure.
        server.enqueue(new MockResponse().setBody("{\"status\":401,\"message\":\"密码错误\",\"result\":null}"));
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/publicuser/login");

        RxRetrofitClient.getClient().execute(request, null, callback());

        assertEquals("401:密码错误", await());
        // With no bean set, the POST body is an empty JSON object.
        assertEquals("{}", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void networkErrorReachesOnFailureWithMinusOne() throws Exception {
        // Nothing is expected to listen on port 1, so the call fails without a response.
        ServerUrls.baseUrl = "http://127.0.0.1:1/";
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/any");

        RxRetrofitClient.getClient().execute(request, null, callback());

        // Only the code part is compared, since the message is the connection error's text.
        assertEquals("-1", String.valueOf(await()).split(":")[0]);
    }
}
