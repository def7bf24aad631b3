/*
 * Stand-in for KMC (www.kmcert.com), the identity-verification service behind the portal's
 * "integrated" verification (mobile phone, certificate). Not the real service and no real check:
 * the tester types the person, and the stand-in answers for that person in the form the portal
 * decrypts (KmcEncrypt, KmcUtil, KmcSimpleResponse over com.icert.comm.secu.IcertSecuManager).
 *
 *   GET|POST /kmcis/web/kmcisReq.jsp (tr_cert, tr_url, tr_add, tr_ver)
 *       the popup: opens tr_cert (refused when its digest or CP id does not hold or it is older
 *       than 30 minutes) and shows a form for the person: name, phone, birth date, gender, nation,
 *       carrier.
 *   POST /kmcis/web/kmcisConfirm.jsp
 *       makes the result for the typed person and sends the browser back to tr_url (a form that
 *       submits itself): for tr_ver V2 isTokenVer=Y, apiToken and certNum, each getEnc'd; else
 *       rec_cert and certNum.
 *   POST /kmcis/api/kmcisToken_api.jsp, JSON {apiToken, apiDate yyyyMMddHHmmss}
 *       the token API: JSON {result_cd, apiRecCert, apiCertNum}; APR01 for a token it issued, once,
 *       within 10 minutes; APR02 expired, APR03 unknown, APR04 apiDate not within 10 minutes,
 *       APR05 no token, APR06 asked again.
 *
 * The result (rec_cert, apiRecCert) is getEnc(encPara + "/" + getMsg(encPara) + "/" + extendVar),
 * encPara = getEnc(certNum/requestDate/getEnc(ci)/phone/carrier/birth/gender/nation/name/Y/certMet/
 * ip/reserve1-4/plusInfo/getEnc(di)). getEnc, getDec and getMsg are those of the portal's
 * IcertSecuManager stand-in (stubs/java), with the same secret. CI and DI are digests of the
 * person's name, birth date and phone (CI: SHA-512 in Base64, as the Inicis stand-in makes it;
 * DI: SHA-256 in hex, with the CP id), so one person always gets the same CI.
 *
 * Serves https with the self-signed key in target/stubs/standins.p12 (made by stubs/start.sh).
 * Usage: java stubs/hosts/Kmc.java <port>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Kmc {

    /** the CP ids this stand-in serves: the placeholder the portal's code holds */
    private static final Set<String> CP_IDS = Set.of("YOUR_KMC_CP_ID");
    /** the secret of the portal's IcertSecuManager stand-in */
    private static final String SECRET = "kmc-stand-in-icert-secu";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Duration REQUEST_AGE = Duration.ofMinutes(30);
    private static final Duration TOKEN_AGE = Duration.ofMinutes(10);

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Issued> TOKENS = new ConcurrentHashMap<>();

    /** a result waiting for the portal's token call */
    private record Issued(String recCert, String certNum, LocalDateTime at, boolean asked) {
    }

    /** what the portal put in tr_cert */
    private record Request(String cpId, String certNum, String requestDate, String certMet, String extendVar) {
    }

    public static void main(String[] args) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/kmcis/web/kmcisReq.jsp", Kmc::popup);
        server.createContext("/kmcis/web/kmcisConfirm.jsp", Kmc::confirm);
        server.createContext("/kmcis/api/kmcisToken_api.jsp", Kmc::token);
        server.start();
        System.out.println("KMC stand-in on https port " + args[0]);
    }

    private static void popup(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Request request = open(form.get("tr_cert"));
        if (request == null) {
            send(exchange, 400, "text/plain", "tr_cert is not a valid request of a known CP id");
            return;
        }
        send(exchange, 200, "text/html", personForm(form, ""));
    }

    private static void confirm(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        Request request = open(form.get("tr_cert"));
        String trUrl = form.getOrDefault("tr_url", "");
        if (request == null || !trUrl.matches("https?://.+")) {
            send(exchange, 400, "text/plain", "tr_cert or tr_url is not valid");
            return;
        }
        String name = form.getOrDefault("name", "").strip();
        String phone = form.getOrDefault("phone", "").replace("-", "").strip();
        String birth = form.getOrDefault("birth", "").strip();
        String gender = form.getOrDefault("gender", "");
        String nation = form.getOrDefault("nation", "");
        String carrier = form.getOrDefault("carrier", "");
        String problem = name.isEmpty() || name.contains("/") ? "이름을 입력해 주세요."
                : !phone.matches("01\\d{8,9}") ? "휴대폰 번호는 01로 시작하는 숫자 10-11자리입니다."
                : !isDate(birth) ? "생년월일은 yyyyMMdd 형식입니다."
                : !gender.matches("[01]") || !nation.matches("[01]") || !carrier.matches("[A-Z]{3}") ? "항목을 선택해 주세요."
                : "";
        if (!problem.isEmpty()) {
            send(exchange, 400, "text/html", personForm(form, problem));
            return;
        }

        String person = String.join("|", name, birth, phone);
        String ci = Base64.getEncoder().encodeToString(digest("SHA-512", "CI|" + person));
        String di = hex(digest("SHA-256", "DI|" + request.cpId() + "|" + person));
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        String plain = String.join("/", request.certNum(), request.requestDate(), getEnc(ci), phone, carrier, birth,
                gender, nation, name, "Y", request.certMet(), ip, "", "", "", "", "", getEnc(di));
        String encPara = getEnc(plain);
        String recCert = getEnc(encPara + "/" + getMsg(encPara) + "/" + request.extendVar());

        Map<String, String> back = new HashMap<>();
        if ("V2".equals(form.get("tr_ver"))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, new Issued(recCert, request.certNum(), LocalDateTime.now(), false));
            back.put("isTokenVer", "Y");
            back.put("apiToken", getEnc(token));
            back.put("certNum", getEnc(request.certNum()));
        } else {
            back.put("rec_cert", recCert);
            back.put("certNum", request.certNum());
        }
        StringBuilder inputs = new StringBuilder();
        back.forEach((key, value) -> inputs.append("<input type=\"hidden\" name=\"").append(key)
                .append("\" value=\"").append(escape(value)).append("\">"));
        send(exchange, 200, "text/html", page("KMC 본인인증 완료", "<p>본인인증이 완료되었습니다.</p>"
                + "<form id=\"back\" method=\"post\" action=\"" + escape(trUrl) + "\">" + inputs
                + "<button type=\"submit\">돌아가기</button></form>"
                + "<script>document.getElementById('back').submit();</script>"));
    }

    private static void token(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String apiToken = json(body, "apiToken");
        String apiDate = json(body, "apiDate");
        String code;
        Issued issued = apiToken.isEmpty() ? null : TOKENS.get(apiToken);
        if (apiToken.isEmpty()) {
            code = "APR05";
        } else if (!isRecent(apiDate, TOKEN_AGE)) {
            code = "APR04";
        } else if (issued == null) {
            code = "APR03";
        } else if (issued.asked()) {
            code = "APR06";
        } else if (Duration.between(issued.at(), LocalDateTime.now()).compareTo(TOKEN_AGE) > 0) {
            code = "APR02";
        } else {
            code = "APR01";
            TOKENS.put(apiToken, new Issued(issued.recCert(), issued.certNum(), issued.at(), true));
        }
        String recCert = "APR01".equals(code) ? issued.recCert() : "";
        String answer = "{\"result_cd\":\"" + code + "\",\"apiRecCert\":\"" + recCert
                + "\",\"apiCertNum\":\"" + (recCert.isEmpty() ? "" : getMsg(recCert)) + "\"}";
        send(exchange, 200, "application/json", answer);
    }

    /** the request in tr_cert, or null when it does not open, its digest fails or it is stale */
    private static Request open(String trCert) {
        String[] outer = getDec(trCert, "").split("/", -1);
        if (outer.length < 3 || !getMsg(outer[0]).equals(outer[1])) {
            return null;
        }
        String[] inner = getDec(outer[0], "").split("/", -1);
        if (inner.length < 5 || !CP_IDS.contains(inner[0]) || !isRecent(inner[3], REQUEST_AGE)) {
            return null;
        }
        return new Request(inner[0], inner[2], inner[3], inner[4], outer[2]);
    }

    private static String personForm(Map<String, String> form, String problem) {
        StringBuilder carry = new StringBuilder();
        for (String key : List.of("tr_cert", "tr_url", "tr_add", "tr_ver")) {
            carry.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
                    .append(escape(form.getOrDefault(key, ""))).append("\">");
        }
        return page("KMC 본인인증", "<h1>KMC 본인인증 (stand-in)</h1>"
                + "<p id=\"problem\">" + escape(problem) + "</p>"
                + "<form method=\"post\" action=\"/kmcis/web/kmcisConfirm.jsp\">" + carry
                + "<p><label>이름 <input name=\"name\" value=\"" + escape(form.getOrDefault("name", "")) + "\"></label></p>"
                + "<p><label>휴대폰 번호 <input name=\"phone\" value=\"" + escape(form.getOrDefault("phone", "")) + "\"></label></p>"
                + "<p><label>생년월일 (yyyyMMdd) <input name=\"birth\" value=\"" + escape(form.getOrDefault("birth", "")) + "\"></label></p>"
                + "<p><label>성별 <select name=\"gender\"><option value=\"0\">남</option><option value=\"1\">여</option></select></label>"
                + " <label>내/외국인 <select name=\"nation\"><option value=\"0\">내국인</option><option value=\"1\">외국인</option></select></label>"
                + " <label>통신사 <select name=\"carrier\"><option>SKT</option><option>KTF</option><option>LGT</option>"
                + "<option>MVN</option></select></label></p>"
                + "<button type=\"submit\">인증</button></form>");
    }

    // IcertSecuManager's cipher and digest (see stubs/java/com/icert/comm/secu/IcertSecuManager.java)

    private static String getEnc(String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(""), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(16 + encrypted.length).put(iv).put(encrypted).array();
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String getDec(String enc, String key) {
        try {
            byte[] data = Base64.getUrlDecoder().decode(enc == null ? "" : enc.trim());
            if (data.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static String getMsg(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec aesKey(String key) {
        return new SecretKeySpec(digest("SHA-256", SECRET + ":" + key), "AES");
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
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

    /** a yyyyMMddHHmmss time within the given age of now (either way) */
    private static boolean isRecent(String time, Duration age) {
        try {
            return Duration.between(LocalDateTime.parse(time, TIME), LocalDateTime.now()).abs().compareTo(age) <= 0;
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
        Map<String, String> form = new HashMap<>();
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
        if (!m.find()) {
            return "";
        }
        Matcher escaped = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(m.group(1));
        StringBuilder value = new StringBuilder();
        while (escaped.find()) {
            String e = escaped.group(1);
            String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e;
            escaped.appendReplacement(value, Matcher.quoteReplacement(c));
        }
        escaped.appendTail(value);
        return value.toString();
    }

    private static String page(String title, String body) {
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
