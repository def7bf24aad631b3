/*
 * Stand-in for the "dpsearch" API (search of the deposited books made for disabled readers,
 * DpsearchController), over https with the stand-ins' self-signed certificate
 * (target/stubs/standins.p12, made by stubs/start.sh).
 *
 *   GET /api/dpsearch?api_key=..&search=..&search_title=..&search_creator=..&search_publisher=..
 *       &kind=N&start=N&limit=N&orderby=N&sort=N
 *       JSON {"totalCount": N, "list": [{title, creator, producer, produce_date, publisher, isbn,
 *       data_form, create_date, control_no, url, local_cno, source_date}]} from
 *       stubs/data/dpsearch-titles.tsv. Every word of search must occur in the title, creator,
 *       publisher or producer, and every word of search_title / search_creator / search_publisher
 *       in that field (case ignored). start is the page number (0 = 1), limit the page size
 *       (0 = 10). orderby: 1 title (sort 0 by title, sort 1 newest produce_date first), 3 newest
 *       produce_date first, 4 source_date ascending, 5 source_date descending, other values by
 *       relevance (title hits count double). kind is accepted and not used.
 *       Another api_key: HTTP 401 {"error": ..}.
 *   GET /item?control_no=..   a small page for a title's url.
 *
 * Usage: java stubs/hosts/Dpsearch.java <port> <api key>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Dpsearch {

    private static final String[] ALL_FIELDS = {"title", "creator", "publisher", "producer"};

    private static String apiKey;
    private static String base;
    private static List<Map<String, String>> titles;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        apiKey = args[1];
        base = "https://127.0.0.1:" + port;
        titles = read(Path.of("stubs/data/dpsearch-titles.tsv"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/api/dpsearch", Dpsearch::search);
        server.createContext("/item", Dpsearch::item);
        server.start();
        System.out.println("dpsearch on https port " + port);
    }

    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        if (!apiKey.equals(q.get("api_key"))) {
            send(exchange, 401, "application/json;charset=UTF-8", "{\"error\":\"invalid api_key\"}");
            return;
        }
        List<String> all = words(q.get("search"));
        Map<String, List<String>> byField = Map.of("title", words(q.get("search_title")),
                "creator", words(q.get("search_creator")), "publisher", words(q.get("search_publisher")));
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> row : titles) {
            String text = String.join(" ", row.get("title"), row.get("creator"), row.get("publisher"), row.get("producer"))
                    .toLowerCase(Locale.ROOT);
            boolean match = all.stream().allMatch(text::contains);
            for (Map.Entry<String, List<String>> f : byField.entrySet()) {
                String value = row.get(f.getKey()).toLowerCase(Locale.ROOT);
                match = match && f.getValue().stream().allMatch(value::contains);
            }
            if (match) {
                hits.add(row);
            }
        }
        int orderby = number(q.get("orderby"), 0);
        int sort = number(q.get("sort"), 0);
        Comparator<Map<String, String>> newest = Comparator.comparing((Map<String, String> r) -> r.get("produce_date")).reversed();
        Comparator<Map<String, String>> order;
        if (orderby == 1) {
            order = sort == 1 ? newest : Comparator.comparing(r -> r.get("title"));
        } else if (orderby == 3) {
            order = newest;
        } else if (orderby == 4 || orderby == 5) {
            Comparator<Map<String, String>> source = Comparator.comparing(r -> r.get("source_date"));
            order = orderby == 4 ? source : source.reversed();
        } else {
            List<String> terms = new ArrayList<>(all);
            byField.values().forEach(terms::addAll);
            order = Comparator.comparingInt(r -> -score(r, terms));
        }
        hits.sort(order);
        int page = Math.max(1, number(q.get("start"), 1));
        int limit = number(q.get("limit"), 0) > 0 ? number(q.get("limit"), 0) : 10;
        StringBuilder json = new StringBuilder("{\"totalCount\":" + hits.size() + ",\"list\":[");
        int from = (page - 1) * limit;
        for (int i = from; i < Math.min(hits.size(), from + limit); i++) {
            Map<String, String> row = hits.get(i);
            json.append(i > from ? "," : "").append('{');
            for (Map.Entry<String, String> e : row.entrySet()) {
                json.append('"').append(e.getKey()).append("\":\"").append(esc(e.getValue())).append("\",");
            }
            json.append("\"local_cno\":\"").append(row.get("control_no")).append("\",\"url\":\"")
                    .append(base).append("/item?control_no=").append(row.get("control_no")).append("\"}");
        }
        json.append("]}");
        send(exchange, 200, "application/json;charset=UTF-8", json.toString());
    }

    private static void item(HttpExchange exchange) throws IOException {
        String controlNo = query(exchange).getOrDefault("control_no", "");
        for (Map<String, String> row : titles) {
            if (row.get("control_no").equals(controlNo)) {
                send(exchange, 200, "text/html;charset=UTF-8", "<html><body><h1>" + html(row.get("title")) + "</h1><p>"
                        + html(row.get("creator")) + " / " + html(row.get("publisher")) + " / " + row.get("data_form")
                        + "</p></body></html>");
                return;
            }
        }
        send(exchange, 404, "text/plain;charset=UTF-8", "no title " + controlNo);
    }

    private static int score(Map<String, String> row, List<String> terms) {
        int score = 0;
        for (String t : terms) {
            for (String field : ALL_FIELDS) {
                if (row.get(field).toLowerCase(Locale.ROOT).contains(t)) {
                    score += field.equals("title") ? 2 : 1;
                }
            }
        }
        return score;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text != null) {
            for (String w : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                if (!w.isEmpty()) {
                    words.add(w);
                }
            }
        }
        return words;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Map<String, String>> read(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stubs/standins.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
