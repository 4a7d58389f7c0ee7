// Stand-in for the survey REST API server, for the example and the tests: it serves GET /v3/...
// from a JSON data file. Run: java stubs/SurveyApiStub.java PORT DATA-FILE TOKEN
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves only GET requests under /v3/, answering from JSON read once at start, so no request ever
 * changes the data, and it accepts exactly one bearer token given on the command line. Paths
 * alternate between collection names and ids matched against each item's "id". A list is answered
 * as one page: page defaults to 1 and per_page to 50, and a "next" link appears only while items
 * remain past the page.
 */
public class SurveyApiStub {
    private static Object data;
    private static String token;

    public static void main(String[] args) throws IOException {
        data = new Parser(Files.readString(Path.of(args[1]))).value();
        token = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/v3/", SurveyApiStub::handle);
        server.start();
        System.out.println("listening on " + args[0]);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, error("Authorization Error", "The authorization token is missing or invalid."));
            return;
        }
        // /v3/surveys, /v3/surveys/{id}, /v3/surveys/{id}/pages: collection names and ids alternate.
        String[] parts = exchange.getRequestURI().getPath().substring(4).split("/");
        Object node = data;
        for (int i = 0; i < parts.length && node != null; i++)
            node = i % 2 == 0 ? (node instanceof Map ? ((Map<?, ?>) node).get(parts[i]) : null) : byId((List<?>) node, parts[i]);
        if (!"GET".equals(exchange.getRequestMethod()) || node == null) {
            send(exchange, 404, error("Resource Not Found", "There was an error retrieving the requested resource."));
            return;
        }
        if (node instanceof Map) {
            send(exchange, 200, node);
            return;
        }
        List<?> items = (List<?>) node;
        Map<String, String> query = new LinkedHashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&"))
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "50"));
        String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", self + "?page=" + page + "&per_page=" + perPage);
        if (page * perPage < items.size())
            links.put("next", self + "?page=" + (page + 1) + "&per_page=" + perPage);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", items.subList(Math.min((page - 1) * perPage, items.size()), Math.min(page * perPage, items.size())));
        answer.put("per_page", perPage);
        answer.put("page", page);
        answer.put("total", items.size());
        answer.put("links", links);
        send(exchange, 200, answer);
    }

    private static Object byId(List<?> items, String id) {
        for (Object item : items)
            if (item instanceof Map && id.equals(String.valueOf(((Map<?, ?>) item).get("id"))))
                return item;
        return null;
    }

    private static Map<String, Object> error(String name, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("name", name);
        error.put("message", message);
        return Map.of("error", error);
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = write(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** JSON text with ": " after each name. */
    private static String write(Object value) {
        if (value instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                s.append(s.length() > 1 ? ", " : "").append(write(e.getKey())).append(": ").append(write(e.getValue()));
            return s.append("}").toString();
        }
        if (value instanceof List) {
            StringBuilder s = new StringBuilder("[");
            for (Object item : (List<?>) value)
                s.append(s.length() > 1 ? ", " : "").append(write(item));
            return s.append("]").toString();
        }
        if (value instanceof String) {
            StringBuilder s = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray())
                s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return s.append("\"").toString();
        }
        return String.valueOf(value);
    }

    /** Reads JSON text into maps, lists, strings, numbers (as their text), booleans and null. */
    private static class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i)))
                i++;
            return s.charAt(i);
        }

        Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (next() != '}') {
                    String key = (String) value();
                    next();
                    i++;
                    map.put(key, value());
                    if (next() == ',')
                        i++;
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (next() != ']') {
                    list.add(value());
                    if (next() == ',')
                        i++;
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n')
                            ch = '\n';
                        else if (ch == 't')
                            ch = '\t';
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
                i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : new Number(word);
        }
    }

    /** A number kept as written. */
    private record Number(String text) {
        @Override
        public String toString() {
            return text;
        }
    }
}
