/*
 * Tests how HttpManager reports a reply through its callback. It passes the code together with
 * either the data or the msg of the JSON envelope, or its own code when the request or the body
 * fails. A local HttpServer answers fixed bodies on several paths.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;

import com.garvalio.baseframe.okhttp3.HttpManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** HttpManager's reading of the reply envelope and its own failure codes. */
public class HttpManagerTest extends JobTestBase {

    private String reply;

    /** Posts to the path and returns "code returnStr" as the callback got it. */
    private String post(String path) {
        // Clearing the reply first lets the wait tell this call's answer from the previous one.
        reply = null;
        new HttpManager(app).doPOST(1, (id, code, str) -> reply = code + " " + str, Constant.URL_IP + path, new HashMap<>());
        waitUntil(() -> reply != null);
        return reply;
    }

    private String code(String path) {
        return post(path).split(" ")[0];
    }

    private void answer(HttpServer http, String path, int status, String body) {
        http.createContext(path, ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    @Test
    public void envelopeGivesDataOrMsgAndFailuresTheirCodes() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(http, "/data", 200, "{\"code\":900,\"msg\":\"ok\",\"data\":{\"a\":1}}");
        answer(http, "/empty", 200, "{\"code\":900,\"msg\":\"done\",\"data\":[]}");
        answer(http, "/absent", 200, "{\"code\":900,\"msg\":\"saved\"}");
        answer(http, "/refused", 200, "{\"code\":901,\"msg\":\"no\",\"data\":{\"a\":1}}");
        answer(http, "/html", 200, "<html></html>");
        answer(http, "/500", 500, "{\"code\":900,\"msg\":\"ok\"}");
        http.start();
        // The proxy port setting is pointed at this server before any post.
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        try {
            assertEquals("900 {\"a\":1}", post("/data"));
            // An empty data array or a missing data field gives msg instead.
            assertEquals("900 done", post("/empty"));
            assertEquals("900 saved", post("/absent"));
            assertEquals("901 no", post("/refused"));
            // A body that is not JSON gives 904, and a non-200 status gives 903 whatever the body.
            assertEquals("904", code("/html"));
            assertEquals("903", code("/500"));
        } finally {
            http.stop(0);
        }
        // With the server stopped the request fails outright and gives 902.
        assertEquals("902", code("/data"));
    }
}
