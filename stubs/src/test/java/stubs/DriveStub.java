package stubs;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static stubs.GoogleApiStub.error;
import static stubs.GoogleApiStub.json;
import static stubs.GoogleApiStub.query;
import static stubs.GoogleApiStub.send;

/**
 * Replacement for the Google Drive v2 server (the real one cannot be reached from tests and runs),
 * registered on the GoogleApiStub server: new DriveStub(googleApiStub.server()).
 * Serves the calls DriveSyncManager makes, on the files it is sent and holds in memory:
 * GET drive/v2/files (q with and-joined 'id' in parents, title = 'x', trashed = bool;
 * maxResults / pageToken paging), POST upload/drive/v2/files (uploadType multipart),
 * GET drive/v2/files/{id}?alt=media (the content, honouring Range), DELETE drive/v2/files/{id}
 * and GET drive/v2/about (quota from the held files). Requests without a bearer token get 401.
 */
public class DriveStub {
    private static final Pattern PARENT = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)' in parents");
    private static final Pattern TITLE = Pattern.compile("title = '((?:[^'\\\\]|\\\\.)*)'");
    private static final Pattern TRASHED = Pattern.compile("trashed = (true|false)");
    private static final long QUOTA_TOTAL = 15L * 1024 * 1024 * 1024;

    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    private int nextId = 1;

    public DriveStub(HttpServer server) {
        server.createContext("/drive/v2/", this::handle);
        server.createContext("/upload/drive/v2/", this::handle);
    }

    /** Files held, in upload order. */
    public synchronized List<File> files() {
        return new ArrayList<>(files.values());
    }

    public synchronized byte[] content(String id) {
        return contents.get(id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.trim().length() <= 6) {
            send(exchange, 401, error(401, "Login Required"));
        } else if (path.equals("/drive/v2/about") && method.equals("GET")) {
            long used = 0;
            for (byte[] content : contents.values()) used += content.length;
            About about = new About().setKind("drive#about").setQuotaBytesTotal(QUOTA_TOTAL)
                    .setQuotaBytesUsed(used).setQuotaBytesUsedInTrash(0L).setQuotaBytesUsedAggregate(used);
            send(exchange, 200, json.toString(about));
        } else if (path.equals("/drive/v2/files") && method.equals("GET")) {
            List<File> found = new ArrayList<>();
            try {
                for (File file : files.values()) {
                    if (matches(file, query.get("q"))) found.add(file);
                }
            } catch (IllegalArgumentException e) {
                send(exchange, 400, error(400, "Invalid query: " + e.getMessage()));
                return;
            }
            int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
            int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 100;
            int end = Math.min(found.size(), start + max);
            FileList list = new FileList().setKind("drive#fileList")
                    .setItems(new ArrayList<>(found.subList(Math.min(start, end), end)))
                    .setNextPageToken(end < found.size() ? String.valueOf(end) : null);
            send(exchange, 200, json.toString(list));
        } else if (path.equals("/upload/drive/v2/files") && method.equals("POST")) {
            insert(exchange, query.get("uploadType"));
        } else if (path.startsWith("/drive/v2/files/")) {
            String id = path.substring("/drive/v2/files/".length());
            File file = files.get(id);
            if (file == null) {
                send(exchange, 404, error(404, "File not found: " + id));
            } else if (method.equals("DELETE")) {
                files.remove(id);
                contents.remove(id);
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                sendContent(exchange, contents.get(id), file.getMimeType());
            } else {
                send(exchange, 405, error(405, "Method not allowed"));
            }
        } else {
            send(exchange, 404, error(404, "Not Found"));
        }
    }

    /** Stores an uploaded file from its metadata part and media part. */
    private void insert(HttpExchange exchange, String uploadType) throws IOException {
        byte[] body = read(exchange);
        if (!"multipart".equals(uploadType)) {
            send(exchange, 400, error(400, "Unsupported uploadType " + uploadType));
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        List<byte[]> parts = boundary.find() ? parts(body, boundary.group(1)) : new ArrayList<byte[]>();
        if (parts.size() != 2) {
            send(exchange, 400, error(400, "Expected metadata and media parts"));
            return;
        }
        File file = json.fromString(new String(parts.get(0), "UTF-8"), File.class);
        byte[] content = parts.get(1);
        String id = "file" + nextId++;
        DateTime now = new DateTime(System.currentTimeMillis());
        if (file.getTitle() == null) file.setTitle("Untitled");
        if (file.getParents() == null || file.getParents().isEmpty()) {
            file.setParents(Collections.singletonList(new ParentReference().setId("root")));
        }
        file.setId(id).setKind("drive#file").setCreatedDate(now).setModifiedDate(now)
                .setFileSize((long) content.length).setLabels(new File.Labels().setTrashed(false));
        files.put(id, file);
        contents.put(id, content);
        send(exchange, 200, json.toString(file));
    }

    /** True when the file meets every and-joined clause of q. */
    private static boolean matches(File file, String q) {
        if (q == null || q.trim().isEmpty()) return true;
        for (String clause : clauses(q)) {
            Matcher m;
            if ((m = PARENT.matcher(clause)).matches()) {
                boolean found = false;
                for (ParentReference parent : file.getParents()) found |= unescape(m.group(1)).equals(parent.getId());
                if (!found) return false;
            } else if ((m = TITLE.matcher(clause)).matches()) {
                if (!unescape(m.group(1)).equals(file.getTitle())) return false;
            } else if ((m = TRASHED.matcher(clause)).matches()) {
                boolean trashed = Boolean.TRUE.equals(file.getLabels().getTrashed());
                if (trashed != Boolean.parseBoolean(m.group(1))) return false;
            } else {
                throw new IllegalArgumentException(clause);
            }
        }
        return true;
    }

    /** Splits q at " and " outside quoted values. */
    private static List<String> clauses(String q) {
        List<String> clauses = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (c == '\\') i++;
            else if (c == '\'') quoted = !quoted;
            else if (!quoted && q.regionMatches(true, i, " and ", 0, 5)) {
                clauses.add(q.substring(start, i).trim());
                start = i + 5;
                i += 4;
            }
        }
        clauses.add(q.substring(start).trim());
        return clauses;
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    /** Bodies of the parts of a multipart body. */
    private static List<byte[]> parts(byte[] body, String boundary) throws IOException {
        String text = new String(body, "ISO-8859-1");
        String delimiter = "--" + boundary;
        List<byte[]> parts = new ArrayList<>();
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int next = text.indexOf("\r\n" + delimiter, pos + delimiter.length());
            int headersEnd = text.indexOf("\r\n\r\n", pos);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            parts.add(text.substring(headersEnd + 4, next).getBytes("ISO-8859-1"));
            pos = next + 2;
        }
        return parts;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Sends the content, or the requested "bytes=a-b" range of it with 206. */
    private static void sendContent(HttpExchange exchange, byte[] content, String type) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0, to = content.length - 1, code = 200;
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (m.matches() && content.length > 0) {
            from = Math.min(Integer.parseInt(m.group(1)), content.length - 1);
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        int length = Math.max(0, to - from + 1);
        exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
        OutputStream out = exchange.getResponseBody();
        out.write(content, from, length);
        out.close();
    }
}
