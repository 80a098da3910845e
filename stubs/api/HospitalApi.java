/*
 * Stand-in for the hospital's web API, which cannot be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver, nothing else) on 127.0.0.1, at the port that the app's api_url and
 * api_base name. Its state is in memory; the hospital's own records come from hospital.json beside
 * it, and the placeholder images it serves from files/. It answers the operations that the app
 * calls (form posts or multipart to /api/<operation>, JSON back, HTTP 200 on every answer) and
 * serves images under /. Every answer is computed from that state.
 *
 * Run: javac -d target/api stubs/api/*.java && java -cp target/api api.HospitalApi
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class HospitalApi {

    public static final int PORT = 8731;

    private static HospitalApi running;

    final File dir;
    private final Map<String, Operation> operations = new HashMap<>();
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    /** The hospital's records, as the data file gives them. */
    Map<String, Object> data;
    Map<String, Object> hospital;
    /** Every patient, those of the data file first. */
    List<Map<String, Object>> patients;
    /** Session id to patient. */
    final Map<String, Map<String, Object>> sessions = new HashMap<>();
    /** Files that the app uploaded, by the path they are served under. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> smsLog = new ArrayList<>();
    private final Map<String, Integer> answered = new HashMap<>();
    private long nextId;

    interface Operation {
        Object answer(Request request) throws Exception;
    }

    static final class Upload {
        String fileName;
        String contentType;
        byte[] data;
    }

    static final class Request {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        /** The field's value, "" when it was not sent. */
        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }

        /** The first file part, or null when none was sent. */
        Upload file() {
            return files.isEmpty() ? null : files.values().iterator().next();
        }
    }

    private HospitalApi(File dir, int port) throws IOException {
        this.dir = dir;
        load();
        Accounts.register(this);
        Messages.register(this);
        Questions.register(this);
        Appointments.register(this);
        PostOp.register(this);
        HospitalInfo.register(this);
        Feedback.register(this);
        Profile.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/", this::file);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        HospitalApi api = start(new File(args.length > 0 ? args[0] : "stubs/api"));
        System.out.println("hospital API stand-in on http://127.0.0.1:" + PORT + "/api/ ("
                + api.hospital.get("name") + ", code " + api.hospital.get("code") + ")");
    }

    /** Starts the stand-in once per JVM and gives it back. */
    public static synchronized HospitalApi start(File dir) throws IOException {
        if (running == null) {
            running = new HospitalApi(dir, PORT);
        }
        return running;
    }

    /** Forgets everything the app sent and reads the data file again. */
    public synchronized void reset() throws IOException {
        sessions.clear();
        uploads.clear();
        smsLog.clear();
        answered.clear();
        load();
    }

    /** Ends every session, as when the hospital's server expires them. */
    public synchronized void forgetSessions() {
        sessions.clear();
    }

    /** How many requests of this operation were answered since the last reset. */
    public synchronized int answered(String operation) {
        return answered.getOrDefault(operation, 0);
    }

    /** The push registration id that the patient's app sent with its last login, or null. */
    public synchronized String registrationId(String mobile) {
        Map<String, Object> patient = patientByMobile(mobile);
        return patient == null ? null : (String) patient.get("regId");
    }

    /** The last SMS sent to this mobile, or null. */
    public synchronized String lastSms(String mobile) {
        String last = null;
        for (String line : smsLog) {
            if (line.startsWith("SMS to " + mobile + ": ")) {
                last = line.substring(("SMS to " + mobile + ": ").length());
            }
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private void load() throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, "hospital.json").toPath()),
                StandardCharsets.UTF_8);
        data = (Map<String, Object>) Json.parse(text);
        hospital = map(data.get("hospital"));
        patients = new ArrayList<>();
        nextId = 100;
        for (Object o : list(data.get("patients"))) {
            Map<String, Object> patient = new LinkedHashMap<>(map(o));
            patient.put("password", md5(str(patient, "password")));
            addPatient(patient);
        }
    }

    void on(String name, Operation operation) {
        operations.put(name, operation);
    }

    // ---------------------------------------------------------------------------------------
    // state helpers shared by the operations

    synchronized long newId() {
        return ++nextId;
    }

    void addPatient(Map<String, Object> patient) {
        if (!patient.containsKey("recno")) {
            patient.put("recno", newId());
        }
        nextId = Math.max(nextId, ((Number) patient.get("recno")).longValue());
        patient.putIfAbsent("status", "Active");
        patient.putIfAbsent("qaCredits", hospital.get("qaCredits"));
        patient.putIfAbsent("econsultCredits", hospital.get("econsultCredits"));
        patients.add(patient);
    }

    Map<String, Object> patientByMobile(String mobile) {
        for (Map<String, Object> patient : patients) {
            if (str(patient, "mobile").equals(mobile)) {
                return patient;
            }
        }
        return null;
    }

    /**
     * The patient's own list under this key (questions, appointments, alerts, ...); it starts with
     * the records that the data file holds under the same key for the patient's mobile.
     */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> listOf(Map<String, Object> patient, String key) {
        return (List<Map<String, Object>>) patient.computeIfAbsent(key, k -> {
            List<Map<String, Object>> own = new ArrayList<>();
            if (data.get(k) instanceof List) {
                for (Object o : list(data.get(k))) {
                    if (str(map(o), "mobile").equals(str(patient, "mobile"))) {
                        own.add(map(o));
                    }
                }
            }
            return own;
        });
    }

    /**
     * The patient's messages: the hospital's messages of the data file, to this mobile or to
     * every patient registered when it was sent, then the alerts raised for the patient's own
     * actions.
     */
    List<Map<String, Object>> messagesFor(Map<String, Object> patient) {
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Object o : list(data.get("messages"))) {
            String to = str(map(o), "to");
            if (to.isEmpty() ? str(map(o), "senton").compareTo(str(patient, "registered")) >= 0
                    : to.equals(str(patient, "mobile"))) {
                messages.add(map(o));
            }
        }
        messages.addAll(listOf(patient, "alerts"));
        return messages;
    }

    /** Raises a message for the patient: operation 4 appointment, 5 Q&A, 6 feedback. */
    void alert(Map<String, Object> patient, String operation, String html) {
        Map<String, Object> alert = new LinkedHashMap<>();
        alert.put("recno", newId());
        alert.put("operation", operation);
        alert.put("senton", now());
        alert.put("alerttxt", html);
        listOf(patient, "alerts").add(0, alert);
    }

    /** Keeps an uploaded file and gives back the path it is served under. */
    String keep(Upload upload, String folder) {
        String path = "uploads/" + folder + "/" + newId() + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, upload.data);
        return path;
    }

    /** How the app reads a time: yyyy-MM-dd HH:mm:ss. */
    static final java.time.format.DateTimeFormatter STORED = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The time now as the app reads it. */
    static String now() {
        return java.time.LocalDateTime.now().format(STORED);
    }

    /** The patient whose session the request names, or null when it is unknown or ended. */
    Map<String, Object> session(Request request) {
        return sessions.get(request.field("sessionid"));
    }

    String newSession(Map<String, Object> patient) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(id, patient);
        return id;
    }

    /** A new password of eight letters and digits. */
    String newPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            out.append(chars.charAt(random.nextInt(chars.length())));
        }
        return out.toString();
    }

    /** "Sends" a text message: one line on the console. */
    synchronized void sms(String mobile, String text) {
        String line = "SMS to " + mobile + ": " + text;
        smsLog.add(line);
        System.out.println(line);
    }

    /** The answer to a request whose session is unknown or has ended. */
    static Map<String, Object> expired() {
        return reply("result", "false", "authorized", "false");
    }

    static Map<String, Object> reply(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String md5(String plain) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void api(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            Operation operation = operations.get(name);
            if (operation == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "no such operation".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = read(exchange);
            Object answer;
            synchronized (this) {
                answer = operation.answer(request);
                answered.merge(name, 1, Integer::sum);
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        synchronized (this) {
            body = uploads.get(path);
        }
        File file = new File(dir, path);
        if (body == null && !path.contains("..") && path.startsWith("files/") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", body);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Request request = new Request();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), request);
        } else {
            readForm(new String(body, StandardCharsets.ISO_8859_1), request);
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query, request);
        }
        return request;
    }

    private static void readForm(String form, Request request) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.ISO_8859_1);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1);
            request.fields.putIfAbsent(name, value);
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                Upload upload = new Upload();
                upload.fileName = fileName;
                upload.data = content;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        upload.contentType = line.substring(13).trim();
                    }
                }
                request.files.put(name, upload);
            } else if (name != null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
