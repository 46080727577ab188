/*
 * Stand-in for com.danikula.videocache.HttpProxyCacheServer (the AndroidVideoCache library, not served by
 * Maven). A small caching HTTP proxy on 127.0.0.1: a URL is downloaded once into the cache directory
 * (file name = MD5 of the URL plus its extension) and then served from there, with the oldest files
 * deleted to keep within the file count and size limits. Only the members the app calls.
 */
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final ServerSocket serverSocket;
    private final int port;
    private volatile boolean running = true;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("代理服务启动失败", e);
        }
        port = serverSocket.getLocalPort();
        Thread acceptThread = new Thread(this::acceptLoop, "video-cache-proxy-" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * The local path of the cached file when the URL is fully cached, else the proxy's address for it
     * (http://127.0.0.1:port/encoded-url). After shutdown an uncached URL is returned unchanged.
     */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return cached.getAbsolutePath();
        }
        if (!running) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public void shutdown() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> handle(socket), "video-cache-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                if (running) {
                    Log.e(TAG, "accept failed", e);
                }
            }
        }
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            long rangeStart = -1;
            long rangeEnd = -1;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String[] range = lower.substring(lower.indexOf("bytes=") + 6).trim().split("-", -1);
                    rangeStart = range[0].isEmpty() ? -1 : Long.parseLong(range[0].trim());
                    rangeEnd = range.length > 1 && !range[1].trim().isEmpty() ? Long.parseLong(range[1].trim()) : -1;
                }
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(out, "400 Bad Request");
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File file = cacheFile(url);
            try {
                // This stub downloads the whole file before it serves any byte, so the player
                // waits for the full download; the library streams bytes to the player as they
                // arrive.
                download(url, file);
            } catch (IOException e) {
                Log.e(TAG, "下载失败: " + url, e);
                writeStatus(out, "502 Bad Gateway");
                return;
            }
            serve(out, file, "HEAD".equals(parts[0]), rangeStart, rangeEnd);
        } catch (IOException e) {
            // the player closed the connection early
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Downloads the URL into the cache once; other requests for it wait and then find the file. */
    private void download(String url, File file) throws IOException {
        synchronized (file.getAbsolutePath().intern()) {
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());
                return;
            }
            File partial = new File(file.getPath() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    copy(in, out, Long.MAX_VALUE);
                }
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(file)) {
                partial.delete();
                throw new IOException("无法写入缓存: " + file);
            }
            trimCache(file);
        }
    }

    private void serve(OutputStream out, File file, boolean headOnly, long rangeStart, long rangeEnd) throws IOException {
        long length = file.length();
        boolean partial = rangeStart >= 0 && rangeStart < length;
        long start = partial ? rangeStart : 0;
        long end = partial && rangeEnd >= start && rangeEnd < length ? rangeEnd : length - 1;
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        StringBuilder header = new StringBuilder("HTTP/1.1 ").append(partial ? "206 Partial Content" : "200 OK").append("\r\n")
                .append("Content-Type: ").append(contentType == null ? "application/octet-stream" : contentType).append("\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (partial) {
            header.append("Content-Range: bytes ").append(start).append("-").append(end).append("/").append(length).append("\r\n");
        }
        header.append("Connection: close\r\n\r\n");
        out.write(header.toString().getBytes("UTF-8"));
        if (!headOnly) {
            try (FileInputStream in = new FileInputStream(file)) {
                in.getChannel().position(start);
                copy(in, out, end - start + 1);
            }
        }
        out.flush();
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    private static void copy(InputStream in, OutputStream out, long limit) throws IOException {
        byte[] buffer = new byte[8192];
        long left = limit;
        int read;
        while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
            out.write(buffer, 0, read);
            left -= read;
        }
    }

    /** Deletes the least recently used files until the count and size limits hold; the newest file stays. */
    private void trimCache(File keep) {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort(Comparator.comparingLong(File::lastModified));
        int count = list.size();
        long total = 0;
        for (File f : list) {
            total += f.length();
        }
        for (File f : list) {
            if (count <= maxCacheFilesCount && total <= maxCacheSize) {
                break;
            }
            long length = f.length();
            if (!f.equals(keep) && f.delete()) {
                count--;
                total -= length;
                Log.d(TAG, "缓存已清理: " + f.getName());
            }
        }
    }

    private File cacheFile(String url) {
        String path = url;
        int cut = path.indexOf('?');
        path = cut >= 0 ? path.substring(0, cut) : path;
        cut = path.indexOf('#');
        path = cut >= 0 ? path.substring(0, cut) : path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : "";
        return new File(cacheRoot, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        /**
         * This stub applies the count limit and the size limit together. In the library,
         * maxCacheFilesCount and maxCacheSize each replace the disk-usage policy, so only the one
         * called last takes effect.
         */
        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
