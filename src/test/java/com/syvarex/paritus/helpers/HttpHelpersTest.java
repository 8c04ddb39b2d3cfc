/*
 * Starts a loopback HttpServer that answers each request with its method, raw query and body, or
 * with the shared reply when that is set, and drives HttpRequest and ServiceRequest against it.
 * The send and serviceAnswer helpers register a listener, call SendRequest, and then read a
 * one-element array that the listener fills. The assertions hold only if SendRequest has called a
 * listener before it returns. Tests share the static reply field, so each test sets it before
 * sending.
 */
package com.syvarex.paritus.helpers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.syvarex.paritus.data.SuggestionData;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** HttpRequest's three ways to send, and ServiceRequest's parsing, against a server in the test. */
public class HttpHelpersTest {

    static HttpServer server;
    static String base;
    static volatile String reply;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base reads the port back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // For example, a GET with query term=x and no body echoes as "GET term=x " with a
            // trailing space. A request with no query shows "null".
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = (reply != null ? reply : request).getBytes(UTF_8);
            // Passing -1 declares no body; a length of 0 would mean a chunked body of any length.
            // This matters for the empty reply case.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static String send(HttpRequest request) {
        // Stays "error" when only OnHttpRequestError runs.
        String[] answer = {"error"};
        request.addReqFinishListener(new HttpEventListener() {
            @Override
            public void OnHttpRequestFinished(InputStream httpResult) {
                try {
                    answer[0] = DocumentHelper.InputStreamToString(httpResult);
                } catch (IOException e) {
                    // The callback cannot throw IOException, so the failure is wrapped to still
                    // fail the test.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void OnHttpRequestError() {
            }
        });
        request.SendRequest();
        return answer[0];
    }

    @Test
    public void getPostAndMultipartCarryTheParameters() throws IOException {
        reply = null;
        HttpRequest get = new HttpRequest(base, false, 0);
        get.AddParam("term", "İstik lal");
        // "İ" is the UTF-8 bytes C4 B0, and the space becomes "+".
        assertEquals("GET term=%C4%B0stik+lal ", send(get));

        HttpRequest post = new HttpRequest(base, true, 0);
        post.AddParam("address", "Moda");
        post.AddParam("apikey", "k");
        // Parameters go into the body in the order they were added, so the query is null.
        assertEquals("POST null address=Moda&apikey=k", send(post));

        File file = File.createTempFile("paritus", ".txt");
        Files.writeString(file.toPath(), "dosya içeriği");
        HttpRequest multipart = new HttpRequest(base, true, 0);
        multipart.AddParam("apikey", "k");
        multipart.AddParam("address", "Beyoğlu");
        multipart.SetFile("belge", file);
        String body = send(multipart);
        // Each part's value follows a blank line and ends with CRLF.
        assertTrue(body, body.startsWith("POST null --"));
        assertTrue(body, body.contains("name=\"apikey\"") && body.contains("\r\n\r\nk\r\n"));
        assertTrue(body, body.contains("\r\n\r\nBeyoğlu\r\n"));
        assertTrue(body, body.contains("name=\"belge\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("dosya içeriği"));

        // Nothing is expected to listen on port 9, so the default stays.
        assertEquals("error", send(new HttpRequest("http://127.0.0.1:9/", false, 0)));
    }

    static Object serviceAnswer(String url) {
        Object[] answer = {null};
        // The anonymous TypeToken subclass keeps the generic type for parsing.
        ServiceRequest<SuggestionData> request = new ServiceRequest<SuggestionData>(url, new TypeToken<SuggestionData>(){}.getType());
        request.addServiceEventListener(new ServiceRequestEventListener<SuggestionData>() {
            @Override
            public void OnHttpRequestFinished(SuggestionData result) {
                answer[0] = result;
            }

            @Override
            public void OnHttpRequestError() {
                answer[0] = "error";
            }
        });
        request.SendRequest();
        return answer[0];
    }

    @Test
    public void serviceRequestParsesJsonAndReportsABadOrEmptyBody() {
        reply = "{\"suggestion\":[{\"id\":\"1\",\"value\":\"<b>Mo</b>da\",\"label\":\"Moda\"}]}";
        assertEquals("<b>Mo</b>da", ((SuggestionData) serviceAnswer(base)).suggestion.get(0).value);

        // Cut-off JSON and an empty body both reach the error callback rather than giving a null
        // result.
        reply = "[1, 2";
        assertEquals("error", serviceAnswer(base));
        reply = "";
        assertEquals("error", serviceAnswer(base));
        assertEquals("error", serviceAnswer("http://127.0.0.1:9/"));
    }
}
