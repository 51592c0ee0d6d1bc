// Stands in for the app's backend API servers, which can't be had: one small HTTP server on
// 127.0.0.1 for the API paths that the app's Input classes and hand-built urls use (PATHS). It
// answers in the backend's envelope {"errNo":0,"errstr":"","data":{...}} from what it holds:
// the data put for a path (PUT /__data<path>, or hold()), the fields that the app's own write
// calls send (WRITES names which read path a write updates), the error put for a path
// (PUT /__error<path>), and the files uploaded to it (served back by /__file?pid=). An answer
// held for one value of a request's param ("/playback/getplaybackinfo?lessonId=7") comes before
// the path's own. It serves the files held for a path (holdFile: a playlist, its video parts) as
// they are, also over TLS (startHttps), as the CDN serves what the app fetches only over https;
// that side's certificate is made here for 127.0.0.1 and trusted by this process, as a device
// trusts its CDN's. Every request it gets is kept in order (GET /__requests, requests()). Paths it
// does not know, files it does not hold among them, answer 404. A payment path answers unpaid
// (UNPAID), a sign-in path not signed in (NOT_SIGNED_IN), unless a test holds an answer for it.
// Tests and the start command start it and point ServerHostConfig's host at it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

public class ApiServer {
    /** The API paths that the app calls. */
    public static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            // PATHS-BEGIN
            "/__file",
            "/addcollect",
            "/adxadexchange",
            "/aiteaching/chivox/sign",
            "/appconfig",
            "/appswitchmatch",
            "/attentionlist",
            "/birthupdate",
            "/calcupload",
            "/cancelapplymic",
            "/cancelfocusteacher",
            "/chatuserinfo",
            "/cityinfolist",
            "/classai/api/v1/asr/transcribe",
            "/classai/api/v1/starttoken",
            "/cloudstore",
            "/coinrecordlist",
            "/course/api/addnotice",
            "/coursecachelist",
            "/coursecheckappinfo",
            "/courseevaluatejudge",
            "/courselistv1",
            "/coursescorereceiveredenvelope",
            "/courseselectionswitch",
            "/decryptzyb",
            "/discoveryleccarttips",
            "/displaystudentname",
            "/encryptzyb",
            "/encryptzyblogin",
            "/enrollmentyearupdate",
            "/exercise/submitenglishexercise",
            "/fanslist",
            "/finishclass",
            "/finishclassstatus",
            "/focusteacher",
            "/getbox",
            "/getpreloadconf",
            "/getrecommend",
            "/getstudenttalkstatus",
            "/getvcode",
            "/goods/na/course/getskucate",
            "/goodsnacartnum",
            "/goodsvideoinfo",
            "/graylevel",
            "/gtc2outline",
            "/handout/correct/ocrcheck",
            "/hangupmic",
            "/homeworkstatus",
            "/hostrules",
            "/imp/order/lpcurl",
            "/imp/order/payresult",
            "/imp/page/lastpage",
            "/imp/page/nativedata",
            "/imp/page/pagejson",
            "/indexad",
            "/indexappupdate",
            "/indexcourselist",
            "/indexhotwords",
            "/indexoperatedata",
            "/jxconf/cloud/reqctrl",
            "/jxoss/bucket/initcredentials",
            // the long connection's short-link pull: a room's lcs config names it as its data centre's scsUrl
            "/lcs/scs",
            "/lessonaddvdeosign",
            "/lessonaltervideosign",
            "/lessonmultiplayerlist",
            "/lessonnow",
            "/lessonvideosign",
            "/lessonyesnosubmit",
            "/liveme/student/classroom/enter",
            "/liveme/student/classroom/pre",
            "/liveui/student/aiclass/roominfo",
            "/liveui/student/classroom/init",
            "/liveui/student/classroom/initroom",
            "/liveui/student/classroom/preloading",
            "/liveui/student/classroom/signalrestore",
            "/liveui/student/classroom/testresult",
            "/liveuserinfo",
            "/logistics/distribute/api",
            "/logmetric/log/batch",
            "/mcourse/task/switch",
            "/mercuryconfig",
            "/mercuryconfigs",
            "/messageunread",
            "/napi/activity/sharesuccess",
            "/napiclassupdate",
            "/ocrguideinfo",
            "/payapizybcoinpay",
            "/picture",
            "/platpaycashier",
            "/platpaystatus",
            "/platpayunified",
            "/playback",
            "/playback/getplaybackinfo",
            "/playback/videomap",
            "/playbackui/api/config",
            "/plutoantispam",
            "/preloadlessonlist",
            "/privacynotice",
            "/pullmessage",
            "/roomaddnotice",
            "/saasusercityinfo",
            "/session/submit/checkphonestatus",
            "/session/submit/login",
            "/session/submit/logout",
            "/session/submit/passwordset",
            "/session/submit/passwordtoken",
            "/session/submit/phoneset",
            "/session/submit/phonetoken",
            "/session/submit/relogin",
            "/session/submit/tokenlogin",
            "/session/submit/tokenlogintoken",
            "/sessionpasswordcheck",
            "/signin/submit",
            "/stdudentrefusehangup",
            "/stuattendancetime",
            "/student/rangepackids",
            "/student/streamstatus",
            "/studentcdnsubmit",
            "/studentcourselistv1",
            "/studenthascourse",
            "/stulessoncheck",
            "/submitdata",
            "/submitexercise",
            "/submitmessage",
            "/submitmessagev2",
            "/submitorder",
            "/submitsturealname",
            "/tethysui/switch/hotupdate",
            "/textidentify",
            "/updateusercityinfo",
            "/uploadreviewcontent",
            "/uregisterusertokenbind",
            "/useravatarupdate",
            "/userbindschool",
            "/userbzbind",
            "/usercataloginfo",
            "/usercityinfo",
            "/usergpsnearbyschool",
            "/usergradeupdate",
            "/usernameupdate",
            "/userregister",
            "/userschoolinfo",
            "/usersexupdate",
            "/videomessage",
            "/videomessagev2",
            "/videoplayrecord"
            // PATHS-END
    ));

    /**
     * Paths with a part that the app fills in when it builds them: the study-task reward path
     * carries the app id ("/mcourse/" + appId + "/task/reward").
     */
    public static final List<java.util.regex.Pattern> PATTERNS = Arrays.asList(
            java.util.regex.Pattern.compile("/mcourse/[^/]+/task/reward"));

    /** Whether path is one of the API paths that the app calls. */
    public static boolean knows(String path) {
        if (PATHS.contains(path)) {
            return true;
        }
        for (java.util.regex.Pattern pattern : PATTERNS) {
            if (pattern.matcher(path).matches()) {
                return true;
            }
        }
        return false;
    }

    /** errNo of a payment path that holds no answer. */
    public static final int UNPAID = 9001;

    static boolean isPayment(String path) {
        return path.toLowerCase().contains("pay");
    }

    /** errNo of a sign-in path that holds no answer: the user is not signed in. */
    public static final int NOT_SIGNED_IN = 3;

    /** The passport paths that sign a user in. */
    static final Set<String> SIGN_IN = new HashSet<>(Arrays.asList("/session/submit/login",
            "/session/submit/tokenlogin", "/session/submit/tokenlogintoken", "/session/submit/relogin"));

    /** Write path -> the read path whose data takes the fields that the write sends. */
    public static final Map<String, String> WRITES = new HashMap<>();

    static {
        // WRITES-BEGIN
        // The profile edits of the user's own page change the user info that /liveuserinfo gives.
        for (String write : new String[]{"/usernameupdate", "/useravatarupdate", "/usergradeupdate", "/birthupdate",
                "/enrollmentyearupdate", "/napiclassupdate"}) {
            WRITES.put(write, "/liveuserinfo");
        }
        // WRITES-END
    }

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Received(String method, String path, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    private final Map<String, JSONObject> data = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> errors = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Received> received = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    /** The TLS side's key and certificate, made once (trust()). */
    private static SSLContext tls;

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the base url, "http://127.0.0.1:N". */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Serves the same over TLS on another free port of 127.0.0.1; returns "https://127.0.0.1:N". */
    public String startHttps() throws IOException {
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(trust()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    /**
     * Makes, once, a key and a self-signed certificate for 127.0.0.1, which this process then
     * trusts: the trust store that the TLS clients made from then on read (javax.net.ssl.trustStore),
     * and HttpsURLConnection's. The OkHttp stand-in asks for it before its first client is made.
     */
    public static synchronized SSLContext trust() {
        if (tls != null) {
            return tls;
        }
        try {
            KeyPairGenerator keys = KeyPairGenerator.getInstance("EC");
            keys.initialize(256);
            KeyPair pair = keys.generateKeyPair();
            X500Principal name = new X500Principal("CN=127.0.0.1");
            long now = System.currentTimeMillis();
            X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
            generator.setSerialNumber(BigInteger.valueOf(now));
            generator.setIssuerDN(name);
            generator.setSubjectDN(name);
            generator.setNotBefore(new Date(now - 86_400_000L));
            generator.setNotAfter(new Date(now + 365 * 86_400_000L));
            generator.setPublicKey(pair.getPublic());
            generator.setSignatureAlgorithm("SHA256withECDSA");
            generator.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            Certificate certificate = generator.generate(pair.getPrivate());
            char[] password = "stand-in".toCharArray();
            KeyStore own = KeyStore.getInstance("PKCS12");
            own.load(null, null);
            own.setKeyEntry("server", pair.getPrivate(), password, new Certificate[]{certificate});
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("server", certificate);
            File trustFile = File.createTempFile("stand-in-trust", ".p12");
            trustFile.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, password);
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(own, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            return tls = context;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Holds data as the answer of path. */
    public void hold(String path, JSONObject value) {
        data.put(path, value);
        errors.remove(path);
    }

    /** Holds content as the file at path (a playlist, a video part), served as it is. */
    public void holdFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** Makes path answer with errNo and errstr until data is held for it again. */
    public void fail(String path, int errNo, String errstr) {
        try {
            errors.put(path, new JSONObject().put("errNo", errNo).put("errstr", errstr));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject held(String path) {
        return data.get(path);
    }

    public synchronized List<Received> requests() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/__")) {
                admin(exchange, path, body);
                return;
            }
            byte[] file = files.get(path);
            if (file != null) {
                send(exchange, 200, "application/octet-stream", file);
                return;
            }
            if (!knows(path)) {
                send(exchange, 404, "text/plain", ("unknown path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JSONObject uploaded = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                uploaded = parseMultipart(type, body, params);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
                headers.put(entry.getKey(), String.join(",", entry.getValue()));
            }
            synchronized (this) {
                received.add(new Received(exchange.getRequestMethod(), path, params, headers));
            }
            JSONObject error = errors.get(path);
            if (error != null) {
                sendJson(exchange, new JSONObject(error.toString()).put("data", new JSONObject()));
                return;
            }
            String readPath = WRITES.get(path);
            if (readPath != null) {
                JSONObject target = data.computeIfAbsent(readPath, k -> new JSONObject());
                synchronized (target) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (target.has(entry.getKey())) {
                            Object old = target.get(entry.getKey());
                            target.put(entry.getKey(), old instanceof Number ? Long.valueOf(entry.getValue()) : entry.getValue());
                        }
                    }
                }
            }
            // An upload answers where its file went, unless an answer is held for the path (what a
            // server makes of the file, such as a recognition).
            JSONObject answer = uploaded != null && !data.containsKey(path) ? uploaded : data.get(path);
            for (Map.Entry<String, String> param : params.entrySet()) {
                answer = data.getOrDefault(path + "?" + param.getKey() + "=" + param.getValue(), answer);
            }
            if (answer == null && SIGN_IN.contains(path)) {
                // Nobody signs in here: not signed in until a test holds an answer for it.
                sendJson(exchange, new JSONObject().put("errNo", NOT_SIGNED_IN).put("errstr", "未登录")
                        .put("data", new JSONObject()));
                return;
            }
            if (answer == null && isPayment(path)) {
                // A payment is never made here: unpaid until a test holds an answer for it.
                sendJson(exchange, new JSONObject().put("errNo", UNPAID).put("errstr", "支付未完成")
                        .put("data", new JSONObject()));
                return;
            }
            if (uploaded != null) {
                // As the cloud store (/cloudstore) does, an upload also answers where its file went in a header.
                exchange.getResponseHeaders().set("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + uploaded.getString("url"));
            }
            sendJson(exchange, new JSONObject().put("errNo", 0).put("errstr", "")
                    .put("data", answer == null ? new JSONObject() : answer));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void admin(HttpExchange exchange, String path, byte[] body) throws IOException, JSONException {
        if (path.startsWith("/__data/")) {
            hold(path.substring("/__data".length()), new JSONObject(new String(body, StandardCharsets.UTF_8)));
            sendJson(exchange, new JSONObject().put("errNo", 0));
        } else if (path.startsWith("/__error/")) {
            JSONObject error = new JSONObject(new String(body, StandardCharsets.UTF_8));
            fail(path.substring("/__error".length()), error.getInt("errNo"), error.optString("errstr"));
            sendJson(exchange, new JSONObject().put("errNo", 0));
        } else if (path.equals("/__requests")) {
            JSONArray list = new JSONArray();
            for (Received r : requests()) {
                list.put(new JSONObject().put("method", r.method).put("path", r.path).put("params", new JSONObject(r.params)));
            }
            send(exchange, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/__file")) {
            Map<String, String> query = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), query);
            byte[] file = files.get(String.valueOf(query.get("pid")));
            if (file == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/octet-stream", file);
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Keeps the file parts, puts the text parts in params, and answers the first file's pid and url. */
    private JSONObject parseMultipart(String type, byte[] body, Map<String, String> params) throws JSONException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JSONObject answer = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (head.contains("filename=")) {
                String pid = "pid" + (files.size() + 1);
                files.put(pid, content.getBytes(StandardCharsets.ISO_8859_1));
                if (answer == null) {
                    answer = new JSONObject().put("pid", pid).put("url", "/__file?pid=" + pid)
                            .put("width", 0).put("height", 0);
                }
                params.put(name, pid);
            } else if (name != null) {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return answer;
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Runs the server alone: java server.ApiServer [port]. */
    public static void main(String[] args) throws IOException {
        String url = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(url);
    }
}
