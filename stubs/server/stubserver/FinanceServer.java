package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's server, which can't be had: the membership service
 * (/mobile/Services/MembershipService.svc/json/...), the synchronize service
 * (/mobile/Services/SynchronizeService.svc/json/...) and the image handlers (/handler/*.ashx).
 * It keeps users, sessions, share codes, coins and check-ins, notifications, synced rows, shared
 * accounts and share links, exchange rates, images and push tokens in memory and answers from them. A shared account's
 * balance is computed from its synced records, which are named by their synced categories or the app's default ones
 * (src/main/assets/DataDefault.txt, read from the project's root).
 * Sign-in is a plain stand-in: a registered user's name and password; codes "sent" by mail or SMS
 * wait in an outbox (otpOf), and so do data exports "mailed" to the user (exportOf). Banks are data given to it (addBank, addBankAccount,
 * addBankTransaction), with its own approval page (/banklink) standing in for the bank's. Premium
 * comes from billing, which here answers unpaid, or from coins the user earned (UpgradeByCoin);
 * it issues no vouchers and holds no banners; the seasonal events it runs are those of events.json beside it.
 * A message to the assistant (TextToTransaction) becomes a record
 * read from its words; the terms and the privacy policy are its own plain pages (/legal/1, /legal/2); a bill scan
 * is a plain stand-in answering an empty scan. What it does not keep (social and web-account links, two-factor sign-in,
 * update checks, providers, category prediction) is answered "NotSupported". Bank SMS are read with the banks'
 * message patterns given to it (addBankScanMessage). Start: java -cp gson.jar stubs/server/stubserver/FinanceServer.java [port]
 */
public class FinanceServer {
    static final Gson GSON = new Gson();
    static final int SUCCESS = 1, FAILED = 0, LOGIN_INCORRECT = -1, LOGIN_NOT_EXIST = -6;
    static final int MISAID_OK = 0, MISAID_BAD_LOGIN = 102, MISAID_INACTIVE = 104, MISAID_EMAIL_REGISTERED = 105,
            MISAID_PHONE_REGISTERED = 107, MISAID_OTP_FAIL = 111, MISAID_TOKEN_FAIL = 401;
    static final int COIN_FOR_OWNER = 10, COIN_FOR_GUEST = 10;
    /** Coin prices of the premium packages, and the coins of each day of a check-in week. */
    static final int PRICE_MONTH = 100, PRICE_YEAR = 1000, ATTENDANCE_DAYS = 28;
    static final int[] ATTENDANCE_COINS = {1, 1, 2, 2, 3, 3, 5};
    /** The options every sync answer carries (listDBOption): the personal income tax form's insurance rates in percent, family deductions and regional minimum salaries, base salary. */
    static final String[][] DB_OPTIONS = {{"BHXHPercent", "8"}, {"BHYTPercent", "1.5"}, {"BHTNPercent", "1"},
            {"PersonalDeduction", "11000000"}, {"DependentDeduction", "4400000"}, {"InsuranceSalaryArea1", "4960000"},
            {"InsuranceSalaryArea2", "4410000"}, {"InsuranceSalaryArea3", "3860000"}, {"InsuranceSalaryArea4", "3450000"}, {"BasicSalary", "2340000"}};
    static final int[] INVITE_STEPS = {1, 3, 5, 10};
    /** The premium plans on sale (GetAppPurchases): product id, plan type (1 a month, 2 a year, 3 for life), price in VND. */
    public static final Object[][] PLANS = {{"premium.month", 1, 49000}, {"premium.year", 2, 399000}, {"premium.lifetime", 3, 999000}};
    /** The replacement's own kinds of coin transactions. */
    static final int COIN_ATTENDANCE = 1, COIN_SHARE_CODE = 2, COIN_PREMIUM = 3;
    static final int SHARE_WAITING = 0, SHARE_ACCEPTED = 1;

    static class User {
        String userId = UUID.randomUUID().toString(), userName, password, email, shareCode, deviceId;
        boolean misaId, confirmedShareCode;
        int totalCoin, totalUserConfirm;
        JsonObject info = new JsonObject();
        /** The check-in days run from the day the user joined; premium ends only where coins paid for it. */
        LocalDate joined = LocalDate.now();
        Set<LocalDate> attended = new HashSet<>();
        List<JsonObject> coinLog = new ArrayList<>();
        Set<String> invited = new LinkedHashSet<>();
        Date premiumEnd;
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
    /** The seasonal events it runs (code, shown, hidden date, option), read at its start from events.json beside it. */
    public final JsonArray events;
    final Map<String, JsonElement> settings = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<String> logs = new ArrayList<>();
    /** Share links (code to admin id, account id and link) and share settings of shared accounts. */
    final Map<String, String[]> shareLinks = new HashMap<>();
    final List<JsonObject> shares = new ArrayList<>();
    /** Push tokens to user ids; no push is sent from here. */
    final Map<String, String> devices = new HashMap<>();
    /**
     * Banks can't be reached from here, so the banks, the accounts a bank hands over when its user
     * approves a link ("userId/bankCode"), and those accounts' transactions
     * ("userId/bankCode/accountNumber") are data given to the replacement (addBank, addBankAccount,
     * addBankTransaction). linkedBanks holds what the app saved of the approved links.
     */
    final Map<String, JsonObject> banks = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> bankOffers = new HashMap<>();
    final Map<String, List<JsonObject>> bankTransactions = new HashMap<>();
    final Map<String, List<JsonObject>> linkedBanks = new HashMap<>();
    final Map<String, String> bankLinkStates = new HashMap<>();
    /** The banks' message patterns (bank id, which holds its SMS sender, to the pattern of its messages), given by addBankScanMessage. */
    final Map<String, String> bankScanMessages = new LinkedHashMap<>();
    int coinIds, shareIds;
    /**
     * Codes sent by mail or SMS, by address (code, and the user it is for or null for a
     * registration): no mail or SMS leaves here, a test reads the code with otpOf. Registrations
     * wait in pendingAccounts for their code; resets holds the ids of confirmed password resets.
     */
    final Map<String, String[]> outbox = new HashMap<>();
    final Map<String, String> exports = new HashMap<>();
    final Map<String, JsonObject> pendingAccounts = new HashMap<>();
    final Map<String, String> resets = new HashMap<>();
    final Random random = new Random();
    int notifyIds;
    long clock;

    public FinanceServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        events = JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/stubserver/events.json"))).getAsJsonArray();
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

    /**
     * The last code sent to an address (email, user name or phone), null when none is waiting.
     */
    public synchronized String otpOf(String address) {
        String[] sent = outbox.get(address(address));
        return sent == null ? null : sent[0];
    }

    /**
     * Gives a user coins, recorded as a check-in reward (a test's stand-in for days of check-ins).
     */
    public synchronized void giveCoins(String userName, int coins) {
        addCoins(byName(userName), coins, COIN_ATTENDANCE, "Reward");
    }

    /**
     * Gives the replacement a bank that users can link (it has no bank of its own).
     */
    public synchronized void addBank(String code, String name) {
        JsonObject bank = new JsonObject();
        bank.addProperty("code", code);
        bank.addProperty("bankName", name);
        bank.addProperty("shortName", code);
        bank.addProperty("nameEn", name);
        bank.addProperty("nameVn", name);
        bank.addProperty("sortOrder", banks.size() + 1);
        bank.addProperty("supportStatus", 1);
        banks.put(code, bank);
    }

    /**
     * Gives the pattern by which the app knows a bank's SMS: the bank id holds the sender, the pattern fits the text.
     */
    public synchronized void addBankScanMessage(String bankId, String messagePattern) {
        bankScanMessages.put(bankId, messagePattern);
    }

    /**
     * Gives an account that the bank hands over when this user approves a link to it.
     */
    public synchronized void addBankAccount(String userName, String bankCode, String accountNumber, String accountName) {
        JsonObject account = new JsonObject();
        account.addProperty("AccNo", accountNumber);
        account.addProperty("AccName", accountName);
        bankOffers.computeIfAbsent(byName(userName).userId + "/" + bankCode, k -> new ArrayList<>()).add(account);
    }

    /**
     * Gives a transaction (JSON as the app's FinanceTransaction) of that bank account; the user sees
     * it once the account is linked.
     */
    public synchronized void addBankTransaction(String userName, String bankCode, String accountNumber, String transactionJson) {
        bankTransactions.computeIfAbsent(byName(userName).userId + "/" + bankCode + "/" + accountNumber, k -> new ArrayList<>())
                .add(JsonParser.parseString(transactionJson).getAsJsonObject());
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith(".ashx")) {
                image(exchange, query(exchange.getRequestURI().getRawQuery()));
                return;
            }
            if (path.startsWith("/legal/")) {
                legalPage(exchange, path.substring(7));
                return;
            }
            if (path.equals("/banklink")) {
                bankPage(exchange, query(exchange.getRequestURI().getRawQuery()).get("state"));
                return;
            }
            if (path.startsWith("/account/")) {
                accountPage(exchange, path);
                return;
            }
            String method = path.substring(path.lastIndexOf('/') + 1);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object reply = path.contains("/MembershipService.svc/json/") ? membership(method, body, exchange)
                    : path.contains("/SynchronizeService.svc/json/") ? synchronize(method, body, exchange) : null;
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
                if (user == null && pendingAccounts.containsKey(address(str(account, "UserName")))) {
                    return misaId(MISAID_INACTIVE, null);
                }
                if (user == null || !user.password.equals(str(account, "Password"))) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                return misaId(MISAID_OK, tokens(user));
            }
            case "RegisterMISAID": {
                // Without Code: keeps the registration and sends a code to its address. With Code:
                // the account is made from the kept registration and signed in.
                JsonObject account = obj(body, "account");
                String name = firstString(account, "UserName", "Email");
                if (name == null || name.isBlank()) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                if (byName(name) != null || byEmail(name) != null) {
                    return misaId(MISAID_EMAIL_REGISTERED, null);
                }
                JsonObject pending = pendingAccounts.get(address(name));
                if (str(account, "Code") == null) {
                    if (pending != null || str(account, "Password") == null) {
                        return misaId(pending != null ? MISAID_INACTIVE : MISAID_BAD_LOGIN, null);
                    }
                    pendingAccounts.put(address(name), account);
                    sendCode(name, null);
                    return misaId(MISAID_OK, null);
                }
                if (pending == null || !takeCode(name, str(account, "Code"), null)) {
                    return misaId(pending == null ? MISAID_BAD_LOGIN : MISAID_OTP_FAIL, null);
                }
                pendingAccounts.remove(address(name));
                user = newUser(name.trim(), str(pending, "Password"), true);
                if (str(pending, "Email") != null) {
                    user.email = str(pending, "Email");
                }
                copy(pending, user.info, "FirstName", "LastName", "FullName", "PhoneNumber");
                return misaId(MISAID_OK, tokens(user));
            }
            case "ActiveAccount":
            case "ActiveMISAIDAccount":
            case "ActiveAccountEmail":
            case "SendOTP":
            case "SendOTPMISAID":
            case "SendOTPSTC": {
                // (Re)sends a code: to a registration not yet confirmed, or to a user's address.
                JsonObject account = obj(body, "account");
                String name = "ActiveAccountEmail".equals(method) ? firstString(account, "Email", "UserName") : firstString(account, "Value", "UserName");
                user = byName(name) != null ? byName(name) : byEmail(name);
                if (name != null && pendingAccounts.containsKey(address(name))) {
                    sendCode(name, null);
                    return misaId(MISAID_OK, null);
                }
                if (user == null || method.startsWith("Active")) {
                    return misaId(user == null ? MISAID_BAD_LOGIN : MISAID_EMAIL_REGISTERED, null);
                }
                sendCode(name, user.userId);
                return misaId(MISAID_OK, null);
            }
            case "ConfirmAndMigrateMISAID": {
                // A user of the older sign-in moves to the account sign-in, with the code sent to its name.
                JsonObject account = obj(body, "account");
                user = byName(str(account, "UserName"));
                if (user == null || user.misaId) {
                    return misaId(user == null ? MISAID_BAD_LOGIN : MISAID_EMAIL_REGISTERED, null);
                }
                if (!takeCode(str(account, "UserName"), str(account, "Code"), user.userId)) {
                    return misaId(MISAID_OTP_FAIL, null);
                }
                user.misaId = true;
                if (str(account, "Password") != null && !str(account, "Password").isEmpty()) {
                    user.password = str(account, "Password");
                }
                if (str(account, "Email") != null && !str(account, "Email").isBlank()) {
                    user.email = str(account, "Email").trim();
                }
                return misaId(MISAID_OK, tokens(user));
            }
            case "VerifyForgotPassword": {
                // A right code gives the Id that ResetForgotPassword takes (the client reads Data either way).
                JsonObject account = obj(body, "account");
                String name = str(account, "UserName");
                user = byName(name) != null ? byName(name) : byEmail(name);
                JsonObject data = new JsonObject();
                if (user == null || !takeCode(name, str(account, "Code"), user.userId)) {
                    return misaId(user == null ? MISAID_BAD_LOGIN : MISAID_OTP_FAIL, data);
                }
                String id = UUID.randomUUID().toString();
                resets.put(id, user.userId);
                data.addProperty("Id", id);
                return misaId(MISAID_OK, data);
            }
            case "ResetForgotPassword": {
                JsonObject account = obj(body, "account");
                String userId = resets.get(str(account, "UserId"));
                if (userId == null) {
                    return misaId(MISAID_TOKEN_FAIL, null);
                }
                if (str(account, "Password") == null || !str(account, "Password").equals(str(account, "ConfirmPassword"))) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                resets.remove(str(account, "UserId"));
                users.get(userId).password = str(account, "Password");
                return misaId(MISAID_OK, null);
            }
            case "ChangeEmail":
            case "ChangeMobile": {
                // The signed-in user (accesstoken), with the password, gets a code at the new address.
                JsonObject account = obj(body, "account");
                user = users.get(sessions.getOrDefault(String.valueOf(str(body, "accesstoken")), ""));
                String target = str(account, "ChangeEmail".equals(method) ? "Email" : "PhoneNumber");
                if (user == null) {
                    return misaId(MISAID_TOKEN_FAIL, null);
                }
                if (target == null || target.isBlank() || !user.password.equals(str(account, "Password"))) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                User holder = byName(target) != null ? byName(target) : byEmail(target);
                if (holder != null && holder != user) {
                    return misaId("ChangeEmail".equals(method) ? MISAID_EMAIL_REGISTERED : MISAID_PHONE_REGISTERED, null);
                }
                sendCode(target, user.userId);
                return misaId(MISAID_OK, null);
            }
            case "VerifyChangeEmail":
            case "VerifyChangeMobile": {
                JsonObject account = obj(body, "account");
                user = users.get(sessions.getOrDefault(String.valueOf(str(body, "accesstoken")), ""));
                String field = "VerifyChangeEmail".equals(method) ? "Email" : "PhoneNumber", target = str(account, field);
                if (user == null) {
                    return misaId(MISAID_TOKEN_FAIL, null);
                }
                if (target == null || !takeCode(target, str(account, "Code"), user.userId)) {
                    return misaId(MISAID_OTP_FAIL, null);
                }
                user.info.addProperty(field, target.trim());
                if ("Email".equals(field)) {
                    user.email = target.trim();
                }
                return misaId(MISAID_OK, null);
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
                    user = users.get(str(body, "userId"));
                }
                if (user == null) {
                    user = byName(str(account, "UserName"));
                }
                if (user == null) {
                    return misaId(MISAID_BAD_LOGIN, null);
                }
                if ("SetPasswordV2".equals(method)) {
                    // The password comes later with the code that this sends to the address.
                    sendCode(str(account, "UserName"), user.userId);
                    return misaId(MISAID_OK, null);
                }
                if ("ConfirmPasswordV2".equals(method) && !takeCode(str(account, "UserName"), str(account, "Code"), user.userId)) {
                    return misaId(MISAID_OTP_FAIL, null);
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
                for (JsonElement event : events) {
                    JsonObject item = event.getAsJsonObject().deepCopy();
                    // The app reads the option as the text of its settings (JSON).
                    if (item.has("EventOption")) {
                        item.addProperty("EventOption", item.get("EventOption").toString());
                    }
                    item.addProperty("UserId", str(body, "userId"));
                    item.add("Status", held.get(str(item, "EventCode")));
                    list.add(item);
                }
                JsonObject reply = new JsonObject();
                reply.add("Data", list);
                return reply;
            }
            case "GetAppPurchases": {
                JsonArray plans = new JsonArray();
                for (Object[] plan : PLANS) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ProductID", (String) plan[0]);
                    row.addProperty("ProductName", String.valueOf(plan[1]));
                    row.addProperty("Price", String.valueOf(plan[2]));
                    row.addProperty("CurrentPrice", (Integer) plan[2]);
                    plans.add(row);
                }
                return plans;
            }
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
            case "TextToTransaction":
                return textToTransaction(body);
            case "GetBankScanMessages": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> bank : bankScanMessages.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("BankID", bank.getKey());
                    item.addProperty("RegexScan", bank.getValue());
                    list.add(item);
                }
                JsonObject reply = new JsonObject();
                reply.add("ListBankScanMessage", list);
                return withResult(reply, "Success");
            }
            case "ScanBankMessages":
                return scanBankMessages(body);
            case "GetLegalDocument": {
                // Its plain documents: terms of service (type 1) and privacy policy (type 2), each at its own page here.
                JsonObject reply = new JsonObject();
                String[][] documents = {{"TermsOfService", "1"}, {"Privacy", "2"}};
                for (String[] document : documents) {
                    JsonObject item = new JsonObject();
                    item.addProperty("Agreetype", Integer.parseInt(document[1]));
                    item.addProperty("Version", "1");
                    item.addProperty("FileName", document[0] + ".html");
                    item.addProperty("Uri", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/legal/" + document[1]);
                    item.add("HistoryUri", item.get("Uri"));
                    reply.add(document[0], item);
                }
                return reply;
            }
            case "GetBannerPopup":
                // It holds no banners: no popup to show.
                return JsonNull.INSTANCE;
            case "ExportData":
                return export(body);
            case "InviteFriend": {
                // The sender's own share code goes to each listed user (by id or email); invitees are kept per sender.
                User sender = users.get(str(body, "userId"));
                if (sender == null || str(body, "listUser") == null || !Objects.equals(sender.shareCode, str(body, "shareCode"))) {
                    return result("NotExist");
                }
                for (JsonElement invitee : JsonParser.parseString(str(body, "listUser")).getAsJsonArray()) {
                    User known = users.get(str(invitee.getAsJsonObject(), "ShareUserID"));
                    String address = known != null ? known.email : str(invitee.getAsJsonObject(), "ShareEmail");
                    if (address != null && !address.isBlank()) {
                        sender.invited.add(address);
                    }
                }
                return result("Success");
            }
            case "GetConfigCoin": {
                JsonObject week = new JsonObject();
                for (int i = 0; i < ATTENDANCE_COINS.length; i++) {
                    week.addProperty("Date" + (i + 1), ATTENDANCE_COINS[i]);
                }
                JsonArray list = new JsonArray();
                list.add(option("PackageMonth", String.valueOf(PRICE_MONTH)));
                list.add(option("PackageYear", String.valueOf(PRICE_YEAR)));
                list.add(option("UsingAttendance", "1"));
                list.add(option("ObjectAttendanceDate", week.toString()));
                list.add(option("InviteBonus", String.valueOf(COIN_FOR_GUEST)));
                // The reward steps as the app draws them: the coins an owner has earned by each count of friends.
                JsonArray steps = new JsonArray();
                for (int friends : INVITE_STEPS) {
                    JsonObject step = new JsonObject();
                    step.addProperty("Quatity", friends);
                    step.addProperty("Bonus", friends * COIN_FOR_OWNER);
                    steps.add(step);
                }
                list.add(option("ListInviteRewardObject", steps.toString()));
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
                ObjectResult reply = new ObjectResult("Success");
                reply.Data = userCoin(user);
                return reply;
            }
            case "Attendance": {
                user = users.get(str(body, "userId"));
                if (user == null) {
                    return new ObjectResult("NotExist");
                }
                LocalDate today = LocalDate.now();
                int day = (int) ChronoUnit.DAYS.between(user.joined, today);
                if (day >= ATTENDANCE_DAYS || user.attended.contains(today)) {
                    return new ObjectResult(day >= ATTENDANCE_DAYS ? "AttendanceEnded" : "AlreadyAttended");
                }
                user.attended.add(today);
                addCoins(user, ATTENDANCE_COINS[day % 7], COIN_ATTENDANCE, "Check-in day " + (day + 1));
                ObjectResult reply = new ObjectResult("Success");
                reply.Data = userCoin(user);
                return reply;
            }
            case "GetTransactionCoin": {
                user = users.get(str(body, "userId"));
                if (user == null) {
                    return withResult(new JsonObject(), "NotExist");
                }
                int filter = num(body, "paymentFilter", 0), size = num(body, "pageSize", 20), after = num(body, "lastCoinId", -1);
                JsonArray list = new JsonArray();
                for (int i = user.coinLog.size() - 1; i >= 0 && list.size() < size; i--) {
                    JsonObject item = user.coinLog.get(i);
                    boolean expense = item.get("IsExpense").getAsBoolean();
                    if ((after < 0 || item.get("TransactionCoinID").getAsInt() < after) && (filter == 0 || (filter == 2) == expense)) {
                        list.add(item);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("ListTransaction", list);
                return withResult(reply, "Success");
            }
            case "UpgradeByCoin": {
                // Premium paid with the user's own coins, at the replacement's prices; nothing else grants it.
                user = users.get(str(body, "userId"));
                String item = str(body, "itemId");
                int price = "monthly".equals(item) ? PRICE_MONTH : "yearly".equals(item) ? PRICE_YEAR : -1;
                if (user == null || price < 0 || num(body, "coin", -1) != price) {
                    return withResult(new JsonObject(), user == null ? "NotExist" : "InvalidPackage");
                }
                if (user.totalCoin < price) {
                    return withResult(new JsonObject(), "NotEnoughCoin");
                }
                addCoins(user, -price, COIN_PREMIUM, "Premium " + item);
                Calendar end = Calendar.getInstance();
                if (user.premiumEnd != null && user.premiumEnd.after(end.getTime())) {
                    end.setTime(user.premiumEnd);
                }
                end.add(price == PRICE_MONTH ? Calendar.MONTH : Calendar.YEAR, 1);
                user.premiumEnd = end.getTime();
                JsonObject reply = new JsonObject();
                reply.addProperty("IsoEndDate", english(user.premiumEnd));
                return withResult(reply, "Success");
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
            case "UpdatePremium": {
                // Premium by voucher: the replacement issues no vouchers, so none is valid (the app's invalid-code answer).
                JsonObject reply = new JsonObject();
                reply.addProperty("Success", false);
                reply.addProperty("ErrorCode", "InVal:101");
                return reply;
            }
            case "ApplyVoucher": {
                JsonObject reply = new JsonObject();
                reply.addProperty("Success", false);
                reply.addProperty("Code", "InvalidVoucher");
                return reply;
            }
            case "RegisterDevice": {
                String token = str(body, "deviceToken");
                if (token == null || !users.containsKey(str(body, "userID"))) {
                    return result("NotExist");
                }
                if (str(body, "oldDeviceToken") != null) {
                    devices.remove(str(body, "oldDeviceToken"));
                }
                devices.put(token, str(body, "userID"));
                return result("Success");
            }
            case "UnRegisterDevice":
                return result(str(body, "deviceToken") != null && devices.remove(str(body, "deviceToken")) != null ? "Success" : "NotExist");
            case "GetBanks": {
                JsonArray list = new JsonArray();
                for (JsonObject bank : banks.values()) {
                    JsonObject item = new JsonObject();
                    item.add("BankID", bank.get("code"));
                    item.add("BankName", bank.get("bankName"));
                    item.add("ShortName", bank.get("shortName"));
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("BankList", list);
                JsonObject reply = new JsonObject();
                reply.addProperty("Code", 200);
                reply.add("Data", data);
                return reply;
            }
            case "GetLinkBanks":
            case "GetSupportedBanks": {
                user = users.get(str(body, "userId"));
                if (user == null) {
                    return "GetLinkBanks".equals(method) ? new ObjectResult("NotExist") : result("NotExist");
                }
                JsonArray list = new JsonArray();
                for (JsonObject bank : banks.values()) {
                    String code = str(bank, "code");
                    JsonArray accounts = new JsonArray();
                    int count = 0;
                    for (JsonObject linked : linkedBanks.getOrDefault(user.userId, new ArrayList<>())) {
                        if (code.equals(str(linked, "BankCode"))) {
                            accounts.add(linked);
                            count += bankTransactions.getOrDefault(user.userId + "/" + code + "/" + str(linked, "BankAccountNumber"), new ArrayList<>()).size();
                        }
                    }
                    JsonObject item = new JsonObject();
                    if ("GetLinkBanks".equals(method)) {
                        item = bank.deepCopy();
                        item.add("children", accounts);
                        item.addProperty("transactionCount", count);
                    } else {
                        item.addProperty("BankCode", code);
                        item.add("BankName", bank.get("bankName"));
                        item.add("ShortName", bank.get("shortName"));
                        item.add("Accounts", accounts);
                    }
                    list.add(item);
                }
                if ("GetLinkBanks".equals(method)) {
                    ObjectResult reply = new ObjectResult("Success");
                    reply.Data = list;
                    return reply;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("ResultMessage", "Success");
                reply.add("Data", list);
                return reply;
            }
            case "GetBankLinkUrl": {
                user = users.get(str(body, "userId"));
                String code = str(body, "bankCode");
                if (user == null || code == null || !banks.containsKey(code)) {
                    return new ObjectResult(user == null ? "NotExist" : "BankNotSupported");
                }
                String state = UUID.randomUUID().toString();
                bankLinkStates.put(state, user.userId + "/" + code);
                ObjectResult reply = new ObjectResult("Success");
                reply.Data = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/banklink?state=" + state;
                return reply;
            }
            case "UpdateBankConfig": {
                // Saves a link only for an account that the bank handed over to this user.
                user = users.get(str(body, "UserId"));
                String code = str(body, "BankCode"), number = str(body, "BankAccountNumber");
                boolean offered = false;
                for (JsonObject account : user == null ? new ArrayList<JsonObject>() : bankOffers.getOrDefault(user.userId + "/" + code, new ArrayList<>())) {
                    offered |= str(account, "AccNo").equals(number);
                }
                JsonObject reply = new JsonObject();
                if (!offered) {
                    reply.addProperty("ResultMessage", user == null ? "NotExist" : "NotLinked");
                    return reply;
                }
                List<JsonObject> linked = linkedBanks.computeIfAbsent(user.userId, k -> new ArrayList<>());
                linked.removeIf(each -> code.equals(str(each, "BankCode")) && number.equals(str(each, "BankAccountNumber")));
                JsonObject account = new JsonObject();
                copy(body, account, "UserId", "BankId", "BankCode", "FullName", "Email", "BankAccountNumber", "BankAccountName",
                        "AccountId", "IncomeCategoryId", "ExpenseCategoryId");
                account.add("Mobile", body.get("PhoneNumber"));
                account.add("AccountNumber", body.get("BankAccountNumber"));
                account.add("AccountName", body.get("BankAccountName"));
                account.add("BankName", banks.get(code).get("bankName"));
                linked.add(account);
                reply.addProperty("ResultMessage", "Success");
                return reply;
            }
            case "GetBankDisconnectUrl":
            case "GetBankConnectUrl": {
                // The bank's page again for one linked account: to approve unlinking it, or linking it anew.
                user = users.get(str(body, "userId"));
                JsonObject account = user == null ? null : linkedAccount(user.userId, body);
                if (account == null) {
                    return new ObjectResult(user == null ? "NotExist" : "NotLinked");
                }
                String state = UUID.randomUUID().toString();
                bankLinkStates.put(state, user.userId + "/" + str(account, "BankCode")
                        + ("GetBankDisconnectUrl".equals(method) ? "/" + str(account, "BankAccountNumber") : ""));
                ObjectResult reply = new ObjectResult("Success");
                reply.Data = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/banklink?state=" + state;
                return reply;
            }
            case "DeleteBankLink": {
                user = users.get(str(body, "userId"));
                JsonObject account = user == null ? null : linkedAccount(user.userId, body);
                if (account == null) {
                    return result(user == null ? "NotExist" : "NotLinked");
                }
                linkedBanks.get(user.userId).remove(account);
                return result("Success");
            }
            case "GetBankTransactionHistory": {
                user = users.get(str(body, "userId"));
                if (user == null) {
                    return new ObjectResult("NotExist");
                }
                String code = str(body, "bankCode");
                Date from = date(str(body, "fromDate")), to = date(str(body, "toDate"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject linked : linkedBanks.getOrDefault(user.userId, new ArrayList<>())) {
                    if (code != null && !code.isEmpty() && !code.equals(str(linked, "BankCode"))) {
                        continue;
                    }
                    for (JsonObject item : bankTransactions.getOrDefault(user.userId + "/" + str(linked, "BankCode") + "/"
                            + str(linked, "BankAccountNumber"), new ArrayList<>())) {
                        Date when = date(str(item, "IsoTransactionDate"));
                        if ((from == null || (when != null && !when.before(from))) && (to == null || (when != null && !when.after(to)))) {
                            JsonObject copy = item.deepCopy();
                            copy.add("AutoBankCode", linked.get("BankCode"));
                            copy.add("AutoBankAccountNumber", linked.get("BankAccountNumber"));
                            copy.add("AutoBankAccountName", linked.get("BankAccountName"));
                            found.add(copy);
                        }
                    }
                }
                found.sort((a, b) -> dateKey(b).compareTo(dateKey(a)));
                int size = num(body, "pageSize", 20), start = num(body, "pageIndex", 0) * size;
                JsonArray page = new JsonArray();
                for (int i = start; i < found.size() && i < start + size; i++) {
                    page.add(found.get(i));
                }
                JsonObject history = new JsonObject();
                history.add("Transactions", page);
                history.addProperty("TotalCount", found.size());
                ObjectResult reply = new ObjectResult("Success");
                reply.Data = history;
                return reply;
            }
            default:
                return null;
        }
    }

    /**
     * A record read out of a message: the number in it is the amount, the category is the first of
     * the user's expense, then income categories whose name the message holds, the account the first
     * one given. Without a number or a category the assistant asks for it.
     */
    JsonObject textToTransaction(JsonObject body) {
        String message = Objects.toString(str(body, "Message"), ""), text = message.toLowerCase(Locale.ROOT);
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(message);
        JsonObject reply = new JsonObject(), category = null;
        int type = 0;
        for (String kind : new String[]{"ExpenseCategories", "IncomeCategories"}) {
            for (JsonElement item : body.has(kind) && body.get(kind).isJsonArray() ? body.getAsJsonArray(kind) : new JsonArray()) {
                String name = str(item.getAsJsonObject(), "name");
                if (category == null && name != null && !name.isBlank() && text.contains(name.toLowerCase(Locale.ROOT))) {
                    category = item.getAsJsonObject();
                    type = kind.startsWith("Income") ? 1 : 0;
                }
            }
        }
        if (!number.find() || category == null) {
            reply.addProperty("AssistantMessage", category == null ? "Which category is it?" : "How much was it?");
            return reply;
        }
        JsonArray accounts = body.has("Accounts") && body.get("Accounts").isJsonArray() ? body.getAsJsonArray("Accounts") : new JsonArray();
        JsonObject transaction = new JsonObject();
        transaction.addProperty("TransactionID", UUID.randomUUID().toString());
        transaction.addProperty("Amount", Double.parseDouble(number.group()));
        transaction.addProperty("TransactionType", type);
        transaction.addProperty("IncomeExpenseCategoryID", str(category, "id"));
        transaction.addProperty("AccountID", accounts.size() == 0 ? null : str(accounts.get(0).getAsJsonObject(), "id"));
        transaction.addProperty("IsoTransactionDate", iso(new Date()));
        transaction.addProperty("Description", message);
        reply.addProperty("AssistantMessage", number.group() + " in " + str(category, "name"));
        reply.add("Transaction", transaction);
        return reply;
    }

    /**
     * Reads each message that fits its bank's pattern: the amount is the number before a three-letter currency code,
     * else its first number (negative after a minus sign, thousands separated by "," or "."), the date
     * a dd/MM/yyyy in it, else the time the SMS came.
     */
    JsonObject scanBankMessages(JsonObject body) {
        JsonArray found = new JsonArray();
        java.util.regex.Pattern amount = java.util.regex.Pattern.compile("([-+]?)\\s?(\\d{1,3}(?:[.,]\\d{3})+|\\d+)\\s?([A-Z]{3})?");
        java.util.regex.Pattern withCode = java.util.regex.Pattern.compile("([-+]?)\\s?(\\d{1,3}(?:[.,]\\d{3})+|\\d+)\\s?([A-Z]{3})\\b");
        java.util.regex.Pattern day = java.util.regex.Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4})");
        for (JsonElement each : JsonParser.parseString(Objects.toString(str(body, "messages"), "[]")).getAsJsonArray()) {
            JsonObject sms = each.getAsJsonObject();
            String text = Objects.toString(str(sms, "msg"), "");
            java.util.regex.Matcher day1 = day.matcher(text), money = withCode.matcher(day.matcher(text).replaceAll(""));
            money = money.find() ? money.reset() : amount.matcher(day.matcher(text).replaceAll(""));
            String pattern = bankScanMessages.get(Objects.toString(str(sms, "BankID"), ""));
            if (pattern == null || !java.util.regex.Pattern.compile(pattern, java.util.regex.Pattern.CASE_INSENSITIVE).matcher(text).find() || !money.find()) {
                continue;
            }
            JsonObject message = new JsonObject();
            message.addProperty("BankID", str(sms, "BankID"));
            message.addProperty("Content", text);
            message.addProperty("Amount", Double.parseDouble(money.group(2).replaceAll("[.,]", "")) * ("-".equals(money.group(1)) ? -1 : 1));
            message.addProperty("CurrencyCode", money.group(3));
            message.addProperty("IsoTransactionDate", day1.find() ? day1.group(3) + "-" + day1.group(2) + "-" + day1.group(1) + "T00:00:00" : str(sms, "time"));
            found.add(message);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", true);
        reply.add("Data", found);
        return reply;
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
        addCoins(guest, COIN_FOR_GUEST, COIN_SHARE_CODE, "Share code " + owner.shareCode);
        addCoins(owner, COIN_FOR_OWNER, COIN_SHARE_CODE, "Share code used by " + fullName(guest));
        owner.totalUserConfirm++;
        JsonObject notice = new JsonObject();
        notice.addProperty("TotalUserConfirm", owner.totalUserConfirm);
        notice.addProperty("Coin", COIN_FOR_OWNER);
        notice.addProperty("Fullname", fullName(guest));
        confirmNotices.computeIfAbsent(owner.userId, k -> new ArrayList<>()).add(notice);
        JsonObject item = new JsonObject();
        item.addProperty("NotificationID", ++notifyIds);
        item.addProperty("NotificationType", 7);
        item.addProperty("Hadread", false);
        item.addProperty("Body", GSON.toJson(notice));
        item.addProperty("IsoCreateDate", iso(new Date()));
        notifications.computeIfAbsent(owner.userId, k -> new ArrayList<>()).add(item);
        ObjectResult reply = new ObjectResult("Success");
        reply.Value = COIN_FOR_GUEST;
        return reply;
    }

    /**
     * The user's coins and check-in calendar: ATTENDANCE_DAYS days from the day the user joined,
     * each done (1), missed (2) or to come (0), with the coins of its day of the week.
     */
    JsonObject userCoin(User user) {
        LocalDate today = LocalDate.now();
        int day = (int) ChronoUnit.DAYS.between(user.joined, today);
        JsonArray days = new JsonArray();
        LocalDate last = null;
        for (int i = 0; i < ATTENDANCE_DAYS; i++) {
            LocalDate date = user.joined.plusDays(i);
            JsonObject entry = new JsonObject();
            entry.addProperty("AttendanceStatus", user.attended.contains(date) ? 1 : date.isBefore(today) ? 2 : 0);
            entry.addProperty("Coin", ATTENDANCE_COINS[i % 7]);
            days.add(entry);
            last = user.attended.contains(date) ? date : last;
        }
        JsonObject coin = new JsonObject();
        coin.addProperty("UserId", user.userId);
        coin.addProperty("TotalCoin", user.totalCoin);
        coin.addProperty("TotalUserConfirm", user.totalUserConfirm);
        coin.addProperty("Period", ATTENDANCE_DAYS / 7);
        coin.addProperty("AttendancePosition", day + 1);
        coin.addProperty("IsAttendance", day < ATTENDANCE_DAYS);
        coin.addProperty("IsAttendanceToday", user.attended.contains(today));
        coin.addProperty("IsoStardDate", user.joined + "T00:00:00");
        coin.addProperty("IsoLastDate", last == null ? null : last + "T00:00:00");
        coin.add("UserAttendances", days);
        return coin;
    }

    /**
     * Adds (or, negative, spends) coins and records the transaction the coin history shows.
     */
    void addCoins(User user, int coins, int type, String what) {
        user.totalCoin += coins;
        JsonObject item = new JsonObject();
        item.addProperty("UserId", user.userId);
        item.addProperty("TransactionCoinID", ++coinIds);
        item.addProperty("TransactionType", type);
        item.addProperty("IsoCreateDate", iso(new Date()));
        item.addProperty("TransactionCoin", Math.abs(coins));
        item.addProperty("IsExpense", coins < 0);
        item.addProperty("ExtraInfo", what);
        user.coinLog.add(item);
    }

    static String address(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    void sendCode(String address, String userId) {
        outbox.put(address(address), new String[]{String.format("%06d", random.nextInt(1000000)), userId});
    }

    /**
     * Whether code is the one sent to the address for that user; a right code is used up.
     */
    boolean takeCode(String address, String code, String userId) {
        String[] sent = outbox.get(address(address));
        if (sent == null || code == null || !sent[0].equals(code.trim()) || !String.valueOf(sent[1]).equals(String.valueOf(userId))) {
            return false;
        }
        outbox.remove(address(address));
        return true;
    }

    static JsonObject option(String name, String value) {
        JsonObject option = new JsonObject();
        option.addProperty("OptionName", name);
        option.addProperty("OptionValue", value);
        return option;
    }

    static String dateKey(JsonObject transaction) {
        Date when = date(str(transaction, "IsoTransactionDate"));
        return when == null ? "" : iso(when);
    }

    /**
     * The bank's approval page, standing in for the real bank's: it shows the accounts the bank
     * hands over to this user and posts the app's APPROVE message with them; for a link, a second button posts
     * SETUP_ACCOUNT, the bank's step that opens the app's set-up of the link.
     */
    void bankPage(HttpExchange exchange, String state) throws IOException {
        String link = state == null ? null : bankLinkStates.get(state);
        if (link == null) {
            send(exchange, 404, "");
            return;
        }
        String[] parts = link.split("/");
        String code = parts[1];
        JsonArray accounts = new JsonArray();
        bankOffers.getOrDefault(parts[0] + "/" + code, new ArrayList<>()).forEach(accounts::add);
        JsonObject bank = new JsonObject();
        bank.addProperty("BankCode", code);
        bank.add("Accounts", accounts);
        JsonArray data = new JsonArray();
        data.add(bank);
        JsonObject message = new JsonObject();
        message.addProperty("Action", "APPROVE");
        // A state "userId/bankCode/accountNumber" asks to unlink that account: the approval is all it says.
        if (parts.length < 3) {
            message.add("Error", accounts.size() == 0 ? new com.google.gson.JsonPrimitive("NoAccount") : null);
            message.add("Data", data);
        }
        String text = parts.length < 3 ? accounts.size() + " account(s) at " + code : "Unlink " + parts[2] + " at " + code;
        String html = "<html><body><p>" + text.replaceAll("[^A-Za-z0-9 ()_-]", "")
                + "</p><button onclick='window.postMessage(" + GSON.toJson(message).replace("'", "\\u0027")
                + ", \"*\")'>Approve</button>" + (parts.length < 3 ? "<button onclick='window.postMessage({\"Action\":\"SETUP_ACCOUNT\"}, \"*\")'>Set up</button>" : "")
                + "</body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The replacement's own plain terms of service (1) and privacy policy (2).
     */
    void legalPage(HttpExchange exchange, String type) throws IOException {
        String text = "1".equals(type) ? "Terms of service: the app keeps your records on this server and syncs them to your devices."
                : "2".equals(type) ? "Privacy policy: your records stay on this server and are shown to no one else." : null;
        if (text == null) {
            send(exchange, 404, "");
            return;
        }
        byte[] bytes = ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The account site's forgotten-password pages that the app opens in its web view: the address (from the link or
     * typed), then the code sent to it with the new password; a reset goes on to the site's sign-in page, which the
     * app takes as done.
     */
    void accountPage(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = query(exchange.getRequestURI().getRawQuery());
        form.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String name = form.getOrDefault("username", "").trim();
        User user = byName(name) != null ? byName(name) : byEmail(name);
        String html;
        if (path.startsWith("/account/forgotpassword") && "POST".equals(exchange.getRequestMethod()) && user != null) {
            sendCode(name, user.userId);
            html = "<p>A code was sent to " + escape(name) + "</p><form method='post' action='/account/resetpassword'>"
                    + "<input type='hidden' name='username' value='" + escape(name) + "'>"
                    + "<input name='code' placeholder='Code'><input type='password' name='password' placeholder='New password'>"
                    + "<input type='password' name='confirm' placeholder='Confirm password'><button>Reset password</button></form>";
        } else if (path.startsWith("/account/forgotpassword")) {
            html = "<form method='post' action='" + path + "'>"
                    + "<input name='username' placeholder='Email or phone' value='" + escape(name) + "'>"
                    + "<button>Send code</button></form>" + (!name.isEmpty() && user == null && "POST".equals(exchange.getRequestMethod()) ? "<p>No such account</p>" : "");
        } else if (path.equals("/account/resetpassword") && user != null && !form.getOrDefault("password", "").isEmpty()
                && form.get("password").equals(form.get("confirm")) && takeCode(name, form.get("code"), user.userId)) {
            user.password = form.get("password");
            exchange.getResponseHeaders().add("Location", "/account/login?returnUrl=%2F&ChangePassword=true");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        } else if (path.equals("/account/resetpassword")) {
            html = "<p>Wrong code or passwords that differ</p><form method='post' action='/account/forgotpassword'>"
                    + "<input name='username' value='" + escape(name) + "'><button>Send code</button></form>";
        } else {
            html = "<p>Sign in in the app with the new password.</p>";
        }
        byte[] bytes = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    /**
     * The user's linked account that the body names: by its app account (accountId), or by bank
     * (bankId, as its BankId or BankCode) and accountNumber; null when none.
     */
    JsonObject linkedAccount(String userId, JsonObject body) {
        String accountId = str(body, "accountId"), bankId = str(body, "bankId"), number = str(body, "accountNumber");
        for (JsonObject linked : linkedBanks.getOrDefault(userId, new ArrayList<>())) {
            if (accountId != null ? accountId.equals(str(linked, "AccountId"))
                    : number != null && number.equals(str(linked, "BankAccountNumber"))
                    && (bankId == null || bankId.equals(str(linked, "BankId")) || bankId.equals(str(linked, "BankCode")))) {
                return linked;
            }
        }
        return null;
    }

    /**
     * The AccountShare of an account as its owner last synced it, null when the owner has none.
     */
    JsonObject accountShare(String adminId, String accountId) {
        Row row = rows.getOrDefault(adminId, new HashMap<>()).getOrDefault("userAccount", new HashMap<>()).get(accountId);
        if (accountId == null || row == null || !row.list.startsWith("NewAndEdited") || !row.data.isJsonObject()) {
            return null;
        }
        JsonObject account = new JsonObject();
        copy(row.data.getAsJsonObject(), account, "AccountID", "AccountName", "AccountCategoryID", "AccountInitialBalance",
                "AccountDescription", "AccountSortingOrder", "CreditLine", "CurrencyCode", "ExcludeReport", "Inactive");
        account.addProperty("AccountCurrentBalance", balance(adminId, account));
        account.addProperty("AdminID", adminId);
        account.addProperty("AdminFullName", fullName(users.get(adminId)));
        for (Map.Entry<String, String[]> link : shareLinks.entrySet()) {
            if (link.getValue()[0].equals(adminId) && link.getValue()[1].equals(accountId)) {
                account.addProperty("ShareLink", link.getValue()[2]);
            }
        }
        return account;
    }

    /**
     * The balance of an account as its owner's device books it (BalanceDatabase): the initial balance, then each synced
     * record in date order; an adjustment sets it to its closing amount, a transfer in adds what arrived.
     */
    double balance(String adminId, JsonObject account) {
        double balance = account.get("AccountInitialBalance").getAsDouble();
        List<JsonObject> records = records(adminId, str(account, "AccountID"));
        records.sort(java.util.Comparator.comparing(item -> date(str(item, "IsoTransactionDate"))));
        for (JsonObject item : records) {
            Row from = rows.get(adminId).getOrDefault("userAccount", new HashMap<>()).get(str(item, "AccountID"));
            if (!str(account, "AccountID").equals(str(item, "AccountID"))) {
                balance += from != null && !Objects.equals(str(from.data.getAsJsonObject(), "CurrencyCode"), str(account, "CurrencyCode"))
                        ? item.get("FCAmount").getAsDouble() : Math.abs(item.get("Amount").getAsDouble());
            } else if (num(item, "TransactionType", -1) == 3) {
                balance = item.get("ClosingAmount").getAsDouble();
            } else {
                balance += item.get("Amount").getAsDouble();
            }
        }
        return balance;
    }

    /** The records of an account (from it, or into it) as its owner and its members synced them. */
    List<JsonObject> records(String adminId, String accountId) {
        List<JsonObject> list = new ArrayList<>();
        for (String each : users.keySet()) {
            if (!canSee(each, adminId, accountId)) {
                continue;
            }
            for (Row row : rows.getOrDefault(each, new HashMap<>()).getOrDefault("financeTransaction", new HashMap<>()).values()) {
                JsonObject item = row.data.isJsonObject() ? row.data.getAsJsonObject().deepCopy() : new JsonObject();
                if (row.list.startsWith("NewAndEdited")
                        && (accountId.equals(str(item, "AccountID")) || accountId.equals(str(item, "ToAccountID")))) {
                    // Named as on the device of the user who made it: that user's synced category, else a default one.
                    Row category = rows.get(each).getOrDefault("incomeExpenseCategory", new HashMap<>()).get(str(item, "IncomeExpenseCategoryID"));
                    JsonObject named = category != null && category.list.startsWith("NewAndEdited") ? category.data.getAsJsonObject()
                            : defaultCategories().get(str(item, "IncomeExpenseCategoryID"));
                    item.addProperty("IncomeExpenseCategoryName", named == null ? null : str(named, "IncomeExpenseCategoryName"));
                    list.add(item);
                }
            }
        }
        return list;
    }

    static Map<String, JsonObject> defaultCategories;

    /** The categories that a new user's device lays down (the app's DataDefault.txt, read from the project's root), by id. */
    static synchronized Map<String, JsonObject> defaultCategories() {
        if (defaultCategories == null) {
            defaultCategories = new HashMap<>();
            try {
                for (JsonElement each : JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("src/main/assets/DataDefault.txt"))).getAsJsonArray()) {
                    defaultCategories.put(str(each.getAsJsonObject(), "IncomeExpenseCategoryID"), each.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return defaultCategories;
    }

    JsonObject share(String accountId, String memberId) {
        claimInvitations();
        for (JsonObject share : shares) {
            if (str(share, "AccountID").equals(accountId) && str(share, "ShareUserID").equals(memberId)) {
                return share;
            }
        }
        return null;
    }

    /**
     * The invitation of an account sent to an address that no one had signed up with, null if none.
     */
    JsonObject invitation(String accountId, String address) {
        for (JsonObject share : shares) {
            if (str(share, "AccountID").equals(accountId) && str(share, "ShareUserID").isEmpty() && address.equalsIgnoreCase(str(share, "ShareEmail"))) {
                return share;
            }
        }
        return null;
    }

    /**
     * Invitations sent by address go to the user who has since signed up with that address.
     */
    void claimInvitations() {
        for (JsonObject share : shares) {
            String address = str(share, "ShareEmail");
            User member = !str(share, "ShareUserID").isEmpty() ? null : byEmail(address) != null ? byEmail(address) : byName(address);
            if (member != null) {
                share.addProperty("ShareUserID", member.userId);
            }
        }
    }

    /**
     * The owner, and a member who accepted, see a shared account.
     */
    boolean canSee(String userId, String adminId, String accountId) {
        JsonObject share = share(accountId, userId);
        return userId != null && (userId.equals(adminId) || (share != null && num(share, "ShareState", -1) == SHARE_ACCEPTED));
    }

    /**
     * A share setting with the names the app shows, as they are now.
     */
    JsonObject shareView(JsonObject share) {
        JsonObject view = share.deepCopy();
        User admin = users.get(str(share, "AdminID")), member = users.get(str(share, "ShareUserID"));
        JsonObject account = accountShare(str(share, "AdminID"), str(share, "AccountID"));
        if (account != null) {
            copy(account, view, "AccountName", "AccountCategoryID");
        }
        view.addProperty("AdminFullName", admin == null ? null : fullName(admin));
        view.addProperty("ShareUserFullName", member == null ? null : fullName(member));
        view.addProperty("ShareUserEmailLogin", member == null ? null : member.userName);
        return view;
    }

    Object synchronize(String method, JsonObject body, HttpExchange exchange) {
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
                // A whole second before the answer's: the app reads a last-sync date of the current second as none, and then
                // downloads without its device id, so its own rows, pending changes and all, would come back to it.
                reply.addProperty("lastSyncDate", english(new Date(Math.max(clock, System.currentTimeMillis()) - 1000)));
                JsonArray options = new JsonArray();
                for (String[] option : DB_OPTIONS) {
                    JsonObject item = new JsonObject();
                    item.addProperty("OptionName", option[0]);
                    item.addProperty("OptionValue", option[1]);
                    options.add(item);
                }
                reply.add("listDBOption", options);
                return withResult(reply, "Success");
            }
            case "UploadExchangeRates":
                if (userId == null || !users.containsKey(userId)) {
                    return result("NotExist");
                }
                // The app's rates come wrapped as it sends them (SynchronizeDataController.buildExchangeRateJson).
                exchangeRates.put(userId, body.getAsJsonObject("exchangeRates").getAsJsonObject("exchangeRateWrapper").get("ListExchangeRate"));
                return result("Success");
            case "GetExchangeRates": {
                if (users.containsKey(userId) && num(body, "isSetCurrency", 0) == 1 && str(body, "currencyCode") != null && !str(body, "currencyCode").isEmpty()) {
                    // The currency the app sets is the user's main one, which the user's info gives to the user's other devices.
                    users.get(userId).info.addProperty("CurrencyCode", str(body, "currencyCode"));
                }
                JsonObject reply = new JsonObject();
                JsonElement rates = exchangeRates.get(userId);
                if ((rates == null || !rates.isJsonArray() || rates.getAsJsonArray().isEmpty()) && str(body, "currencyCode") != null && !str(body, "currencyCode").isEmpty()) {
                    // A user who has given no rates yet has the main currency's own: one to one.
                    rates = new JsonArray();
                    rates.getAsJsonArray().add(ownRate(str(body, "currencyCode")));
                }
                reply.add("ListExchangeRate", rates == null ? new JsonArray() : rates);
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
            case "ScanBill": {
                // Reading a photo is beyond this replacement: an empty scan, which the app fills in on the record form.
                JsonObject reply = new JsonObject();
                reply.addProperty("billID", UUID.randomUUID().toString());
                reply.addProperty("totalCost", "0");
                reply.addProperty("datetime", iso(new Date()));
                return reply;
            }
            case "GenerateLinkShare": {
                // Without an account synced by its owner there is no link: no ResponseResult, which the app reads as failure.
                String accountId = str(body, "accountId");
                if (userId == null || accountShare(userId, accountId) == null) {
                    return new JsonObject();
                }
                shareLinks.values().removeIf(link -> link[0].equals(userId) && link[1].equals(accountId));
                String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/share/" + code;
                shareLinks.put(code, new String[]{userId, accountId, link});
                return withResult(new JsonObject(), link);
            }
            case "GetAccountShareInfoByLink": {
                String[] link = shareLinks.get(str(body, "shareCode"));
                JsonObject account = link == null ? null : accountShare(link[0], link[1]);
                JsonObject reply = new JsonObject();
                if (account == null) {
                    return withResult(reply, "InvalidLink");
                }
                reply.add("accountShare", account);
                return withResult(reply, "Success");
            }
            case "ShareAccount": {
                String admin = str(body, "userID"), accountId = str(body, "accountID");
                if (admin == null || accountShare(admin, accountId) == null || !body.has("listNewAndEdit")) {
                    return result("NotExist");
                }
                List<User> members = new ArrayList<>();
                for (JsonElement item : body.getAsJsonArray("listNewAndEdit")) {
                    JsonObject invite = item.getAsJsonObject();
                    User member = users.get(str(invite, "ShareUserID"));
                    member = member != null ? member : byEmail(str(invite, "ShareEmail")) != null ? byEmail(str(invite, "ShareEmail")) : byName(str(invite, "ShareEmail"));
                    String address = str(invite, "ShareEmail");
                    if (member == null && (address == null || !address.contains("@"))) {
                        return result("NotExist");
                    }
                    if (member != null && member.userId.equals(admin)) {
                        return result("OwnAccount");
                    }
                    // An address that no one has signed up with yet is invited by address: its user gets it on sign-up.
                    if (member == null) {
                        member = new User();
                        member.userId = "";
                        member.email = address;
                    }
                    members.add(member);
                }
                for (User member : members) {
                    JsonObject share = member.userId.isEmpty() ? invitation(accountId, member.email) : share(accountId, member.userId);
                    if (share == null) {
                        share = new JsonObject();
                        share.addProperty("ShareId", String.valueOf(++shareIds));
                        share.addProperty("AccountID", accountId);
                        share.addProperty("AdminID", admin);
                        share.addProperty("ShareUserID", member.userId);
                        shares.add(share);
                    }
                    share.addProperty("ShareEmail", member.email != null ? member.email : member.userName);
                    share.addProperty("ShareState", SHARE_WAITING);
                    share.addProperty("ShareDate", english(new Date()));
                }
                return result("Success");
            }
            case "ConfirmShareAccount": {
                // Accepts or rejects an invitation; with no invitation, joins through a live share link of the account.
                String member = str(body, "userID"), accountId = str(body, "accountID"), admin = str(body, "adminID");
                JsonObject share = share(accountId, member);
                boolean linked = false;
                for (String[] link : shareLinks.values()) {
                    linked |= link[0].equals(admin) && link[1].equals(accountId);
                }
                if (!users.containsKey(member) || (share == null && !linked) || accountShare(admin, accountId) == null) {
                    return result("NotExist");
                }
                if (member.equals(admin)) {
                    return result("OwnAccount");
                }
                if (share == null) {
                    share = new JsonObject();
                    share.addProperty("ShareId", String.valueOf(++shareIds));
                    share.addProperty("AccountID", accountId);
                    share.addProperty("AdminID", admin);
                    share.addProperty("ShareUserID", member);
                    share.addProperty("ShareEmail", users.get(member).email != null ? users.get(member).email : users.get(member).userName);
                    share.addProperty("ShareDate", english(new Date()));
                    shares.add(share);
                }
                share.addProperty("ShareState", num(body, "confirmType", SHARE_ACCEPTED));
                return result("Success");
            }
            case "GetAccountShareSetting": {
                claimInvitations();
                String accountId = str(body, "accountId"), viewer = firstString(body, "shareUserId", "userId");
                JsonArray list = new JsonArray();
                JsonObject account = null;
                for (JsonObject share : shares) {
                    boolean mine = accountId == null ? viewer != null && (viewer.equals(str(share, "ShareUserID")) || viewer.equals(str(share, "AdminID")))
                            : accountId.equals(str(share, "AccountID"));
                    if (mine) {
                        list.add(shareView(share));
                        account = account != null || accountId == null ? account : accountShare(str(share, "AdminID"), accountId);
                    }
                }
                if (accountId != null && account == null) {
                    account = accountShare(viewer, accountId);
                }
                if (accountId != null && (account == null || !canSee(viewer, str(account, "AdminID"), accountId))) {
                    return withResult(new JsonObject(), "NotExist");
                }
                JsonObject reply = new JsonObject();
                reply.add("accountShare", account);
                reply.add("listShareSetting", list);
                return withResult(reply, "Success");
            }
            case "GetAccountShares": {
                JsonArray accounts = new JsonArray(), list = new JsonArray();
                for (JsonObject share : shares) {
                    String accountId = str(share, "AccountID"), admin = str(share, "AdminID");
                    if (userId != null && canSee(userId, admin, accountId)) {
                        list.add(shareView(share));
                    }
                    if (str(share, "ShareUserID").equals(userId) && num(share, "ShareState", -1) == SHARE_ACCEPTED
                            && accountShare(admin, accountId) != null) {
                        accounts.add(accountShare(admin, accountId));
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("listAccountShare", accounts);
                reply.add("listShareSetting", list);
                return withResult(reply, "Success");
            }
            case "GetAccountShareDetail": {
                String accountId = str(body, "accountId");
                JsonObject account = null;
                for (JsonObject share : shares) {
                    if (share.get("AccountID").getAsString().equals(accountId) && account == null) {
                        account = accountShare(str(share, "AdminID"), accountId);
                    }
                }
                account = account != null ? account : accountShare(userId, accountId);
                if (account == null || !canSee(userId, str(account, "AdminID"), accountId)) {
                    return withResult(new JsonObject(), "NotExist");
                }
                // The account's transactions as its owner and its members synced them, all of them: the list replaces the
                // screen's (the app sends the device's time as lastDateGetData on its first load).
                JsonArray list = new JsonArray();
                records(str(account, "AdminID"), accountId).forEach(list::add);
                JsonObject reply = new JsonObject();
                reply.add("accountShare", account);
                reply.addProperty("lastDateGetData", english(new Date(Math.max(clock, System.currentTimeMillis()))));
                reply.add("listTransactionShare", list);
                reply.add("listWithPerson", new JsonArray());
                return withResult(reply, "Success");
            }
            case "RemoveShareAccount": {
                // The owner takes one member off (key: the member's user id) or stops sharing; a member leaves.
                String requester = firstString(body, "userId", "userID"), accountId = firstString(body, "accountId", "accountID"), key = str(body, "key");
                int before = shares.size();
                boolean owner = requester != null && accountShare(requester, accountId) != null;
                shares.removeIf(share -> str(share, "AccountID").equals(accountId)
                        && (owner ? key == null || key.equals(str(share, "ShareUserID")) : str(share, "ShareUserID").equals(requester)));
                if (owner && key == null) {
                    shareLinks.values().removeIf(link -> link[0].equals(requester) && link[1].equals(accountId));
                }
                return result(shares.size() < before || (owner && key == null) ? "Success" : "NotExist");
            }
            default:
                return null;
        }
    }

    /**
     * The wrappers of a sync queue as the app reads them: name, deleted list, new-and-edited list
     * and the id field of a row.
     */
    static final String[][] SYNC_WRAPPERS = {
            {"budget", "DeletedBudgetList", "NewAndEditedBudgetList", "BudgetID"},
            {"incomeExpenseCategory", "DeletedIncomeExpenseCategoryList", "NewAndEditedIncomeExpenseCategoryList", "IncomeExpenseCategoryID"},
            {"userAccount", "DeletedUserAccountList", "NewAndEditedUserAccountList", "AccountID"},
            {"financeTransaction", "DeletedFinanceTransactionList", "NewAndEditedFinanceTransactionList", "TransactionID"},
            {"accountHistory", "DeletedAccountHistoryList", "NewAndEditedAccountHistoryList", "AccountHistoryID"},
            {"shoppingList", "DeletedShoppingList", "NewAndEditedShoppingList", "ShoppingListID"},
            {"inventoryItemGroup", "DeletedInventoryGroup", "NewAndEditedInventoryGroup", "InventoryItemGroupID"},
            {"shoppingListDetail", "DeletedShoppingDetailList", "NewAndEditedShoppingDetailList", "InventoryItemID"},
            {"dictionaryObject", "DeletedDictionaryObjectList", "NewAndEditedDictionaryObjectList", "ID"},
            {"eventInfo", "DeletedEventList", "NewAndEditedEventList", "EventID"},
            {"member", "DeletedMemberList", "NewAndEditedMemberList", "MemberID"},
            {"eventResult", "DeletedEventResultList", "NewAndEditedEventResultList", "EventResultID"},
            {"eventTransaction", "DeletedEventTransactionList", "NewAndEditedEventTransactionList", "TransactionID"},
            {"planning", "DeletedPlanningList", "NewAndEditedPlanningList", "PlanningID"},
            {"template", "DeletedTemplateList", "NewAndEditedTemplateList", "TemplateID"},
            {"withPerson", "DeletedWithPersonList", "NewAndEditedWithPersonList", "WithPersonID"}};

    /**
     * Keeps each row of each list of the queue under its wrapper, by the row's own id (the
     * wrapper's id field, or a deletion's ObjectID): the last change of a row, an edit or (from a
     * Deleted... list) its deletion.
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
                    String id = rowId(wrapper.getKey(), item);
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

    /**
     * The rows changed since then by other devices, in every wrapper the app reads, each with both
     * of its lists (empty where there is nothing).
     */
    JsonObject changes(String userId, long since, String deviceId) {
        JsonObject reply = new JsonObject();
        for (String[] names : SYNC_WRAPPERS) {
            JsonObject lists = new JsonObject();
            lists.add(names[1], new JsonArray());
            lists.add(names[2], new JsonArray());
            reply.add(names[0], lists);
        }
        for (Map.Entry<String, Map<String, Row>> wrapper : rows.getOrDefault(userId, new HashMap<>()).entrySet()) {
            JsonObject lists = reply.has(wrapper.getKey()) ? reply.getAsJsonObject(wrapper.getKey()) : new JsonObject();
            for (Row row : wrapper.getValue().values()) {
                if (row.time <= since || (deviceId != null && deviceId.equals(row.deviceId))) {
                    continue;
                }
                if (!lists.has(row.list)) {
                    lists.add(row.list, new JsonArray());
                }
                lists.getAsJsonArray(row.list).add(row.data);
            }
            reply.add(wrapper.getKey(), lists);
        }
        return reply;
    }

    static String rowId(String wrapper, JsonElement item) {
        if (!item.isJsonObject()) {
            return null;
        }
        for (String[] names : SYNC_WRAPPERS) {
            if (names[0].equals(wrapper) && str(item.getAsJsonObject(), names[3]) != null) {
                return str(item.getAsJsonObject(), names[3]);
            }
        }
        if (str(item.getAsJsonObject(), "ObjectID") != null) {
            return str(item.getAsJsonObject(), "ObjectID");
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
        info.addProperty("IsoEndDate", user.premiumEnd == null ? null : english(user.premiumEnd));
        // A user who has stored no data yet still has to declare the first accounts.
        info.addProperty("InitializingAccount", !rows.containsKey(user.userId));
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
                    && !key.equals("misauserid") && !key.equals("totalcoin") && !key.equals("isoenddate")) {
                user.info.add(field.getKey(), field.getValue());
            }
        }
        if (user.info.has("Email") && user.info.get("Email").isJsonPrimitive()) {
            user.email = user.info.get("Email").getAsString();
        }
    }

    /**
     * The export is "mailed" to the address given: nothing leaves here, the file waits in exports (a test reads it with
     * exportOf). It lists the user's synced transactions of the chosen accounts (ids joined by "_") between the dates.
     */
    JsonObject export(JsonObject body) {
        JsonObject reply = new JsonObject();
        String email = str(body, "Email");
        User user = users.get(str(body, "UserId"));
        if (email == null || email.isBlank() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            reply.addProperty("ErrorCode", email == null || email.isBlank() ? "Export:01" : "Export:02");
            return reply;
        }
        Date from = date(str(body, "FromDate")), to = date(str(body, "ToDate"));
        List<String> accounts = List.of(String.valueOf(str(body, "AccountId")).split("_"));
        StringBuilder file = new StringBuilder("Date,Account,Amount,Description\n");
        for (Map<String, Row> list : user == null ? List.<Map<String, Row>>of() : rows.getOrDefault(user.userId, new HashMap<>()).values()) {
            for (Row row : list.values()) {
                JsonObject item = row.data.isJsonObject() ? row.data.getAsJsonObject() : new JsonObject();
                Date when = date(str(item, "IsoTransactionDate"));
                if (row.list.contains("FinanceTransaction") && accounts.contains(str(item, "AccountID")) && when != null
                        && (from == null || !when.before(from)) && (to == null || !when.after(to))) {
                    file.append(str(item, "IsoTransactionDate")).append(',').append(str(item, "AccountID")).append(',')
                            .append(item.get("Amount")).append(',').append(Objects.toString(str(item, "Description"), "")).append('\n');
                }
            }
        }
        if (user == null) {
            reply.addProperty("ErrorCode", "NotExist");
            return reply;
        }
        exports.put(address(email), file.toString());
        reply.addProperty("Success", true);
        return reply;
    }

    /** The last export sent to the address, or null. */
    public synchronized String exportOf(String address) {
        return exports.get(address(address));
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

    /** The rate of a currency to itself, named and written as in the country that pays in it. */
    static JsonObject ownRate(String code) {
        java.util.Currency currency = java.util.Currency.getInstance(code);
        Locale culture = Locale.US;
        for (Locale each : Locale.getAvailableLocales()) {
            if (!each.getCountry().isEmpty() && each.getCountry().length() == 2 && code.startsWith(each.getCountry())) {
                culture = each;
                break;
            }
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("ExchangeRateID", code + "-" + code);
        rate.addProperty("MainCurrency", code);
        rate.addProperty("ForeignCurrency", code);
        rate.addProperty("CurrencyName", currency.getDisplayName(Locale.US));
        rate.addProperty("OCAmount", 1);
        rate.addProperty("FCAmount", 1);
        rate.addProperty("CultureName", culture.toLanguageTag());
        rate.addProperty("CurrencySymbol", currency.getSymbol(culture));
        return rate;
    }

    static String str(JsonObject body, String name) {
        return body == null || !body.has(name) || body.get(name).isJsonNull() || !body.get(name).isJsonPrimitive() ? null : body.get(name).getAsString();
    }

    static int num(JsonObject body, String name, int fallback) {
        return str(body, name) == null ? fallback : body.get(name).getAsInt();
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
