// Stand-in for the servers the app calls, which can't be had: lawapi/api/regulations/docs/service.example
// (/hjms/desktop/test.php, /hjms/desktop/interaction.php, /hjms/enterprise/enterprise.php), app/updates/app.update.example
// (/apk/update2.json and the APK) and the login service of Constants.LOGIN_URL/BASE_URL (/ucenter/app/*).
// A small working server on loopback over an in-memory store seeded from the class-path resource backend/seed.json.
// The okhttputils stand-in sends every request here (path and query kept) when the system property asm.backend.url is set.
// Replies use the envelope JsonUtils.getJsonBaseBo reads: {result, message, data}; 200 = data, 201 = no known user token,
// other codes = refused with a message. URLs it hands out point at this server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All state lives in memory and is lost on stop. Requests run on pool threads, but handle calls
 * route while holding this object's monitor, and the public accessors are synchronized on it too,
 * so only one thread at a time touches the store and it needs no further locking.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The search action's screenStr picks an entry by position, counting from 1: screenStr=1
     * searches under the knot with id "2" and screenStr=7 under "2335"; any other value searches
     * all knots.
     */
    private static final List<String> CATEGORIES = Arrays.asList("2", "3", "24", "719", "1871", "2112", "2335");

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    /**
     * Maps a table name to its rows, each row a map of string fields. t() creates a table on first
     * use, so a table the seed lacks reads as empty and can still be written.
     */
    private final Map<String, List<Map<String, String>>> db = new LinkedHashMap<>();
    /**
     * File bytes keyed by the id of their files row; after loadSeed the rows themselves keep only
     * metadata such as name and mime.
     */
    private final Map<String, byte[]> blobs = new HashMap<>();
    /**
     * Maps a session token to a user id. Entries come from session() and leave only through
     * appLogout; nothing expires them.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Holds at most one pending code per phone: sendCode overwrites it and a successful
     * confirmCode removes it.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Built once by apk() and reused, so the MD5 in the update descriptor matches the bytes served
     * at the download URL.
     */
    private byte[] apk;

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        // The constructor binds and starts the server before returning, so url() is valid at once.
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        // The seed loads before the socket is bound, so a missing or malformed seed fails start()
        // without leaving a listening port.
        loadSeed();
        // Bound to loopback only; a backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Daemon threads let a JVM that embeds this server exit without calling stop(). The cached
        // pool adds a thread whenever all existing ones are busy.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        // The port is read back after binding, so with start(0) base carries the port actually
        // chosen.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.start();
    }

    /** Base URL without a trailing slash. */
    public String url() {
        return base;
    }

    public void stop() {
        // A delay of 0 closes the listener without waiting for exchanges in progress; shutdownNow
        // then interrupts pool threads that are still running.
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the phone, as the gateway delivered it (null if none is pending). */
    public synchronized String lastSmsCode(String phone) {
        // Lets a test read the code that sendCode printed instead of parsing standard output. It
        // stays readable until a matching confirmCode consumes it.
        return smsCodes.get(phone);
    }

    /** A copy of a table's rows (users, collections, views, feedback, points, ...). */
    public synchronized List<Map<String, String>> rows(String table) {
        // Each row is copied into a new map, so callers may change the result without touching the
        // store.
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : t(table)) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    /** Adds a row (field, value, ...) under the next free id, as the servers' back office would; returns the id. */
    public synchronized String add(String table, String... fields) {
        // The new id is one above the highest numeric id in the table. For example, add("tags",
        // "tag_name", "law") on a table with ids 1 to 4 returns "5". A missing table is created.
        return insert(table, row(fields)).get("id");
    }

    public static void main(String[] args) throws Exception {
        // The optional first argument is the port. The base URL is printed so a launching process
        // can read it. Joining the current thread blocks forever, which keeps the JVM up because
        // the server threads are daemons.
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- store

    private void loadSeed() throws IOException {
        // The leading slash makes the path absolute from the class-path root rather than relative
        // to the backend package.
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IOException("backend/seed.json is not on the class path");
            }
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                // Only array members are tables; other top-level members of the seed are ignored.
                if (!table.getValue().isJsonArray()) {
                    continue;
                }
                List<Map<String, String>> rows = t(table.getKey());
                for (JsonElement e : table.getValue().getAsJsonArray()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        // Values go through getAsString, so numbers and booleans are stored as
                        // their text (20 becomes "20"). A field holding null, an object or an
                        // array makes Gson throw, and start() fails.
                        row.put(f.getKey(), f.getValue().getAsString());
                    }
                    rows.add(row);
                }
            }
        }
        // This runs after every table is read. Each files row must carry a base64 field, which is
        // decoded into blobs and then removed from the row, so listings and rows() never carry the
        // payload.
        for (Map<String, String> f : t("files")) {
            blobs.put(f.get("id"), Base64.getDecoder().decode(f.remove("base64")));
        }
    }

    private List<Map<String, String>> t(String table) {
        // Looking up an unknown table registers an empty one, so readers see an empty list and
        // later inserts land in that same list.
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /**
     * Returns the first match in insertion order, as the live row. A null value matches nothing,
     * so a lookup with an absent parameter finds no row.
     */
    private Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : t(table)) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    private Map<String, String> byId(String table, String id) {
        // Ids are compared as text, so "05" does not find the row with id "5".
        return find(table, "id", id);
    }

    /**
     * The rows returned are the stored maps themselves, so changing them changes the store; only
     * the list is new.
     */
    private List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : t(table)) {
            if (value != null && value.equals(row.get(key))) {
                out.add(row);
            }
        }
        return out;
    }

    private Map<String, String> insert(String table, Map<String, String> row) {
        // The new id is the highest numeric id plus one, with unparsable ids counting as 0: ids
        // "1", "7" and "3" give "8". Removing the highest row and inserting again hands out the
        // same id once more.
        int max = 0;
        for (Map<String, String> r : t(table)) {
            max = Math.max(max, num(r.get("id")));
        }
        Map<String, String> stored = new LinkedHashMap<>();
        // Putting id first makes it lead the row's field order. A field named id in row replaces
        // it, since putAll runs afterwards.
        stored.put("id", String.valueOf(max + 1));
        stored.putAll(row);
        t(table).add(stored);
        return stored;
    }

    /**
     * Arguments alternate key and value. A trailing key without a value is dropped, and a null
     * value is stored as "": row("a", null, "b") gives {a=""}.
     */
    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    private static int num(String s) {
        try {
            // Parsing through double accepts "3" and "3.0" alike and truncates toward zero ("2.9"
            // gives 2, "-2.9" gives -2). Null, empty or non-numeric text gives 0.
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String v(Map<String, String> row, String key) {
        // A null row and an absent key both give "", so lookups can be chained through rows that
        // may be missing.
        String s = row == null ? null : row.get(key);
        return s == null ? "" : s;
    }

    private static String now() {
        // Uses second precision in the JVM's default time zone. The field order makes text order
        // match time order, which is why the date sorts in this class compare strings.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, String key) {
        List<Map<String, String>> sorted = new ArrayList<>(rows);
        // Sorts a copy by the key's text descending, then by numeric id descending for equal keys:
        // two rows with the same date and ids 3 and 9 list 9 first. Rows without the key sort last
        // because "" is the smallest string.
        sorted.sort(Comparator.comparing((Map<String, String> r) -> v(r, key)).reversed()
                .thenComparing(r -> -num(r.get("id"))));
        return sorted;
    }

    private String fileUrl(String fileId) {
        Map<String, String> f = byId("files", fileId);
        // route serves a file by the id segment alone; the trailing name only labels the URL. An
        // unknown or empty id gives "".
        return f == null ? "" : base + "/files/" + fileId + "/" + v(f, "name");
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Req {
        /**
         * Holds the decoded path, without the query.
         */
        String path;
        /**
         * Holds all parameters in one map. The query is read first, then form, JSON or multipart
         * fields, which overwrite query values of the same name.
         */
        final Map<String, String> p = new HashMap<>();
        /**
         * Set only when the body is a JSON object; setUserInfo and translation submits read their
         * nested objects from here.
         */
        JsonObject body;
        /**
         * Holds multipart parts that carried a filename, as raw bytes keyed by field name.
         */
        final Map<String, byte[]> files = new HashMap<>();

        String s(String key) {
            String value = p.get(key);
            // A missing parameter reads as "" and values are trimmed, so a blank value counts as
            // empty in every check that uses s.
            return value == null ? "" : value.trim();
        }
    }

    private static final class Reply {
        /**
         * Stays 200 for envelope failures too, where the error travels in the JSON result code.
         * Only notFound and the partial-content branch change it.
         */
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            // The body is read outside the lock, so a slow client doesn't hold up other requests.
            // Routing runs under the lock because actions read and write the shared store.
            Req r = parse(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (Exception e) {
            // Any exception from parsing or routing, such as invalid JSON, still returns HTTP 200
            // with an envelope whose result is 500.
            e.printStackTrace();
            reply = fail(500, "服务器错误: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the open-ended form bytes=N- on a 200 reply is honoured; other Range forms get the
        // whole body with status 200. This applies to any 200 reply, JSON included.
        if (reply.status == 200 && range != null && range.matches("bytes=\\d+-")) {
            // A resumed download (FileDownloader) asks for the rest of a file from a byte offset.
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), reply.bytes.length);
            // The offset is clamped to the length. A 10-byte body with bytes=4- gives
            // Content-Range bytes 4-9/10 and six bytes with status 206; bytes=15- gives an empty
            // body.
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (reply.bytes.length - 1) + "/" + reply.bytes.length);
            reply.bytes = Arrays.copyOfRange(reply.bytes, from, reply.bytes.length);
            reply.status = 206;
        }
        // HttpExchange takes 0 as chunked and -1 as no body, so an empty reply is sent with -1.
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        // getPath returns the path already percent-decoded.
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            // Reads until the stream reports its end, collecting the whole body in memory.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
        }
        byte[] body = buf.toByteArray();
        // String.valueOf turns a missing header into "null", which falls through to the JSON
        // branch when there is a body.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        // With no body, only the query parameters apply, whatever the content type says.
        if (body.length == 0) {
            return r;
        }
        if (type.startsWith("multipart/")) {
            // The boundary is the text after boundary= in the lower-cased header, with quotes
            // removed.
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else {
            // Anything that is neither multipart nor form-encoded is read as JSON. A JSON array or
            // scalar leaves body null and adds no parameters, while unparsable text throws into
            // handle's catch.
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                r.body = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                    // Only primitive members become parameters, so {"token":"t","user_info":{...}}
                    // puts token into p and leaves user_info in body.
                    if (e.getValue().isJsonPrimitive()) {
                        r.p.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        // Pairs are split on &. A key without = gets "", an empty key is skipped and a later
        // duplicate wins: "a=1&b&a=2" gives a="2" and b="".
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                into.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            // URLDecoder turns + into a space. Text with a malformed escape such as %zz throws,
            // and the raw text is kept instead.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 maps each byte to one char and back without loss, so file bytes survive the
        // string handling below.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // Quoting keeps regex characters in the boundary literal. The preamble and the final --
        // piece have no blank line, so they are skipped below.
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            // Part headers end at the first blank line, and the content follows it.
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            // The CRLF before the next delimiter belongs to the framing, not the content.
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            // Takes the first name="..." in the part headers. In the usual order, form-data;
            // name="x"; filename="y", that is the field name.
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            // A part with a filename is a file and keeps its raw bytes; any other part is a text
            // field decoded as UTF-8.
            if (head.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static Reply envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", code);
        m.put("message", message);
        // data is left out when null, so done and fail replies carry only result and message.
        if (data != null) {
            m.put("data", data);
        }
        Reply reply = new Reply();
        reply.bytes = GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply ok(Object data) {
        // result 200 means the data member holds the answer.
        return envelope(200, "成功", data);
    }

    private static Reply done(String message) {
        // Gives a success that needs no data, with a message for the user.
        return envelope(200, message, null);
    }

    private static Reply fail(int code, String message) {
        return envelope(code, message, null);
    }

    private static Reply expired() {
        // result 201 tells the app the token matched no session.
        return envelope(201, "请先登录", null);
    }

    private static Reply raw(String type, byte[] bytes) {
        // Raw replies keep the default status 200 and go out as given, without the envelope.
        Reply reply = new Reply();
        reply.type = type;
        reply.bytes = bytes;
        return reply;
    }

    private Reply route(Req r) throws Exception {
        String path = r.path;
        // Checks run in order and the first match wins. enterprise.php must come before the
        // general .php test, which would otherwise take it.
        if (path.startsWith("/files/")) {
            String[] parts = path.split("/");
            // /files/6/name splits into "", "files", "6" and "name", so parts[2] is the id; an
            // unknown id gives 404.
            Map<String, String> f = parts.length > 2 ? byId("files", parts[2]) : null;
            return f == null ? notFound() : raw(v(f, "mime"), blobs.get(parts[2]));
        }
        // Matched by suffix, so any directory in front of update2.json is accepted.
        if (path.endsWith("/update2.json")) {
            return updateDescriptor();
        }
        if (path.endsWith(".apk")) {
            // Every path ending in .apk returns the same cached archive, whatever the file name.
            return raw("application/vnd.android.package-archive", apk());
        }
        if (path.startsWith("/ucenter/app/")) {
            return account(path.substring("/ucenter/app/".length()), r);
        }
        if (path.endsWith("/enterprise.php")) {
            return enterprise(r.s("do"), r);
        }
        if (path.endsWith(".php")) {
            // Every other .php path, such as test.php or interaction.php, dispatches on its do
            // parameter.
            return action(r.s("do"), r);
        }
        return notFound();
    }

    /**
     * Unlike other failures, this also sets the HTTP status to 404 besides the result code.
     */
    private static Reply notFound() {
        Reply reply = fail(404, "未找到");
        reply.status = 404;
        return reply;
    }

    private Map<String, String> user(Req r) {
        // A missing or unknown token gives null. A known one gives the live users row, so changes
        // made through it are stored.
        String id = tokens.get(r.s("token"));
        return id == null ? null : byId("users", id);
    }

    // ---------------------------------------------------------------- accounts (net.HttpUtil)

    private Reply account(String what, Req r) {
        // Every account call reads phone, trimmed; when absent it is "".
        String phone = r.s("phone");
        switch (what) {
            case "sendCode": {
                // Requires eleven digits starting with 1; anything else is refused with 202 before
                // a code is made.
                if (!phone.matches("1\\d{10}")) {
                    return fail(202, "手机号格式错误");
                }
                // Gives four digits, zero-padded: nextInt returning 42 yields "0042".
                String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                // Printed in place of a real SMS; lastSmsCode hands the same code to tests.
                System.out.println("[sms gateway] to " + phone + ": 验证码 " + code);
                return envelope(200, "验证码已发送", row("phone", phone));
            }
            case "confirmCode": {
                String code = smsCodes.get(phone);
                // A wrong code leaves the pending one in place, so the user can try again; only a
                // match removes it.
                if (code == null || !code.equals(r.s("code"))) {
                    return fail(202, "验证码错误");
                }
                smsCodes.remove(phone);
                Map<String, String> u = find("users", "phone", phone);
                if (u == null) {
                    // A phone with no account gets a new user, named after the phone and holding
                    // the given password (which may be empty). addPoints records the sign-up grant
                    // in the points history.
                    u = insert("users", row("phone", phone, "password", r.s("password"), "user_name", phone, "name", "",
                            "user_sex", "0", "enterprise_id", "", "points", "20", "pic", "", "user_regtime", now()));
                    addPoints(u, 20, "1", "注册赠送", "0", "新用户注册");
                } else if (!r.s("password").isEmpty()) {
                    u.put("password", r.s("password"));
                }
                return session(u);
            }
            case "appLogin": {
                Map<String, String> u = find("users", "phone", phone);
                // Needs a non-empty stored password equal to the given one, so a user who
                // registered without a password can sign in only by code.
                if (u == null || v(u, "password").isEmpty() || !v(u, "password").equals(r.s("password"))) {
                    return fail(202, "手机号或密码错误");
                }
                return session(u);
            }
            case "appLogout":
                // Logging out an unknown token answers 201.
                return tokens.remove(r.s("token")) == null ? expired() : done("已注销");
            default:
                return notFound();
        }
    }

    private Reply session(Map<String, String> u) {
        byte[] b = new byte[16];
        // 16 random bytes make a 32-character hex token. Each login adds a token, and earlier
        // tokens of the same user stay valid.
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), u.get("id"));
        return envelope(200, "登录成功", row("token", token.toString(), "userId", u.get("id")));
    }

    private Map<String, Object> accountJson(Map<String, String> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Absent fields come out as "". The phone is exposed as user_phone, and the picture as a
        // file URL, which is "" when the user has none.
        for (String k : new String[]{"user_name", "name", "user_sex", "user_email", "user_qq", "address", "industry_id",
                "enterprise_id", "unit_name", "positional_titles", "points", "user_regtime"}) {
            m.put(k, v(u, k));
        }
        m.put("user_phone", v(u, "phone"));
        m.put("client_id", v(u, "client_id"));
        m.put("user_picture", fileUrl(v(u, "pic")));
        return m;
    }

    private void addPoints(Map<String, String> u, int score, String type, String name, String tid, String reason) {
        // Callers check the balance; this only applies score, which is negative for a spend. The
        // history row stores the absolute score, with action "1" for a gain and "0" for a spend:
        // score -30 on 100 points leaves 70 and records score "30" with action "0".
        u.put("points", String.valueOf(num(u.get("points")) + score));
        insert("points", row("user_id", u.get("id"), "busi_type", type, "busi_name", name, "score", String.valueOf(Math.abs(score)),
                "tid", tid, "reason", reason, "action", score >= 0 ? "1" : "0", "create_time", now()));
    }

    // ---------------------------------------------------------------- knots and articles

    private Map<String, String> knot(String id) {
        // Knots form the document tree: each points to its parent by fatherId, and "1" is the
        // root.
        return byId("knots", id);
    }

    private static boolean isArticle(Map<String, String> k) {
        // Only the exact text "1" marks an article.
        return "1".equals(k.get("isArticle"));
    }

    private static String ent(Map<String, String> k) {
        // An empty enterprise_id counts as "0", the public library.
        String e = v(k, "enterprise_id");
        return e.isEmpty() ? "0" : e;
    }

    /** Ancestor ids below the root "1", top first, ending with the parent. */
    private List<String> chain(Map<String, String> k) {
        // Walks up by fatherId, adding each ancestor in front, until it reaches the root or a
        // missing parent: article 40 under 30 under 20 under 1 gives [20, 30].
        List<String> ids = new ArrayList<>();
        for (Map<String, String> p = knot(v(k, "fatherId")); p != null && !"1".equals(p.get("id")); p = knot(v(p, "fatherId"))) {
            ids.add(0, p.get("id"));
            // Stops after 51 ancestors, so a fatherId loop in the data cannot hang the walk.
            if (ids.size() > 50) {
                break;
            }
        }
        return ids;
    }

    private String docPath(Map<String, String> k) {
        // Gives the root marker "0,1" followed by the chain; for the example in chain this is
        // "0,1,20,30", which does not include the knot itself.
        StringBuilder s = new StringBuilder("0,1");
        for (String id : chain(k)) {
            s.append(',').append(id);
        }
        return s.toString();
    }

    /** The knot's id, then every knot under it, parents before children. */
    private void subtree(String id, List<Map<String, String>> out) {
        // Goes depth-first over the whole table: each child in store order is added, then its own
        // subtree, before the next sibling. Children 30 (with child 40) and 31 of knot 20 give
        // [30, 40, 31]; the knot passed in is not added.
        for (Map<String, String> k : t("knots")) {
            if (id.equals(k.get("fatherId"))) {
                out.add(k);
                subtree(k.get("id"), out);
            }
        }
    }

    /**
     * Returns all article knots of one enterprise ("0" for public), in store order and at any
     * depth.
     */
    private List<Map<String, String>> articles(String enterprise) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> k : t("knots")) {
            if (isArticle(k) && ent(k).equals(enterprise)) {
                out.add(k);
            }
        }
        return out;
    }

    private boolean collected(Map<String, String> u, String articleId) {
        // With nobody signed in, nothing counts as collected.
        if (u == null) {
            return false;
        }
        for (Map<String, String> c : where("collections", "user_id", u.get("id"))) {
            if (articleId.equals(c.get("article_id"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> exchanged(Map<String, String> u, String articleId) {
        // Returns the user's exchange row for the article, or null when there is none or nobody is
        // signed in.
        if (u == null) {
            return null;
        }
        for (Map<String, String> e : where("exchanges", "user_id", u.get("id"))) {
            if (articleId.equals(e.get("article_id"))) {
                return e;
            }
        }
        return null;
    }

    private Map<String, Object> knotJson(Map<String, String> k, Map<String, String> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        // chapterId is the knot's id for chapters and articles alike; articleId appears only on
        // articles.
        m.put("fatherId", v(k, "fatherId"));
        m.put("chapterId", k.get("id"));
        m.put("title", v(k, "title"));
        m.put("isArticle", isArticle(k) ? "1" : "0");
        if (isArticle(k)) {
            m.put("articleId", k.get("id"));
        }
        m.put("documentid", docPath(k));
        m.put("date", v(k, "date"));
        // Flags are normalised to "1" or "0", and points pass through num, so unparsable text
        // shows as "0".
        m.put("is_pdf", "1".equals(k.get("is_pdf")) ? "1" : "0");
        m.put("need_login", "1".equals(k.get("need_login")) ? "1" : "0");
        m.put("points", String.valueOf(num(k.get("points"))));
        m.put("enterprise_id", ent(k));
        m.put("is_collection", collected(u, k.get("id")) ? "1" : "0");
        return m;
    }

    /** A RegulationSearchResult row for an article; id is the id of the listed record. */
    private Map<String, Object> rsr(Map<String, String> k, String id, String date) {
        // With a chain of [20, 30], the document title comes from knot 30 and the picture from
        // knot 20. With fewer than two ancestors the article's own title is used, and with none
        // the picture is "".
        List<String> up = chain(k);
        Map<String, String> top = up.size() > 1 ? knot(up.get(1)) : k;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", v(k, "title"));
        m.put("articleId", k.get("id"));
        m.put("documentId", docPath(k));
        m.put("documentTitle", v(top, "title"));
        m.put("chapterTitle", v(knot(v(k, "fatherId")), "title"));
        m.put("is_pdf", "1".equals(k.get("is_pdf")) ? "1" : "0");
        if ("1".equals(k.get("is_pdf"))) {
            // The PDF link points back at this server's pdf action for the article.
            m.put("pdf_url", base + "/hjms/desktop/test.php?do=pdf&parentId=" + k.get("id"));
        }
        m.put("need_login", "1".equals(k.get("need_login")) ? "1" : "0");
        // The record's own date wins when given. Only the text before the first space is kept,
        // which drops the time.
        m.put("date", (date == null || date.isEmpty() ? v(k, "date") : date).split(" ")[0]);
        String pic = up.isEmpty() ? "" : v(knot(up.get(0)), "pic");
        m.put("document_pic", fileUrl(pic));
        // The public library goes out as "" here, unlike knotJson, which sends "0".
        m.put("enterprise_id", "0".equals(ent(k)) ? "" : ent(k));
        return m;
    }

    private List<Object> rsrList(List<Map<String, String>> knots) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> k : knots) {
            // For plain article lists, the record id is the article id itself.
            out.add(rsr(k, k.get("id"), null));
        }
        return out;
    }

    private List<Object> top(List<Map<String, String>> knots, Comparator<Map<String, String>> order, int n) {
        // Sorts a copy and keeps the first n; fewer rows give a shorter list.
        List<Map<String, String>> sorted = new ArrayList<>(knots);
        sorted.sort(order);
        return rsrList(sorted.subList(0, Math.min(n, sorted.size())));
    }

    private static final Comparator<Map<String, String>> BY_DATE =
            Comparator.comparing((Map<String, String> k) -> v(k, "date")).reversed();
    private static final Comparator<Map<String, String>> BY_VISITS =
            Comparator.comparing((Map<String, String> k) -> num(k.get("visits"))).reversed();

    private void recordView(Map<String, String> u, Map<String, String> k) {
        String enterprise = "0".equals(ent(k)) ? "" : ent(k);
        // Keeps one view row per user and article. A repeat read only refreshes the date, so the
        // history lists each article once, at its latest read.
        for (Map<String, String> view : where("views", "user_id", u.get("id"))) {
            if (k.get("id").equals(view.get("article_id"))) {
                view.put("date", now());
                return;
            }
        }
        insert("views", row("user_id", u.get("id"), "article_id", k.get("id"), "enterprise_id", enterprise, "date", now()));
    }

    private Map<String, Object> homeTitle(Map<String, String> k) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", v(k, "title"));
        m.put("chapterId", k.get("id"));
        m.put("enterprise_id", ent(k));
        m.put("imagePath", fileUrl(v(k, "pic")));
        return m;
    }

    private static String text(String html) {
        // Removes tags by pattern only; entities such as &amp; stay as written.
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private Reply page(String title, String html) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + html.replace("${base}", base) + "</body></html>";
        return raw("text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- test.php / interaction.php actions

    private Reply action(String act, Req r) throws Exception {
        // Resolved once per request. The first switch serves actions open to everyone, some of
        // which vary with u; anything else falls through to the signed-in actions.
        Map<String, String> u = user(r);
        switch (act) {
            case "hometitle": {
                List<Object> out = new ArrayList<>();
                // Lists public top-level entries only: direct children of the root with enterprise
                // "0".
                for (Map<String, String> k : where("knots", "fatherId", "1")) {
                    if ("0".equals(ent(k))) {
                        out.add(homeTitle(k));
                    }
                }
                return ok(out);
            }
            case "list": {
                List<Map<String, String>> knots = new ArrayList<>();
                // Returns every descendant of parentId, flattened depth-first, not just the direct
                // children, and with no enterprise filter.
                subtree(r.s("parentId"), knots);
                List<Object> out = new ArrayList<>();
                for (Map<String, String> k : knots) {
                    out.add(knotJson(k, u));
                }
                return ok(out);
            }
            case "view": {
                Map<String, String> k = knot(r.s("parentId"));
                if (k == null || !isArticle(k)) {
                    return fail(404, "文档不存在");
                }
                // An article that needs login answers 201 when nobody is signed in. Otherwise its
                // visit count rises with every view, signed in or not.
                if ("1".equals(k.get("need_login")) && u == null) {
                    return expired();
                }
                k.put("visits", String.valueOf(num(k.get("visits")) + 1));
                if (u != null) {
                    recordView(u, k);
                }
                // The article page tells the reader it is laid out (paginationDone), which starts the reader's script chain.
                return page(v(k, "title"), v(k, "content") + "<script>window.onload=function(){if(window.jsInterface)jsInterface.callNativeMethod("
                        + "'jstoobjc:{\"MethodName\":\"paginationDone\",\"MethodArguments\":{}}');};</script>");
            }
            case "pdf": {
                Map<String, String> k = knot(r.s("parentId"));
                // Any article id yields a generated PDF.
                return k == null || !isArticle(k) ? fail(404, "文档不存在") : raw("application/pdf", pdf(k));
            }
            case "search": {
                String word = r.s("searchStr");
                // Scope comes from an explicit id first, then from screenStr, then the whole tree.
                // Matches are public articles whose title or tag-stripped content contains
                // searchStr; an empty searchStr matches all of them.
                int screen = num(r.s("screenStr"));
                List<Map<String, String>> scope = new ArrayList<>();
                if (!r.s("id").isEmpty()) {
                    subtree(r.s("id"), scope);
                } else if (screen >= 1 && screen <= CATEGORIES.size()) {
                    subtree(CATEGORIES.get(screen - 1), scope);
                } else {
                    // This is the live table, which is only read below.
                    scope = t("knots");
                }
                List<Map<String, String>> hits = new ArrayList<>();
                for (Map<String, String> k : scope) {
                    if (isArticle(k) && "0".equals(ent(k))
                            && (v(k, "title").contains(word) || text(v(k, "content")).contains(word))) {
                        hits.add(k);
                    }
                }
                hits.sort(BY_DATE);
                return ok(rsrList(hits));
            }
            case "getDocumentRecent":
                // Gives the ten newest public articles; getDocumentHeat gives the ten most
                // visited.
                return ok(top(articles("0"), BY_DATE, 10));
            case "getDocumentHeat":
                return ok(top(articles("0"), BY_VISITS, 10));
            case "getCustomDocumentRecent":
            case "getCustomDocumentPage": {
                List<Map<String, String>> custom = new ArrayList<>();
                for (Map<String, String> k : articles("0")) {
                    // Only public articles flagged custom "1" are kept.
                    if ("1".equals(k.get("custom"))) {
                        custom.add(k);
                    }
                }
                if (act.equals("getCustomDocumentRecent")) {
                    return ok(top(custom, BY_DATE, 10));
                }
                int size = Math.max(1, num(r.s("pageSize")));
                // startIndex counts pages here: pageSize 10 with startIndex 2 gives rows 20 to 29.
                // A pageSize below 1 becomes 1, and a start past the end gives an empty datas.
                int from = Math.max(0, num(r.s("startIndex"))) * size;
                custom.sort(BY_DATE);
                Map<String, Object> data = new LinkedHashMap<>();
                // total counts all custom articles before paging.
                data.put("total", String.valueOf(custom.size()));
                data.put("datas", rsrList(custom.subList(Math.min(from, custom.size()), Math.min(from + size, custom.size()))));
                return ok(data);
            }
            case "banner": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> b : t("banners")) {
                    // The image comes from the banner's file id, and ${base} in jumpUrl becomes
                    // this server's URL.
                    out.add(row("title", v(b, "title"), "imagePath", fileUrl(v(b, "file")), "jumpUrl", v(b, "jumpUrl").replace("${base}", base)));
                }
                return ok(out);
            }
            case "getUpdateDocumentList": {
                List<Object> out = new ArrayList<>();
                // Sorted newest first by date; updates whose article no longer exists are left
                // out.
                for (Map<String, String> up : newestFirst(t("updates"), "date")) {
                    Map<String, String> k = knot(v(up, "articleId"));
                    if (k != null) {
                        out.add(row("date", v(up, "date"), "operation", v(up, "operation"), "title", v(k, "title"), "articleId", k.get("id")));
                    }
                }
                return ok(out);
            }
            case "getNotices": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> n : newestFirst(t("notices"), "notice_date")) {
                    Map<String, String> m = new LinkedHashMap<>(n);
                    m.put("notice_img", fileUrl(v(n, "notice_img")));
                    // Passing false only checks, so listing doesn't mark notices read. With nobody
                    // signed in, every notice reads "0".
                    m.put("notice_is_read", u != null && readNotice(u, n.get("notice_id"), false) ? "1" : "0");
                    out.add(m);
                }
                return ok(out);
            }
            case "getNoticeDetail": {
                // The notice is found by matching newsid against notice_id, not the row id.
                // Opening it marks it read for a signed-in user.
                Map<String, String> n = find("notices", "notice_id", r.s("newsid"));
                if (n == null) {
                    return fail(404, "通知不存在");
                }
                if (u != null) {
                    readNotice(u, n.get("notice_id"), true);
                }
                return page(v(n, "notice_title"), "<p>" + v(n, "notice_date") + "</p><p>" + v(n, "notice_description") + "</p>");
            }
            case "getRegulationProp": {
                Map<String, String> k = knot(r.s("article_id"));
                if (k == null) {
                    return fail(404, "文档不存在");
                }
                if (u != null) {
                    recordView(u, k);
                }
                // activity is on whenever the article has any activity_id.
                boolean activity = !v(k, "activity_id").isEmpty();
                // Unlike most replies, these values are JSON numbers. is_collection, is_exchange
                // and user_points are 0 when nobody is signed in.
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("is_collection", collected(u, k.get("id")) ? 1 : 0);
                m.put("is_exchange", exchanged(u, k.get("id")) != null ? 1 : 0);
                m.put("points", num(k.get("points")));
                m.put("user_points", u == null ? 0 : num(u.get("points")));
                m.put("activity", activity ? 1 : 0);
                m.put("activity_id", num(k.get("activity_id")));
                m.put("activity_points", num(k.get("activity_points")));
                return ok(m);
            }
            case "getSectionList": {
                List<Object> out = new ArrayList<>();
                // type goes through num, so "02" or "2.0" both select rows whose type is "2". Each
                // row's id is sent as section_id.
                for (Map<String, String> s : where("sections", "type", String.valueOf(num(r.s("type"))))) {
                    out.add(row("section_id", s.get("id"), "name", v(s, "name"), "admin", v(s, "admin"), "ord", v(s, "ord"),
                            "intraduction", v(s, "intraduction"), "create_time", v(s, "create_time"), "type", v(s, "type")));
                }
                return ok(out);
            }
            case "getTags": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> tag : t("tags")) {
                    out.add(row("tag_name", v(tag, "tag_name")));
                }
                return ok(out);
            }
            case "getConsultationPageList":
            case "getConsultationList":
            case "getConsultationDetail":
                // Consultation reads are open to everyone; getConsultationList does its own token
                // check.
                return consultations(act, r, u);
            default:
                break;
        }
        // everything below needs a signed-in user
        if (u == null) {
            // An anonymous call to a known signed-in action gets 201, so the app can ask for
            // login; an empty or unknown name gets 404.
            return act.isEmpty() || !USER_ACTIONS.contains(act) ? fail(404, "未知接口: " + act) : expired();
        }
        switch (act) {
            case "getUserInfo":
                return ok(accountJson(u));
            case "setUserInfo": {
                // The push client id is saved whenever it is given, independently of user_info.
                if (!r.s("client_id").isEmpty()) {
                    u.put("client_id", r.s("client_id"));
                }
                // Fields come from the nested JSON object user_info, with request names mapped to
                // stored columns; absent or null fields stay unchanged. A form-encoded request has
                // no body, so only client_id can apply.
                JsonObject info = r.body != null && r.body.has("user_info") ? r.body.getAsJsonObject("user_info") : new JsonObject();
                String[][] names = {{"username", "user_name"}, {"name", "name"}, {"sex", "user_sex"}, {"email", "user_email"},
                        {"address", "address"}, {"qq", "user_qq"}, {"unit_name", "unit_name"},
                        {"positional_titles", "positional_titles"}, {"industry_id", "industry_id"}};
                for (String[] n : names) {
                    if (info.has(n[0]) && !info.get(n[0]).isJsonNull()) {
                        u.put(n[1], info.get(n[0]).getAsString());
                    }
                }
                return done("修改成功");
            }
            case "uploadFile": {
                // Expects a multipart part named file; ext keeps letters and digits only.
                byte[] bytes = r.files.get("file");
                if (bytes == null) {
                    return fail(202, "没有文件");
                }
                String ext = r.s("ext").replaceAll("[^A-Za-z0-9]", "");
                // The row is inserted first to learn its id, then renamed after it: next id 6 with
                // ext "jp-g" gives file6.jpg, mime image/jpeg and the URL base/files/6/file6.jpg.
                Map<String, String> f = insert("files", row("name", "upload" + (ext.isEmpty() ? "" : "." + ext),
                        "mime", mime(ext), "user_id", u.get("id")));
                f.put("name", "file" + f.get("id") + (ext.isEmpty() ? "" : "." + ext));
                blobs.put(f.get("id"), bytes);
                return ok(row("file_id", f.get("id"), "url", fileUrl(f.get("id"))));
            }
            case "setUserPicture":
                // Only checks that the file exists.
                if (byId("files", r.s("file_id")) == null) {
                    return fail(202, "文件不存在");
                }
                u.put("pic", r.s("file_id"));
                return done("头像已更新");
            case "addFeedback":
                // Content is required; file_id and did are stored as given, possibly empty.
                if (r.s("content").isEmpty()) {
                    return fail(202, "反馈内容不能为空");
                }
                insert("feedback", row("user_id", u.get("id"), "content", r.s("content"), "file_id", r.s("file_id"),
                        "did", r.s("did"), "date", now()));
                return done("感谢您的反馈");
            case "setCollection": {
                Map<String, String> k = knot(r.s("article_id"));
                if (k == null || !isArticle(k)) {
                    return fail(404, "文档不存在");
                }
                // Adding twice keeps one row, and del removes every matching row; any other action
                // answers 202.
                boolean has = collected(u, k.get("id"));
                if ("add".equals(r.s("action"))) {
                    if (!has) {
                        insert("collections", row("user_id", u.get("id"), "article_id", k.get("id"),
                                "enterprise_id", "0".equals(ent(k)) ? "" : ent(k), "date", now()));
                    }
                    return done("收藏成功");
                }
                if ("del".equals(r.s("action"))) {
                    t("collections").removeIf(c -> u.get("id").equals(c.get("user_id")) && k.get("id").equals(c.get("article_id")));
                    return done("取消收藏成功");
                }
                return fail(202, "未知操作");
            }
            case "getCollection":
            case "getUserDocumentViews": {
                // Both lists share one shape: rsr rows carrying the record id and date, newest
                // first, skipping records whose article is gone.
                String table = act.equals("getCollection") ? "collections" : "views";
                List<Object> out = new ArrayList<>();
                for (Map<String, String> c : newestFirst(where(table, "user_id", u.get("id")), "date")) {
                    Map<String, String> k = knot(v(c, "article_id"));
                    if (k != null) {
                        out.add(rsr(k, c.get("id"), v(c, "date")));
                    }
                }
                return ok(out);
            }
            case "delUserDocumentViews": {
                // viewids lists article ids, matched against article_id rather than view row ids,
                // and "all" matches every view. A non-empty enterprise_id narrows the match, and
                // the reply reports how many rows were removed.
                List<String> ids = Arrays.asList(r.s("viewids").split(","));
                String enterprise = r.s("enterprise_id");
                int before = t("views").size();
                t("views").removeIf(w -> u.get("id").equals(w.get("user_id"))
                        && (ids.contains("all") || ids.contains(w.get("article_id")))
                        && (enterprise.isEmpty() || enterprise.equals(v(w, "enterprise_id"))));
                return done("已删除" + (before - t("views").size()) + "条记录");
            }
            case "getUpdateDocumentMessageList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> m : newestFirst(where("messages", "user_id", u.get("id")), "date")) {
                    Map<String, String> k = knot(v(m, "article_id"));
                    // is_read is "true" only when stored as that text. document_id is the
                    // article's path, or "" when the article is gone.
                    out.add(row("message_id", m.get("id"), "title", v(m, "title"), "content", v(m, "content"),
                            "is_read", "true".equals(m.get("is_read")) ? "true" : "false", "date", v(m, "date"),
                            "document_id", k == null ? "" : docPath(k), "article_id", v(m, "article_id"),
                            "operation", v(m, "operation"), "need_login", k != null && "1".equals(k.get("need_login")) ? "1" : "0"));
                }
                return ok(out);
            }
            case "setUpdateDocumentMessageIsRead": {
                Map<String, String> m = byId("messages", r.s("message_id"));
                // Only the owner's message can be marked; any other id answers 404.
                if (m == null || !u.get("id").equals(m.get("user_id"))) {
                    return fail(404, "消息不存在");
                }
                m.put("is_read", "true");
                return done("已读");
            }
            case "exchangeRegulation":
                return exchange(r, u);
            case "getExchangeRegulationList": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> e : newestFirst(where("exchanges", "user_id", u.get("id")), "date")) {
                    Map<String, String> k = knot(v(e, "article_id"));
                    if (k != null) {
                        Map<String, Object> m = rsr(k, e.get("id"), v(e, "date"));
                        // Added for every exchanged article, whereas rsr adds it only for PDF
                        // articles.
                        m.put("pdf_url", base + "/hjms/desktop/test.php?do=pdf&parentId=" + k.get("id"));
                        out.add(m);
                    }
                }
                return ok(out);
            }
            case "getPointDetails": {
                List<Object> out = new ArrayList<>();
                // Returns points history rows as stored, newest first by create_time.
                for (Map<String, String> p : newestFirst(where("points", "user_id", u.get("id")), "create_time")) {
                    out.add(new LinkedHashMap<>(p));
                }
                return ok(out);
            }
            case "getDocumentTranslationList":
            case "submitDocumentTranslation":
            case "deleteDocTrans":
                return translations(act, r, u);
            default:
                return consultations(act, r, u);
        }
    }

    /**
     * Used only to answer anonymous callers with 201 rather than 404. A new signed-in action left
     * out of this list gives anonymous callers 404.
     */
    private static final List<String> USER_ACTIONS = Arrays.asList("getUserInfo", "setUserInfo", "uploadFile",
            "setUserPicture", "addFeedback", "setCollection", "getCollection", "getUserDocumentViews", "delUserDocumentViews",
            "getUpdateDocumentMessageList", "setUpdateDocumentMessageIsRead", "exchangeRegulation",
            "getExchangeRegulationList", "getPointDetails", "getDocumentTranslationList", "submitDocumentTranslation",
            "deleteDocTrans", "sendConsultation", "sendReplay", "like", "closeConsultation", "deleteConsultation");

    private boolean readNotice(Map<String, String> u, String noticeId, boolean mark) {
        // Read state is a notice_reads row keyed "userId:noticeId". An already read notice gives
        // true. Otherwise a row is added when mark is set, and mark is returned, so true reports
        // read after the call and false is a pure check.
        String key = u.get("id") + ":" + noticeId;
        if (find("notice_reads", "key", key) != null) {
            return true;
        }
        if (mark) {
            insert("notice_reads", row("key", key));
        }
        return mark;
    }

    private static String mime(String ext) {
        // Case is ignored; an empty or unknown extension gives application/octet-stream.
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "pdf":
                return "application/pdf";
            case "html":
            case "htm":
                return "text/html; charset=utf-8";
            case "txt":
                return "text/plain; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- exchange for points

    private Reply exchange(Req r, Map<String, String> u) {
        // Checks run in order: the article exists, it is not already exchanged, then price and
        // balance. Only then are points deducted and the exchange recorded.
        Map<String, String> k = knot(r.s("articleId"));
        if (k == null || !isArticle(k)) {
            return fail(404, "文档不存在");
        }
        if (exchanged(u, k.get("id")) != null) {
            return fail(202, "文档已兑换");
        }
        int cost = num(k.get("points"));
        // The activity price applies only when activity is 1 and activity_id matches the article's
        // non-empty one. With points 30, activity_points 10 and activity_id 7, a request with
        // activity_id 7 costs 10 and one with 8 costs 30.
        if ("1".equals(r.s("activity")) && !v(k, "activity_id").isEmpty() && v(k, "activity_id").equals(r.s("activity_id"))) {
            cost = num(k.get("activity_points"));
        }
        // A balance equal to the cost is enough.
        if (num(u.get("points")) < cost) {
            return fail(202, "积分不足");
        }
        // A free exchange leaves the points history untouched.
        if (cost > 0) {
            addPoints(u, -cost, "2", "兑换文档", k.get("id"), v(k, "title"));
        }
        insert("exchanges", row("user_id", u.get("id"), "article_id", k.get("id"),
                "enterprise_id", "0".equals(ent(k)) ? "" : ent(k), "points", String.valueOf(cost), "date", now()));
        return done("兑换成功");
    }

    // ---------------------------------------------------------------- document translations

    private Reply translations(String act, Req r, Map<String, String> u) {
        if (act.equals("getDocumentTranslationList")) {
            List<Object> docs = new ArrayList<>();
            for (Map<String, String> d : newestFirst(where("translations", "user_id", u.get("id")), "date")) {
                Map<String, String> k = knot(v(d, "articleId"));
                // section_id, points and review_state go through num, so absent values show as
                // "0".
                docs.add(row("id", d.get("id"), "title", v(d, "title"), "content", v(d, "content"), "tag", v(d, "tag"),
                        "section_id", String.valueOf(num(d.get("section_id"))), "points", String.valueOf(num(d.get("points"))),
                        "document_path", v(d, "document_path"), "document_file_id", v(d, "document_file_id"),
                        "review_state", String.valueOf(num(d.get("review_state"))), "reason", v(d, "reason"),
                        "articleId", v(d, "articleId"), "documentId", k == null ? "" : docPath(k),
                        "date", v(d, "date"), "udate", v(d, "udate")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("documents", docs);
            return ok(data);
        }
        if (act.equals("deleteDocTrans")) {
            Map<String, String> d = byId("translations", r.s("id"));
            // Only the owner can delete.
            if (d == null || !u.get("id").equals(d.get("user_id"))) {
                return fail(404, "文档不存在");
            }
            t("translations").remove(d);
            return done("删除成功");
        }
        // Submits read the nested JSON object document_info; non-primitive members are dropped and
        // values are trimmed.
        JsonObject info = r.body != null && r.body.has("document_info") ? r.body.getAsJsonObject("document_info") : new JsonObject();
        Map<String, String> in = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                in.put(e.getKey(), e.getValue().getAsString().trim());
            }
        }
        String title = v(in, "title");
        // A title is required together with at least one of content, document_path or
        // document_file_id, and the section must exist.
        if (title.isEmpty() || (v(in, "content").isEmpty() && v(in, "document_path").isEmpty() && v(in, "document_file_id").isEmpty())) {
            return fail(202, "标题和内容不能为空");
        }
        if (byId("sections", v(in, "section_id")) == null) {
            return fail(202, "请选择分类");
        }
        Map<String, String> d;
        // A given id edits the user's own translation unless it has passed review ("1"). No id
        // creates one with a placeholder udate.
        if (!v(in, "id").isEmpty()) {
            d = byId("translations", v(in, "id"));
            if (d == null || !u.get("id").equals(d.get("user_id"))) {
                return fail(404, "文档不存在");
            }
            if ("1".equals(d.get("review_state"))) {
                return fail(202, "文档已审核通过，不能修改");
            }
            d.put("udate", now());
        } else {
            d = insert("translations", row("user_id", u.get("id"), "date", now(), "udate", "0000-00-00 00:00:00", "articleId", ""));
        }
        String path = v(in, "document_path");
        // Without a path, the uploaded file's URL is used.
        if (path.isEmpty() && !v(in, "document_file_id").isEmpty()) {
            path = fileUrl(v(in, "document_file_id"));
        }
        d.put("title", title);
        d.put("content", v(in, "content"));
        d.put("tag", v(in, "tag"));
        d.put("section_id", v(in, "section_id"));
        // The request field is point, clamped to 0..50: 80 gives 50, while -5 and unparsable text
        // give 0. Nothing is charged for it.
        d.put("points", String.valueOf(Math.max(0, Math.min(50, num(v(in, "point"))))));
        d.put("document_path", path);
        d.put("document_file_id", v(in, "document_file_id"));
        // Every submit, new or edited, goes back to review state 0 with the reason cleared.
        d.put("review_state", "0");
        d.put("reason", "");
        return done("提交成功，请等待审核");
    }

    // ---------------------------------------------------------------- consultations

    private Map<String, Object> consultationJson(Map<String, String> c) {
        Map<String, String> section = byId("sections", v(c, "section_id"));
        Map<String, String> owner = byId("users", v(c, "user_id"));
        int replies = 0;
        String first = "";
        // The opening post is the reply flagged is_first. It is not counted in reply_count, and
        // its id becomes firstpid ("0" if there is none).
        for (Map<String, String> p : where("replies", "topic_id", c.get("id"))) {
            if ("1".equals(p.get("is_first"))) {
                first = p.get("id");
            } else {
                replies++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.get("id"));
        m.put("section_id", num(v(c, "section_id")));
        m.put("section_name", v(section, "name"));
        m.put("top", v(c, "top").isEmpty() ? "0" : v(c, "top"));
        m.put("user_name", displayName(owner));
        m.put("subject", v(c, "subject"));
        m.put("message", v(c, "message"));
        // message_fmt is the message with tags removed.
        m.put("message_fmt", text(v(c, "message")));
        m.put("state", v(c, "state"));
        m.put("create_time", v(c, "create_time"));
        m.put("update_time", v(c, "update_time"));
        m.put("firstpid", first.isEmpty() ? "0" : first);
        m.put("tag", v(c, "tag"));
        m.put("score", String.valueOf(num(c.get("score"))));
        m.put("reply_count", String.valueOf(replies));
        return m;
    }

    private static String displayName(Map<String, String> u) {
        if (u == null) {
            return "";
        }
        // Gives the real name if set, else the account name; no user gives "".
        return !v(u, "name").isEmpty() ? v(u, "name") : v(u, "user_name");
    }

    private Map<String, String> ownConsultation(Req r, String key, Map<String, String> u) {
        Map<String, String> c = byId("consultations", r.s(key));
        // Returns null both when the consultation is missing and when someone else owns it, so
        // callers answer 203 for either.
        return c != null && u.get("id").equals(c.get("user_id")) ? c : null;
    }

    private Reply consultations(String act, Req r, Map<String, String> u) {
        switch (act) {
            case "getConsultationPageList":
            case "getConsultationList": {
                // getConsultationList lists only the caller's consultations. A token that matches
                // no session gets 201, and no token at all lists everyone's, unpaged.
                if (act.equals("getConsultationList") && !r.s("token").isEmpty() && u == null) {
                    return expired();
                }
                List<String> tags = new ArrayList<>();
                // Tags are split on commas, trimmed, and blanks dropped. A consultation passes
                // when its own comma-separated tag field shares any of them; for example, tags "a,
                // b" match a stored tag "b,c".
                for (String tag : r.s("tags").split(",")) {
                    if (!tag.trim().isEmpty()) {
                        tags.add(tag.trim());
                    }
                }
                String section = r.s("section_id");
                String word = r.s("subject");
                List<Map<String, String>> hits = new ArrayList<>();
                for (Map<String, String> c : t("consultations")) {
                    boolean mine = act.equals("getConsultationList") && u != null;
                    if (mine && !u.get("id").equals(c.get("user_id"))) {
                        continue;
                    }
                    // Only a positive section_id filters; "0" or empty keeps all sections.
                    if (!section.isEmpty() && num(section) > 0 && num(section) != num(c.get("section_id"))) {
                        continue;
                    }
                    if (!tags.isEmpty() && Collections.disjoint(tags, Arrays.asList(v(c, "tag").split(",")))) {
                        continue;
                    }
                    // The subject word is searched in the subject and in the tag-stripped message.
                    if (!word.isEmpty() && !v(c, "subject").contains(word) && !text(v(c, "message")).contains(word)) {
                        continue;
                    }
                    hits.add(c);
                }
                // Pinned consultations come first by numeric top, then newest by create_time.
                hits.sort(Comparator.comparing((Map<String, String> c) -> num(c.get("top"))).reversed()
                        .thenComparing(Comparator.comparing((Map<String, String> c) -> v(c, "create_time")).reversed()));
                List<Object> list = new ArrayList<>();
                // startIndex counts rows here, unlike the custom document pages: startIndex 20
                // with pageSize 10 gives rows 20 to 29. num is the count before paging.
                int from = act.equals("getConsultationPageList") ? Math.max(0, num(r.s("startIndex"))) : 0;
                int size = act.equals("getConsultationPageList") ? Math.max(1, num(r.s("pageSize"))) : hits.size();
                for (int i = from; i < hits.size() && i < from + size; i++) {
                    list.add(consultationJson(hits.get(i)));
                }
                // The user's list is a plain array of every match.
                if (act.equals("getConsultationList")) {
                    return ok(list);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("num", String.valueOf(hits.size()));
                data.put("datas", list);
                return ok(data);
            }
            case "getConsultationDetail": {
                Map<String, String> c = byId("consultations", r.s("id"));
                if (c == null) {
                    return fail(404, "咨询不存在");
                }
                Map<String, Object> m = consultationJson(c);
                List<Object> replay = new ArrayList<>();
                // Includes the opening post, in store order; isLike is reported for the caller.
                for (Map<String, String> p : where("replies", "topic_id", c.get("id"))) {
                    replay.add(replyJson(p, u));
                }
                m.put("replay", replay);
                return ok(m);
            }
            case "sendConsultation": {
                String subject = r.s("subject");
                if (subject.isEmpty() || r.s("message").isEmpty()) {
                    return fail(202, "标题和内容不能为空");
                }
                if (byId("sections", r.s("section_id")) == null) {
                    return fail(202, "请选择版块");
                }
                // An id that names an existing consultation edits it (owner only, while open) and
                // rewrites the opening post too; an id that matches nothing posts a new one.
                Map<String, String> c = byId("consultations", r.s("id"));
                if (c != null) {
                    if (!u.get("id").equals(c.get("user_id"))) {
                        return fail(203, "无权修改该咨询");
                    }
                    if (!"0".equals(c.get("state"))) {
                        return fail(202, "咨询已关闭");
                    }
                    c.put("subject", subject);
                    c.put("message", r.s("message"));
                    c.put("section_id", r.s("section_id"));
                    c.put("tag", r.s("tag"));
                    c.put("update_time", now());
                    for (Map<String, String> p : where("replies", "topic_id", c.get("id"))) {
                        if ("1".equals(p.get("is_first"))) {
                            p.put("message", r.s("message"));
                        }
                    }
                    return done("修改成功");
                }
                // The bounty is point clamped to 0..50 (80 gives 50), and the balance must cover
                // it.
                int score = Math.max(0, Math.min(50, num(r.s("point"))));
                if (num(u.get("points")) < score) {
                    return fail(202, "积分不足");
                }
                c = insert("consultations", row("user_id", u.get("id"), "section_id", r.s("section_id"), "subject", subject,
                        "message", r.s("message"), "tag", r.s("tag"), "score", String.valueOf(score), "state", "0", "top", "0",
                        "create_time", now(), "update_time", now()));
                // Every new consultation gets an opening reply with is_first 1, which
                // consultationJson reports as firstpid.
                insert("replies", row("topic_id", c.get("id"), "user_id", u.get("id"), "is_first", "1", "state", "0",
                        "message", r.s("message"), "create_time", now()));
                if (score > 0) {
                    // The bounty leaves the asker at posting and goes to the author of the
                    // accepted reply when the consultation is closed.
                    addPoints(u, -score, "3", "发布咨询", c.get("id"), subject);
                }
                return done("发布成功");
            }
            case "sendReplay": {
                // Any signed-in user may reply while the consultation is open, and a reply bumps
                // its update_time.
                Map<String, String> c = byId("consultations", r.s("topic_id"));
                if (c == null) {
                    return fail(404, "咨询不存在");
                }
                if (!"0".equals(c.get("state"))) {
                    return fail(202, "咨询已关闭");
                }
                if (r.s("message").isEmpty()) {
                    return fail(202, "回复内容不能为空");
                }
                insert("replies", row("topic_id", c.get("id"), "user_id", u.get("id"), "is_first", "0", "state", "0",
                        "message", r.s("message"), "create_time", now()));
                c.put("update_time", now());
                return done("回复成功");
            }
            case "like": {
                // business_id is a reply id. like=1 adds the caller's like once, like=2 removes
                // it, and any other value only reports the current state.
                Map<String, String> p = byId("replies", r.s("business_id"));
                if (p == null) {
                    return fail(404, "回复不存在");
                }
                boolean liked = false;
                for (Map<String, String> l : where("likes", "reply_id", p.get("id"))) {
                    liked |= u.get("id").equals(l.get("user_id"));
                }
                if ("1".equals(r.s("like")) && !liked) {
                    insert("likes", row("reply_id", p.get("id"), "user_id", u.get("id")));
                } else if ("2".equals(r.s("like"))) {
                    t("likes").removeIf(l -> p.get("id").equals(l.get("reply_id")) && u.get("id").equals(l.get("user_id")));
                }
                Map<String, Object> m = replyJson(p, u);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("isLike", m.get("isLike"));
                data.put("likeNumber", m.get("likeNumber"));
                return ok(data);
            }
            case "closeConsultation": {
                Map<String, String> c = ownConsultation(r, "post_id", u);
                if (c == null) {
                    return fail(203, "无权关闭该咨询");
                }
                if (!"0".equals(c.get("state"))) {
                    return fail(202, "咨询已关闭");
                }
                // Accepting a reply is optional. It must belong to this consultation and must not
                // be the opening post; closing without one awards nothing.
                if (!r.s("replay_post_id").isEmpty()) {
                    Map<String, String> p = byId("replies", r.s("replay_post_id"));
                    if (p == null || !c.get("id").equals(p.get("topic_id")) || "1".equals(p.get("is_first"))) {
                        return fail(202, "回复不存在");
                    }
                    p.put("state", "1");
                    Map<String, String> author = byId("users", v(p, "user_id"));
                    if (author != null && num(c.get("score")) > 0) {
                        // The bounty goes to the reply's author; if that user no longer exists,
                        // nobody gets it.
                        addPoints(author, num(c.get("score")), "3", "回复被采纳", c.get("id"), v(c, "subject"));
                    }
                }
                c.put("state", "1");
                c.put("update_time", now());
                return done("关闭成功");
            }
            case "deleteConsultation": {
                Map<String, String> c = ownConsultation(r, "post_id", u);
                if (c == null) {
                    return fail(203, "无权删除该咨询");
                }
                // Removes the consultation and every reply to it.
                t("consultations").remove(c);
                t("replies").removeIf(p -> c.get("id").equals(p.get("topic_id")));
                return done("删除成功");
            }
            default:
                return fail(404, "未知接口: " + act);
        }
    }

    private Map<String, Object> replyJson(Map<String, String> p, Map<String, String> u) {
        List<Map<String, String>> likes = where("likes", "reply_id", p.get("id"));
        boolean liked = false;
        for (Map<String, String> l : likes) {
            // isLike is computed for the viewer only and is "0" when nobody is signed in.
            liked |= u != null && u.get("id").equals(l.get("user_id"));
        }
        Map<String, String> author = byId("users", v(p, "user_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.get("id"));
        m.put("is_first", v(p, "is_first"));
        m.put("create_time", v(p, "create_time"));
        m.put("message", v(p, "message"));
        m.put("user_name", displayName(author));
        m.put("pic", fileUrl(v(author, "pic")));
        m.put("isLike", liked ? "1" : "0");
        m.put("likeNumber", String.valueOf(likes.size()));
        m.put("state", v(p, "state"));
        return m;
    }

    // ---------------------------------------------------------------- enterprise library (enterprise.php)

    private Reply enterprise(String act, Req r) {
        Map<String, String> u = user(r);
        // The enterprise comes from the enterprise_id parameter, else from the signed-in user's
        // row, and is "" when there is neither.
        String enterprise = !r.s("enterprise_id").isEmpty() ? r.s("enterprise_id") : v(u, "enterprise_id");
        boolean known = false;
        for (Map<String, String> k : where("knots", "fatherId", "1")) {
            // Allowed only when some top-level knot belongs to that enterprise and it isn't "0".
            // No token and no enterprise_id give "", which matches nothing, so the reply is 202.
            known |= !"0".equals(enterprise) && ent(k).equals(enterprise);
        }
        if (!known) {
            return fail(202, "非企业用户");
        }
        switch (act) {
            case "hometitle": {
                List<Object> out = new ArrayList<>();
                for (Map<String, String> k : where("knots", "fatherId", "1")) {
                    if (ent(k).equals(enterprise)) {
                        out.add(homeTitle(k));
                    }
                }
                return ok(out);
            }
            case "list": {
                List<Map<String, String>> knots = new ArrayList<>();
                subtree(r.s("parentId"), knots);
                List<Object> out = new ArrayList<>();
                for (Map<String, String> k : knots) {
                    // Unlike the public list, descendants are filtered to the enterprise.
                    if (ent(k).equals(enterprise)) {
                        out.add(knotJson(k, u));
                    }
                }
                return ok(out);
            }
            case "getDocumentRecent":
                return ok(top(articles(enterprise), BY_DATE, 10));
            default:
                return fail(404, "未知接口: " + act);
        }
    }

    // ---------------------------------------------------------------- app update, APK and PDF files

    private Reply updateDescriptor() throws Exception {
        // The seed needs an app table with at least one row. The first row is used, and an empty
        // table throws into handle's catch.
        Map<String, String> app = t("app").get(0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("version_code", num(app.get("version_code")));
        info.put("version_name", v(app, "version_name"));
        info.put("min_version_code", num(app.get("min_version_code")));
        // Hashes the same cached archive the .apk path serves, so a client comparing its download
        // with md5_check_code finds them equal.
        info.put("md5_check_code", md5(apk()));
        info.put("apk_download_url", base + "/apk/" + v(app, "apk_name") + ".apk");
        info.put("apk_name", v(app, "apk_name"));
        info.put("version_info", v(app, "version_info"));
        // The top-level shape (result 1) is read by MineFragment, SettingsActivity and AppUpdateService;
        // AliveJobService reads the same fields under pcVersionEntity (also with result 1).
        Map<String, Object> m = new LinkedHashMap<>();
        // Built as raw JSON rather than with envelope(): its result is 1, not 200, and the version
        // fields sit at the top level.
        m.put("result", 1);
        m.putAll(info);
        m.put("pcVersionEntity", info);
        return raw("application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    /** A small archive standing for the newer APK; fixed entry times keep its MD5 stable. */
    private byte[] apk() throws IOException {
        if (apk == null) {
            // The archive holds one entry listing package and version, taken from the app row when
            // first built; later changes to that row don't alter it.
            Map<String, String> app = t("app").get(0);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                ZipEntry entry = new ZipEntry("META-INF/version.properties");
                entry.setTime(946684800000L);
                zip.putNextEntry(entry);
                zip.write(("package=cn.com.melnetia.asm\nversionCode=" + v(app, "version_code") + "\nversionName="
                        + v(app, "version_name") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            apk = buf.toByteArray();
        }
        return apk;
    }

    /**
     * Gives lowercase hex, 32 characters.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** A one-page PDF naming the article (base-14 fonts carry ASCII only, so the body names the id and date). */
    private static byte[] pdf(Map<String, String> k) {
        // Parentheses are removed because they delimit the PDF string literal the line goes into.
        String line = ("Regulation article " + k.get("id") + "  " + v(k, "date")).replace("(", "").replace(")", "");
        // Sets Helvetica at 14 points, placed 72 points from the left and 760 from the bottom of
        // the 612 by 792 page.
        String stream = "BT /F1 14 Tf 72 760 Td (" + line + ") Tj ET";
        // Objects are numbered from 1 in array order, which matches references such as 2 0 R and 4
        // 0 R inside them.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Each offset is taken before its object is written, as the cross-reference table
            // needs. String lengths equal byte counts because the output is encoded one byte per
            // char.
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        // Entry 0 is the head of the free list, hence one more entry than objects. Each entry line
        // is 20 bytes, as the format requires.
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref gives the byte offset of the xref keyword, so a reader can find the table from
        // the end of the file.
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
