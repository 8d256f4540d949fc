package apiserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server (the real one can't be had here): a small working replacement
 * on the JDK's HTTP server, serving the endpoints the app's Retrofit interfaces, the verification
 * SDK and OneTouch call. It keeps users, devices, registrations, server-provisioned apps,
 * authenticator backups, RSA keys, OneTouch keys and approval requests in memory and checks what
 * the app proves (device OTPs, secret hashes, registration signatures, RSA nonces, OneTouch
 * signatures). SMS and calls can't be had: each code "sent" goes to the outbox and is printed;
 * {@link #lastCode(String)} reads it back. The static admin methods stand for what a customer's
 * system or a second device would do; tests use them to seed state.
 */
public final class ApiServer {

    static final Gson GSON = new Gson();
    static final SecureRandom RND = new SecureRandom();
    static final String ALNUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    static final int MAX_SENDS = 5; // codes per phone within RATE_WINDOW before HTTP 503/429
    static final long RATE_WINDOW = 10 * 60 * 1000L;

    /** One user (authy id) of the service. */
    static class User {
        int id; String email, countryCode, cellphone;
        boolean multidevice = true, resetting, forceOtt;
        String pendingCountryCode, pendingCellphone, changePin;
        final List<AppInfo> apps = new ArrayList<>();
        final List<String> deletedApps = new ArrayList<>();
        final Map<String, JsonObject> backups = new LinkedHashMap<>();
        final List<String> deletedBackups = new ArrayList<>();
        String phone() { return digits(countryCode + cellphone); }
    }

    static class Device {
        int id, userId; String uuid, name = "Android", ip = "", secret, fcmToken, rotationNonce;
        boolean deleted, needsHealthCheck; String lastSyncAt; String rsaPem; PublicKey rsaPublic;
    }

    static class Registration {
        String id, signature, via, code, registrationPin, confirmationToken, deviceName, ip;
        int userId, approvalPin; String status = "pending";
    }

    static class Verification { String uuid, phone, jwt, code, token; boolean verified; }

    static class Approval {
        String deviceKey; long expiration; JsonObject transaction; List<String[]> logos = new ArrayList<>();
    }

    /** A server-provisioned token ("app") of a user, as a customer's system creates it. */
    public static class AppInfo {
        public String appId, name, seed, assetsGroup; public int tokenId, version = 1, digits;
        public long serialId, memberSince; public boolean transactionalOtp;
    }

    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<Integer, Device> devices = new LinkedHashMap<>();
    static final Map<String, Registration> registrations = new LinkedHashMap<>();
    static final Map<String, Verification> verifications = new LinkedHashMap<>();
    static final Map<String, Approval> approvals = new LinkedHashMap<>();
    static final Map<String, PublicKey> oneTouchKeys = new HashMap<>(); // "deviceKey/serialId"
    static final Map<String, String> legacyTokens = new HashMap<>();    // registration token -> customer serial id
    static final Map<String, String> legacySecrets = new HashMap<>();   // legacy device uuid -> secret key
    static final List<String[]> outbox = new ArrayList<>();             // {channel, phone digits, code, text}
    static final Map<String, List<Long>> sends = new HashMap<>();
    static final byte[] jwtKey = new byte[32];
    static int nextId = 1000;
    static int configVersion = 1;

    static { RND.nextBytes(jwtKey); }

    private final HttpServer http;
    private final ExecutorService executor;

    private ApiServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", ApiServer::handle);
        http.start();
        return new ApiServer(http, executor);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    // ---------------------------------------------------------------- admin / test calls

    /** Forgets all state. */
    public static synchronized void reset() {
        users.clear(); devices.clear(); registrations.clear(); verifications.clear(); approvals.clear();
        oneTouchKeys.clear(); legacyTokens.clear(); legacySecrets.clear(); outbox.clear(); sends.clear();
    }

    /** The last code sent by SMS or call to the phone (full number or its national part), or null. */
    public static synchronized String lastCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i)[1].endsWith(digits(phone))) return outbox.get(i)[2];
        return null;
    }

    /** The user id registered for the phone, or -1. */
    public static synchronized int userId(String countryCode, String cellphone) {
        User u = userByPhone(countryCode, cellphone);
        return u == null ? -1 : u.id;
    }

    /** A customer's system gives the user a server-provisioned token. */
    public static synchronized AppInfo addApp(int userId, String name, int digits) {
        AppInfo a = new AppInfo();
        a.tokenId = nextId++;
        a.serialId = nextId++;
        a.appId = "app" + a.tokenId;
        a.name = name;
        a.digits = digits;
        a.seed = randomHex(32);
        a.assetsGroup = name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        a.memberSince = now();
        user(userId).apps.add(a);
        return a;
    }

    /** A customer's system removes a server-provisioned token; the next apps sync reports it deleted. */
    public static synchronized void deleteApp(int userId, String appId) {
        user(userId).apps.removeIf(a -> a.appId.equals(appId));
        user(userId).deletedApps.add(appId);
    }

    /** A customer's system asks the user to approve a transaction on a device; returns its uuid. */
    public static synchronized String createApprovalRequest(String deviceId, long serialId, String message,
                                                            Map<String, String> details, long ttlSeconds) {
        Approval a = new Approval();
        a.deviceKey = deviceId;
        a.expiration = now() + ttlSeconds;
        String uuid = UUID.randomUUID().toString();
        a.transaction = obj("uuid", uuid, "customer_uuid", serialId, "flagged", false, "encrypted", false,
                "created_at_time", now(), "message", message, "status", "pending",
                "details", details == null ? new HashMap<>() : details, "hidden_details", new JsonObject(),
                "requester_details", new JsonObject(), "device_details", new JsonObject(),
                "device_geolocation", "", "reason", "");
        approvals.put(uuid, a);
        return uuid;
    }

    /** Status of an approval request: pending, approved, denied or expired. */
    public static synchronized String approvalStatus(String uuid) {
        return approvals.containsKey(uuid) ? status(approvals.get(uuid)) : null;
    }

    /** A second device of the user asks to be added (as registration/start with via=push would); returns the request id. */
    public static synchronized String requestNewDevice(int userId, String deviceName) {
        return newRegistration(user(userId), random(ALNUM, 32), "push", deviceName, "127.0.0.1").id;
    }

    /** The user's account lets new devices in only by approval from another device (or recovery). */
    public static synchronized void forceOtt(int userId) {
        user(userId).forceOtt = true;
    }

    /** Another device of the user accepts or rejects its pending add-device request (as registration/.../confirm or reject would). */
    public static synchronized boolean answerNewDevice(int userId, boolean accept) {
        for (Registration r : registrations.values()) {
            if (r.userId == userId && "push".equals(r.via) && "pending".equals(r.status)) {
                if (accept) accept(r); else r.status = "rejected";
                return true;
            }
        }
        return false;
    }

    /** Status of a registration request: pending, accepted, rejected or completed. */
    public static synchronized String registrationStatus(String requestId) {
        return registrations.containsKey(requestId) ? registrations.get(requestId).status : null;
    }

    /** The person called for a via=call registration types the PIN the app shows. */
    public static synchronized boolean answerCall(String phone, int pin) {
        for (Registration r : registrations.values()) {
            if ("call".equals(r.via) && "pending".equals(r.status) && r.approvalPin == pin
                    && user(r.userId).phone().endsWith(digits(phone))) {
                accept(r);
                return true;
            }
        }
        return false;
    }

    /** Asks the device to rotate its secret seed on its next sync. */
    public static synchronized void requestKeyRotation(int deviceId) {
        device(deviceId).rotationNonce = random(ALNUM, 24);
    }

    /** A device a customer's app registered with the legacy OneTouch API: {device uuid, secret key}. */
    public static synchronized String[] legacyDevice(long serialId, PublicKey key) {
        String uuid = UUID.randomUUID().toString(), secret = randomHex(32);
        oneTouchKeys.put(uuid + "/" + serialId, key);
        legacySecrets.put(uuid, secret);
        return new String[]{uuid, secret};
    }

    /** The server loses the OneTouch key of a device for an app: answers then fail with 60129. */
    public static synchronized void dropOneTouchKey(int deviceId, long serialId) {
        oneTouchKeys.remove(deviceId + "/" + serialId);
    }

    /** The push token the device registered, or null. */
    public static synchronized String pushToken(int deviceId) {
        return device(deviceId).fcmToken;
    }

    /** Marks a device as needing a health check on its next sync. */
    public static synchronized void requestHealthCheck(int deviceId) {
        device(deviceId).needsHealthCheck = true;
    }

    /** Another device of the user removes this one (as devices/{id}/delete would). */
    public static synchronized void deleteDevice(int deviceId) {
        device(deviceId).deleted = true;
    }

    /** A user whose device has finished registration (as users/new + registration/complete leave it): {user id, device id, secret seed}. */
    public static synchronized String[] registeredDevice(String countryCode, String cellphone) {
        User u = new User();
        u.id = nextId++;
        u.email = "user" + u.id + "@example.com";
        u.countryCode = digits(countryCode);
        u.cellphone = digits(cellphone);
        users.put(u.id, u);
        return registeredDevice(u.id);
    }

    /** A further device of the user that finished registration: {user id, device id, secret seed}. */
    public static synchronized String[] registeredDevice(int userId) {
        Device d = new Device();
        d.id = nextId++;
        d.userId = user(userId).id;
        d.secret = randomHex(32);
        devices.put(d.id, d);
        return new String[]{Integer.toString(userId), Integer.toString(d.id), d.secret};
    }

    /** Another device of the user backs up a token under its backups password (as authenticator_tokens/update would). */
    public static synchronized void addBackup(int userId, String tokenId, String name, String password, String salt,
                                              String seed, long passwordTimestamp) {
        user(userId).backups.put(tokenId, obj("unique_id", tokenId, "name", name, "original_name", name,
                "account_type", "authenticator", "encrypted_seed", encryptBackup(password, salt, seed), "salt", salt,
                "digits", 6, "password_timestamp", passwordTimestamp));
    }

    /** The user's authenticator token backups, as the app uploaded them. */
    public static synchronized List<JsonObject> backups(int userId) {
        return new ArrayList<>(user(userId).backups.values());
    }

    /** A customer account hands out a registration token for the legacy OneTouch API. */
    public static synchronized void addLegacyRegistrationToken(String token, long serialId) {
        legacyTokens.put(token, Long.toString(serialId));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Err extends RuntimeException {
        final int status; final JsonObject body;
        Err(int status, String message, String errorCode) {
            super(message);
            this.status = status;
            body = obj("success", false, "message", message);
            if (errorCode != null) body.addProperty("error_code", errorCode);
        }
        Err(int status, JsonObject body) {
            super(body.get("message").getAsString());
            this.status = status;
            this.body = body;
        }
    }

    static Err fail(int status, String message) { return new Err(status, message, null); }

    /** One request: decoded path segments, query and form fields, headers. */
    static class Req {
        String method, host; String[] seg; HttpExchange ex;
        Map<String, List<String>> q = new LinkedHashMap<>(), f = new LinkedHashMap<>();
        String rawQuery;

        boolean at(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] p = pattern.substring(1).split("/");
            if (p.length != seg.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equals(seg[i])) return false;
            return true;
        }

        String p(String name) {
            List<String> v = q.containsKey(name) ? q.get(name) : f.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String name) {
            String v = p(name);
            if (v == null || v.isEmpty()) throw fail(400, "Missing parameter: " + name);
            return v;
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod().toUpperCase(Locale.US);
            r.host = ex.getRequestHeaders().getFirst("Host");
            String raw = ex.getRequestURI().getRawPath();
            String[] parts = raw.length() <= 1 ? new String[0] : raw.substring(1).split("/");
            for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i]);
            r.seg = parts;
            r.rawQuery = ex.getRequestURI().getRawQuery();
            parseForm(r.rawQuery, r.q);
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), r.f);
            synchronized (ApiServer.class) {
                body = route(r);
            }
        } catch (Err e) {
            status = e.status;
            body = e.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = obj("success", false, "message", "Server error: " + e);
        }
        byte[] out = body instanceof byte[] ? (byte[]) body : GSON.toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || out.length == 0 ? -1 : out.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
        ex.close();
    }

    static Object route(Req r) throws Err {
        String[] s = r.seg;
        if (s.length == 0) return new JsonObject(); // HEAD/GET of the base URL: time sync reads Date
        // ----- verification service (the SDK's base URL ends with /v1)
        int v = s[0].equals("v1") ? 1 : 0;
        if (s.length > v && s[v].equals("verifications")) return verification(r, v);
        // ----- legacy OneTouch customer API
        if (s[0].equals("users")) return legacyOneTouch(r);
        if (s[0].equals("assets") && r.at("GET", "/assets/android/*")) return assets(r);
        // asset images: one solid square whose colour comes from its group name
        if (r.at("GET", "/assets/img/*/*/*")) return png(s[3], s[2]);
        if (!s[0].equals("json")) throw fail(404, "Not found");

        // ----- registration (no device OTP yet)
        if (r.at("GET", "/json/users/*/status")) return deviceStatus(r);
        if (r.at("POST", "/json/users/new")) return createUser(r);
        if (r.at("POST", "/json/users/*/devices/registration/start")) return startRegistration(r);
        if (r.at("POST", "/json/users/*/devices/registration/complete")) return completeRegistration(r);
        if (r.at("GET", "/json/users/*/devices/registration/*/status")) return registrationStatus(r);
        if (r.at("POST", "/json/users/*/request_reset")) {
            User u = user(intArg(s[2]));
            u.resetting = true;
            send("email", u.email, null, "Account recovery requested for " + u.phone());
            return obj("success", true, "message", "Account recovery started. We will contact you at " + u.email);
        }
        if (r.at("GET", "/json/devices/*/soft_tokens/*/check")) return checkSecret(r);
        if (r.at("POST", "/json/devices/phone/format")) return formatPhone(r.need("phone_number"));
        if (r.at("POST", "/json/authentication_token/generate")) return authenticationToken(r);
        if (r.at("GET", "/json/authenticator_tokens/config")) return authenticatorConfig();
        if (r.at("GET", "/json/devices/*/non_auth_sync")) {
            Device d = devices.get(intOrMinus(s[2]));
            if (d == null || d.deleted) {
                throw new Err(404, obj("success", "false", "deleted", true, "message", "This device has been removed from the account"));
            }
            // The device could not prove its OTP: ask it to check its secret.
            return obj("success", "true", "deleted", false, "needs_health_check", true, "sync_ga",
                    intOrMinus(r.p("ga_ver")) < configVersion);
        }

        // ----- everything else is signed with the device OTPs (otp1..3 + device_id)
        Device d = authenticate(r);
        User u = users.get(d.userId);
        if (s[1].equals("users") && s.length > 2 && !r.at("GET", "/json/users/*/log_token")
                && intOrMinus(s[2]) != u.id) throw fail(401, "The device does not belong to this user");
        if (s[1].equals("devices") && s.length > 2 && intOrMinus(s[2]) != d.id)
            throw fail(401, "Device id mismatch");

        if (r.at("GET", "/json/devices/*/auth_sync")) return authSync(r, d, u);
        if (r.at("GET", "/json/users/*/authenticator_tokens/sync_password")) return syncPassword(u);
        if (r.at("GET", "/json/users/*/devices/*")) {
            return obj("multidevice_enabled", u.multidevice, "country_code", u.countryCode,
                    "cellphone", u.cellphone, "email", u.email);
        }
        if (r.at("POST", "/json/users/*/change_email/request")) {
            String email = r.need("new_email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Email is invalid");
            u.email = email;
            send("email", email, null, "Your email was changed");
            return obj("success", true, "message", "Email updated");
        }
        if (r.at("POST", "/json/users/*/change_phone/request")) {
            String cc = digits(r.need("new_country_code")), cell = digits(r.need("new_cellphone"));
            if (cell.length() < 6) throw fail(400, "Cellphone is invalid");
            User other = userByPhone(cc, cell);
            if (other != null && other != u) throw fail(400, "This phone number is already in use");
            u.pendingCountryCode = cc;
            u.pendingCellphone = cell;
            u.changePin = sendCode("sms", cc + cell, 6);
            return obj("success", true, "message", "A PIN was sent to the new phone");
        }
        if (r.at("POST", "/json/users/*/change_phone/request_pin")) {
            if (u.pendingCellphone == null) throw fail(400, "No phone change was requested");
            String via = "call".equals(r.p("via")) ? "call" : "sms";
            u.changePin = sendCode(via, u.pendingCountryCode + u.pendingCellphone, 6);
            return obj("success", true, "message", "PIN sent via " + via);
        }
        if (r.at("POST", "/json/users/*/change_phone/confirm")) {
            if (u.changePin == null || !u.changePin.equals(r.p("pin"))) throw fail(401, "Wrong PIN");
            u.countryCode = u.pendingCountryCode;
            u.cellphone = u.pendingCellphone;
            u.pendingCountryCode = u.pendingCellphone = u.changePin = null;
            return obj("success", true, "message", "Phone number changed");
        }
        if (r.at("POST", "/json/users/*/devices/*/apps/sync")) return appsSync(r, u);
        if (r.at("POST", "/json/users/*/authenticator_tokens/update")) {
            String id = r.need("token_id");
            JsonObject t = obj("unique_id", id, "name", r.p("name"), "original_name", r.p("original_name"),
                    "account_type", r.p("account_type"), "encrypted_seed", r.need("encrypted_seed"),
                    "salt", r.p("salt"), "digits", intOrMinus(r.p("digits")));
            if (r.p("password_timestamp") != null) t.addProperty("password_timestamp", Long.parseLong(r.p("password_timestamp")));
            u.backups.put(id, t);
            u.deletedBackups.remove(id);
            return obj("success", true, "message", "Token saved");
        }
        if (r.at("POST", "/json/users/*/authenticator_tokens/delete")) {
            String id = r.need("token_id");
            u.backups.remove(id);
            if (!u.deletedBackups.contains(id)) u.deletedBackups.add(id);
            return obj("success", true, "message", "Token deleted");
        }
        if (r.at("GET", "/json/users/*/authenticator_tokens")) {
            List<String> known = new ArrayList<>();
            for (String id : (r.p("apps") == null ? "" : r.p("apps")).split(",")) if (!id.isEmpty()) known.add(id);
            JsonArray tokens = new JsonArray(), deleted = new JsonArray();
            for (JsonObject t : u.backups.values()) if (!known.contains(t.get("unique_id").getAsString())) tokens.add(t);
            for (String id : known) if (u.deletedBackups.contains(id)) deleted.add(id);
            return obj("authenticator_tokens", tokens, "deleted", deleted, "message", "OK");
        }
        if (r.at("POST", "/json/users/*/devices/*/push/register")) {
            d.fcmToken = r.need("device_token");
            return obj("success", true, "message", "Push notifications registered");
        }
        if (r.at("GET", "/json/users/*/devices")) {
            JsonArray list = new JsonArray();
            for (Device o : devices.values()) {
                if (o.userId != u.id || o.deleted || o.secret == null) continue;
                list.add(obj("name", o.name, "device_type", "android", "ip", o.ip, "city", "", "country", "",
                        "region", "", "last_sync_at", o.lastSyncAt, "needs_health_check", o.needsHealthCheck,
                        "master_token_id", o.id));
            }
            return list;
        }
        if (r.at("POST", "/json/users/*/devices/*/update")) {
            ownDevice(u, s[4]).name = r.need("name");
            return obj("success", true, "message", "Device renamed");
        }
        if (r.at("POST", "/json/users/*/devices/*/registration/*/confirm")
                || r.at("POST", "/json/users/*/devices/*/registration/*/reject")) {
            Registration reg = registrations.get(s[6]);
            if (reg == null || reg.userId != u.id || !"push".equals(reg.via)) throw fail(404, "Request not found");
            if (!"pending".equals(reg.status)) throw fail(400, "This request was already answered");
            if (!reg.confirmationToken.equals(r.p("pin"))) throw fail(401, "Invalid confirmation token");
            if (s[7].equals("confirm")) accept(reg); else reg.status = "rejected";
            return obj("success", true, "message", "Request " + reg.status);
        }
        if (r.at("POST", "/json/users/*/devices/disable") || r.at("POST", "/json/users/*/devices/enable")) {
            u.multidevice = s[4].equals("enable");
            return obj("success", true, "message", "Multi-device " + (u.multidevice ? "enabled" : "disabled"));
        }
        if (r.at("POST", "/json/users/*/devices/*/delete")) {
            ownDevice(u, s[4]).deleted = true;
            return obj("success", true, "message", "Device removed");
        }
        if (r.at("GET", "/json/users/*/devices/*/registration/pending")) {
            for (Registration reg : registrations.values()) {
                if (reg.userId == u.id && "push".equals(reg.via) && "pending".equals(reg.status)) {
                    return obj("device_name", reg.deviceName, "request_id", reg.id, "ip", reg.ip,
                            "confirmation_token", reg.confirmationToken);
                }
            }
            throw fail(404, "There is no pending device request");
        }
        if (r.at("GET", "/json/users/*/log_token")) {
            if (intOrMinus(s[2]) != d.id) throw fail(401, "Device id mismatch");
            long now = now();
            return obj("log_token", jwt(obj("device_id", d.id, "iat", now, "exp", now + 3600)));
        }
        if (r.at("GET", "/json/devices/*/rsa_key")) {
            rsaKey(d);
            return obj("private_rsa_key", d.rsaPem);
        }
        if (r.at("GET", "/json/devices/*/rsa_key_check")) {
            if (d.rsaPem == null || !sha256(d.rsaPem).equalsIgnoreCase(String.valueOf(r.p("sha"))))
                throw fail(401, "The RSA key does not match");
            return obj("success", true, "message", "RSA key verified");
        }
        if (r.at("GET", "/json/devices/*/rsa_key/rotate_secret_seed")) return rotateSeed(r, d);
        if (r.at("POST", "/json/devices/*/public_key")) {
            long serial = Long.parseLong(r.need("app_id"));
            if (findApp(u, serial) == null) throw new Err(404, "Unknown app", "60127");
            try {
                byte[] der = unbase64(r.need("key"));
                oneTouchKeys.put(d.id + "/" + serial, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der)));
            } catch (Exception e) {
                throw new Err(400, "Invalid public key", "60130");
            }
            return obj("success", true, "message", "Public key saved");
        }
        if (r.at("GET", "/json/devices/*/approval_requests")) return approvalRequests(r, String.valueOf(d.id));
        if (r.at("PUT", "/json/devices/*/approval_requests/*")) return updateApproval(r, d, s[4]);
        throw fail(404, "Not found");
    }

    // ---------------------------------------------------------------- registration

    static JsonElement deviceStatus(Req r) {
        String seg = r.seg[2];
        int dash = seg.indexOf('-');
        if (dash < 0) throw fail(400, "Phone number is invalid");
        User u = userByPhone(seg.substring(0, dash), seg.substring(dash + 1));
        if (u == null) return obj("message", "new", "devices_count", 0, "force_ott", false);
        return obj("message", u.resetting ? "resetting" : "active", "devices_count", activeDevices(u),
                "authy_id", u.id, "force_ott", u.forceOtt);
    }

    static JsonElement createUser(Req r) {
        String email = r.need("email"), cc = digits(r.need("country_code")), cell = digits(r.need("cellphone"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, "Email is invalid");
        if (cc.isEmpty() || cell.length() < 6) throw fail(400, "Cellphone is invalid");
        User u = userByPhone(cc, cell);
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.email = email;
            u.countryCode = cc;
            u.cellphone = cell;
            users.put(u.id, u);
        }
        return obj("authy_id", u.id, "success", true);
    }

    static JsonElement startRegistration(Req r) {
        User u = user(intArg(r.seg[2]));
        String via = r.need("via"), sig = r.need("signature");
        if (!via.equals("sms") && !via.equals("call") && !via.equals("push")) throw fail(400, "Invalid via");
        if (via.equals("push") && activeDevices(u) == 0) throw fail(400, "There is no other device to approve this request");
        if (activeDevices(u) > 0 && !u.multidevice)
            throw fail(403, "Multi-device is disabled for this account. Allow it from another device or recover the account");
        Registration reg = newRegistration(u, sig, via, r.header("User-Agent") == null ? "New device" : r.header("User-Agent"), r.ex.getRemoteAddress().getAddress().getHostAddress());
        JsonObject out = obj("success", "true", "request_id", reg.id, "provider", via,
                "message", via.equals("push") ? "Approve this request on one of your devices" : "Code sent via " + via);
        if (via.equals("call")) out.addProperty("approval_pin", reg.approvalPin);
        return out;
    }

    static Registration newRegistration(User u, String signature, String via, String deviceName, String ip) {
        rateLimit(u.phone(), 503);
        Registration reg = new Registration();
        reg.id = randomHex(16);
        reg.userId = u.id;
        reg.signature = signature;
        reg.via = via;
        reg.deviceName = deviceName;
        reg.ip = ip;
        if (via.equals("sms")) reg.code = sendCode("sms", u.phone(), 6);
        if (via.equals("call")) {
            reg.approvalPin = 1000 + RND.nextInt(9000);
            send("call", u.phone(), Integer.toString(reg.approvalPin), "Calling: enter the PIN the app shows");
        }
        if (via.equals("push")) {
            reg.confirmationToken = randomHex(16);
            send("push", u.phone(), null, "add_device request " + reg.id + " from " + deviceName);
        }
        registrations.put(reg.id, reg);
        return reg;
    }

    static void accept(Registration reg) {
        reg.status = "accepted";
        reg.registrationPin = randomDigits(7);
    }

    static JsonElement registrationStatus(Req r) {
        Registration reg = registrations.get(r.seg[5]);
        if (reg == null || reg.userId != intOrMinus(r.seg[2])) throw fail(404, "Request not found");
        if (!reg.signature.equals(r.p("signature"))) throw fail(401, "Invalid signature");
        JsonObject out = obj("success", true, "status", reg.status);
        if ("accepted".equals(reg.status)) out.addProperty("registration_pin", reg.registrationPin);
        return out;
    }

    static JsonElement completeRegistration(Req r) {
        User u = user(intArg(r.seg[2]));
        String uuid = r.p("uuid") != null ? r.p("uuid") : r.header("X-Authy-Device-UUID");
        if (uuid == null) throw fail(400, "Missing parameter: uuid");
        String pin = r.p("pin"), token = r.p("verify_token");
        Registration used = null;
        if (token != null) {
            boolean ok = false;
            for (Verification v : verifications.values()) {
                if (token.equals(v.token) && v.verified && v.phone.equals(u.phone())) { ok = true; v.token = null; }
            }
            if (!ok) throw fail(401, "The verification token is not valid");
        } else {
            for (Registration reg : registrations.values()) {
                if (reg.userId != u.id || pin == null) continue;
                if (("sms".equals(reg.via) && "pending".equals(reg.status) && pin.equals(reg.code))
                        || ("accepted".equals(reg.status) && pin.equals(reg.registrationPin))) used = reg;
            }
            if (used == null) throw fail(401, "Wrong verification code");
            used.status = "completed";
        }
        Device d = new Device();
        d.id = nextId++;
        d.userId = u.id;
        d.uuid = uuid;
        d.secret = randomHex(32);
        d.ip = r.ex.getRemoteAddress().getAddress().getHostAddress();
        devices.put(d.id, d);
        u.resetting = false;
        return obj("success", true, "device_id", d.id, "secret_seed", d.secret);
    }

    static JsonElement checkSecret(Req r) {
        Device d = devices.get(intOrMinus(r.seg[2]));
        if (d == null || d.deleted) throw fail(404, "Device not found");
        String seed = null;
        if (intOrMinus(r.seg[4]) == d.id) {
            seed = d.secret;
        } else {
            for (AppInfo a : users.get(d.userId).apps) if (Integer.toString(a.tokenId).equals(r.seg[4])) seed = a.seed;
        }
        if (seed == null || !sha256(seed).equalsIgnoreCase(String.valueOf(r.p("sha")))) throw fail(401, "Invalid secret");
        d.needsHealthCheck = false;
        return obj("success", true, "message", "Token is valid");
    }

    static JsonElement formatPhone(String phone) {
        String d = digits(phone);
        if (!phone.trim().startsWith("+") || d.length() < 8)
            return obj("success", true, "is_valid", false, "message", "Enter the number with its country code, e.g. +1 555 123 4567");
        int ccLen = "17".indexOf(d.charAt(0)) >= 0 ? 1
                : TWO_DIGIT_CODES.contains(" " + d.substring(0, 2) + " ") ? 2 : 3;
        return obj("success", true, "is_valid", true, "country_code", Integer.parseInt(d.substring(0, ccLen)),
                "cellphone", d.substring(ccLen));
    }

    static final String TWO_DIGIT_CODES = " 20 27 30 31 32 33 34 36 39 40 41 43 44 45 46 47 48 49 51 52 53 54 55 56 57 58"
            + " 60 61 62 63 64 65 66 81 82 84 86 90 91 92 93 94 95 98 ";

    static JsonElement authenticationToken(Req r) {
        String phone = digits(r.need("phone_number"));
        String via = r.need("via");
        if (phone.length() < 8) throw fail(400, "Phone number is invalid");
        long now = now();
        return obj("jwt_token", jwt(obj("phone_number", phone, "via", via, "iat", now, "exp", now + 600)));
    }

    // ---------------------------------------------------------------- verification service

    static JsonElement verification(Req r, int v) {
        String auth = r.header("Authorization");
        String jwt = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        JsonObject claims = jwt == null ? null : verifyJwt(jwt);
        if (claims == null) throw verificationError(401, 60001, "Invalid or expired token");
        String phone = claims.get("phone_number").getAsString();
        String[] s = r.seg;
        if (r.at("POST", v == 1 ? "/v1/verifications" : "/verifications")) {
            String via = r.p("via") != null ? r.p("via") : claims.get("via").getAsString();
            if (!via.equals("sms") && !via.equals("call")) throw verificationError(400, 60002, "Invalid via");
            if (!allowSend(phone)) throw verificationError(429, 0, "Too many verification attempts. Try again later.");
            Verification ver = new Verification();
            ver.uuid = UUID.randomUUID().toString();
            ver.phone = phone;
            ver.jwt = jwt;
            // A code still pending for the phone is sent again rather than replaced; calls read 4 digits.
            int length = via.equals("call") ? 4 : 6;
            for (Verification old : verifications.values()) if (old.phone.equals(phone) && !old.verified && old.code.length() == length) ver.code = old.code;
            if (ver.code == null) ver.code = randomDigits(length);
            send(via, phone, ver.code, "Your verification code is " + ver.code);
            verifications.put(ver.uuid, ver);
            return obj("verification_uuid", ver.uuid);
        }
        if (r.method.equals("POST") && s.length == v + 3 && s[v + 2].equals("check")) {
            Verification ver = verifications.get(s[v + 1]);
            if (ver == null || !ver.jwt.equals(jwt)) throw verificationError(404, 60023, "Verification not found");
            if (ver.verified || !ver.code.equals(r.p("code"))) throw verificationError(401, 60022, "Wrong verification code");
            ver.verified = true;
            ver.token = randomHex(32);
            return obj("verification_token", ver.token);
        }
        throw verificationError(404, 0, "Not found");
    }

    static Err verificationError(int status, int code, String message) {
        Err e = fail(status, message);
        if (code != 0) e.body.addProperty("code", code);
        return e;
    }

    // ---------------------------------------------------------------- authenticated device calls

    /** Checks device_id and any of otp1..otp3 against the device secret (10 s steps, +-5 min). */
    static Device authenticate(Req r) {
        Device d = devices.get(intOrMinus(r.p("device_id")));
        if (d == null || d.deleted || d.secret == null) throw fail(401, "Device not found or removed");
        List<String> otps = new ArrayList<>();
        for (String n : new String[]{"otp1", "otp2", "otp3"}) if (r.p(n) != null && !r.p(n).isEmpty()) otps.add(r.p(n));
        if (otps.isEmpty()) throw fail(401, "Missing OTP");
        long mf = firstNDigits(System.currentTimeMillis(), 9);
        int digits = otps.get(0).length();
        for (long f = mf - 30; f <= mf + 30; f++) {
            if (otps.contains(otp(d.secret, f, digits))) {
                d.lastSyncAt = DateTimeFormatter.ISO_INSTANT.format(ZonedDateTime.now(ZoneOffset.UTC).withNano(0));
                return d;
            }
        }
        throw fail(401, "Invalid OTP");
    }

    static JsonElement authSync(Req r, Device d, User u) {
        long gaTimestamp = r.p("ga_timestamp") == null ? 0 : Long.parseLong(r.p("ga_timestamp"));
        JsonObject latest = latestBackup(u);
        boolean passwordOutdated = latest != null && latest.get("password_timestamp").getAsLong() > gaTimestamp;
        boolean addDevice = false;
        for (Registration reg : registrations.values())
            addDevice |= reg.userId == u.id && "push".equals(reg.via) && "pending".equals(reg.status);
        JsonObject out = obj("success", "true", "deleted", false, "needs_health_check", d.needsHealthCheck,
                "sync_ga", intOrMinus(r.p("ga_ver")) < configVersion, "sync_password", passwordOutdated,
                "add_device_request", addDevice, "update", false);
        if (d.rotationNonce != null) out.addProperty("key_rotation_nonce", d.rotationNonce);
        return out;
    }

    static JsonObject latestBackup(User u) {
        JsonObject latest = null;
        for (JsonObject t : u.backups.values()) {
            if (t.has("password_timestamp") && t.get("salt") != null && !t.get("salt").isJsonNull()
                    && (latest == null || t.get("password_timestamp").getAsLong() > latest.get("password_timestamp").getAsLong()))
                latest = t;
        }
        return latest;
    }

    /** The backup password record: a backup made under the newest password, which decrypts under it. */
    static JsonElement syncPassword(User u) {
        JsonObject latest = latestBackup(u);
        if (latest == null) throw fail(404, "No backup password");
        return obj("salt", latest.get("salt").getAsString(), "encrypted_seed", latest.get("encrypted_seed").getAsString(),
                "timestamp", latest.get("password_timestamp").getAsLong());
    }

    static JsonElement appsSync(Req r, User u) {
        Map<String, Integer> versions = new HashMap<>();
        for (Map.Entry<String, List<String>> e : r.f.entrySet()) {
            if (e.getKey().startsWith("vs")) versions.put(e.getKey().substring(2), intOrMinus(e.getValue().get(0)));
        }
        JsonArray apps = new JsonArray(), deleted = new JsonArray();
        for (AppInfo a : u.apps) {
            Integer known = versions.get(a.appId);
            // An app whose OneTouch key the server lacks is reported again, so the device re-registers it.
            if (known != null && known >= a.version && oneTouchKeyStatus(r, a).equals("locked")) continue;
            apps.add(obj("app_id", a.appId, "token_id", a.tokenId, "serial_id", a.serialId, "name", a.name,
                    "secret_seed", a.seed, "version", a.version, "digits", a.digits, "assets_group", a.assetsGroup,
                    "member_since", a.memberSince, "public_key_status", oneTouchKeyStatus(r, a),
                    "transactional_otp", a.transactionalOtp));
        }
        for (String id : versions.keySet()) if (u.deletedApps.contains(id)) deleted.add(id);
        return obj("success", true, "apps", apps, "deleted_apps", deleted);
    }

    static String oneTouchKeyStatus(Req r, AppInfo a) {
        return oneTouchKeys.containsKey(r.p("device_id") + "/" + a.serialId) ? "locked" : "not_set";
    }

    static JsonElement authenticatorConfig() {
        JsonArray tokens = new JsonArray();
        String[][] known = {{"Example", "example", "Example Inc", "(?i).*example.*", "#1565c0"}};
        for (String[] k : known) {
            tokens.add(obj("name", k[0], "type", k[1], "issuer", k[2], "pattern", k[3], "timer", k[4],
                    "background", "default", "labels", "default", "labels_shadow", "default", "token", "default",
                    "circle_color", "default", "circle_background", "default", "copy_icon", "default"));
        }
        return obj("version", configVersion, "tokens", tokens);
    }

    static JsonElement assets(Req r) {
        String base = "http://" + r.host + "/assets/img/" + r.seg[2] + "/";
        List<String> groups = new ArrayList<>(List.of("authy", "authenticator", "example"));
        for (String id : (r.p("app_ids") == null ? "" : r.p("app_ids")).split(",")) {
            for (User u : users.values()) for (AppInfo a : u.apps) if (a.appId.equals(id)) groups.add(a.assetsGroup);
        }
        JsonObject urls = new JsonObject(), md5s = new JsonObject();
        for (String g : groups) {
            JsonObject gu = new JsonObject(), gm = new JsonObject();
            for (String item : new String[]{"logo_url", "menu_item_url", "menu_item_v2_url"}) {
                String name = g + "/" + item.replace("_url", "") + ".png";
                gu.addProperty(item, base + name);
                gm.addProperty(item, must(() -> hex(MessageDigest.getInstance("MD5").digest(png(g, r.seg[2])))));
            }
            urls.add(g, gu);
            md5s.add(g, gm);
        }
        return obj("urls", urls, "md5s", md5s);
    }

    static byte[] png(String group, String resolution) {
        int size = resolution.equals("low") ? 36 : resolution.equals("med") ? 48 : resolution.equals("high") ? 72 : 96;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x303030 | (group.hashCode() & 0x7f7f7f);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        must(() -> javax.imageio.ImageIO.write(img, "png", out));
        return out.toByteArray();
    }

    static void rsaKey(Device d) {
        if (d.rsaPem != null) return;
        KeyPairGenerator g = must(() -> KeyPairGenerator.getInstance("RSA"));
        g.initialize(2048);
        KeyPair kp = g.generateKeyPair();
        d.rsaPublic = kp.getPublic();
        d.rsaPem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(kp.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
    }

    /** Recovers the nonce the device "encrypted" with its private key, then sends a new seed under its public key. */
    static JsonElement rotateSeed(Req r, Device d) {
        if (d.rotationNonce == null || d.rsaPublic == null) throw fail(400, "No key rotation pending");
        String nonce;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, d.rsaPublic);
            nonce = new String(c.doFinal(unbase64(r.need("encrypted_nonce"))), UTF_8);
        } catch (Err e) {
            throw e;
        } catch (Exception e) {
            throw fail(401, "Invalid nonce");
        }
        if (!nonce.equals(d.rotationNonce)) throw fail(401, "Invalid nonce");
        String seed = randomHex(32);
        String enc = must(() -> {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, d.rsaPublic);
            return Base64.getEncoder().encodeToString(c.doFinal(seed.getBytes(UTF_8)));
        });
        d.secret = seed;
        d.rotationNonce = null;
        return obj("encrypted_seed", enc);
    }

    // ---------------------------------------------------------------- OneTouch

    static String status(Approval a) {
        String st = a.transaction.get("status").getAsString();
        if (st.equals("pending") && a.expiration <= now()) {
            a.transaction.addProperty("status", "expired");
            return "expired";
        }
        return st;
    }

    static JsonObject approvalJson(Approval a) {
        JsonArray logos = new JsonArray();
        for (String[] l : a.logos) logos.add(obj("url", l[0], "res", l[1]));
        return obj("expiration_timestamp", a.expiration, "transaction", a.transaction, "logos", logos);
    }

    static JsonElement approvalRequests(Req r, String deviceKey) {
        List<String> statuses = r.q.getOrDefault("statuses[]", List.of("pending", "approved", "denied", "expired"));
        String app = r.p("app_id");
        long since = r.p("since") == null ? Long.MIN_VALUE : Long.parseLong(r.p("since"));
        long until = r.p("until") == null ? Long.MAX_VALUE : Long.parseLong(r.p("until"));
        JsonObject groups = new JsonObject();
        for (String st : statuses) groups.add(st, new JsonArray());
        for (Approval a : approvals.values()) {
            String st = status(a);
            long created = a.transaction.get("created_at_time").getAsLong();
            if (!a.deviceKey.equals(deviceKey) || !groups.has(st) || created < since || created > until) continue;
            if (app != null && !app.equals(a.transaction.get("customer_uuid").getAsString())) continue;
            groups.getAsJsonArray(st).add(approvalJson(a));
        }
        return obj("success", true, "approval_requests", groups);
    }

    /** Checks the answer's signature (SHA256withRSA over the base64 text) with the key uploaded for its customer. */
    static JsonElement updateApproval(Req r, Device d, String uuid) {
        Approval a = approvals.get(uuid);
        if (a == null || !a.deviceKey.equals(String.valueOf(d.id))) throw new Err(404, "Approval request not found", "60126");
        String payload = r.need("base64_one_touch_req");
        JsonObject td;
        try {
            td = JsonParser.parseString(new String(unbase64(payload), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Err(400, "Invalid approval request", "60125");
        }
        String newStatus = td.has("status") ? td.get("status").getAsString() : "";
        if (!uuid.equals(td.has("uuid") ? td.get("uuid").getAsString() : null)
                || !a.transaction.get("customer_uuid").getAsString().equals(td.has("customer_uuid") ? td.get("customer_uuid").getAsString() : null))
            throw new Err(400, "The signed request does not match", "60125");
        if (!newStatus.equals("approved") && !newStatus.equals("denied")) throw new Err(400, "Invalid status", "60125");
        PublicKey key = oneTouchKeys.get(d.id + "/" + a.transaction.get("customer_uuid").getAsString());
        if (key == null) throw new Err(401, "Public key not found", "60129");
        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(key);
            sig.update(payload.getBytes(UTF_8));
            if (!sig.verify(unbase64(r.need("signature")))) throw new Err(401, "Invalid signature", "60128");
        } catch (Err e) {
            throw e;
        } catch (Exception e) {
            throw new Err(401, "Invalid signature", "60128");
        }
        if (!status(a).equals("pending")) throw new Err(422, "The approval request is " + status(a), "60124");
        a.transaction.addProperty("status", newStatus);
        if (td.has("device_signing_time")) a.transaction.add("device_signing_time", td.get("device_signing_time"));
        return obj("success", true, "message", "Approval request " + newStatus);
    }

    /**
     * Legacy customer API: api_key query, X-Authy-Signature-Nonce + X-Authy-Signature (HMAC-SHA256 of
     * "nonce|METHOD|url|sorted params" with each account's secret, sorted, joined with '|').
     */
    static JsonElement legacyOneTouch(Req r) {
        if (r.p("api_key") == null) throw fail(401, "Missing api_key");
        if (r.at("POST", "/users/devices/register")) {
            String serial = legacyTokens.remove(r.need("registration_token"));
            if (serial == null) throw fail(401, "Invalid registration token");
            String deviceUuid = UUID.randomUUID().toString(), secret = randomHex(32);
            try {
                byte[] der = unbase64(r.need("public_key"));
                oneTouchKeys.put(deviceUuid + "/" + serial, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der)));
            } catch (Err e) {
                throw e;
            } catch (Exception e) {
                throw fail(400, "Invalid public key");
            }
            legacySecrets.put(deviceUuid, secret);
            return obj("success", true, "device", obj("uuid", deviceUuid, "secret_key", secret, "customer_uuid", Long.parseLong(serial)));
        }
        List<String> signedBy = legacySigners(r);
        if (signedBy.isEmpty()) throw fail(401, "Invalid signature");
        if (r.at("GET", "/users/devices/approval_requests")) {
            JsonObject byStatus = new JsonObject();
            for (String st : new String[]{"pending", "approved", "denied", "expired"}) {
                JsonObject byDevice = new JsonObject();
                for (String dev : signedBy) {
                    JsonArray list = new JsonArray();
                    for (Approval a : approvals.values()) if (a.deviceKey.equals(dev) && status(a).equals(st)) list.add(approvalJson(a));
                    byDevice.add(dev, list);
                }
                byStatus.add(st, byDevice);
            }
            return obj("success", true, "approval_requests", byStatus);
        }
        if (r.seg.length == 6 && r.method.equals("PUT") && r.seg[3].equals("approval_requests")) {
            Approval a = approvals.get(r.seg[4]);
            if (a == null || !signedBy.contains(r.seg[2]) || !a.deviceKey.equals(r.seg[2])) throw fail(404, "Approval request not found");
            r.need("signed_transaction");
            if (!status(a).equals("pending")) throw fail(422, "The approval request is " + status(a));
            String action = r.seg[5];
            if (!action.equals("approve") && !action.equals("deny")) throw fail(400, "Invalid action");
            a.transaction.addProperty("status", action.equals("approve") ? "approved" : "denied");
            return obj("success", true);
        }
        throw fail(404, "Not found");
    }

    /** Legacy devices whose secret produced one of the request's signatures. */
    static List<String> legacySigners(Req r) {
        String nonce = r.header("X-Authy-Signature-Nonce"), header = r.header("X-Authy-Signature");
        List<String> out = new ArrayList<>();
        if (nonce == null || header == null) return out;
        List<String> params = new ArrayList<>();
        if (r.rawQuery != null) {
            for (String pair : r.rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i >= 0) params.add(decode(pair.substring(0, i)) + "=" + decode(pair.substring(i + 1)));
            }
        }
        params.sort((a, b) -> a.split("=")[0].equals(b.split("=")[0]) ? 0 : a.compareTo(b));
        StringBuilder p = new StringBuilder();
        for (String pair : params) {
            int i = pair.indexOf('=');
            if (p.length() > 0) p.append('&');
            p.append(encode(pair.substring(0, i))).append('=').append(encode(pair.substring(i + 1)));
        }
        String path = r.ex.getRequestURI().getRawPath();
        String message = nonce + "|" + r.method + "|http://" + r.host + path + "|" + p;
        List<String> given = List.of(header.split("\\|"));
        for (Map.Entry<String, String> e : legacySecrets.entrySet()) {
            if (given.contains(Base64.getEncoder().encodeToString(hmac("HmacSHA256", e.getValue().getBytes(UTF_8),
                    message.getBytes(UTF_8))))) out.add(e.getKey());
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    static User user(int id) {
        User u = users.get(id);
        if (u == null) throw fail(404, "User not found");
        return u;
    }

    static Device device(int id) {
        Device d = devices.get(id);
        if (d == null) throw fail(404, "Device not found");
        return d;
    }

    static Device ownDevice(User u, String id) {
        Device d = devices.get(intOrMinus(id));
        if (d == null || d.userId != u.id || d.deleted) throw fail(404, "Device not found");
        return d;
    }

    static User userByPhone(String cc, String cell) {
        String phone = digits(cc) + digits(cell);
        for (User u : users.values()) if (u.phone().equals(phone)) return u;
        return null;
    }

    static int activeDevices(User u) {
        int n = 0;
        for (Device d : devices.values()) if (d.userId == u.id && !d.deleted) n++;
        return n;
    }

    static AppInfo findApp(User u, long serial) {
        for (AppInfo a : u.apps) if (a.serialId == serial) return a;
        return null;
    }

    static boolean allowSend(String phone) {
        long now = System.currentTimeMillis();
        List<Long> times = sends.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> t < now - RATE_WINDOW);
        if (times.size() >= MAX_SENDS) return false;
        times.add(now);
        return true;
    }

    static void rateLimit(String phone, int status) {
        if (!allowSend(phone)) throw fail(status, "Too many requests for this phone number. Please wait and try again later.");
    }

    static String sendCode(String via, String phone, int digits) {
        String code = randomDigits(digits);
        send(via, digits(phone), code, "Your verification code is " + code);
        return code;
    }

    static void send(String channel, String to, String code, String text) {
        outbox.add(new String[]{channel, to == null ? "" : to, code, text});
        System.out.println("[api-server outbox] " + channel + " to " + to + ": " + text);
    }

    static String otp(String secret, long movingFactor, int digits) {
        if (digits < 1 || digits > 8) return null;
        byte[] h = hmac("HmacSHA1", secret.getBytes(), Long.toString(movingFactor).getBytes());
        int off = h[h.length - 1] & 0xf;
        long code = Long.parseLong(hex(h).substring(off, off + digits), 16) % (long) Math.pow(10, digits);
        return String.format("%0" + digits + "d", code);
    }

    static long firstNDigits(long number, int n) {
        while (Math.abs(number) >= (long) Math.pow(10, n)) number /= 10;
        return number;
    }

    interface Op<T> { T run() throws Exception; }

    /** Runs crypto that cannot fail with the JDK's providers. */
    static <T> T must(Op<T> op) {
        try {
            return op.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(String alg, byte[] key, byte[] data) {
        return must(() -> {
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(key, alg));
            return mac.doFinal(data);
        });
    }

    static String jwt(JsonObject claims) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String signed = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(UTF_8))
                + "." + b.encodeToString(GSON.toJson(claims).getBytes(UTF_8));
        return signed + "." + b.encodeToString(hmac("HmacSHA256", jwtKey, signed.getBytes(UTF_8)));
    }

    /** The claims of a JWT this server signed and that has not expired, else null. */
    static JsonObject verifyJwt(String token) {
        String[] p = token.split("\\.");
        if (p.length != 3 || !jwt(JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]),
                UTF_8)).getAsJsonObject()).equals(token)) return null;
        JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), UTF_8)).getAsJsonObject();
        return c.get("exp").getAsLong() < now() ? null : c;
    }

    static byte[] unbase64(String s) { return Base64.getMimeDecoder().decode(s); }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    static String sha256(String text) {
        return must(() -> hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes())));
    }

    /** A backup the way the app makes one (PBKDF2-HMAC-SHA1 1000 rounds, AES-256-CBC, zero IV), for tests. */
    public static String encryptBackup(String password, String salt, String plain) {
        return must(() -> {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 1000, 256)).getEncoded();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(UTF_8)));
        });
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    static int intArg(String s) {
        int v = intOrMinus(s);
        if (v < 0) throw fail(404, "User not found");
        return v;
    }

    static int intOrMinus(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String randomHex(int n) { return random("0123456789abcdef", n); }

    static String randomDigits(int n) { return random("0123456789", n); }

    static String random(String abc, int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) sb.append(abc.charAt(RND.nextInt(abc.length())));
        return sb.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.computeIfAbsent(decode(pair.substring(0, i)), k -> new ArrayList<>()).add(decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // the unencoded apps-sync body may hold a stray '%'
        }
    }

    static String encode(String s) { return must(() -> URLEncoder.encode(s, "UTF-8")); }
}
