/*
 * Stand-in for the scholarship gateway (the science and technology information service's API
 * gateway, ScholarshipAPI), over https with the stand-ins' self-signed certificate
 * (target/stubs/standins.p12, made by stubs/start.sh).
 *
 *   GET /tokenrequest.do?accounts=<AES-256 of {"mac_address","datetime"}>&client_id=..
 *   GET /tokenrequest.do?refresh_token=..&client_id=..
 *       JSON {access_token, access_token_expire, refresh_token, refresh_token_expire, client_id,
 *       issued_at}, times "yyyy-MM-dd HH:mm:ss.SSS"; a renewal gives a new access token and keeps the
 *       refresh token. A refusal is JSON {errorCode, errorMessage}: E4002 a parameter missing,
 *       E4108 an unknown client, E4006 accounts that do not decrypt to a mac_address, E4107 another
 *       MAC address, E4106 a refresh token that is forged or expired.
 *   GET /openapicall.do?client_id&token&version&action=search&target=ARTI|PATENT|REPORT|ATT
 *       &searchQuery=<url-encoded {"BI|TI|AU|PB|PA|KW":"words"}>&curPage&rowCount[&sortField]
 *       XML MetaData: resultSummary (statusCode, TotalCount), parameterData (curPage, rowCount),
 *       recordList of the page. Records come from stubs/data/scholarship-<papers|patents|reports|
 *       trends>.tsv (ATT = trends and analyses); every word must occur in the searched fields
 *       (BI = all), case ignored. sortField: pubyear (newest first: Pubyear, ApplDate or RegDate),
 *       title, jtitle (journal name); otherwise by relevance (title hits count double).
 *       Without a valid access token: HTTP 401 with errorDetail E4103.
 *   GET /content?cn=..   a small page for the ContentURL and MobileURL of a record.
 *
 * Tokens carry their client and expiry and are signed with the secret key, so they stay valid
 * across restarts of this program until they expire.
 *
 * Usage: java stubs/hosts/Scholarship.java <port> <client id> <secret key> <mac address>
 *            [access token seconds, default 7200] [refresh token seconds, default 1209600]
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves a loopback HTTPS gateway whose three handlers share static state that main sets once: the
 * client id, secret key, MAC address, token lifetimes, base URL and the TSV rows loaded for each
 * target. main has to finish that setup before the server starts taking requests. A token request
 * checks the client, then either validates the refresh token or decrypts the accounts text with
 * the secret key, and answers with HMAC-signed tokens that valid() later checks with no stored
 * session; refusals still come back with HTTP 200. A search call needs a valid access token, keeps
 * the target's rows that contain every query word, sorts them and returns one page as XML with
 * content links built from the base URL.
 */
public class Scholarship {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /** target -> data file, field searched for each searchQuery code, field of the "pubyear" sort */
    private static final Map<String, String> FILES = Map.of("ARTI", "papers", "PATENT", "patents",
            "REPORT", "reports", "ATT", "trends");
    private static final Map<String, String> CODE_FIELD = Map.of("TI", "Title", "AU", "Author",
            "PB", "Publisher", "PA", "Applicants", "KW", "Subject", "CN", "CN");
    private static final Map<String, String> YEAR_FIELD = Map.of("ARTI", "Pubyear", "PATENT", "ApplDate",
            "REPORT", "Pubyear", "ATT", "RegDate");

    private static String clientId;
    private static String secretKey;
    private static String macAddress;
    private static long accessSeconds;
    private static long refreshSeconds;
    private static String base;
    private static final Map<String, List<Map<String, String>>> DATA = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        clientId = args[1];
        secretKey = args[2];
        macAddress = args[3];
        accessSeconds = args.length > 4 ? Long.parseLong(args[4]) : 7200;
        refreshSeconds = args.length > 5 ? Long.parseLong(args[5]) : 1209600;
        base = "https://127.0.0.1:" + port;
        for (Map.Entry<String, String> file : FILES.entrySet()) {
            DATA.put(file.getKey(), read(Path.of("stubs/data/scholarship-" + file.getValue() + ".tsv")));
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/tokenrequest.do", Scholarship::token);
        server.createContext("/openapicall.do", Scholarship::openApi);
        server.createContext("/content", Scholarship::content);
        server.start();
        System.out.println("scholarship gateway on https port " + port);
    }

