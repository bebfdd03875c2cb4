package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in refuses what the real server would: unknown tokens, wrong or reused codes, wrong passwords. */
public class BackendRefusalsTest {
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    private static JsonObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String login(String password) throws Exception {
        return "{\"loginId\":\"13800000001\",\"agencyCode\":\"6101001003\",\"password\":\"" + password + "\"}";
    }

    @Test
    public void unknownTokenIsRefusedAndIssuedOneAccepted() throws Exception {
        assertEquals(401, call("GET", "v1/publicuser/userinfo/me?userId=10001", "no-such-token", null).get("status").getAsInt());
        String token = call("PUT", "v1/publicuser/userinfo/public/idpassword/6101001003", null, login("abc12345"))
                .getAsJsonObject("result").get("token").getAsString();
        JsonObject me = call("GET", "v1/publicuser/userinfo/me?userId=10001", token, null);
        assertEquals("13800000001", me.getAsJsonObject("result").get("mobile").getAsString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JsonObject answer = call("PUT", "v1/publicuser/userinfo/public/idpassword/6101001003", null, login("abc12346"));
        assertEquals(400, answer.get("status").getAsInt());
        assertEquals("密码错误", answer.get("message").getAsString());
    }

    @Test
    public void smsCodeMustBeTheSentOneAndServesOnce() throws Exception {
        call("POST", "v1/publicuser/userinfo/LOGIN_VERIFYCODE/verify/13800000002", null, "{}");
        String code = backend.store().smsCode("13800000002");
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        String sms = "{\"loginId\":\"13800000002\",\"agencyCode\":\"6101001003\",\"identifyingCode\":\"%s\"}";
        assertEquals(400, call("POST", "v1/publicuser/userinfo/public/sms", null, String.format(sms, wrong)).get("status").getAsInt());
        assertEquals(200, call("POST", "v1/publicuser/userinfo/public/sms", null, String.format(sms, code)).get("status").getAsInt());
        assertNotEquals(200, call("POST", "v1/publicuser/userinfo/public/sms", null, String.format(sms, code)).get("status").getAsInt());
    }
}
