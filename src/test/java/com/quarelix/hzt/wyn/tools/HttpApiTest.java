/*
 * Drives HttpApi.generalRequest against the test backend for a GET, a POST and a failed
 * connection, and checks the text handed to the listener.
 */
package com.quarelix.hzt.wyn.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarelix.hzt.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

import standin.backend.AccountApi;

public class HttpApiTest extends AppTestBase {

    /**
     * Splits pairs into parallel name and value lists, so it needs an even count; an odd count
     * throws ArrayIndexOutOfBoundsException on pairs[i + 1]. The listener stores the body in an
     * AtomicReference, and the helper polls until it is non-null.
     */
    private static String request(String url, boolean isGet, String... pairs) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            names.add(pairs[i]);
            values.add(pairs[i + 1]);
        }
        AtomicReference<String> answer = new AtomicReference<>();
        HttpApi.generalRequest(url, answer::set, names, values, true, isGet);
        idleUntil(url, () -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void getSendsTheQueryAndHandsTheBodyToTheListener() throws Exception {
        JSONObject json = new JSONObject(request(BaseParam.URL_GET_SELECT_PROVINCE, true, "issecret", "false"));
        assertEquals("true", json.getString("State"));
        assertTrue(json.getJSONArray("Res").toString().contains("浙江省"));
        // The backend log holds exactly one request, with the GET query printed as a map after the
        // path.
        assertEquals(Arrays.asList("Area/GetProvices?{issecret=false}"), backend.log);
    }

    @Test
    public void postSendsTheFormAndHandsTheBodyToTheListener() throws Exception {
        AccountApi.addUser(backend, "13800000001", "abc123", "1", "业主一");
        JSONObject json = new JSONObject(request(BaseParam.URL_LOGIN_1, false,
                "account", "13800000001", "pwd", "abc123", "uuid", "dev1Android13800000001"));
        assertEquals("true", json.getString("State"));
        assertEquals("业主一", json.getJSONObject("User").getString("NikeName"));

        // A wrong password, sent with no uuid, answers State "false" and a Msg instead of a User.
        json = new JSONObject(request(BaseParam.URL_LOGIN_1, false, "account", "13800000001", "pwd", "wrong"));
        assertEquals("false", json.getString("State"));
        assertEquals("账号或密码错误", json.getString("Msg"));
    }

    @Test
    public void aFailedConnectionHandsTheListenerTheErrorText() {
        // Nothing is expected to listen on this loopback port, so the request fails and the
        // listener gets WEBREQUSET_ERR rather than a body.
        BaseParam.URL_HOST = "http://127.0.0.1:1/api/";
        assertEquals(HttpApi.WEBREQUSET_ERR, request(BaseParam.URL_GET_SELECT_PROVINCE, true));
    }
}
