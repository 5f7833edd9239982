/*
 * Runs ApiClient against a real HttpServer on the loopback address. Two contexts answer fixed
 * JSON: Feedback with 200 and Broken with 500. Each handler first records the request line and
 * body, so the tests can check what actually went over the wire. A test fires a request, then
 * awaitOutcome turns the main looper until the RecordingCallback holds a response or an error, and
 * the test asserts on both the callback and the recorded lists.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.videocall.ApiResponseLogger;

/**
 * ApiClient against a local HTTP server: a form post answered with JSON, a server error (HTTP 500)
 * and a network error (nothing listening). The answers go through the project's
 * {@link ApiResponseLogger}, with a recorder around it that notes which callback method ran.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Upper bound for awaitOutcome. A request that neither answers nor fails within 15 seconds
     * leaves both callback fields null, and the test's assertions report it.
     */
    private static final long WAIT_MS = 15000;

    private HttpServer server;
    private String baseUrl;
    /**
     * Synchronized lists because the HttpServer handlers run on the server's own threads while the
     * test thread reads the lists.
     */
    private final List<String> requestLines = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requestBodies = Collections.synchronizedList(new ArrayList<>());
    private Context context;

    @Before
    public void startServer() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, and backlog 0 takes the default. The real
        // port is read back when baseUrl is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/online_api/v3/Feedback", exchange -> {
            record(exchange);
            respond(exchange, 200, "{\"ack\":\"1\",\"msg\":\"Feedback saved\"}");
        });
        server.createContext("/online_api/v3/Broken", exchange -> {
            record(exchange);
            respond(exchange, 500, "{\"error\":\"internal error\"}");
        });
        server.start();
        // Ends in a slash so a test can append just the endpoint name, as in baseUrl + "Feedback".
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/online_api/v3/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so the next test gets a new server on a new port.
        server.stop(0);
    }

    @Test
    public void successPostsTheFormFieldsAndHandsTheJsonToTheCallback() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", "JF01");
        params.put("user_id", "7");
        params.put("remark", null);
        RecordingCallback callback = new RecordingCallback();

        // Uses the overload with the extra boolean false. Each test here calls a different request
        // overload.
        ApiClient.request(context, baseUrl + "Feedback", params, false, "ApiClientTest", "Feedback", callback);
        awaitOutcome(callback);

        assertEquals(1, callback.starts);
        assertNull(callback.error);
        assertNotNull(callback.response);
        JSONObject json = new JSONObject(callback.response);
        assertEquals("1", json.getString("ack"));
        assertEquals("Feedback saved", json.getString("msg"));

        // Exactly one body recorded means the request reached the server once.
        assertEquals(1, requestBodies.size());
        assertEquals("POST /online_api/v3/Feedback", requestLines.get(0));
        List<String> fields = new ArrayList<>();
        // The body is form-encoded, so it is split on "&" and each pair is URL-decoded before
        // comparing. "company_code=JF01" stays as is.
        for (String pair : requestBodies.get(0).split("&")) {
            fields.add(URLDecoder.decode(pair, "UTF-8"));
        }
        assertTrue(fields.toString(), fields.contains("company_code=JF01"));
        assertTrue(fields.toString(), fields.contains("user_id=7"));
        // A null value is sent as an empty field rather than failing the request.
        assertTrue(fields.toString(), fields.contains("remark="));
        // Three fields for three params, so the client adds no fields of its own to the body.
        assertEquals(3, fields.size());
    }

    @Test
    public void serverErrorReachesOnErrorWithTheServersAnswer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", "JF01");
        RecordingCallback callback = new RecordingCallback();

        // Uses the overload without the boolean argument.
        ApiClient.request(context, baseUrl + "Broken", params, "ApiClientTest", "Broken", callback);
        awaitOutcome(callback);

        assertEquals(1, callback.starts);
        assertNull(callback.response);
        assertNotNull(callback.error);
        // A 500 arrives with its networkResponse attached, so callers can read the status and body
        // of the server's answer.
        assertNotNull(callback.error.networkResponse);
        assertEquals(500, callback.error.networkResponse.statusCode);
        assertTrue(new String(callback.error.networkResponse.data, StandardCharsets.UTF_8).contains("internal error"));
        // One recorded request: the 500 is not sent a second time before onError runs.
        assertEquals(1, requestBodies.size());
    }

    @Test
    public void networkErrorReachesOnErrorWithoutAnAnswer() throws IOException {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port on which nothing is
        // listening. The connection is refused without any server handler being involved.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", "JF01");
        RecordingCallback callback = new RecordingCallback();

        ApiClient.request(context, "http://127.0.0.1:" + closedPort + "/online_api/v3/Feedback", params,
                2000, 0, false, "ApiClientTest", "Feedback", callback);
        awaitOutcome(callback);

        assertEquals(1, callback.starts);
        assertNull(callback.response);
        assertNotNull(callback.error);
        // No networkResponse marks a failure that never got an HTTP answer, unlike the 500 case.
        assertNull(callback.error.networkResponse);
        // The server saw nothing, because the request went to the closed port rather than to
        // baseUrl.
        assertTrue(requestBodies.isEmpty());
    }

    /** Runs the main looper, where Volley delivers, until the callback got an answer or an error. */
    private static void awaitOutcome(RecordingCallback callback) {
        // Polls every 20 ms, idling the main looper each time, until an outcome arrives or WAIT_MS
        // has passed.
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (callback.response == null && callback.error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up waiting, leaving the test's assertions
                // to report the missing outcome.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs anything queued right after the outcome arrived, before the assertions
        // read the callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void record(HttpExchange exchange) throws IOException {
        requestLines.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Loops while read returns more than 0 bytes, so it stops at end of stream (-1).
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Stored as UTF-8 text, the form the assertions split and decode.
            requestBodies.add(out.toString("UTF-8"));
        }
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the byte count, not the character count, so a non-ASCII body is still
        // framed correctly.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Passes each call on to the project's ApiResponseLogger and notes what arrived. */
    private static final class RecordingCallback implements ApiClient.ApiCallback {
        /**
         * Each call is passed to the logger first, so the project's logging runs on every path
         * under test.
         */
        private final ApiResponseLogger delegate = new ApiResponseLogger();
        int starts;
        /**
         * Volatile because awaitOutcome polls these fields in a loop.
         */
        volatile String response;
        volatile VolleyError error;

        @Override
        public void onStart() {
            // Counted so the tests can check that onStart ran exactly once per request.
            starts++;
            delegate.onStart();
        }

        @Override
        public void onSuccess(String response) {
            delegate.onSuccess(response);
            this.response = response;
        }

        @Override
        public void onError(VolleyError error) {
            delegate.onError(error);
            this.error = error;
        }
    }
}