    private static void token(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        LocalDateTime now = LocalDateTime.now();
        String client = q.get("client_id");
        String refresh = q.get("refresh_token");
        String accounts = q.get("accounts");
        if (isEmpty(client) || (isEmpty(refresh) && isEmpty(accounts))) {
            tokenError(exchange, "E4002", "필수 입력값이 누락되었습니다.");
            return;
        }
        if (!client.equals(clientId)) {
            tokenError(exchange, "E4108", "승인되지 않은 클라이언트입니다.");
            return;
        }
        String refreshExpire;
        if (!isEmpty(refresh)) {
            LocalDateTime expiry = valid(refresh, "refresh", now);
            if (expiry == null) {
                tokenError(exchange, "E4106", "유효하지 않은 refresh token입니다.");
                return;
            }
            refreshExpire = expiry.format(TIME);
        } else {
            String mac = macOf(accounts);
            if (mac == null) {
                tokenError(exchange, "E4006", "MAC 주소를 찾을 수 없습니다.");
                return;
            }
            if (!mac.equals(macAddress)) {
                tokenError(exchange, "E4107", "등록된 MAC 주소와 다릅니다.");
                return;
            }
            LocalDateTime expiry = now.plusSeconds(refreshSeconds);
            refresh = sign("refresh", expiry);
            refreshExpire = expiry.format(TIME);
        }
        LocalDateTime accessExpiry = now.plusSeconds(accessSeconds);
        String body = "{\"access_token\":\"" + sign("access", accessExpiry) + "\",\"access_token_expire\":\""
                + accessExpiry.format(TIME) + "\",\"refresh_token\":\"" + refresh + "\",\"refresh_token_expire\":\""
                + refreshExpire + "\",\"client_id\":\"" + clientId + "\",\"issued_at\":\"" + now.format(TIME) + "\"}";
        send(exchange, 200, "application/json;charset=UTF-8", body);
    }

