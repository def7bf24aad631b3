/*
 * Stand-in for KG Inicis's simple identity verification (sa.inicis.com: Kakao, Naver, PASS, Toss
 * ...). Not the real service and no real check: the tester picks a provider and types the person,
 * and the stand-in answers for that person in the form the portal decrypts (InicisUtil,
 * InicisEncrypt).
 *
 *   POST /auth (mid, reqSvcCd, mTxId, flgFixedUser, userName, userPhone, userBirth, userHash,
 *        directAgency, successUrl, failUrl, authHash, ...)
 *       the auth page: checks authHash = SHA-256(mid + mTxId + API key) and, for flgFixedUser Y,
 *       userHash = SHA-256(userName + mid + userPhone + mTxId + userBirth + reqSvcCd); when they do
 *       not hold the browser goes back to failUrl with resultCode S001. Else a form for the
 *       provider (those of directAgency, or all) and the person (fixed when flgFixedUser is Y).
 *   POST /auth/confirm
 *       sends the browser back to successUrl (a form that submits itself) with resultCode 0000,
 *       resultMsg, txId, token (Base64 of a new 16-byte key) and authRequestUrl (this stand-in's
 *       /api/v1/result, at the address the browser used).
 *   POST /api/v1/result, JSON {mid, txId}
 *       JSON {resultCode, resultMsg, txId, mTxId, svcCd, providerDevCd, userName, userPhone,
 *       userBirthday, userCi, signedData}: the last five each Base64(SEED-CBC, PKCS#7 padding,
 *       key = Base64-decode(token), IV "SASKGINICIS00000"). resultCode 0000 once for a txId it
 *       issued to that mid within 10 minutes; R001 unknown txId, R002 other mid, R003 expired,
 *       R004 asked again.
 * userCi is the SHA-512 (Base64) of the person's name, birth date and phone, as the KMC stand-in
 * makes it, so one person has the same CI with both.
 *
 * SEED is not in the JDK: run with BouncyCastle on the class path (stubs/start.sh does).
 * Serves https with the self-signed key in target/stubs/standins.p12 (made by stubs/start.sh).
 * Usage: java -cp bcprov-jdk18on.jar stubs/hosts/Inicis.java <port>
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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class Inicis {

    /** merchant id and API key: the placeholders the portal's code holds */
    private static final Map<String, String> MERCHANTS = Map.of("YOUR_INICIS_MID", "YOUR_INICIS_API_KEY");
    private static final List<String> PROVIDERS =
            List.of("PAYCO", "PASS", "TOSS", "KFTC", "NAVER", "KAKAO", "SAMSUNG", "SHINHAN", "KB");
    private static final byte[] IV = "SASKGINICIS00000".getBytes(StandardCharsets.US_ASCII);
    private static final Duration TX_AGE = Duration.ofMinutes(10);

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Tx> TXS = new ConcurrentHashMap<>();

    /** a verification waiting for the portal's result call */
    private record Tx(String mid, String mTxId, String svcCd, String provider, String name, String phone,
            String birth, String token, LocalDateTime at, boolean asked) {
    }

    public static void main(String[] args) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/auth", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/auth/confirm")) {
                confirm(exchange);
            } else {
                authPage(exchange);
            }
        });
        server.createContext("/api/v1/result", Inicis::result);
        server.start();
        System.out.println("Inicis stand-in on https port " + args[0]);
    }

    private static void authPage(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        if (!checkMerchant(exchange, form)) {
            return;
        }
        send(exchange, 200, "text/html", personForm(form, ""));
    }

    private static void confirm(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        if (!checkMerchant(exchange, form)) {
            return;
        }
        boolean fixed = "Y".equals(form.get("flgFixedUser"));
        String name = form.getOrDefault(fixed ? "userName" : "name", "").strip();
        String phone = form.getOrDefault(fixed ? "userPhone" : "phone", "").replace("-", "").strip();
        String birth = form.getOrDefault(fixed ? "userBirth" : "birth", "").strip();
        String provider = form.getOrDefault("provider", "");
        String problem = name.isEmpty() ? "이름을 입력해 주세요."
                : !phone.matches("01\\d{8,9}") ? "휴대폰 번호는 01로 시작하는 숫자 10-11자리입니다."
                : !isDate(birth) ? "생년월일은 yyyyMMdd 형식입니다."
                : !providers(form).contains(provider) ? "인증 기관을 선택해 주세요."
                : "";
        if (!problem.isEmpty()) {
            send(exchange, 400, "text/html", personForm(form, problem));
            return;
        }
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        String token = Base64.getEncoder().encodeToString(key);
        String txId = "STAND" + hex(digest(token + form.get("mTxId"))).substring(0, 27);
        TXS.put(txId, new Tx(form.get("mid"), form.get("mTxId"), form.getOrDefault("reqSvcCd", ""), provider,
                name, phone, birth, token, LocalDateTime.now(), false));
        Map<String, String> back = new LinkedHashMap<>();
        back.put("resultCode", "0000");
        back.put("resultMsg", "성공");
        back.put("txId", txId);
        back.put("token", token);
        back.put("authRequestUrl", "https://" + exchange.getRequestHeaders().getFirst("Host") + "/api/v1/result");
        sendBack(exchange, form.get("successUrl"), back);
    }

    private static void result(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String mid = json(body, "mid");
        String txId = json(body, "txId");
        Tx tx = TXS.get(txId);
        String code = tx == null ? "R001"
                : !tx.mid().equals(mid) ? "R002"
                : Duration.between(tx.at(), LocalDateTime.now()).compareTo(TX_AGE) > 0 ? "R003"
                : tx.asked() ? "R004"
                : "0000";
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("resultCode", code);
        answer.put("resultMsg", switch (code) {
            case "0000" -> "성공";
            case "R001" -> "거래 정보가 없습니다.";
            case "R002" -> "가맹점 정보가 일치하지 않습니다.";
            case "R003" -> "인증 유효시간이 지났습니다.";
            default -> "이미 조회한 거래입니다.";
        });
        answer.put("txId", txId);
        if ("0000".equals(code)) {
            TXS.put(txId, new Tx(tx.mid(), tx.mTxId(), tx.svcCd(), tx.provider(), tx.name(), tx.phone(), tx.birth(),
                    tx.token(), tx.at(), true));
            String ci = Base64.getEncoder().encodeToString(digestOf("SHA-512", "CI|" + tx.name() + "|" + tx.birth() + "|" + tx.phone()));
            answer.put("mTxId", tx.mTxId());
            answer.put("svcCd", tx.svcCd());
            answer.put("providerDevCd", tx.provider());
            answer.put("userName", seed(tx.name(), tx.token()));
            answer.put("userPhone", seed(tx.phone(), tx.token()));
            answer.put("userBirthday", seed(tx.birth(), tx.token()));
            answer.put("userCi", seed(ci, tx.token()));
            answer.put("signedData", seed(hex(digest(txId + "|" + ci)), tx.token()));
        }
        StringBuilder json = new StringBuilder("{");
        answer.forEach((key, value) -> json.append(json.length() > 1 ? "," : "").append('"').append(key)
                .append("\":\"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"'));
        send(exchange, 200, "application/json", json.append('}').toString());
    }

    /** true when mid, authHash and (for a fixed user) userHash hold; else the browser goes to failUrl */
    private static boolean checkMerchant(HttpExchange exchange, Map<String, String> form) throws IOException {
        String mid = form.getOrDefault("mid", "");
        String mTxId = form.getOrDefault("mTxId", "");
        String apiKey = MERCHANTS.get(mid);
        boolean ok = apiKey != null && !mTxId.isEmpty() && hex(digest(mid + mTxId + apiKey)).equals(form.get("authHash"));
        if (ok && "Y".equals(form.get("flgFixedUser"))) {
            String user = form.getOrDefault("userName", "") + mid + form.getOrDefault("userPhone", "") + mTxId
                    + form.getOrDefault("userBirth", "") + form.getOrDefault("reqSvcCd", "");
            ok = hex(digest(user)).equals(form.get("userHash"));
        }
        if (ok) {
            return true;
        }
        String failUrl = form.getOrDefault("failUrl", "");
        if (!failUrl.matches("https?://.+")) {
            send(exchange, 400, "text/plain", "unknown merchant or bad hash, and no failUrl");
        } else {
            Map<String, String> back = new LinkedHashMap<>();
            back.put("resultCode", "S001");
            back.put("resultMsg", "가맹점 인증에 실패했습니다.");
            sendBack(exchange, failUrl, back);
        }
        return false;
    }

    private static List<String> providers(Map<String, String> form) {
        String asked = form.getOrDefault("directAgency", "");
        return asked.isBlank() ? PROVIDERS : Arrays.stream(asked.split(",")).filter(PROVIDERS::contains).toList();
    }

    private static String personForm(Map<String, String> form, String problem) {
        boolean fixed = "Y".equals(form.get("flgFixedUser"));
        StringBuilder page = new StringBuilder("<h1>간편 본인인증 (stand-in)</h1><p id=\"problem\">")
                .append(escape(problem)).append("</p><form method=\"post\" action=\"/auth/confirm\">");
        form.forEach((key, value) -> {
            if (!List.of("name", "phone", "birth", "provider").contains(key)) {
                page.append("<input type=\"hidden\" name=\"").append(escape(key)).append("\" value=\"")
                        .append(escape(value)).append("\">");
            }
        });
        page.append("<p><label>인증 기관 <select name=\"provider\">");
        providers(form).forEach(p -> page.append("<option>").append(p).append("</option>"));
        page.append("</select></label></p>");
        String[][] fields = {{"name", "userName", "이름"}, {"phone", "userPhone", "휴대폰 번호"}, {"birth", "userBirth", "생년월일 (yyyyMMdd)"}};
        for (String[] f : fields) {
            String value = fixed ? form.getOrDefault(f[1], "") : form.getOrDefault(f[0], "");
            page.append("<p><label>").append(f[2]).append(" <input name=\"").append(f[0]).append("\" value=\"")
                    .append(escape(value)).append(fixed ? "\" readonly>" : "\">").append("</label></p>");
        }
        return html("간편 본인인증", page.append("<button type=\"submit\">인증</button></form>").toString());
    }

    /** a page whose form submits itself to the portal */
    private static void sendBack(HttpExchange exchange, String url, Map<String, String> fields) throws IOException {
        if (url == null || !url.matches("https?://.+")) {
            send(exchange, 400, "text/plain", "successUrl is not valid");
            return;
        }
        StringBuilder inputs = new StringBuilder();
        fields.forEach((key, value) -> inputs.append("<input type=\"hidden\" name=\"").append(key)
                .append("\" value=\"").append(escape(value)).append("\">"));
        send(exchange, 200, "text/html", html("간편 본인인증", "<form id=\"back\" method=\"post\" action=\""
                + escape(url) + "\">" + inputs + "<button type=\"submit\">돌아가기</button></form>"
                + "<script>document.getElementById('back').submit();</script>"));
    }

    /** Base64 of SEED-CBC with PKCS#7 padding, the key being the Base64-decoded token */
    private static String seed(String plain, String token) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
        cipher.init(true, new ParametersWithIV(new KeyParameter(Base64.getDecoder().decode(token)), IV));
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        try {
            int written = cipher.processBytes(in, 0, in.length, out, 0);
            written += cipher.doFinal(out, written);
            return Base64.getEncoder().encodeToString(Arrays.copyOf(out, written));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String text) {
        return digestOf("SHA-256", text);
    }

    private static byte[] digestOf(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    private static boolean isDate(String text) {
        try {
            LocalDate.parse(text, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // plumbing: TLS, forms, JSON, pages

    private static SSLContext ssl() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("target/stubs/standins.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    /** query and form-encoded body together */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String raw : new String[] {exchange.getRequestURI().getRawQuery(), body}) {
            if (raw == null || raw.isEmpty()) {
                continue;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    /** the string value of a top-level key of a flat JSON object, "" when absent */
    private static String json(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html lang=\"ko\"><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
