// Stand-in for the SDK's account and payment server: the combine SDK's paths (com.kp.combine.sdk.mgr.KPHttpMgr,
// AccountLoginRequest, LanviLorRequestType, KPAdRewardRequest, KPCombineEventMgr), mounted under /combine. It is the
// server the KP SDK talks to, so the paths both clients call are answered by KpRoutes over the same accounts, roles
// and orders (a token from a KP login is a valid combine token); the combine side's own paths are answered here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import stubserver.StubServer.Account;
import stubserver.StubServer.Order;

import static stubserver.KpRoutes.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class CombineRoutes implements StubServer.Routes {
    /** The server's sensitive words. */
    private static final String[] WORDS = {"赌博", "毒品", "诈骗", "外挂", "私服", "代练", "fuck", "shit"};

    private final StubServer s;
    private final KpRoutes shared;

    CombineRoutes(StubServer server) {
        s = server;
        shared = new KpRoutes(server);
    }

    @Override
    public JsonObject answer(String path, JsonObject body, String token) {
        JsonObject answer;
        switch (path) {
            case "/infra/sensitive-word/check": answer = sensitiveCheck(body); break;
            case "/pay/order/verify": answer = verify(body); break;
            default: answer = shared.answer(path, body, token);
        }
        // Models parsed with Gson (KPCombineBaseModel) read errorCode on success too.
        if (!answer.has("errorCode")) {
            answer.addProperty("errorCode", "");
        }
        return answer;
    }

    /** The words of "text" that are on the list, and the text with each of them masked by '*'. */
    private static JsonObject sensitiveCheck(JsonObject body) {
        String text = str(body, "text");
        if (text.isEmpty()) {
            return fail("E1000", "missing text");
        }
        JsonArray words = new JsonArray();
        String masked = text;
        for (String word : WORDS) {
            Pattern pattern = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
            if (pattern.matcher(text).find()) {
                words.add(word);
                masked = pattern.matcher(masked).replaceAll("*".repeat(word.length()));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasSensitive", words.size() > 0);
        data.addProperty("text", masked);
        data.add("words", words);
        return ok(data);
    }

    /**
     * Whether the platform payment of the player's order (named by its orderId or the game's order
     * id) arrived: status 1 with the order's fields, else a failure whose status 0 and msg the
     * adapter reports to the game. Orders stay unpaid here.
     */
    private JsonObject verify(JsonObject body) {
        Account a = s.accounts.get(str(body, "uid"));
        if (a == null) {
            return fail("F10001", "not logged in");
        }
        String id = str(body, "orderId");
        Order order = null;
        for (Order o : s.orders.values()) {
            if (o.uid.equals(a.uid) && !id.isEmpty() && (id.equals(o.orderId) || id.equals(o.gameOrderId))) {
                order = o;
            }
        }
        JsonObject answer;
        if (order == null) {
            answer = fail("E1302", "no such order");
        } else if (order.status != 1) {
            answer = fail("E1303", "order not paid");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("status", 1);
            data.addProperty("msg", "paid");
            data.addProperty("gameOrderId", order.gameOrderId);
            data.addProperty("orderExtra", order.orderExtra);
            data.addProperty("productId", order.productId);
            data.addProperty("isProduction", 0);
            return ok(data);
        }
        answer.addProperty("status", 0);
        answer.addProperty("msg", answer.get("errorMessage").getAsString());
        return answer;
    }
}