    private static void tokenError(HttpExchange exchange, String code, String message) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8",
                "{\"errorCode\":\"" + code + "\",\"errorMessage\":\"" + message + "\"}");
    }

    private static void openApi(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        LocalDateTime now = LocalDateTime.now();
        if (!clientId.equals(q.get("client_id")) || isEmpty(q.get("token")) || valid(q.get("token"), "access", now) == null) {
            apiError(exchange, 401, "E4103", "access token이 없거나 만료되었습니다.");
            return;
        }
        String target = q.get("target");
        List<Map<String, String>> rows = DATA.get(target == null ? "" : target);
        int page;
        int size;
        try {
            page = Math.max(1, Integer.parseInt(q.getOrDefault("curPage", "1")));
            size = Math.max(1, Integer.parseInt(q.getOrDefault("rowCount", "10")));
        } catch (NumberFormatException e) {
            rows = null;
            page = size = 0;
        }
        if (rows == null || !"search".equals(q.get("action"))) {
            apiError(exchange, 400, "E4001", "잘못된 요청입니다.");
            return;
        }
        Map<String, String> searchQuery = json(q.getOrDefault("searchQuery", "{}"));
        List<String> terms = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> e : searchQuery.entrySet()) {
            terms.addAll(words(e.getValue()));
            String field = CODE_FIELD.get(e.getKey());
            if (field != null) {
                fields.add(field);
            }
        }
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> row : rows) {
            String text = fields.isEmpty() ? String.join(" ", row.values()) : join(row, fields);
            if (terms.stream().allMatch(t -> text.toLowerCase(Locale.ROOT).contains(t))) {
                hits.add(row);
            }
        }
        String sort = q.getOrDefault("sortField", "");
        Comparator<Map<String, String>> order;
        if (sort.equals("pubyear")) {
            order = Comparator.comparing((Map<String, String> r) -> r.getOrDefault(YEAR_FIELD.get(target), "")).reversed();
        } else if (sort.equals("title") || sort.equals("jtitle")) {
            String field = sort.equals("title") ? "Title" : "JournalName";
            order = Comparator.comparing(r -> r.getOrDefault(field, ""));
        } else {
            order = Comparator.comparingInt((Map<String, String> r) -> -score(r, terms));
        }
        hits.sort(order);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MetaData><resultSummary>"
                + "<statusCode>200</statusCode><statusMessage>OK</statusMessage><TotalCount>" + hits.size()
                + "</TotalCount></resultSummary><parameterData><version>" + esc(q.get("version")) + "</version><action>search</action>"
                + "<target>" + target + "</target><curPage>" + page + "</curPage><rowCount>" + size + "</rowCount>"
                + "</parameterData><recordList>");
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(hits.size(), from + size); i++) {
            Map<String, String> row = hits.get(i);
            xml.append("<record rownum=\"").append(i + 1).append("\">");
            for (Map.Entry<String, String> e : row.entrySet()) {
                item(xml, e.getKey(), e.getValue());
            }
            item(xml, "ContentURL", base + "/content?cn=" + row.get("CN"));
            item(xml, "MobileURL", base + "/content?cn=" + row.get("CN") + "&mobile=Y");
            xml.append("</record>");
        }
        xml.append("</recordList></MetaData>");
        send(exchange, 200, "application/xml;charset=UTF-8", xml.toString());
    }

    private static void apiError(HttpExchange exchange, int status, String code, String message) throws IOException {
        send(exchange, status, "application/xml;charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MetaData>"
                + "<resultSummary><statusCode>" + status + "</statusCode><statusMessage>" + message
                + "</statusMessage></resultSummary><errorDetail><errorCode>" + code + "</errorCode><errorMessage>"
                + message + "</errorMessage></errorDetail></MetaData>");
    }

    private static void content(HttpExchange exchange) throws IOException {
        String cn = query(exchange).getOrDefault("cn", "");
        for (List<Map<String, String>> rows : DATA.values()) {
            for (Map<String, String> row : rows) {
                if (row.get("CN").equals(cn)) {
                    send(exchange, 200, "text/html;charset=UTF-8", "<html><body><h1>" + esc(row.get("Title"))
                            + "</h1><p>" + esc(String.join(" / ", row.values())) + "</p></body></html>");
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain;charset=UTF-8", "no record " + cn);
    }

    // ---- tokens: base64url(kind|client|expiry|nonce) "." base64url(HMAC-SHA256 with the secret key)

    private static String sign(String kind, LocalDateTime expiry) {
        String payload = kind + "|" + clientId + "|" + expiry.format(TIME) + "|" + UUID.randomUUID();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(hmac(payload));
    }

    /** the token's expiry when it is ours, of this kind and client, and not expired; else null */
    private static LocalDateTime valid(String token, String kind, LocalDateTime now) {
        try {
            String[] parts = token.split("\\.");
            String payload = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
            if (parts.length != 2 || !Arrays.equals(hmac(payload), Base64.getUrlDecoder().decode(parts[1]))) {
                return null;
            }
            String[] f = payload.split("\\|");
            LocalDateTime expiry = LocalDateTime.parse(f[2], TIME);
            return f[0].equals(kind) && f[1].equals(clientId) && expiry.isAfter(now) ? expiry : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** mac_address of the accounts text (AES-256-CBC, key = secret key as 32 bytes, IV = its first 16) */
    private static String macOf(String accounts) {
        try {
            byte[] key = Arrays.copyOf(secretKey.getBytes(StandardCharsets.UTF_8), 32);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
            String plain = new String(cipher.doFinal(Base64.getUrlDecoder().decode(accounts)), StandardCharsets.UTF_8);
            Map<String, String> json = json(plain);
            return json.containsKey("datetime") ? json.get("mac_address") : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- helpers

    private static int score(Map<String, String> row, List<String> terms) {
        int score = 0;
        for (String t : terms) {
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (e.getValue().toLowerCase(Locale.ROOT).contains(t)) {
                    score += e.getKey().equals("Title") ? 2 : 1;
                }
            }
        }
        return score;
    }

    private static String join(Map<String, String> row, List<String> fields) {
        StringBuilder sb = new StringBuilder();
        fields.forEach(f -> sb.append(row.getOrDefault(f, "")).append(' '));
        return sb.toString();
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static void item(StringBuilder xml, String code, String value) {
        xml.append("<item metaCode=\"").append(code).append("\">").append(esc(value)).append("</item>");
    }

    /** the string members of a flat JSON object */
    private static Map<String, String> json(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
        while (m.find()) {
            map.put(unescape(m.group(1)), unescape(m.group(2)));
        }
        return map;
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            switch (n) {
                case 'u': sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                default: sb.append(n);
            }
        }
        return sb.toString();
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

    private static boolean isEmpty(String s) {
        return s == null || s.isBlank();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
