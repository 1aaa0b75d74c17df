package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the app's server, which can't be had: the membership service
 * (/mobile/Services/MembershipService.svc/json/...), the synchronize service
 * (/mobile/Services/SynchronizeService.svc/json/...) and the image handlers (/handler/*.ashx).
 * It keeps users, sessions, share codes, coins, notifications, synced rows, exchange rates and
 * images in memory and answers from them. Sign-in is a plain stand-in: a registered user's name
 * and password. Premium comes only from billing, which here answers unpaid, so it is never granted.
 * What it does not keep (OTP, social and web-account links, banks, text and category prediction)
 * is answered "NotSupported". Start: java -cp gson.jar stubs/server/stubserver/FinanceServer.java [port]
 */
public class FinanceServer {
    static final Gson GSON = new Gson();
    static final int SUCCESS = 1, FAILED = 0, LOGIN_INCORRECT = -1, LOGIN_NOT_EXIST = -6;
    static final int MISAID_OK = 0, MISAID_BAD_LOGIN = 102, MISAID_TOKEN_FAIL = 401;
    static final int COIN_FOR_OWNER = 10, COIN_FOR_GUEST = 10;

    static class User {
        String userId = UUID.randomUUID().toString(), userName, password, email, shareCode, deviceId;
        boolean misaId, confirmedShareCode;
        int totalCoin, totalUserConfirm;
        JsonObject info = new JsonObject();
    }

    static class Row {
        JsonElement data;
        String list, deviceId;
        long time;
    }

    final HttpServer http;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final List<String> usedDevices = new ArrayList<>();
    final Map<String, List<JsonObject>> notifications = new HashMap<>();
    final Map<String, List<JsonObject>> confirmNotices = new HashMap<>();
    final Map<String, Map<String, Map<String, Row>>> rows = new HashMap<>();
    final Map<String, JsonElement> exchangeRates = new HashMap<>();
    final Map<String, JsonObject> eventStatus = new HashMap<>();
    final Map<String, JsonElement> settings = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<String> logs = new ArrayList<>();
    final Random random = new Random();
    int notifyIds;
    long clock;

    public FinanceServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        FinanceServer server = new FinanceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        server.start();
        System.out.println("Server stand-in on http://127.0.0.1:" + server.port());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The share code that the server gave a user (the code others redeem), null if no such user.
     */
    public synchronized String shareCodeOf(String userName) {
        User user = byName(userName);
        return user == null ? null : user.shareCode;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith(".ashx")) {
                image(exchange, query(exchange.getRequestURI().getRawQuery()));
                return;
            }
            String method = path.substring(path.lastIndexOf('/') + 1);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object reply = path.contains("/MembershipService.svc/json/") ? membership(method, body, exchange)
                    : path.contains("/SynchronizeService.svc/json/") ? synchronize(method, body) : null;
            send(exchange, reply == null ? 404 : 200, GSON.toJson(reply == null ? notSupported() : reply));
        } catch (RuntimeException ex) {
            send(exchange, 400, GSON.toJson(result("BadRequest")));
        }
    }

    Object membership(String method, JsonObject body, HttpExchange exchange) {
        User user;
        switch (method) {
            case "CreateUser": {
                String name = str(body, "userName"), password = str(body, "password");
                JsonObject reply = new JsonObject();
                if (name == null || name.isBlank() || password == null || password.isEmpty() || byName(name) != null) {
                    reply.addProperty("CreateStatus", FAILED);
                    return reply;
                }
                user = newUser(name, password, false);
                user.deviceId = str(body, "deviceId");
                reply.addProperty("CreateStatus", SUCCESS);
                reply.addProperty("UserId", user.userId);
                return reply;
            }
            case "Login": {
                user = byName(str(body, "username"));
                JsonObject reply = new JsonObject();
                int code = user == null ? LOGIN_NOT_EXIST : user.password.equals(str(body, "password")) ? SUCCESS : LOGIN_INCORRECT;
                reply.addProperty("LoginResult", code);
                if (code == SUCCESS) {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, user.userId);
                    exchange.getResponseHeaders().add("Set-Cookie", ".ASPXAUTH=" + token + "; Path=/; HttpOnly");
                    reply.addProperty("UserId", user.userId);
                }
                return reply;
            }
            case "LoginExternal": {
                // No Google or Facebook account can be linked here, so none is known.
                JsonObject reply = new JsonObject();
                reply.addProperty("LoginResult", LOGIN_NOT_EXIST);
                return reply;
            }
            case "LoginMISAID": {
                JsonObject account = obj(body, "account");
                user = byName(str(account, "UserName"));
                if (user == null || !user.password.equals(str(account, "Password"))) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                return misaId(MISAID_OK, tokens(user));
            }
            case "RegisterMISAID": {
                JsonObject account = obj(body, "account");
                String name = str(account, "UserName") != null ? str(account, "UserName") : str(account, "Email");
                if (name == null || byName(name) != null || str(account, "Password") == null) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                user = newUser(name, str(account, "Password"), true);
                user.email = str(account, "Email");
                copy(account, user.info, "FirstName", "LastName", "PhoneNumber");
                return misaId(MISAID_OK, tokens(user));
            }
            case "RefreshToken": {
                String userId = refreshTokens.remove(str(body, "refreshToken"));
                user = userId == null ? null : users.get(userId);
                if (user == null) {
                    return result("NotAuthenticated");
                }
                JsonObject data = tokens(user);
                JsonObject reply = new JsonObject();
                reply.add("AccessToken", data.get("AccessToken"));
                reply.add("RefreshToken", data.get("RefreshToken"));
                return reply;
            }
            case "GetUserInfo":
            case "GetUserInfoByEmail": {
                user = "GetUserInfo".equals(method) ? find(body, exchange) : byEmail(str(body, "email"));
                return user == null ? withResult(new JsonObject(), "NotExist") : userInfo(user);
            }
            case "UpdateUser": {
                user = users.get(firstString(body, "UserId", "UserID", "userId"));
                if (user == null) {
                    user = current(exchange);
                }
                if (user == null) {
                    return result("NotExist");
                }
                mergeInfo(user, body);
                return result("Success");
            }
            case "SyncUserInfo": {
                user = users.get(str(body, "userId"));
                if (user == null || str(body, "userInfo") == null) {
                    return result("NotExist");
                }
                mergeInfo(user, JsonParser.parseString(str(body, "userInfo")).getAsJsonObject());
                return result("Success");
            }
            case "ChangePassword": {
                user = byName(str(body, "userName"));
                if (user == null || !user.password.equals(str(body, "oldPassword"))) {
                    return result("Failed");
                }
                user.password = str(body, "newPassword");
                return result("Success");
            }
            case "SetSocialPassword": {
                user = users.get(str(body, "userId"));
                if (user == null) {
                    return result("NotExist");
                }
                user.password = str(body, "password");
                return result("Success");
            }
            case "ConfirmPasswordV2":
            case "SetPasswordV2":
            case "ChangePasswordMISAID": {
                JsonObject account = obj(body, "account");
                user = users.get(str(account, "UserId"));
                if (user == null) {
                    user = byName(str(account, "UserName"));
                }
                if (user == null) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                if ("ConfirmPasswordV2".equals(method)) {
                    return misaId(user.password.equals(str(account, "Password")) ? MISAID_OK : MISAID_BAD_LOGIN, null);
                }
                if ("ChangePasswordMISAID".equals(method) && !user.password.equals(str(account, "OldPassword"))) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                user.password = str(account, "Password");
                return misaId(MISAID_OK, null);
            }
            case "GetMISAID": {
                user = users.get(str(body, "userId"));
                if (user == null || !user.misaId) {
                    return null;
                }
                JsonObject data = new JsonObject();
                data.addProperty("UserId", user.userId);
                data.addProperty("Username", user.userName);
                data.addProperty("Email", user.email);
                return misaId(MISAID_OK, data);
            }
            case "ResetPassword":
                // No mail can be sent from here, so no reset link exists.
                return result(byName(str(body, "userName")) == null ? "NotExist" : "Failed");
            case "CheckActiveWebAccountState":
            case "CheckWebAccountStatus": {
                user = "CheckWebAccountStatus".equals(method) ? users.get(str(body, "userId"))
                        : byName(str(body, "userName")) != null ? byName(str(body, "userName")) : byEmail(str(body, "userName"));
                JsonObject reply = new JsonObject();
                reply.addProperty("Success", true);
                reply.addProperty("IsExistAccount", user != null);
                reply.addProperty("LoginProvider", user != null && user.misaId ? 1 : -1);
                reply.addProperty("IsExistedEmail", user != null && user.email != null);
                reply.addProperty("ExistedEmail", user == null ? null : user.email);
                return reply;
            }
            case "UpdateRegion":
            case "ConfirmAgreement":
            case "SyncAnalysisReportSetting": {
                String userId = firstString(body, "userId", "UserId", "UserID");
                if (userId == null && body.has("account")) {
                    userId = str(obj(body, "account"), "UserId");
                }
                if (userId == null || !users.containsKey(userId)) {
                    return result("NotExist");
                }
                settings.put(userId + "/" + method, body);
                return result("Success");
            }
            case "TrackUserSession":
            case "SendLog":
                logs.add(method + " " + body);
                return result("Success");
            case "GetConfigApi": {
                JsonObject reply = new JsonObject();
                reply.addProperty("ShareServerDown", false);
                return reply;
            }
            case "GetConfigElk": {
                JsonObject reply = new JsonObject();
                reply.addProperty("Success", true);
                reply.addProperty("IsLogELK", false);
                return reply;
            }
            case "UpdateEventStatus": {
                String userId = str(body, "userId");
                if (userId == null || !users.containsKey(userId)) {
                    return result("NotExist");
                }
                eventStatus.computeIfAbsent(userId, k -> new JsonObject()).add(str(body, "eventCode"), body.get("action"));
                return result("Success");
            }
            case "GetEventStatus": {
                JsonObject held = eventStatus.getOrDefault(str(body, "userId"), new JsonObject());
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : held.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("EventCode", entry.getKey());
                    item.add("Status", entry.getValue());
                    list.add(item);
                }
                JsonObject reply = new JsonObject();
                reply.add("Data", list);
                return reply;
            }
            case "GetAppPurchases":
                return new JsonArray();
            case "UpdatePremiumPurchase":
                // Billing decides; it answers unpaid, so premium is not recorded.
                return result(Billing.isPaid(str(body, "PurchaseToken")) ? "Success" : "NotPaid");
            case "GetConfirmCode": {
                List<JsonObject> held = confirmNotices.remove(str(body, "userId"));
                ObjectResult reply = new ObjectResult("Success");
                reply.Data = held == null || held.isEmpty() ? null : GSON.toJson(held.get(held.size() - 1));
                return reply;
            }
            case "ConfirmShareCode":
                return confirmShareCode(str(body, "userId"), str(body, "shareCode"), str(body, "deviceId"));
            case "GetConfigCoin": {
                JsonObject owner = new JsonObject();
                owner.addProperty("Type", 1);
                owner.addProperty("Coin", COIN_FOR_OWNER);
                JsonObject guest = new JsonObject();
                guest.addProperty("Type", 2);
                guest.addProperty("Coin", COIN_FOR_GUEST);
                JsonArray list = new JsonArray();
                list.add(owner);
                list.add(guest);
                JsonObject reply = new JsonObject();
                reply.add("ConfigCoin", list);
                reply.add("ResponseResult", GSON.toJsonTree(result("Success")));
                return reply;
            }
            case "GetUserCoin": {
                user = users.get(str(body, "userId"));
                if (user == null) {
                    return new ObjectResult("NotExist");
                }
                JsonObject coin = new JsonObject();
                coin.addProperty("UserId", user.userId);
                coin.addProperty("TotalCoin", user.totalCoin);
                coin.addProperty("TotalUserConfirm", user.totalUserConfirm);
                ObjectResult reply = new ObjectResult("Success");
                reply.Data = coin;
                return reply;
            }
            case "GetCountNotificationUnRead": {
                List<JsonObject> list = notifications.getOrDefault(str(body, "userId"), new ArrayList<>());
                int unread = 0;
                for (JsonObject item : list) {
                    unread += item.get("Hadread").getAsBoolean() ? 0 : 1;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("CounNotificationUnRead", unread);
                reply.add("ListNotification", GSON.toJsonTree(list));
                reply.add("ResponseResult", GSON.toJsonTree(result("Success")));
                return reply;
            }
            case "CheckUnreadNotify":
            case "MarkNotifyRead": {
                for (JsonObject item : notifications.getOrDefault(str(body, "userId"), new ArrayList<>())) {
                    if (item.get("NotificationID").getAsInt() == body.get("notifyId").getAsInt()) {
                        item.addProperty("Hadread", true);
                        return result("Success");
                    }
                }
                return result("NotExist");
            }
            default:
                return null;
        }
    }

    /**
     * A user redeems another user's share code once, from a device that has not redeemed one:
     * both get coins (Value: the user's) and the owner a notification.
     */
    Object confirmShareCode(String userId, String code, String deviceId) {
        User guest = users.get(userId);
        User owner = null;
        for (User each : users.values()) {
            if (each.shareCode.equalsIgnoreCase(code == null ? "" : code.trim())) {
                owner = each;
            }
        }
        if (guest == null || owner == null) {
            return new ObjectResult("InvalidCode");
        }
        if (owner == guest) {
            return new ObjectResult("OwnCode");
        }
        if (guest.confirmedShareCode || (deviceId != null && usedDevices.contains(deviceId))) {
            // Value -1: this user or device has already redeemed a share code.
            ObjectResult reply = new ObjectResult("Success");
            reply.Value = -1;
            return reply;
        }
        guest.confirmedShareCode = true;
        if (deviceId != null) {
            usedDevices.add(deviceId);
        }
        guest.totalCoin += COIN_FOR_GUEST;
        owner.totalCoin += COIN_FOR_OWNER;
        owner.totalUserConfirm++;
        JsonObject notice = new JsonObject();
        notice.addProperty("TotalUserConfirm", owner.totalUserConfirm);
        notice.addProperty("Coin", COIN_FOR_OWNER);
        notice.addProperty("Fullname", fullName(guest));
        confirmNotices.computeIfAbsent(owner.userId, k -> new ArrayList<>()).add(notice);
        JsonObject item = new JsonObject();
        item.addProperty("NotificationID", ++notifyIds);
        item.addProperty("NotificationType", 1);
        item.addProperty("Hadread", false);
        item.addProperty("Body", GSON.toJson(notice));
        item.addProperty("IsoCreateDate", iso(new Date()));
        notifications.computeIfAbsent(owner.userId, k -> new ArrayList<>()).add(item);
        ObjectResult reply = new ObjectResult("Success");
        reply.Value = COIN_FOR_GUEST;
        return reply;
    }

    Object synchronize(String method, JsonObject body) {
        String userId = str(body, "userId");
        switch (method) {
            case "PushSyncData":
                if (userId == null || !users.containsKey(userId) || !body.has("synchronizeQueue")) {
                    return result("NotExist");
                }
                store(userId, str(body, "deviceId"), body.getAsJsonObject("synchronizeQueue"));
                return result("Success");
            case "GetSyncData": {
                if (userId == null || !users.containsKey(userId)) {
                    return withResult(new JsonObject(), "NotExist");
                }
                Date since = str(body, "deviceId") == null ? null : date(str(body, "lastSyncDate"));
                JsonObject reply = changes(userId, since == null ? Long.MIN_VALUE : since.getTime(), str(body, "deviceId"));
                JsonObject user = userInfo(users.get(userId));
                user.remove("ResponseResult");
                reply.add("userInfoData", user);
                reply.addProperty("lastSyncDate", english(new Date(Math.max(clock, System.currentTimeMillis()))));
                return withResult(reply, "Success");
            }
            case "UploadExchangeRates":
                if (userId == null || !users.containsKey(userId)) {
                    return result("NotExist");
                }
                exchangeRates.put(userId, body.get("exchangeRates"));
                return result("Success");
            case "GetExchangeRates": {
                JsonObject reply = new JsonObject();
                reply.add("ExchangeRates", exchangeRates.getOrDefault(userId, new JsonArray()));
                return withResult(reply, "Success");
            }
            case "UploadImage": {
                if (userId == null || !users.containsKey(userId)) {
                    return result("NotExist");
                }
                String name = UUID.randomUUID() + ".jpg";
                images.put(imageKey(str(body, "accountId"), userId, name), Base64.getDecoder().decode(str(body, "image")));
                JsonObject reply = new JsonObject();
                reply.addProperty("resultMessage", "Success");
                reply.addProperty("imageAttachName", name);
                return reply;
            }
            default:
                return null;
        }
    }

    /**
     * Keeps each row of each list of the queue under its wrapper, by the row's own id (its first
     * "...ID" value): the last change of a row, an edit or (from a Deleted... list) its deletion.
     */
    void store(String userId, String deviceId, JsonObject queue) {
        long time = ++clock > System.currentTimeMillis() ? clock : (clock = System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> wrapper : queue.entrySet()) {
            if (!wrapper.getValue().isJsonObject()) {
                continue;
            }
            for (Map.Entry<String, JsonElement> list : wrapper.getValue().getAsJsonObject().entrySet()) {
                if (!list.getValue().isJsonArray()) {
                    continue;
                }
                for (JsonElement item : list.getValue().getAsJsonArray()) {
                    String id = rowId(item);
                    if (id == null) {
                        continue;
                    }
                    Row row = new Row();
                    row.data = item;
                    row.list = list.getKey();
                    row.deviceId = deviceId;
                    row.time = time;
                    rows.computeIfAbsent(userId, k -> new LinkedHashMap<>())
                            .computeIfAbsent(wrapper.getKey(), k -> new LinkedHashMap<>())
                            .put(id, row);
                }
            }
        }
    }

    JsonObject changes(String userId, long since, String deviceId) {
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, Map<String, Row>> wrapper : rows.getOrDefault(userId, new HashMap<>()).entrySet()) {
            JsonObject lists = new JsonObject();
            for (Map.Entry<String, Row> entry : wrapper.getValue().entrySet()) {
                Row row = entry.getValue();
                String listName = row.list;
                if (row.time <= since || (deviceId != null && deviceId.equals(row.deviceId))) {
                    continue;
                }
                if (!lists.has(listName)) {
                    lists.add(listName, new JsonArray());
                }
                lists.getAsJsonArray(listName).add(row.data);
            }
            reply.add(wrapper.getKey(), lists);
        }
        return reply;
    }

    static String rowId(JsonElement item) {
        if (!item.isJsonObject()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
            if ((field.getKey().endsWith("ID") || field.getKey().endsWith("Id")) && field.getValue().isJsonPrimitive()) {
                return field.getValue().getAsString();
            }
        }
        return null;
    }

    void image(HttpExchange exchange, Map<String, String> query) throws IOException {
        byte[] data = images.get(imageKey(query.get("accountId"), query.get("userID"), query.get("photoname")));
        if (data == null) {
            send(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static String imageKey(String accountId, String userId, String name) {
        return (accountId == null ? "" : accountId) + "/" + userId + "/" + name;
    }

    User newUser(String name, String password, boolean misaId) {
        User user = new User();
        user.userName = name;
        user.password = password;
        user.misaId = misaId;
        user.email = name.contains("@") ? name : null;
        String code;
        do {
            code = "";
            for (int i = 0; i < 7; i++) {
                code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
            }
        } while (shareCodeTaken(code));
        user.shareCode = code;
        users.put(user.userId, user);
        return user;
    }

    boolean shareCodeTaken(String code) {
        for (User each : users.values()) {
            if (each.shareCode.equals(code)) {
                return true;
            }
        }
        return false;
    }

    JsonObject tokens(User user) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        sessions.put(access, user.userId);
        refreshTokens.put(refresh, user.userId);
        JsonObject data = new JsonObject();
        data.addProperty("UserId", user.userId);
        data.addProperty("Username", user.userName);
        data.addProperty("Email", user.email);
        data.addProperty("AccessToken", access);
        data.addProperty("RefreshToken", refresh);
        data.addProperty("TokenType", "Bearer");
        return data;
    }

    User byName(String name) {
        for (User each : users.values()) {
            if (name != null && each.userName.equalsIgnoreCase(name.trim())) {
                return each;
            }
        }
        return null;
    }

    User byEmail(String email) {
        for (User each : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(each.email)) {
                return each;
            }
        }
        return null;
    }

    /**
     * By userId, else by userName (which some callers fill with the id), else the signed-in user.
     */
    User find(JsonObject body, HttpExchange exchange) {
        String userId = str(body, "userId"), name = str(body, "userName");
        if (userId != null && !userId.isEmpty()) {
            return users.get(userId);
        }
        if (name != null && !name.isEmpty()) {
            return byName(name) != null ? byName(name) : users.get(name);
        }
        return current(exchange);
    }

    User current(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>());
        for (String cookie : cookies) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith(".ASPXAUTH=") && sessions.containsKey(part.trim().substring(10))) {
                    return users.get(sessions.get(part.trim().substring(10)));
                }
            }
        }
        String token = exchange.getRequestHeaders().getFirst("AccessToken");
        return token == null || !sessions.containsKey(token) ? null : users.get(sessions.get(token));
    }

    JsonObject userInfo(User user) {
        JsonObject info = user.info.deepCopy();
        info.addProperty("UserID", user.userId);
        info.addProperty("UserName", user.userName);
        info.addProperty("Email", user.email);
        info.addProperty("FullName", fullName(user));
        info.addProperty("MisaUserID", user.shareCode);
        info.addProperty("TotalCoin", user.totalCoin);
        info.addProperty("IsConfirmShareCode", user.confirmedShareCode);
        info.addProperty("AlreadySetPassword", user.password != null);
        return withResult(info, "Success");
    }

    /**
     * Keeps what the app sends about the user, but never its identity, password or premium state.
     */
    void mergeInfo(User user, JsonObject sent) {
        JsonObject source = sent.has("UserInfo") && sent.get("UserInfo").isJsonObject() ? sent.getAsJsonObject("UserInfo")
                : sent.has("userInfo") && sent.get("userInfo").isJsonObject() ? sent.getAsJsonObject("userInfo") : sent;
        for (Map.Entry<String, JsonElement> field : source.entrySet()) {
            String key = field.getKey().toLowerCase(Locale.ROOT);
            if (!key.equals("userid") && !key.equals("username") && !key.contains("password") && !key.contains("premium")
                    && !key.equals("misauserid") && !key.equals("totalcoin")) {
                user.info.add(field.getKey(), field.getValue());
            }
        }
        if (user.info.has("Email") && user.info.get("Email").isJsonPrimitive()) {
            user.email = user.info.get("Email").getAsString();
        }
    }

    static String fullName(User user) {
        if (str(user.info, "FullName") != null && !str(user.info, "FullName").isBlank()) {
            return str(user.info, "FullName");
        }
        String first = str(user.info, "FirstName"), last = str(user.info, "LastName");
        String name = ((last == null ? "" : last) + " " + (first == null ? "" : first)).trim();
        return name.isEmpty() ? user.userName : name;
    }

    static JsonObject result(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultMessage", message);
        return reply;
    }

    static JsonObject withResult(JsonObject reply, String message) {
        reply.add("ResponseResult", result(message));
        return reply;
    }

    static JsonObject notSupported() {
        JsonObject reply = result("NotSupported");
        reply.addProperty("Success", false);
        reply.addProperty("ErrorCode", -1);
        reply.add("ResponseResult", result("NotSupported"));
        return reply;
    }

    static JsonObject misaId(int code, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ErrorCode", code);
        reply.addProperty("Success", code == MISAID_OK);
        if (data != null) {
            reply.add("Data", data);
        }
        return reply;
    }

    /**
     * The reply the app reads as ObjectResultEntity.
     */
    static class ObjectResult {
        Object Data;
        String resultMessage;
        int Value;

        ObjectResult(String message) {
            resultMessage = message;
        }
    }

    static String str(JsonObject body, String name) {
        return body == null || !body.has(name) || body.get(name).isJsonNull() || !body.get(name).isJsonPrimitive() ? null : body.get(name).getAsString();
    }

    static JsonObject obj(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : new JsonObject();
    }

    static String firstString(JsonObject body, String... names) {
        for (String name : names) {
            if (str(body, name) != null) {
                return str(body, name);
            }
        }
        return null;
    }

    static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                map.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static Date date(String text) {
        for (String pattern : new String[]{"MM/dd/yyyy hh:mm:ss a", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return null;
    }

    static String english(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
    }

    static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * Stands in for the store's billing check, which can't be had: every purchase is unpaid.
     */
    static class Billing {
        static boolean isPaid(String purchaseToken) {
            return false;
        }
    }
}
