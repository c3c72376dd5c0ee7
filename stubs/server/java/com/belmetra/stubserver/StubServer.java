// Stand-in replacement for the pension-fund backend, used in tests and local runs (not the real service).
// JSON-RPC over the JDK HttpServer; state is kept in memory, seeded from the data files in /stubserver/*.json.
package com.belmetra.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("dd.MM.yyyy"), TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Random RND = new Random();

    public record Appeal(String number, String getterId, String directionId, String serviceId, String text,
                         JsonObject user, boolean answerByMail, Map<String, byte[]> files) {}

    private static final class Cap { final String code; final long until; boolean ok; Cap(String c, long u) { code = c; until = u; } }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message, null, false, false); this.code = code; }
    }

    final JsonObject me = load("citizen"), appealsData = load("appeals"), settings = load("settings"), offices = load("offices");
    final Znp znp = new Znp(this, load("znp"));
    private final Map<String, String[]> logins = new HashMap<>();
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>(), mskTickets = new HashMap<>();
    private final Map<String, Cap> captchas = new HashMap<>();
    private final Map<String, Appeal> appealStore = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private String lastCaptcha;
    private int mskPending;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at " + s.url());
    }

    public synchronized String captchaCode(String id) { Cap c = captchas.get(id); return c == null ? null : c.code; }
    public synchronized String lastCaptchaCode() { return captchaCode(lastCaptcha); }
    public synchronized Map<String, JsonObject> bookings() {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        znp.bookings.forEach((k, v) -> m.put(k, v.deepCopy()));
        return m;
    }
    public synchronized Map<String, Appeal> appeals() { return new LinkedHashMap<>(appealStore); }
    public synchronized void expireSessions() { sessions.replaceAll((k, v) -> 0L); }
    public synchronized void expireCaptchas() { captchas.clear(); }
    public synchronized List<String> requests() { return new ArrayList<>(log); }
    /** The next {@code count} MSK checkStatus calls answer -10700 (still processing) before the data. */
    public synchronized void mskPending(int count) { mskPending = count; }

    static JsonObject load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name + ".json")) {
            Reader r = in != null ? new InputStreamReader(in, UTF_8)
                    : Files.newBufferedReader(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), name + ".json"));
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            URI uri = x.getRequestURI();
            byte[] body = x.getRequestBody().readAllBytes();
            if (!"POST".equals(x.getRequestMethod())) { synchronized (this) { log.add(x.getRequestMethod() + " " + uri.getPath()); } get(x, uri.getPath(), query(uri.getRawQuery())); return; }
            JsonObject out = obj("jsonrpc", "2.0", "id", 0);
            int status = 200;
            synchronized (this) {
                String m = null;
                try {
                    String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
                    List<Media.Part> parts = ct.startsWith("multipart/") ? Media.multipart(body, ct) : List.of();
                    String text = parts.isEmpty() ? new String(body, UTF_8) : parts.stream().filter(p -> p.name().equals("json-rpc-request"))
                            .map(p -> new String(p.data(), UTF_8)).findFirst().orElse("");
                    JsonObject rq;
                    try { rq = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail(-32700, "Некорректный JSON запроса"); }
                    m = str(rq, "method");
                    String v = x.getRequestHeaders().getFirst("AppVersion");
                    if (v != null && cmp(v, str(settings, "minVersion")) < 0) { status = 410; throw new Fail(-410, "Версия приложения устарела, обновите приложение"); }
                    if (m == null) throw new Fail(-32600, "Не указан метод");
                    out.add("result", rpc(uri.getPath().replaceFirst("^/api/(v\\d+\\.\\d+/)?", "").replaceFirst("/rpc$", ""), m,
                            rq.has("params") && rq.get("params").isJsonArray() ? rq.getAsJsonArray("params") : new JsonArray(), parts, v));
                } catch (Fail f) {
                    out.add("error", obj("code", f.code, "message", f.getMessage()));
                } catch (RuntimeException e) {
                    out.add("error", obj("code", -32602, "message", "Неверные параметры запроса: " + e));
                } finally { log.add("POST " + uri.getPath() + " " + m); }
            }
            send(x, status, "application/json; charset=utf-8", G.toJson(out).getBytes(UTF_8));
        }
    }

    private JsonElement rpc(String svc, String m, JsonArray p, List<Media.Part> parts, String version) {
        if (svc.startsWith("serviceZnp")) return znp.call(m, p, svc.endsWith("Docs"));
        JsonObject prof = me.getAsJsonObject("profile");
        switch (svc + "." + m) {
            case "account_mobile.loginRequest": {
                if (s(p, 0) == null) throw new Fail(10010, "Не передан идентификатор устройства");
                String state = UUID.randomUUID().toString();
                logins.put(state, new String[]{s(p, 0), null});
                return new JsonPrimitive(url() + "/auth/login?redirect_uri=" + enc(url() + "/auth/callback") + "&state=" + state);
            }
            case "account_mobile.loginResponse": {
                Map<String, String> q = query(String.valueOf(s(p, 0)).replaceFirst("^[^?]*\\?", ""));
                if (q.containsKey("error")) throw new Fail(10010, "Вход не выполнен: " + q.get("error"));
                String[] l = logins.get(q.get("state"));
                if (l == null || l[1] == null || !l[1].equals(q.get("code")) || !l[0].equals(s(p, 1))) throw new Fail(10010, "Код авторизации недействителен");
                logins.remove(q.get("state"));
                pins.put(l[0], s(p, 4));
                return newSession();
            }
            case "account_mobile.loginByPin": {
                String hash = pins.get(s(p, 0));
                if (hash == null) throw new Fail(10009, "Устройство не найдено, выполните вход заново");
                if (!sha256(s(p, 0) + s(p, 1) + hash).equalsIgnoreCase(String.valueOf(s(p, 2)))) throw new Fail(10008, "Неверный ПИН-код");
                return newSession();
            }
            case "account_mobile.getUserInfo": session(s(p, 0)); return prof.deepCopy();
            case "informSocPays.getInform": session(s(p, 0)); return me.get("payments").deepCopy();
            case "informMsk2.getInform": {
                session(s(p, 0));
                String guid = UUID.randomUUID().toString();
                mskTickets.put(guid, System.currentTimeMillis());
                return new JsonPrimitive(guid);
            }
            case "informMsk2.checkStatus": {
                session(s(p, 0));
                Long t = mskTickets.get(s(p, 1));
                if (t == null) throw new Fail(10701, "Запрос сведений о материнском капитале не найден");
                if (mskPending > 0) { mskPending--; throw new Fail(-10700, "Сведения ещё формируются, повторите запрос позже"); }
                JsonObject r = me.getAsJsonObject("msk").deepCopy();
                r.addProperty("ДатаПредоставления", LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("dd.MM.yyyy'T'HH:mm:ss")) + "+03:00");
                return r;
            }
            case "informPension.getInform": {
                session(s(p, 0));
                JsonObject r = me.getAsJsonObject("ils").deepCopy(), ins = me.getAsJsonObject("insurer");
                r.add("acmChoice", ins.get("acmChoice"));
                r.add("insurerInfo", ins.get("insurerInfo").deepCopy());
                return r;
            }
            case "informInsurer.getInform": session(s(p, 0)); return me.get("insurer").deepCopy();
            case "eshistory.getHistory": session(s(p, 0)); return history(o(p, 1));
            case "eshistory.getProcessHistory": {
                session(s(p, 0));
                JsonObject st = statement("guid", s(p, 1));
                if (st == null) throw new Fail(10101, "Заявление не найдено");
                JsonArray r = new JsonArray();
                for (JsonElement d : st.getAsJsonArray("details")) { JsonObject c = d.getAsJsonObject().deepCopy(); c.addProperty("guid", s(p, 1)); r.add(c); }
                return r;
            }
            case "servicePensCalc.getCalcParams": {
                JsonObject r = obj("common", settings.get("calcCommon"));
                if (valid(s(p, 0))) {
                    JsonObject ils = me.getAsJsonObject("ils"), sl = ils.getAsJsonObject("servLen");
                    r.add("personal", obj("gender", str(me, "gender"), "pensionTarif", str(me, "pensionTarif"), "birthDate", str(prof, "birthDate"),
                            "currentIPK", Double.parseDouble(str(ils, "pensFactor").replace(',', '.')),
                            "seniority", obj("years", sl.get("years").getAsInt(), "months", sl.get("months").getAsInt(), "days", sl.get("days").getAsInt())));
                }
                return r;
            }
            case "base_mobileAppApi.checkVersion": return obj("isLatestVersion", version == null || cmp(version, str(settings, "latestVersion")) >= 0);
            case "serviceAppeals.getOPFRList": return ids(appealsData.getAsJsonArray("opfr"));
            case "serviceAppeals.getUPFRList": return ids(children(appealsData.getAsJsonArray("opfr"), s(p, 0), "upfr"));
            case "serviceAppeals.getServiceDirections": return ids(appealsData.getAsJsonArray("directions"));
            case "serviceAppeals.getServicesForDirection": return ids(children(appealsData.getAsJsonArray("directions"), s(p, 0), "services"));
            case "serviceAppeals.getRegions": return appealsData.get("regions").deepCopy();
            case "serviceAppeals.getCountries": return appealsData.get("countries").deepCopy();
            case "serviceAppeals.getAttachRestriction": return appealsData.get("attach").deepCopy();
            case "serviceAppeals.sendAppeal": return sendAppeal(p, parts);
            case "serviceSearchOffices.getNearestList": {
                double lat = Math.toRadians(p.get(0).getAsDouble()), lon = Math.toRadians(p.get(1).getAsDouble());
                int n = p.size() > 2 && !p.get(2).isJsonNull() ? p.get(2).getAsInt() : 10;
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : offices.getAsJsonArray("offices")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    double la = Math.toRadians(c.get("latitude").getAsDouble()), lo = Math.toRadians(c.get("longitude").getAsDouble());
                    double km = 2 * 6371 * Math.asin(Math.sqrt(Math.pow(Math.sin((la - lat) / 2), 2) + Math.cos(lat) * Math.cos(la) * Math.pow(Math.sin((lo - lon) / 2), 2)));
                    c.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
                    list.add(c);
                }
                list.sort(Comparator.comparingDouble(c -> c.get("distance").getAsDouble()));
                return G.toJsonTree(list.subList(0, Math.max(0, Math.min(n, list.size()))));
            }
            default: throw new Fail(-32601, "Метод не найден: " + svc + "." + m);
        }
    }

    private JsonElement sendAppeal(JsonArray p, List<Media.Part> parts) {
        JsonObject user = o(p, 0);
        boolean signed = valid(str(user, "id"));
        if (!signed) captcha(str(user, "token"), 10002);
        String getter = s(p, 1), dir = s(p, 2), svc = s(p, 3), text = s(p, 4);
        JsonObject to = null;
        for (JsonElement e : appealsData.getAsJsonArray("opfr")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(getter)) to = e.getAsJsonObject();
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("upfr")) if (u.getAsJsonObject().get("id").getAsString().equals(getter)) to = u.getAsJsonObject();
        }
        JsonObject direction = find(appealsData.getAsJsonArray("directions"), dir), service = direction == null ? null : find(direction.getAsJsonArray("services"), svc);
        if (to == null) throw new Fail(10001, "Не найден получатель обращения");
        if (direction == null || (svc != null && service == null)) throw new Fail(10001, "Не найдена тема обращения");
        if (text == null || text.isBlank()) throw new Fail(10001, "Не заполнен текст обращения");
        JsonObject lim = appealsData.getAsJsonObject("attach");
        List<String> types = List.of(G.fromJson(lim.get("attachecFilesMimeTypes"), String[].class));
        Map<String, byte[]> files = new LinkedHashMap<>();
        long size = 0;
        for (Media.Part f : parts) {
            if (f.filename() == null) continue;
            if (!types.contains(f.type())) throw new Fail(10003, "Недопустимый тип файла: " + f.filename());
            files.put(f.filename(), f.data());
            size += f.data().length;
        }
        if (files.size() > lim.get("attachedFilesMaxCount").getAsInt() || size > lim.get("attachedFilesMaxSize").getAsLong() << 20)
            throw new Fail(10003, "Превышены ограничения на вложения");
        String number = String.format("%d-%06d", LocalDate.now().getYear(), appealStore.size() + 1);
        appealStore.put(number, new Appeal(number, getter, dir, svc, text, user.deepCopy(), p.size() > 7 && p.get(7).getAsBoolean(), files));
        if (signed) {
            String now = LocalDateTime.now().format(TS);
            JsonObject st = obj("guid", UUID.randomUUID().toString(), "number", number, "status", "1", "statement_title", "Обращение",
                    "service", service != null ? str(service, "title") : str(direction, "title"), "status_text", "Зарегистрировано",
                    "send_date", now, "recipient", str(to, "title"), "text", text,
                    "files", List.of(Map.of("id", "a" + number, "file_name", "Обращение № " + number)),
                    "details", List.of(Map.of("id", "1", "status_text", "Зарегистрировано", "comment", "Обращение принято к рассмотрению", "created", now, "direction", "Входящее")));
            me.getAsJsonArray("history").add(st);
        }
        return obj("number", number);
    }

    private JsonArray history(JsonObject f) {
        String text = Objects.toString(str(f, "text"), "").toLowerCase();
        LocalDate from = date(str(f, "date_start")), to = date(str(f, "date_end"));
        Set<String> st = f.has("status") && f.get("status").isJsonArray() ? new HashSet<>(List.of(G.fromJson(f.get("status"), String[].class))) : null;
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : me.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            LocalDate d = LocalDate.parse(str(h, "send_date").substring(0, 10));
            String all = (str(h, "number") + " " + str(h, "statement_title") + " " + str(h, "service") + " " + str(h, "status_text") + " " + str(h, "recipient")).toLowerCase();
            if ((st != null && !st.contains(str(h, "status"))) || (from != null && d.isBefore(from)) || (to != null && d.isAfter(to)) || !all.contains(text)) continue;
            JsonObject c = h.deepCopy();
            c.remove("details"); c.remove("text");
            JsonArray files = new JsonArray();
            for (JsonElement fi : h.getAsJsonArray("files"))
                files.add(obj("file_name", str(fi.getAsJsonObject(), "file_name"), "url", "/files/get?id=" + enc(str(fi.getAsJsonObject(), "id"))));
            c.add("files", files);
            r.add(c);
        }
        r.sort(Comparator.comparing((JsonObject h) -> str(h, "send_date")).reversed());
        return G.toJsonTree(r).getAsJsonArray();
    }

    private JsonObject statement(String key, String value) {
        for (JsonElement e : me.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            if ("file".equals(key)) { for (JsonElement f : h.getAsJsonArray("files")) if (str(f.getAsJsonObject(), "id").equals(value)) return h; }
            else if (String.valueOf(value).equals(str(h, key))) return h;
        }
        return null;
    }

    private void get(HttpExchange x, String path, Map<String, String> q) throws IOException {
        if (path.equals("/auth/login")) {
            String[] l;
            synchronized (this) { l = logins.get(q.get("state")); if (l != null && l[1] == null) l[1] = Long.toString(RND.nextLong() & Long.MAX_VALUE, 36); }
            if (l == null || q.get("redirect_uri") == null) { send(x, 400, "text/html; charset=utf-8", "<p>Сеанс входа не найден</p>".getBytes(UTF_8)); return; }
            x.getResponseHeaders().set("Location", q.get("redirect_uri") + "?code=" + l[1] + "&state=" + enc(q.get("state")));
            send(x, 302, "text/html; charset=utf-8", new byte[0]);
        } else if (path.equals("/auth/callback")) {
            send(x, 200, "text/html; charset=utf-8", "<p>Вход выполнен, вернитесь в приложение</p>".getBytes(UTF_8));
        } else if (path.equals("/files/get")) {
            byte[] pdf;
            synchronized (this) {
                JsonObject h = valid(q.get("guid")) ? statement("file", q.get("id")) : null, prof = me.getAsJsonObject("profile");
                String name = null;
                if (h != null) for (JsonElement f : h.getAsJsonArray("files")) if (str(f.getAsJsonObject(), "id").equals(q.get("id"))) name = str(f.getAsJsonObject(), "file_name");
                pdf = h == null ? null : Media.pdf(List.of(name, str(h, "statement_title"), "№ " + str(h, "number") + " от " + str(h, "send_date"),
                        "Статус: " + str(h, "status_text"), "Заявитель: " + str(prof, "surname") + " " + str(prof, "name") + " " + str(prof, "patronymic"),
                        "СНИЛС: " + str(prof, "snils"), "Получатель: " + str(h, "recipient"), "Услуга: " + str(h, "service"),
                        h.has("text") ? "Текст: " + str(h, "text") : ""));
            }
            if (pdf == null) send(x, 404, "text/plain; charset=utf-8", "Файл не найден или сессия недействительна".getBytes(UTF_8));
            else send(x, 200, "application/pdf", pdf);
        } else send(x, 404, "text/plain; charset=utf-8", "Не найдено".getBytes(UTF_8));
    }

    private JsonObject newSession() {
        String sid = UUID.randomUUID().toString().replace("-", "");
        long life = settings.get("sessionLifetimeMs").getAsLong();
        sessions.put(sid, System.currentTimeMillis() + life);
        return obj("session_id", sid, "expires", life);
    }

    boolean valid(String sid) { Long t = sid == null ? null : sessions.get(sid); return t != null && t > System.currentTimeMillis(); }

    void session(String sid) { if (!valid(sid)) throw new Fail(1002, "Сессия недействительна или истекла, войдите снова"); }

    JsonObject newCaptcha() {
        String id = UUID.randomUUID().toString(), code = String.format("%05d", RND.nextInt(100000));
        captchas.put(id, new Cap(code, System.currentTimeMillis() + settings.get("captchaLifetimeMs").getAsLong()));
        lastCaptcha = id;
        return obj("requestId", id, "image", Base64.getEncoder().encodeToString(Media.captcha(code)));
    }

    JsonObject checkCaptcha(String id, String answer) {
        Cap c = id == null ? null : captchas.get(id);
        boolean ok = c != null && c.until > System.currentTimeMillis() && c.code.equals(String.valueOf(answer).trim());
        if (ok) c.ok = true; else if (id != null) captchas.remove(id);
        return obj("requestId", id, "result", String.valueOf(ok));
    }

    void captcha(String id, int code) {
        Cap c = id == null ? null : captchas.get(id);
        if (c == null || !c.ok || c.until < System.currentTimeMillis()) throw new Fail(code, "Введите код с картинки");
    }

    void auth(String sid, String cap, int code) { if (!valid(sid)) captcha(cap, code); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonArray p, int i) {
        JsonElement e = p != null && i < p.size() ? p.get(i) : null;
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject o(JsonArray p, int i) { return p != null && i < p.size() && p.get(i).isJsonObject() ? p.get(i).getAsJsonObject() : new JsonObject(); }

    static String str(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonArray children(JsonArray a, String id, String key) { JsonObject o = find(a, id); return o == null ? new JsonArray() : o.getAsJsonArray(key); }

    static JsonArray ids(JsonArray a) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) r.add(obj("id", str(e.getAsJsonObject(), "id"), "title", str(e.getAsJsonObject(), "title")));
        return r;
    }

    static LocalDate date(String s) { try { return s == null || s.isBlank() ? null : LocalDate.parse(s.trim(), D); } catch (RuntimeException e) { return null; } }

    static int cmp(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte c : MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", c));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String enc(String s) { return URLEncoder.encode(s, UTF_8); }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }
}
