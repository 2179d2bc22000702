/*
 * Calls Login through Callsoap against the test server and checks how the server's reply lands in
 * ResponseData. On success it checks the status, the method data and the extra URL. A wrong
 * password must give a status other than 1. Once the server is stopped, the call must give status
 * 0, empty method data and the fixed support message.
 */
package syvivia.networkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.app.pagovision.ServerTestBase;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class CallsoapTest extends ServerTestBase {

    private static ResponseData login(String user, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", user);
        map.put("password", password);
        return new Callsoap().Call(map, "Login", "LoginActivity");
    }

    @Test
    public void mapsTheServersReplyOntoResponseData() throws Exception {
        ResponseData ok = login("frontdesk", "desk123");
        assertEquals("1", ok.getStatusData());
        assertEquals("11", new JSONObject(ok.getMethodData()).getString("UserId"));
        assertEquals("https://rewards.example/", ok.getExtraURL());

        assertNotEquals("1", login("frontdesk", "wrong").getStatusData());
    }

    @Test
    public void aFailedCallGivesStatusZeroWithTheSupportMessage() {
        // With the server stopped the connection itself fails, so this covers the failed-transport
        // path rather than any reply the server sends.
        server.stop();
        ResponseData failed = login("frontdesk", "desk123");
        assertEquals("0", failed.getStatusData());
        assertEquals("", failed.getMethodData());
        assertEquals("Oops..!!@&Something went wrong. Contact Support", failed.getErrorMessage());
    }
}
