package com.syvarex.paritus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.syvarex.paritus.information.ServiceURLs;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Runs stubs/address_service.py for the whole test run and follows the app from screen to screen. */
final class TestSupport {

    /** Starts the service stand-in once per run and points the app at it. */
    static synchronized void useService() throws Exception {
        String serviceBase = System.getProperty("paritus.test.serviceBase");
        if (serviceBase == null) {
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Process server = new ProcessBuilder("python3", "stubs/address_service.py", String.valueOf(port))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int tries = 0; ; tries++) {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException e) {
                    if (tries > 100) throw e;
                    Thread.sleep(100);
                }
            }
            serviceBase = "http://127.0.0.1:" + port;
            System.setProperty("paritus.test.serviceBase", serviceBase);
        }
        System.setProperty(ServiceURLs.SERVICE_BASE_PROPERTY, serviceBase);
    }

    /** Points the app at a port where nothing listens. */
    static void useNoService() {
        System.setProperty(ServiceURLs.SERVICE_BASE_PROPERTY, "http://127.0.0.1:9");
    }

    /** Points the app at a server in the test that answers every request with this body. */
    static void useReply(String body) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] data = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
        System.setProperty(ServiceURLs.SERVICE_BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Runs the main looper until the condition holds (the network answers on another thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Intent waitForStarted(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The text of the first toast shown after the action. */
    static String toastAfter(Runnable action) throws InterruptedException {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text that a share button sends through the chooser it opens. */
    static String shared(Activity from) throws InterruptedException {
        Intent chooser = waitForStarted(from);
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Opens the screen that `from` started, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws Exception {
        Intent intent = waitForStarted(from);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
