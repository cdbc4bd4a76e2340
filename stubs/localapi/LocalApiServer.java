/*
 * Stands in for the app's API server (the news, video and audio back end behind Config's
 * addresses), which cannot be had. It is a small HTTP server on 127.0.0.1 that answers from what
 * it holds: the answers of the data files it is started with (a folder of *.json, see
 * stubs/localapi/data) and those a test puts in, chosen by the request's path and parameters.
 * What the app posts (statistics, reports, comments, likes, settings) it keeps, and later answers
 * reflect it. Point Config's host setting at baseUrl() to use it.
 */
package localapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers: for a path it holds answers, each with the parameters it is for ("when"). A request
 * gets the answer whose parameters all match its own, the one with the most parameters winning;
 * an answer with none is the default. A path with no answer but with posts is answered with the
 * posts ({"code":200,"data":[...]}); anything else is a 404 {"code":404}.
 *
 * Posts: the form fields (or JSON body) of every POST are kept per path, and answered with
 * {"code":200,"msg":"ok"}; posted(path) gives them back. The files of a multipart POST (uploads)
 * are kept too and served at /files/NAME; the post holds each file's address under its part name,
 * and the answer gives the first one as "url" and "fileUrl" (with an empty "err").
 *
 * A data file is {"path": "/x", "answers": [{"when": {"id": "1"}, "json": {...}}, ...]}; "text"
 * instead of "json" gives a text answer as it is. "{host}" in an answer stands for baseUrl(), so
 * answers can hold the addresses of further requests (pages, albums, media).
 */
public class LocalApiServer {
    public static final String JSON_TYPE = "application/json; charset=utf-8";

    public final HttpServer server;
    public final Map<String, List<Answer>> answers = new ConcurrentHashMap<>();
    public final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final AtomicInteger fileCount = new AtomicInteger();

    public static class Answer {
        public final Map<String, String> when;
        public final String body;

        public Answer(Map<String, String> when, String body) {
            this.when = when;
            this.body = body;
        }
    }

    public LocalApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** A started server holding the answers of the data files in dir (none when dir is null). */
    public static LocalApiServer start(File dir) throws IOException {
        LocalApiServer s = new LocalApiServer();
        if (dir != null) {
            s.load(dir);
        }
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what it holds ----

    /** Holds the answer text for requests of the path whose parameters include those of when. */
    public void put(String path, Map<String, String> when, String body) {
        answers.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>())
                .add(new Answer(when == null ? Collections.<String, String>emptyMap() : when, body));
    }

    /** put() with the parameters as "k=v&k=v". */
    public void put(String path, String when, String body) {
        put(path, parseQuery(when), body);
    }

    public List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = posts.get(path);
        return list == null ? Collections.<Map<String, String>>emptyList() : list;
    }

    /** Reads every *.json data file of the folder. */
    public void load(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            JsonObject doc = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String path = doc.get("path").getAsString();
            JsonArray list = doc.getAsJsonArray("answers");
            for (JsonElement e : list) {
                JsonObject a = e.getAsJsonObject();
                Map<String, String> when = new LinkedHashMap<>();
                if (a.has("when")) {
                    for (Map.Entry<String, JsonElement> w : a.getAsJsonObject("when").entrySet()) {
                        when.put(w.getKey(), w.getValue().getAsString());
                    }
                }
                put(path, when, a.has("text") ? a.get("text").getAsString() : a.get("json").toString());
            }
        }
    }

    // ---- HTTP ----

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if ("POST".equals(exchange.getRequestMethod())) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                List<String> fileUrls = new CopyOnWriteArrayList<>();
                Map<String, String> form = type != null && type.startsWith("multipart/form-data")
                        ? readMultipart(readAll(exchange.getRequestBody()), type, fileUrls) : readForm(exchange);
                Map<String, String> post = new LinkedHashMap<>(params);
                post.putAll(form);
                posts.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(post);
                Answer answer = select(path, post);
                JsonObject ok = new JsonObject();
                ok.addProperty("code", 200);
                ok.addProperty("msg", "ok");
                if (!fileUrls.isEmpty()) {
                    ok.addProperty("url", fileUrls.get(0));
                    // the upload reply's own fields: an empty err and the file's address
                    ok.addProperty("err", "");
                    ok.addProperty("fileUrl", fileUrls.get(0));
                }
                send(exchange, 200, answer != null ? withHost(answer.body) : ok.toString());
                return;
            }
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                byte[] bytes = files.get(path.substring(7));
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            Answer answer = select(path, params);
            if (answer != null) {
                send(exchange, 200, withHost(answer.body));
            } else if (!posted(path).isEmpty()) {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 200);
                reply.add("data", new Gson().toJsonTree(posted(path)));
                send(exchange, 200, reply.toString());
            } else {
                send(exchange, 404, "{\"code\":404,\"msg\":\"no data for " + path + "\"}");
            }
        } finally {
            exchange.close();
        }
    }

    public String withHost(String body) {
        return body.replace("{host}", baseUrl());
    }

    /** The answer for the request: all its parameters match, and it has the most of them. */
    public Answer select(String path, Map<String, String> params) {
        List<Answer> list = answers.get(path);
        Answer best = null;
        if (list != null) {
            for (Answer a : list) {
                if (params.entrySet().containsAll(a.when.entrySet()) && (best == null || a.when.size() >= best.when.size())) {
                    best = a;
                }
            }
        }
        return best;
    }

    public static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            Map<String, String> json = new LinkedHashMap<>();
            json.put("json", body);
            return json;
        }
        return parseQuery(body);
    }

    /**
     * The text parts of a multipart body; each file part is kept in files (as "N-filename") and its
     * address is both the part's value and added to fileUrls.
     */
    public Map<String, String> readMultipart(byte[] body, String type, List<String> fileUrls) {
        Map<String, String> fields = new LinkedHashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return fields;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps every byte as one char, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(head, "name");
            String filename = headerValue(head, "filename");
            if (name == null) {
                continue;
            }
            if (filename != null) {
                String stored = fileCount.incrementAndGet() + "-" + new File(filename).getName();
                files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                String url = baseUrl() + "/files/" + stored;
                fileUrls.add(url);
                fields.put(name, url);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The value of key="..." in a part's headers, or null. */
    public static String headerValue(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", JSON_TYPE);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server on the data folder given (default stubs/localapi/data) and prints its address. */
    public static void main(String[] args) throws IOException {
        LocalApiServer s = start(new File(args.length > 0 ? args[0] : "stubs/localapi/data"));
        System.out.println(s.baseUrl());
    }
}
