/*
 * Stand-in for the archive ("memory") API of the province's digital archive. Not the real API: it
 * answers the list search the portal calls, in XML, from stubs/data/archive.tsv, over https with
 * the stand-ins' certificate (target/stubs/standins.p12, made by stubs/start.sh).
 *
 *   GET /search/list?serviceKey=K&currPage=P&pagePer=N[&query=W][&queryOption=title|subTitle|creator|description]
 *           [&order=relevance-d|date-a|date-d|reg-a|reg-d|title-a|title-d]
 *       items whose field (without queryOption: title, subject, creator or description) holds W,
 *       ordered and paged (page from 1):
 *       <memoryApiResult><result><resultCd>1</resultCd><msg>OK</msg></result>
 *       <searchResult><totalCnt>N</totalCnt><list><resource>..</resource>..</list></searchResult></memoryApiResult>
 *       An empty page has no <list>. A missing serviceKey answers resultCd 0 with totalCnt 0.
 *
 * Usage: java stubs/hosts/MemoryApi.java <port>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MemoryApi {

    private static List<String[]> items;

    public static void main(String[] args) throws Exception {
        items = tsv("archive.tsv");
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/search/list", MemoryApi::list);
        server.start();
        System.out.println("archive API (https) on port " + args[0]);
    }

    private static void list(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        if (q.getOrDefault("serviceKey", "").isBlank()) {
            send(exchange, "<memoryApiResult><result><resultCd>0</resultCd><msg>SERVICE KEY IS NOT REGISTERED</msg></result>"
                    + "<searchResult><totalCnt>0</totalCnt></searchResult></memoryApiResult>");
            return;
        }
        String word = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        int[] fields = switch (q.getOrDefault("queryOption", "")) {
            case "title" -> new int[]{2};
            case "subTitle" -> new int[]{3};
            case "creator" -> new int[]{4};
            case "description" -> new int[]{8, 9};
            default -> new int[]{2, 3, 4, 8, 9};
        };
        List<String[]> hits = new ArrayList<>();
        for (String[] item : items) {
            boolean hit = word.isEmpty();
            for (int f : fields) hit |= item[f].toLowerCase(Locale.ROOT).contains(word);
            if (hit) hits.add(item);
        }
        String order = q.getOrDefault("order", "relevance-d");
        Comparator<String[]> cmp = switch (order.split("-")[0]) {
            case "date" -> Comparator.comparing(i -> i[5]);
            case "reg" -> Comparator.comparing(i -> i[7]);
            case "title" -> Comparator.comparing(i -> i[2]);
            default -> Comparator.comparingInt(i -> i[2].toLowerCase(Locale.ROOT).contains(word) ? 1 : 0);
        };
        if (order.endsWith("-d")) cmp = cmp.reversed();
        hits.sort(cmp.thenComparing(i -> i[0]));
        int page = Math.max(1, intParam(q, "currPage", 1));
        int per = Math.max(1, intParam(q, "pagePer", 10));
        StringBuilder list = new StringBuilder();
        hits.stream().skip((long) (page - 1) * per).limit(per).forEach(i -> list.append("<resource>")
                .append(tag("dc:identifier", i[0])).append(tag("ggm:id", i[1])).append(tag("dc:title", i[2]))
                .append(tag("dc:subject", i[3])).append(tag("dc:creator", i[4])).append(tag("dcterms:created", i[5]))
                .append(tag("edm:dataProvider", i[6]))
                .append(tag("edm:isShownAt", "https://127.0.0.1/memory/" + i[1]))
                .append(tag("edm:isShownBy", "https://127.0.0.1/memory/" + i[1] + "/doc"))
                .append(tag("edm:isShownBy", "https://127.0.0.1/memory/" + i[1] + "/doc2"))
                .append(tag("dc:description", "<p>" + i[8] + "</p>")).append(tag("dc:description", i[9]))
                .append(tag("edm:object", "https://127.0.0.1/memory/" + i[1] + "/image.jpg"))
                .append("</resource>"));
        send(exchange, "<memoryApiResult><result><resultCd>1</resultCd><msg>OK</msg></result><searchResult>"
                + tag("totalCnt", String.valueOf(hits.size()))
                + (list.length() > 0 ? "<list>" + list + "</list>" : "") + "</searchResult></memoryApiResult>");
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    // ---- helpers: certificate, data files, query, reply

    private static SSLContext tls() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("target/stubs/standins.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static List<String[]> tsv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/data", name))) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // left as sent
            }
            map.put(key, value);
        }
        return map;
    }

    private static int intParam(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange exchange, String xml) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
