/*
 * Tests HttpUtils against a JDK HttpServer on a loopback port picked by the system. The /echo
 * context answers with the query, Content-Type, token header and body joined by bars, so each test
 * can see exactly what the client sent. The /fail context answers 500 with no body, and /slow
 * waits one second before answering. Hand-driven sockets check that a parameter post closes its
 * connection and that the SSL context refuses a self-signed server.
 */
package com.galnora.ccs.sdk.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpUtilsTest {

    private static HttpServer server;
    private static String url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port. The real port is read back into url once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // answers "query|Content-Type|token|body"
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // Reads until end of stream. With a 4096-byte buffer, read never returns 0, so the
                // > 0 test only stops at -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // getQuery gives null when the URL has no query, and getFirst gives null for a missing
            // header. Both show up as the text null, as in null|binary/octet-stream|null|raw.
            String reply = exchange.getRequestURI().getQuery() + "|" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "|" + exchange.getRequestHeaders().getFirst("token") + "|" + body.toString("UTF-8");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 means the 500 reply carries no body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                // One second is far longer than the 200 ms timeouts that non200AndTimeoutAreErrors
                // passes to the client.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // A cached pool lets /slow sleep without holding up requests to the other contexts.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void postsBodiesOfEachKind() {
        // A map body goes out as JSON, and the token tuple goes out as a header. The expected
        // reply shows the client's Content-Type is written exactly as application/Json with a
        // capital J.
        String json = HttpUtils.doPostThrowError(url + "/echo", Collections.singletonMap("inData", "数据"),
                Tuple2.of("token", "t1"));
        assertEquals("null|application/Json; charset=UTF-8|t1|{\"inData\":\"数据\"}", json);

        // An InputStream body is sent as binary/octet-stream with no token header.
        String stream = HttpUtils.doPostThrowError(url + "/echo",
                new ByteArrayInputStream("raw".getBytes(StandardCharsets.UTF_8)));
        assertEquals("null|binary/octet-stream|null|raw", stream);

        // The multipart boundary is generated, so the test only checks fragments of the echoed
        // body rather than the whole text.
        String multipart = HttpUtils.doPostThrowError(url + "/echo", new HttpUtils.MultipartWrapper()
                .add("file", "a.txt", new ByteArrayInputStream("content".getBytes(StandardCharsets.UTF_8)))
                .add("field", "value"));
        assertTrue(multipart.contains("multipart/form-data"), multipart);
        assertTrue(multipart.contains("name=\"file\"; filename=\"a.txt\""), multipart);
        assertTrue(multipart.contains("content"), multipart);
        assertTrue(multipart.contains("name=\"field\""), multipart);
        assertTrue(multipart.contains("value"), multipart);
    }

    @Test
    void putsParamsOnTheUrl() {
        // In doPost, the map becomes request headers and the tuples become query parameters. For
        // example, a=1 and b=x give a query of a=1&b=x, which the echo puts first.
        String rsp = HttpUtils.doPost(url + "/echo", Collections.singletonMap("token", "t2"),
                Tuple2.of("a", 1), Tuple2.of("b", "x"));
        assertTrue(rsp.startsWith("a=1&b=x|"), rsp);
        assertTrue(rsp.contains("|t2|"), rsp);

        // When the URL already has a query, new parameters are appended with & instead of ?. With
        // no parameters, the URL comes back unchanged.
        assertEquals("/p?x=1&a=2", HttpUtils.addParam2Url("/p?x=1", Tuple2.of("a", 2)));
        assertEquals("/p", HttpUtils.addParam2Url("/p"));
    }

    @Test
    void paramPostClosesItsConnection() throws Exception {
        // A backlog of 1 and a single accept mean the test serves exactly one request by hand.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<Integer> afterReply = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket socket = listener.accept()) {
                    socket.setSoTimeout(3000);
                    InputStream in = socket.getInputStream();
                    // Scans for the blank line that ends the request headers, and any byte out of
                    // sequence resets the state to 0. Only the headers are consumed, so the later
                    // read can return -1 only if the client sent no body.
                    for (int state = 0; state < 4; ) {
                        state = in.read() == "\r\n\r\n".charAt(state) ? state + 1 : 0;
                    }
                    // Content-Length 2 lets the client finish reading "ok" without waiting for the
                    // socket to close.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.UTF_8));
                    // Returns -1 once the client closes its side. If the connection is left open,
                    // the 3000 ms timeout throws instead, and afterReply.get() then fails.
                    return in.read();
                }
            });
            assertEquals("ok", HttpUtils.doPost("http://127.0.0.1:" + listener.getLocalPort() + "/p", Collections.emptyMap()));
            assertEquals(-1, afterReply.get());
        }
    }

    @Test
    void sslContextRefusesAnUntrustedServer() throws Exception {
        // Uses the JDK keytool to create a throwaway EC key with a self-signed certificate in a
        // temporary PKCS12 file. The test loads that file into a KeyStore and then deletes it.
        File store = new File(System.getProperty("java.io.tmpdir"), "http-utils-test-" + System.nanoTime() + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                "-alias", "server", "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server presents only its self-signed certificate. The null trust managers and null
        // random source fall back to the defaults.
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        try (ServerSocket listener = serverContext.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server-side handshake fails inside this task, and that exception stays inside
            // the future, which is never read.
            Executors.newSingleThreadExecutor().submit(() -> {
                try (SSLSocket socket = (SSLSocket) listener.accept()) {
                    socket.startHandshake();
                }
                return null;
            });
            // The test requires the context from createIgnoreVerifySSL to reject the self-signed
            // certificate, so startHandshake must throw SSLHandshakeException.
            try (SSLSocket socket = (SSLSocket) HttpUtils.createIgnoreVerifySSL().getSocketFactory()
                    .createSocket("127.0.0.1", listener.getLocalPort())) {
                assertThrows(SSLHandshakeException.class, socket::startHandshake);
            }
        }
    }

    @Test
    void non200AndTimeoutAreErrors() {
        // A 500 status makes doPostThrowError throw with the message "error code500", with no
        // space before the number. For the same status, doPostIgnoreError returns null.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> HttpUtils.doPostThrowError(url + "/fail", null));
        assertEquals("error code500", e.getMessage());
        assertNull(HttpUtils.doPostIgnoreError(url + "/fail", null));

        // With configTimeout(200, 200, -1) passed along, waiting for the one-second /slow reply
        // must end in a RuntimeException.
        assertThrows(RuntimeException.class, () -> HttpUtils.doPostThrowError(url + "/slow", null,
                HttpUtils.configTimeout(200, 200, -1)));
    }
}
