/*
 * Runs product lookup and payment through KPCombineSDK against TestHost's stub server: an order
 * left unpaid and closed, one paid through a WeChat answer, and one refused for its missing role
 * id. setUp resets PayMgr and completes init; the pay tests log in a returning adult first. The
 * pay panel is the last page on PageNavigator's view stack, and find searches its view, so taps
 * reach the panel the order opened. Each order uses payModel, so order requests and answers carry
 * its product and game order id.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.google.gson.JsonObject;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineProductModel;
import com.kp.base.sdk.response.KPCombinePayResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.sdk.third.wechat.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garravan.PayMgr;
import testsupport.TestHost;
import tortetro.core.PageNavigator;
import tortetro.pay.PayDialog;
import valredex.BaseClickListener;

/** Products and payment through KPCombineSDK: the combine order, the channel SDK's pay panel, billing. */
@RunWith(RobolectricTestRunner.class)
public class PayCombineTest {
    /**
     * Every pay response the game callback receives, in order.
     */
    private final List<KPCombinePayResponse> paid = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.setUpCombine();
        PayMgr.instance = null;
        List<KPCombineResponse> init = new ArrayList<>();
        KPCombineSDK.init(new KPCombineConfig(), init::add);
        TestHost.await(() -> init.size() == 1);
    }

    @Test
    public void productsAreTheServersForTheIds() {
        List<KPCombineResponse> answers = new ArrayList<>();
        // The two ids come back as two products, gem_60 first, with the server's price text 6.00
        // and currency CNY.
        KPCombineSDK.products(Arrays.asList("gem_60", "month_card"), answers::add);
        TestHost.await(() -> !answers.isEmpty());

        assertEquals(1, answers.get(0).getStatus());
        @SuppressWarnings("unchecked")
        List<KPCombineProductModel> products = (List<KPCombineProductModel>) answers.get(0).getData();
        assertEquals(2, products.size());
        assertEquals("gem_60", products.get(0).productId);
        assertEquals("6.00", products.get(0).price);
        assertEquals("CNY", products.get(0).priceCurrencyCode);
        assertEquals("month_card", products.get(1).productId);
    }

    @Test
    public void anOrderAnsweredUnpaidStaysOnThePanelAndClosingItReportsTheCancelWithWhatHappened() {
        login();
        KPCombineSDK.pay(payModel("r1"), paid::add);
        TestHost.await(() -> top() instanceof PayDialog);
        JsonObject order = TestHost.server.lastRequests.get("/combine/pay/order/create");
        assertEquals("r1", order.get("roleId").getAsString());
        // The order carries the model's role id and game order id; the panel shows the model's 600
        // as 6.00.
        assertEquals("g-42", order.get("gameOrderId").getAsString());
        assertEquals("6.00 元", ((TextView) find(R.id.kp_id_pay_price_title)).getText().toString());

        // Alipay, the default, answers unpaid: the panel stays and the game is not told yet.
        PayDialog panel = (PayDialog) top();
        find(R.id.kp_id_ok).performClick();
        // messages is set once the Alipay answer arrives; the panel stays up and the game has not
        // been answered.
        TestHost.await(() -> panel.messages != null);
        assertTrue(top() instanceof PayDialog);
        assertTrue(paid.isEmpty());

        BaseClickListener.lastClickTime = 0; // the panel drops a second tap within 500 ms
        find(R.id.kp_id_close_img).performClick();
        TestHost.await(() -> !paid.isEmpty());
        // Closing reports 10003 with the messages gathered so far and ends the paying state; the
        // cancel of the panel's order reaches the channel server afterwards.
        assertEquals(10003, paid.get(0).getStatus());
        assertEquals("[\"type=alipay-msg=支付未完成\"]", paid.get(0).getMsg());
        assertFalse(PayMgr.getInstance().isPaying);
        TestHost.await(() -> TestHost.server.lastRequests.containsKey("/kp/pay/order/cancel"));
        assertEquals(panel.orderResponse.orderId, TestHost.server.lastRequests.get("/kp/pay/order/cancel")
                .getAsJsonObject("data").get("orderId").getAsString());
    }

    @Test
    public void anOrderTheTestMarksPaidIsReportedWithTheGameOrderIdAndTracked() {
        login();
        KPCombineSDK.pay(payModel("r1"), paid::add);
        TestHost.await(() -> top() instanceof PayDialog);
        PayDialog panel = (PayDialog) top();
        ((ListView) find(R.id.kp_id_pay_type_list)).performItemClick(null, 1, 0);
        find(R.id.kp_id_ok).performClick();
        TestHost.await(() -> panel.orderResponse != null);

        // The test plays WeChat answering paid, and the billing service telling the server.
        Intent answer = shadowOf(TestHost.activity).getNextStartedActivity();
        // The server records the order as paid before the WeChat answer is delivered with errCode
        // 0.
        TestHost.server.markPaid(panel.orderResponse.orderId);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer.putExtra("errCode", 0)).setup();
        TestHost.await(() -> !paid.isEmpty());

        assertEquals(1, paid.get(0).getStatus());
        // The game hears the model's game order id and product, and the panel is closed.
        assertEquals("g-42", paid.get(0).gameOrderId);
        assertEquals("gem_60", paid.get(0).productId);
        assertNull(top());
        // TaptapAdapter tracks the purchase as the combine side's "pay" event.
        TestHost.await(() -> TestHost.server.lastRequests.containsKey("/combine/game/event/create"));
        JsonObject event = TestHost.server.lastRequests.get("/combine/game/event/create");
        assertEquals("pay", event.get("eventName").getAsString());
        assertEquals("g-42", event.getAsJsonObject("data").get("gameOrderId").getAsString());
    }

    @Test
    public void aModelWithoutRoleIdGets10008AndNoOrder() {
        login();
        TestHost.server.lastRequests.remove("/combine/pay/order/create");
        // An empty role id stops pay before any order is created: status 10008 with its message,
        // the game order id kept and no paying state left.
        KPCombineSDK.pay(payModel(""), paid::add);

        assertEquals(10008, paid.get(0).getStatus());
        assertEquals("支付失败-role id is null", paid.get(0).getMsg());
        assertEquals("g-42", paid.get(0).gameOrderId);
        assertFalse(TestHost.server.lastRequests.containsKey("/combine/pay/order/create"));
        assertFalse(PayMgr.getInstance().isPaying);
    }

    /** An adult player logged in through the channel SDK's token login, as a returning player is. */
    private static void login() {
        TestHost.returningPlayer(30);
        KPCombineSDK.login(r -> { });
        TestHost.await(KPCombineSDK::isLogin);
    }

    private static KPCombinePayModel payModel(String roleId) {
        KPCombinePayModel model = new KPCombinePayModel();
        model.setProductId("gem_60");
        model.setProductName("60 Gems");
        model.setPrice("600");
        model.setServerId("S01");
        model.setRoleId(roleId);
        model.setGameOrderId("g-42");
        return model;
    }

    private static BaseClickListener top() {
        List<BaseClickListener> pages = PageNavigator.getInstance().viewStack;
        // Null on a missing or empty stack, otherwise the last page pushed.
        return pages == null || pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    private static android.view.View find(int id) {
        // With no page open, top is null and this throws NullPointerException.
        return top().view.findViewById(id);
    }
}
