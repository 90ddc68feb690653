// Stand-in for the SDK's account and payment server: the KP SDK's paths (those KPHttpMgr builds with ApiUrls),
// each answering in the fields its parser reads, computed from the request and the shared state of StubServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer.Account;
import stubserver.StubServer.Order;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class KpRoutes implements StubServer.Routes {
    /** The catalogue: product id, name, price (major units), currency. */
    static final String[][] PRODUCTS = {
            {"gem_60", "60 Gems", "6.00", "CNY"},
            {"gem_300", "300 Gems", "30.00", "CNY"},
            {"gem_980", "980 Gems", "98.00", "CNY"},
            {"month_card", "Month Card", "128.00", "CNY"},
    };
    /** accessInfo keys that identify a third-party (QQ, WeChat, TapTap, DouYin, combine channel platform 8) player, in order. */
    private static final String[] THIRD_PARTY_IDS = {"openId", "openid", "code", "kid", "macKey", "accessToken"};

    private final StubServer s;

    KpRoutes(StubServer server) {
        s = server;
    }

    @Override
    public JsonObject answer(String path, JsonObject body, String token) {
        switch (path) {
            case "/user/account/send-code": return sendCode(body);
            case "/user/account/login": return login(body);
            case "/user/account/login-token": return loginToken(token);
            case "/game/info/get": return gameInfo(body);
            case "/game/product/list": return productList(body);
            case "/pay/order/cancel": return cancel(body);
            case "/ext/record/create":
                if (str(body, "recordType").isEmpty()) {
                    return fail("E1000", "missing recordType");
                }
                // fall through
            case "/game/event/create":
            case "/ext/ad-reward/create":
                s.events.add(path + ": " + body);
                return ok(null);
            default:
                break;
        }
        Account a = s.accounts.get(str(body, "uid"));
        if (a == null) {
            return fail("F10001", "not logged in");
        }
        switch (path) {
            case "/pay/order/create": return orderCreate(a, body);
            case "/pay/order/query": return orderQuery(a, body, false);
            case "/pay/order/verify-purchase": return orderQuery(a, body, true);
            case "/user/game-role/create": return roleCreate(a, body);
            case "/user/game-role/heartbeat": {
                JsonObject data = new JsonObject();
                data.addProperty("enable", true);
                data.addProperty("heartbeatInterval", s.heartbeatInterval);
                return ok(data);
            }
            case "/user/real-name": return realName(a, body);
            case "/user/real-info/time-limit": {
                if (a.age < 0) {
                    return fail("E1511", "no real name");
                }
                JsonObject info = realInfo(a);
                if (a.age < 18 && info.get("remainTime").getAsInt() <= 0) {
                    return fail("E1510", "minors play only Fri-Sun 20:00-21:00");
                }
                return ok(info);
            }
            case "/user/real-info/pay-limit": {
                String[] product = product(str(body, "productId"));
                String code = payLimit(a, product == null ? 0 : Double.parseDouble(product[2]));
                return code == null ? ok(null) : fail(code, "pay limit");
            }
            case "/work/work-info/count": {
                // Support's replies the player has not read yet.
                JsonObject data = new JsonObject();
                data.addProperty("count", a.unreadFeedback);
                return ok(data);
            }
            case "/user/account/delete":
                s.accounts.remove(a.uid);
                s.roles.remove(a.uid);
                return ok(null);
            case "/user/account/douyin-auth-info": {
                JsonObject data = new JsonObject();
                data.addProperty("openId", a.openId);
                data.addProperty("thirdAccessToken", hash("douyin:" + a.token));
                return ok(data);
            }
            case "/user/account/douyin-get-auth-info-open": {
                String openId = str(body, "openId");
                if (openId.isEmpty()) {
                    return fail("E1000", "missing openId");
                }
                JsonObject data = new JsonObject();
                data.addProperty("open", openId.equals(a.openId) && a.douYinAgreed);
                return ok(data);
            }
            case "/user/account/douyin-jump-game-auth-callback":
                if (!body.has("isAgree")) {
                    return fail("E1000", "missing isAgree");
                }
                a.douYinAgreed = body.get("isAgree").getAsBoolean();
                return ok(null);
            default:
                return fail("E1404", "unknown path " + path);
        }
    }

    private JsonObject sendCode(JsonObject body) {
        String phone = str(body, "phoneNumber");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail("E1000", "phoneNumber must be a mobile number");
        }
        s.smsCodes.put(phone, String.format("%04d", s.random.nextInt(10000)));
        return ok(null);
    }

    /** Finds or creates the account the login type and its accessInfo name. */
    private JsonObject login(JsonObject body) {
        String type = str(body, "type");
        JsonElement element = body.get("accessInfo");
        JsonObject info = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        String key, id;
        if (type.equals("1")) {
            id = str(info, "account");
            if (id.isEmpty() || str(info, "password").isEmpty()) {
                return fail("E1000", "missing account or password");
            }
            key = "1:" + id;
            Account known = find(key);
            if (known != null && !known.password.equals(str(info, "password"))) {
                return fail("E1104", "wrong password");
            }
        } else if (type.equals("2") && !str(info, "phoneNumber").isEmpty()) {
            id = str(info, "phoneNumber");
            String code = s.smsCodes.get(id);
            if (code == null || !code.equals(str(info, "smsCode"))) {
                return fail("E1101", "wrong SMS code");
            }
            s.smsCodes.remove(id);
            key = "2:" + id;
        } else if (type.equals("2")) {
            // One-key login: the carrier's token stands for the phone.
            id = str(info, "accessToken");
            key = "2:token:" + id;
        } else if (Arrays.asList("3", "4", "5", "6", "8").contains(type)) {
            id = "";
            for (String field : THIRD_PARTY_IDS) {
                if (id.isEmpty()) {
                    id = str(info, field);
                }
            }
            key = type + ":" + id;
        } else {
            return fail("E1000", "missing or unknown type");
        }
        if (id.isEmpty()) {
            return fail("E1000", "missing accessInfo");
        }
        Account a = find(key);
        boolean isNew = a == null;
        if (isNew) {
            a = new Account();
            a.uid = s.nextId();
            a.token = hash("token:" + a.uid + ":" + s.random.nextLong());
            a.type = type;
            a.loginKey = key;
            if (type.equals("1")) {
                a.account = id;
                a.password = str(info, "password");
                a.nickName = id;
            } else if (key.startsWith("2:1")) {
                a.phone = id;
                a.nickName = id.substring(0, 3) + "****" + id.substring(7);
            } else {
                a.openId = type.equals("2") ? "" : hash(key);
                a.nickName = "Player" + a.uid;
            }
            s.accounts.put(a.uid, a);
        }
        return loginAnswer(a, isNew);
    }

    /** A blocked account's refusal until its unblock time, else the logged-in player. */
    private JsonObject loginAnswer(Account a, boolean isNew) {
        return a.blockedUntil > System.currentTimeMillis() / 1000 ? blocked(a) : ok(userData(a, isNew));
    }

    /** E1146 with the uid, token and the unblock time that the blocked-account notice shows. */
    private static JsonObject blocked(Account a) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", a.uid);
        data.addProperty("token", a.token);
        data.addProperty("unblackTime", a.blockedUntil);
        JsonObject answer = fail("E1146", "account blocked");
        answer.add("data", data);
        return answer;
    }

    private JsonObject loginToken(String token) {
        for (Account a : s.accounts.values()) {
            if (a.token.equals(token)) {
                return loginAnswer(a, false);
            }
        }
        return fail("F10001", "token expired");
    }

    private JsonObject gameInfo(JsonObject body) {
        String appId = str(body, "appId");
        JsonObject data = new JsonObject();
        data.addProperty("kefuUrl", "https://publisher.example/" + appId + "/feedback.html");
        data.addProperty("userCenterUrl", "https://publisher.example/" + appId + "/user-center.html");
        JsonArray loginTypes = new JsonArray();
        for (int type : new int[]{2, 1, 3, 4, 5}) {
            loginTypes.add(type);
        }
        data.add("loginType", loginTypes);
        JsonObject link = new JsonObject();
        link.addProperty("privacyPolicy", "https://publisher.example/" + appId + "/privacy-policy.html");
        link.addProperty("userAgreement", "https://publisher.example/" + appId + "/user-agreement.html");
        data.add("link", link);
        JsonObject retry = new JsonObject();
        retry.addProperty("enable", false);
        retry.addProperty("maxTime", 3);
        retry.add("time", new JsonArray());
        data.add("loginRetry", retry);
        data.add("wechat", auth("appId", "wx" + appId));
        data.add("qq", auth("appId", "1" + appId));
        JsonObject tap = auth("clientId", "tap" + appId);
        tap.getAsJsonObject("auth").addProperty("clientToken", hash("tap-token:" + appId));
        tap.getAsJsonObject("auth").addProperty("serverUrl", "https://tap" + appId + ".example");
        data.add("taptap", tap);
        data.add("ali", auth("secret", hash("ali-secret:" + appId)));
        data.add("singular", track("isUseSingular", "singularKey", "singularSecret", appId));
        data.add("gravity", track("isUse", "accessToken", null, appId));
        data.add("bd", track("isUseBd", "appId", null, appId));
        data.add("gdt", track("isUseGdt", "appId", "secretKey", appId));
        tap.add("ad", track("isUseTap", null, null, appId));
        JsonObject csj = new JsonObject();
        csj.addProperty("isUse", false);
        data.add("csj", csj);
        return ok(data);
    }

    private JsonObject productList(JsonObject body) {
        List<String> asked = Arrays.asList(str(body, "productIds").split(","));
        boolean all = str(body, "productIds").isEmpty();
        JsonArray list = new JsonArray();
        for (String[] p : PRODUCTS) {
            if (all || asked.contains(p[0])) {
                JsonObject item = new JsonObject();
                item.addProperty("productId", p[0]);
                item.addProperty("name", p[1]);
                item.addProperty("purchaseType", "inapp");
                item.addProperty("price", p[2]);
                item.addProperty("feeType", p[3]);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private JsonObject orderCreate(Account a, JsonObject body) {
        String[] product = product(str(body, "productId"));
        if (product == null) {
            return fail("E1000", "missing or unknown productId");
        }
        String code = payLimit(a, Double.parseDouble(product[2]));
        if (code != null) {
            return fail(code, "pay limit");
        }
        Order o = new Order();
        o.orderId = "KP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.nextId();
        o.uid = a.uid;
        o.productId = product[0];
        o.productName = product[1];
        o.price = product[2];
        o.currency = product[3];
        o.gameOrderId = str(body, "gameOrderId");
        o.orderExtra = str(body, "gameOrderExtra");
        o.payType = body.has("payType") ? body.get("payType").getAsInt() : 0;
        s.orders.put(o.orderId, o);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", o.orderId);
        // The total in cents, which the combine side's CreateOrderCallback reads beside orderId.
        data.addProperty("totalFee", String.valueOf(Math.round(Double.parseDouble(o.price) * 100)));
        if (o.payType == 2) {
            // WeChat pay request fields.
            data.addProperty("appId", "wx" + str(body, "appId"));
            data.addProperty("partnerId", "1900000000");
            data.addProperty("prepayId", "wx" + o.orderId);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("nonceStr", hash(o.orderId));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", hash("sign:" + o.orderId));
        } else if (o.payType == 1) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.orderId);
            biz.addProperty("total_amount", o.price);
            biz.addProperty("subject", o.productName);
            data.addProperty("bizContent", biz.toString());
        }
        return ok(data);
    }

    private JsonObject orderQuery(Account a, JsonObject body, boolean purchase) {
        Order o = s.orders.get(str(body, "orderId"));
        if (o == null || !o.uid.equals(a.uid)) {
            return fail("E1302", "no such order");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", o.orderId);
        data.addProperty("status", o.status);
        data.addProperty("gameOrderId", o.gameOrderId);
        data.addProperty("orderExtra", o.orderExtra);
        data.addProperty("productId", o.productId);
        if (purchase) {
            data.addProperty("isProduction", 0);
            data.addProperty("isSend", false);
        }
        return ok(data);
    }

    private JsonObject cancel(JsonObject body) {
        JsonElement data = body.get("data");
        Order o = data != null && data.isJsonObject() ? s.orders.get(str(data.getAsJsonObject(), "orderId")) : null;
        if (o != null) {
            o.cancelled = true;
        }
        return ok(null);
    }

    private JsonObject roleCreate(Account a, JsonObject body) {
        JsonElement element = body.get("data");
        JsonObject role = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        if (str(role, "roleId").isEmpty() || str(role, "serverId").isEmpty()) {
            return fail("E1000", "missing roleId or serverId");
        }
        s.roles.computeIfAbsent(a.uid, k -> new HashMap<>()).put(str(role, "serverId") + "/" + str(role, "roleId"), role);
        return ok(null);
    }

    /** The age comes from the birth date in digits 7-14 of the 18-digit ID number. */
    private JsonObject realName(Account a, JsonObject body) {
        String name = str(body, "name");
        String id = str(body, "idCard");
        if (name.isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
            return fail("E1000", "missing name or 18-digit idCard");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fail("E1000", "idCard holds no birth date");
        }
        if (birth.isAfter(LocalDate.now())) {
            return fail("E1000", "idCard holds no birth date");
        }
        a.realName = name;
        a.idCard = id;
        a.age = Period.between(birth, LocalDate.now()).getYears();
        return ok(realInfo(a));
    }

    private JsonObject userData(Account a, boolean isNew) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", a.uid);
        data.addProperty("nickName", a.nickName);
        data.addProperty("account", a.account != null ? a.account : a.phone != null ? a.phone : "");
        data.addProperty("type", Integer.parseInt(a.type));
        data.addProperty("token", a.token);
        data.addProperty("thirdAccessToken", a.openId == null || a.openId.isEmpty() ? "" : hash("third:" + a.token));
        data.addProperty("password", a.password != null ? a.password : "");
        data.addProperty("openId", a.openId != null ? a.openId : "");
        data.addProperty("isRetain", 0);
        data.addProperty("isNewUserGame", isNew);
        data.add("realInfo", realInfo(a));
        return data;
    }

    /** ageRange is -1 without a real name, else the band's lower bound: 0, 8, 16 or 18. */
    private JsonObject realInfo(Account a) {
        LocalDateTime now = LocalDateTime.now(s.clock);
        int remain = 0;
        DayOfWeek day = now.getDayOfWeek();
        boolean weekend = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        if (a.age >= 0 && a.age < 18 && weekend && now.getHour() == 20) {
            remain = 3600 - now.getMinute() * 60 - now.getSecond();
        }
        JsonObject info = new JsonObject();
        info.addProperty("timestamp", System.currentTimeMillis() / 1000);
        // Adults have no play limit; remainTime counts only for minors.
        info.addProperty("remainTime", remain);
        info.addProperty("ageRange", a.age < 0 ? -1 : a.age < 8 ? 0 : a.age < 16 ? 8 : a.age < 18 ? 16 : 18);
        info.addProperty("age", Math.max(a.age, 0));
        return info;
    }

    /**
     * The anti-addiction code that refuses a payment of price, or null. Monthly caps are not
     * checked: orders never become paid here.
     */
    private static String payLimit(Account a, double price) {
        if (a.age < 0) {
            return "E1511";
        } else if (a.age < 8) {
            return "E1512";
        } else if (a.age < 16 && price > 50) {
            return "E1513";
        } else if (a.age < 18 && price > 100) {
            return "E1515";
        }
        return null;
    }

    private Account find(String loginKey) {
        for (Account a : s.accounts.values()) {
            if (loginKey.equals(a.loginKey)) {
                return a;
            }
        }
        return null;
    }

    private static String[] product(String productId) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(productId)) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject auth(String key, String value) {
        JsonObject auth = new JsonObject();
        auth.addProperty(key, value);
        JsonObject section = new JsonObject();
        section.add("auth", auth);
        return section;
    }

    /** An analytics section of the game config: its switch (the server's tracking setting) and its keys. */
    private JsonObject track(String use, String key, String secret, String appId) {
        JsonObject section = new JsonObject();
        section.addProperty(use, s.tracking);
        if (key != null) {
            section.addProperty(key, hash(key + ":" + appId));
        }
        if (secret != null) {
            section.addProperty(secret, hash(secret + ":" + appId));
        }
        return section;
    }

    /** A field as a string; "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String hash(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
