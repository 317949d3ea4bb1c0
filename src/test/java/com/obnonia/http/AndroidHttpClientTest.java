/*
 * Runs AndroidHttpClient's request and upload against a MockWebServer. Each test checks both the
 * value the call resolves and the raw request the server recorded. The tests fix the wire format:
 * no parameters give a GET, and parameters give a multipart POST with percent-decoded values.
 * Descriptors in "files" become file parts, and each failure resolves with one of the module's
 * error strings.
 */
package com.obnonia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.obnonia.MainApplication;
import com.obnonia.RunningApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;

public class AndroidHttpClientTest extends RunningApp {

    /**
     * A new server for each test instance, shut down after every test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Starts the app, calls the module as JavaScript would with 5000 as the timeout argument, and
     * waits up to 10 seconds for its answer.
     */
    private Object call(boolean upload, WritableMap params) throws InterruptedException {
        AndroidHttpClient client = start().getNativeModule(AndroidHttpClient.class);
        Answer answer = new Answer();
        if (upload) {
            client.upload(server.url("/api").toString(), params, 5000, answer);
        } else {
            client.request(server.url("/api").toString(), params, 5000, answer);
        }
        return answer.get();
    }

    @Test
    public void requestSendsGetOrMultipartPostOfDecodedValues() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        server.enqueue(new MockResponse().setBody("posted"));
        // An empty parameter map is sent as a GET.
        assertEquals("{\"ok\":1}", call(false, Arguments.createMap()));
        assertEquals("GET", server.takeRequest().getMethod());

        WritableMap params = Arguments.createMap();
        // "a%20b%26c" decodes to "a b&c", five bytes, which is why the part below declares
        // Content-Length 5.
        params.putString("name", "a%20b%26c");
        params.putString("page", "2");
        assertEquals("posted", call(false, params));
        RecordedRequest post = server.takeRequest();
        String body = post.getBody().readUtf8();
        assertEquals("POST", post.getMethod());
        assertTrue(post.getHeader("Content-Type").startsWith("multipart/form-data"));
        // Matches each part's disposition, length header, blank line and value exactly, separated
        // by CRLF.
        assertTrue(body.contains("name=\"name\"\r\nContent-Length: 5\r\n\r\na b&c\r\n"));
        assertTrue(body.contains("name=\"page\"\r\nContent-Length: 1\r\n\r\n2\r\n"));
    }

    @Test
    public void uploadSendsFileDescriptorsAsFileParts() throws Exception {
        File one = new File(MainApplication.getContext().getCacheDir(), "one.jpg");
        File two = new File(MainApplication.getContext().getCacheDir(), "two.txt");
        try (FileWriter a = new FileWriter(one); FileWriter b = new FileWriter(two)) {
            a.write("first file");
            b.write("second file");
        }
        server.enqueue(new MockResponse().setBody("uploaded"));
        WritableMap params = Arguments.createMap();
        // The first uri carries a "file:" prefix and the second is a bare path; the module must
        // accept both forms.
        params.putString("files", "[{\"type\":\"multipart/form-data\",\"uri\":\"file:" + one + "\"},"
                + "{\"type\":\"multipart/form-data\",\"uri\":\"" + two + "\"}]");
        params.putString("note", "hello");
        // "50%25" decodes to "50%", three bytes, hence Content-Length 3.
        params.putString("rate", "50%25");
        assertEquals("uploaded", call(true, params));

        String body = server.takeRequest().getBody().readUtf8();
        // Both files go under the one field name "files", each with its own file name. "first
        // file" is 10 bytes and "second file" is 11.
        assertTrue(body.contains("name=\"files\"; filename=\"one.jpg\"\r\nContent-Length: 10\r\n\r\nfirst file\r\n"));
        assertTrue(body.contains("name=\"files\"; filename=\"two.txt\"\r\nContent-Length: 11\r\n\r\nsecond file\r\n"));
        assertTrue(body.contains("name=\"note\"\r\nContent-Length: 5\r\n\r\nhello\r\n"));
        assertTrue(body.contains("name=\"rate\"\r\nContent-Length: 3\r\n\r\n50%\r\n"));
    }

    @Test
    public void failuresResolveTheModuleErrors() throws Exception {
        // A 500 status resolves with serverInnerError.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        assertEquals(AndroidHttpClient.serverInnerError, call(false, Arguments.createMap()));
        // A body cut off mid-response resolves with errMsg.
        server.enqueue(new MockResponse().setBody("cut short").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals(AndroidHttpClient.errMsg, call(false, Arguments.createMap()));

        WritableMap notAString = Arguments.createMap();
        // An int where a string is expected also resolves with errMsg.
        notAString.putInt("page", 2);
        assertEquals(AndroidHttpClient.errMsg, call(false, notAString));

        // With the server shut down the connection fails, and the answer is errMsg again.
        server.shutdown();
        assertEquals(AndroidHttpClient.errMsg, call(false, Arguments.createMap()));
    }
}
