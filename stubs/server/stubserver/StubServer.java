/*
 * Stand-in for the app's backend server (the one behind ApiService): answers every POST api/<name> call
 * and serves GET files/<name>, computing each reply from its own state and the seed data in
 * stubs/server/seed.json (see Backend). It runs in-process on 127.0.0.1:18080 (or the address in the
 * system property ppshark.baseUrl); tests and StartApp call StubServer.start().
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start, stop and the test hooks. Robolectric loads test classes once per sandbox class loader, so a
 * second copy of this class may run in the same JVM: every hook therefore talks to the running server
 * over HTTP (paths under stub/), and start() treats a port already answered by a stub server as started.
 */
public final class StubServer {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";
    private static final Pattern PART_NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");

    private StubServer() {
    }

    /** The server's base URL, ending in "/": the property ppshark.baseUrl, else http://127.0.0.1:18080/. */
    public static String baseUrl() {
        String url = System.getProperty("ppshark.baseUrl", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Starts the server unless a stub server already answers at baseUrl(). */
    public static synchronized void start() {
        if (ping()) {
            return;
        }
        URI uri = URI.create(baseUrl());
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            Backend backend = new Backend(baseUrl(), seedDir());
            server.createContext("/api/", exchange -> handleApi(exchange, backend));
            server.createContext("/files/", exchange -> handleFile(exchange, backend));
            server.createContext("/stub/", exchange -> handleHook(exchange, backend, server));
            server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        } catch (BindException e) {
            if (!ping()) {
                throw new IllegalStateException("port " + uri.getPort() + " is taken by another program", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the running server, if any, and waits until its port is free. */
    public static synchronized void stop() {
        if (!ping()) {
            return;
        }
        hook("POST", "stop");
        for (int i = 0; i < 50 && ping(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Forgets users, tokens, SMS codes, orders, favourites and progress: the state of a fresh start. */
    public static void reset() {
        hook("POST", "reset");
    }

    /** The last SMS code sent to this phone (any fromType), or null. */
    public static String lastSmsCode(String phone) {
        try {
            String code = hook("GET", "sms?phone=" + URLEncoder.encode(phone, "UTF-8"));
            return code.isEmpty() ? null : code;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean ping() {
        try {
            return "stub-server".equals(hook("GET", "ping"));
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private static String hook(String method, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "stub/" + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub server not reachable at " + baseUrl(), e);
        }
    }

    /** The folder that holds seed.json and files/: property ppshark.stubDir, else stubs/server above the working dir. */
    static File seedDir() {
        String dir = System.getProperty("ppshark.stubDir");
        if (dir != null) {
            return new File(dir);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File seed = new File(d, "stubs/server/seed.json");
            if (seed.isFile()) {
                return seed.getParentFile();
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found above " + System.getProperty("user.dir"));
    }

    private static void handleApi(HttpExchange exchange, Backend backend) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType, params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        JSONObject reply = new JSONObject(true);
        try {
            Object value = backend.call(name, params, files, exchange.getRequestHeaders().getFirst("token"));
            reply.put("errorCode", "0");
            reply.put("errorMsg", "");
            reply.put("value", value);
        } catch (Backend.ApiError e) {
            reply.put("errorCode", e.code);
            reply.put("errorMsg", e.getMessage());
        }
        byte[] json = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json;charset=UTF-8", json);
    }

    private static void handleFile(HttpExchange exchange, Backend backend) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = backend.file(name);
        if (file == null) {
            send(exchange, 404, "text/plain;charset=UTF-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(name));
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, contentType(name), data);
    }

    private static void handleHook(HttpExchange exchange, Backend backend, HttpServer server) throws IOException {
        String hook = exchange.getRequestURI().getPath().substring("/stub/".length());
        String reply = "";
        if ("ping".equals(hook)) {
            reply = "stub-server";
        } else if ("reset".equals(hook)) {
            backend.reset();
        } else if ("sms".equals(hook)) {
            Map<String, String> query = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            String code = backend.lastSmsCode(query.get("phone"));
            reply = code == null ? "" : code;
        } else if ("stop".equals(hook)) {
            send(exchange, 200, "text/plain", new byte[0]);
            new Thread(() -> server.stop(0), "stub-server-stop").start();
            return;
        }
        send(exchange, 200, "text/plain;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/wav";
            default:
                return "text/plain;charset=UTF-8";
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to params (as UTF-8 text). */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        boundary = boundary.split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + blank.length);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, next - 2));
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                if (headers.toLowerCase().contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
