/*
 * Shows a checkout panel with two payment methods, places an order on the server, passes the
 * returned order data to the WeChat or Alipay client, then asks the server to verify the result
 * and reports it to the game's pay callback and to several trackers. onData must run before
 * setActivity, because setActivity reads payModel and payTypes. A click on confirm first resolves
 * the product from the cached product map, fetching the list when needed, and ProductInfoCallback
 * then calls startPay. The order reply goes to OrderCallback, the client result to
 * PayResultCallback and the verify reply to PayVerifyCallback; all of them share selectedIndex,
 * paying, orderResponse and messages on the dialog.
 */
package tortetro.pay;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPEPayType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.response.KPPayResponse;
import com.kp.sdk.third.bdtrack.KPBdAppLog;
import com.kp.sdk.third.gdttrack.KPGdtAction;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;
import com.singular.sdk.Singular;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import beltalin.HttpPayOrderModel;
import beltalin.HttpPayQueryModel;

import tortetro.core.AnalyticsReporter;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;

import app.pay.model.PayInfo;
import app.alipay.AlipayPayManager;
import app.alipay.AlipayPayTask;

import tortetro.gravity.GravityManager;

import welrirex.WxAuthManager;
import welrirex.WxPayManager;

import valredex.BaseClickListener;
import valredex.SdkInitializer;
import valredex.ToastBanner;

import org.json.JSONObject;

public final class PayDialog extends BaseClickListener {
    public KPPayModel payModel;
    public ArrayList<PayInfo> payTypes;
    /**
     * Distinct failure notes, each built by recordMessage; on close they are sent as a JSON array
     * as the cancel reason. Stays null until the first note is recorded.
     */
    public ArrayList<String> messages;
    public Activity activity;
    public PayTypeAdapter adapter;
    /**
     * Index into payTypes of the chosen method: 0 (Alipay) after onData, changed by
     * PayTypeClickListener. Each callback reads it again when it runs, so it must still point at
     * the method used for the current order.
     */
    public int selectedIndex;
    /**
     * Stops startPay from placing a second order while one is pending, and stops the close button
     * from working. Set in startPay, cleared when the order fails and in PayResultCallback.
     */
    public boolean paying;
    /**
     * Server reply to the last successful order; its orderId is used for verification, for
     * analytics and for the fail report on close.
     */
    public HttpPayOrderModel orderResponse;
    public final OrderCallback orderCallback = new OrderCallback();

    // 验证支付结果回调
    public final PayVerifyCallback verifyCallback = new PayVerifyCallback();
    // 支付结果回调
    public final PayResultCallback resultCallback = new PayResultCallback();

    /**
     * 开始支付逻辑
     *
     * @param dialog  窗口
     * @param payType 支付方式
     */
    public static void startPay(PayDialog dialog, KPEPayType payType) {
        // A call while an order is pending is dropped without any message.
        if (dialog.paying) {
            return;
        }

        dialog.paying = true;
        HashMap<String, Object> params = new HashMap<>();
        String gameOrderId;
        // Each of the two order ids falls back to the other when it is empty, so with only a game
        // order id "G1" both gameOrderId and gameOrderExtra are sent as "G1".
        if (!KPStrUtil.isEmpty(dialog.payModel.getGameOrderId())) {
            gameOrderId = dialog.payModel.getGameOrderId();
        } else {
            gameOrderId = dialog.payModel.getOrderExtra();
        }

        String gameOrderExtra;
        if (!KPStrUtil.isEmpty(dialog.payModel.getOrderExtra())) {
            gameOrderExtra = dialog.payModel.getOrderExtra();
        } else {
            gameOrderExtra = dialog.payModel.getGameOrderId();
        }

        params.put("serverId", dialog.payModel.getServerId());
        params.put("productId", dialog.payModel.getProductId());
        params.put("quantity", 1);
        // Optional fields are sent only when they are non-empty.
        if (!KPStrUtil.isEmpty(dialog.payModel.getProductName())) {
            params.put("productName", dialog.payModel.getProductName());
        }
        params.put("gameOrderId", gameOrderId);
        params.put("gameOrderExtra", gameOrderExtra);
        // The order carries the enum's index, while the analytics calls later send getType()
        // instead.
        params.put("payType", payType.getIndex());
        if (!KPStrUtil.isEmpty(dialog.payModel.getNotifyURL())) {
            params.put("notifyUrl", dialog.payModel.getNotifyURL());
        }
        if (!KPStrUtil.isEmpty(dialog.payModel.getRoleId())) {
            params.put("roleId", dialog.payModel.getRoleId());
        }
        // The reply arrives in OrderCallback.
        KPHttpMgr.getInstance().orderRequest(params, dialog.orderCallback);
    }

    public PayDialog() {
    }

    // 记录支付的操作问题
    public final void recordMessage(String message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        String record = "type=" + payTypes.get(selectedIndex).payType.getType() + "-msg=" + message;
        if (!messages.contains(record)) {
            messages.add(record);
        }
    }

    // 显示支付界面
    @Override
    public final void setActivity(Activity activity) {
        // Both the base class field and this class's own field of the same name are set, because
        // the field declared here hides the inherited one.
        super.activity = activity;
        KPLog.i("KPPrivacy show");
        this.activity = activity;
        // The layout is looked up by name at run time, so kp_pay must exist in the host app's
        // resources.
        int layoutId = activity.getResources().getIdentifier("kp_pay", "layout", activity.getPackageName());
        View view = LayoutInflater.from(this.activity).inflate(layoutId, null, true);
        this.view = view;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel is added on top of the activity's content and fills it; it is not a separate
        // window.
        this.activity.addContentView(view, layoutParams);

        int moneyID = ResUtil.getViewId(this.activity, "kp_id_pay_price_title");
        int nameID = ResUtil.getViewId(this.activity, "kp_id_pay_product_name");
        int gameOrderIdID = ResUtil.getViewId(this.activity, "kp_id_pay_product_order_id");


        // 价格
        TextView kpPayTitle = view.findViewById(moneyID);
        // 商品
        TextView kpPayProductName = view.findViewById(nameID);
        //游戏订单号
        TextView kpProductOrderId = view.findViewById(gameOrderIdID);

        // 设置关闭确认事件
        int okId = ResUtil.getViewId(this.activity, "kp_id_ok");
        int closeId = ResUtil.getViewId(this.activity, "kp_id_close_img");
        View viewOkLayout = view.findViewById(okId); // 确认
        viewOkLayout.setOnClickListener(this);
        View closeIv = view.findViewById(closeId);  // 关闭
        closeIv.setOnClickListener(this);

        // 初始化支付方式
        int payTypeId = ResUtil.getViewId(this.activity, "kp_id_pay_type_list");
        ListView listView = view.findViewById(payTypeId);
        // 设置价格、商品名与订单号
        String price = KPStrUtil.priceFormat(this.payModel.getPrice());
        // The price line is the formatted price followed by the currency label string.
        kpPayTitle.setText(price + " " + this.activity.getString(ResUtil.getStringId(this.activity, "kp_pay_currency_style")));
        kpPayProductName.setText(this.activity.getString(ResUtil.getStringId(this.activity, "kp_pay_product_name")) + payModel.getProductName());
        kpProductOrderId.setText(this.activity.getString(ResUtil.getStringId(this.activity, "kp_pay_product_order_id")) + payModel.getGameOrderId());
        listView.setOnItemClickListener(new PayTypeClickListener(this)); // 支付方式
        // The adapter shares the payTypes list and starts with the dialog's current selection, so
        // the check mark matches selectedIndex.
        adapter = new PayTypeAdapter(this.activity, payTypes);
        listView.setAdapter(adapter);
        adapter.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    // 初始化数据
    @Override
    public final void onData(Object data) {
        // data must be a KPPayModel; any other type fails the cast.
        payModel = (KPPayModel) data;
        KPLog.i(payModel.toString());

        payTypes = new ArrayList<>();  // 支付方式

        // The list order fixes the indexes: 0 is Alipay and 1 is WeChat Pay. Each PayInfo gets its
        // label in orderId and the icon resource from getDrawableWithPayType in amount, and
        // PayTypeAdapter reads both back.
        PayInfo alipay = new PayInfo();
        alipay.payType = KPEPayType.Alipay;
        alipay.orderId = "支付宝";
        alipay.amount = KPEPayType.getDrawableWithPayType(alipay.payType, SdkInitializer.appContext);
        payTypes.add(alipay);

        PayInfo wxPay = new PayInfo();
        wxPay.payType = KPEPayType.Wechat;
        wxPay.orderId = "微信支付";
        wxPay.amount = KPEPayType.getDrawableWithPayType(wxPay.payType, SdkInitializer.appContext);
        payTypes.add(wxPay);

        selectedIndex = 0; // 默认选择项
        paying = false;  // 是否支付中
    }

    // 处理点击事件
    @Override
    public final void handleClick(View v) {
        int id = v.getId();
        // View ids are looked up by name on each click and compared with the clicked view's id.
        if (id == ResUtil.getViewId(v.getContext(), "kp_id_ok")) { // 确认
            KPEPayType payType = payTypes.get(selectedIndex).payType;
            KPLog.i("支付方式：" + payType.toString());
            // For WeChat, the app must be installed before any network call is made; if it is
            // missing, a note is recorded and the flow stops.
            if (payType == KPEPayType.Wechat) {  // 微信
                IWXAPI wxApi = WxAuthManager.getInstance().wxApi;
                if (!wxApi.isWXAppInstalled()) {  // 未安装微信
                    recordMessage("您未安装微信，请安装微信后支付");
                    ToastBanner.showBannerWithMargin(activity, "您未安装微信，请安装微信后支付", 0.0F);
                    return;
                }
            }

            // 根据商品 id 获取对应的商品信息
            ProductInfoCallback callback = new ProductInfoCallback(this, payType);
            // A cached product for the model's productId goes straight to ProductInfoCallback and
            // on to startPay. Otherwise the loading indicator is shown and the product list is
            // fetched, and ProductListCallback fills the cache and then calls the same callback.
            Map<String, KPProductModel> productModelMap = KPAppData.getInstance().cnProducts;
            if (productModelMap != null && productModelMap.size() > 0) {
                KPProductModel product = productModelMap.get(payModel.getProductId());
                if (product != null) {
                    callback.message(true, product);
                    return;
                }
            }

            KPLoading.getInstance().show();
            KPHttpMgr.getInstance().productRequest(null, new ProductListCallback(this, callback));
        } else if (id == ResUtil.getViewId(v.getContext(), "kp_id_close_img")) {  // 关闭
            // Closing is ignored while an order is pending.
            if (paying) {
                return;
            }
            // With no notes recorded, the reason is the single cancel message. Gson with HTML
            // escaping turned off keeps the text as written, so a list with one note becomes a
            // one-element JSON array.
            if (messages == null) {
                messages = new ArrayList<>();
                messages.add("取消支付");
            }
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String reason = gson.toJson(messages);

            // The panel is removed before the game is told.
            PageNavigator.getInstance().removeViewOfType(PayDialog.class);
            // 回调取消
            CallbackHub callbackHub = CallbackHub.getInstance();
            // Status 10003 with empty ids reports the cancel. The callback is then cleared, so a
            // later event cannot report to it again.
            if (callbackHub.payCallback != null) {
                KPPayResponse response = new KPPayResponse();
                response.orderExtra = "";
                response.gameOrderId = "";
                response.productId = "";
                response.isProduction = 0;
                response.setMsg(reason);
                response.setStatus(10003);
                callbackHub.payCallback.result(response);
                callbackHub.payCallback = null;
            }
            // The server gets the same reason, plus the order id under data when an order was
            // placed.
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("reason", reason);

            HashMap<String, Object> orderDataMap = new HashMap<>();
            if (orderResponse != null && !KPStrUtil.isEmpty(orderResponse.orderId)) {
                orderDataMap.put("orderId", orderResponse.orderId);
            }
            dataMap.put("data", orderDataMap);
            KPHttpMgr.getInstance().payFailRequest(dataMap);
        }
    }

    /**
     * 购买接口回调
     */
    private final class OrderCallback extends KPHttpResultCallback {
        @Override
        public final void result(HttpBaseModel httpBaseModel) {
            // On success the reply is an HttpPayOrderModel whose data carries the client payload.
            // The branch is chosen from selectedIndex at the time the reply arrives.
            super.result(httpBaseModel);
            if (httpBaseModel.success) {
                orderResponse = (HttpPayOrderModel) httpBaseModel;
                KPEPayType payType = payTypes.get(selectedIndex).payType;
                if (payType == KPEPayType.Wechat) { // 微信支付

                    // For WeChat, a new API object is registered with the app id from KPAppData,
                    // and the payload JSON is copied field by field into the shared payReq.
                    // Missing keys become empty strings through optString; a parse error leaves
                    // payReq unchanged, and it is still sent.
                    WxPayManager wxPayManager = WxPayManager.getInstance();
                    String orderData = orderResponse.data.toString();
                    wxPayManager.callback = resultCallback;
                    wxPayManager.wxApi = WXAPIFactory.createWXAPI(activity, null);
                    wxPayManager.appId = KPAppData.getInstance().wxAppID;
                    wxPayManager.wxApi.registerApp(wxPayManager.appId);
                    if (orderData != null) {
                        try {
                            JSONObject object = new JSONObject(orderData);
                            wxPayManager.payReq.appId = object.optString("appId");
                            wxPayManager.payReq.partnerId = object.optString("partnerId");
                            wxPayManager.payReq.prepayId = object.optString("prepayId");
                            wxPayManager.payReq.packageValue = object.optString("package");
                            wxPayManager.payReq.nonceStr = object.optString("nonceStr");
                            wxPayManager.payReq.timeStamp = object.optString("timestamp");
                            wxPayManager.payReq.sign = object.optString("sign");
                            wxPayManager.payReq.extData = object.optString("orderId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A request WeChat refuses gets no answer, so it is reported as a failed payment.
                    if (!wxPayManager.wxApi.sendReq(wxPayManager.payReq)) {
                        resultCallback.message(false, 0L, null);
                    }

                } else if (payType == KPEPayType.Alipay) {  // 支付宝

                    // For Alipay, the shared manager is created lazily under a class lock and
                    // given the activity and the result callback. The payment then runs on a new
                    // thread through AlipayPayTask, so this callback returns at once.
                    AlipayPayManager alipayManager;
                    synchronized (AlipayPayManager.class) {
                        if (AlipayPayManager.instance == null) {
                            AlipayPayManager.instance = new AlipayPayManager();
                        }
                        alipayManager = AlipayPayManager.instance;
                    }
                    String orderData = orderResponse.data.toString();
                    KPCommonCallback callback = resultCallback;
                    alipayManager.activity = activity;
                    alipayManager.payCallback = callback;
                    new Thread(new AlipayPayTask(alipayManager, orderData)).start();

                }
                // 支付开始埋点
                try {
                    // Pay-start analytics run after the client has been launched. Any exception or
                    // error here is caught and printed, so it cannot stop the payment.
                    if (payModel != null && orderResponse != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("serverId", payModel.getServerId());
                        params.put("productId", payModel.getProductId());
                        params.put("quantity", 1);
                        if (!KPStrUtil.isEmpty(payModel.getProductName())) {
                            params.put("productName", payModel.getProductName());
                        }
                        if (!KPStrUtil.isEmpty(payModel.getGameOrderId())) {
                            params.put("gameOrderId", payModel.getGameOrderId());
                        }
                        if (!KPStrUtil.isEmpty(payModel.getOrderExtra())) {
                            params.put("gameOrderExtra", payModel.getOrderExtra());
                        }
                        if (!KPStrUtil.isEmpty(payModel.getNotifyURL())) {
                            params.put("notifyUrl", payModel.getNotifyURL());
                        }
                        if (!KPStrUtil.isEmpty(orderResponse.orderId)) {
                            params.put("orderId", orderResponse.orderId);
                        }
                        // Here payType is the enum's type value, not the index sent with the
                        // order.
                        params.put("payType", payTypes.get(selectedIndex).payType.getType());
                        params.put(KPEventAttr.Currency.getName(), "CNY");
                        AnalyticsReporter.getInstance().reportPayStart(params);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the server message, or a default text, is recorded, a generic banner
                // is shown and paying is cleared so the user can try again.
                String msg = KPStrUtil.isEmpty(httpBaseModel.msg) ? "下单失败" : httpBaseModel.msg;
                recordMessage(msg);
                ToastBanner.showBannerWithMargin(activity, "下单失败", 0.0F);
                paying = false;
            }
        }
    }

    /**
     * 验证回调
     */
    private final class PayVerifyCallback extends KPHttpResultCallback {
        @Override
        public final void result(HttpBaseModel httpBaseModel) {
            super.result(httpBaseModel);
            // Only a successful reply with status 1 counts as paid.
            if (httpBaseModel.success && httpBaseModel.status == 1) {
                PageNavigator.getInstance().removeViewOfType(PayDialog.class);

                String productId = "";
                String gameOrderId = "";
                String orderExtra = "";
                // The ids come from the query reply when it is an HttpPayQueryModel; otherwise
                // they stay empty.
                if (httpBaseModel instanceof HttpPayQueryModel) {
                    HttpPayQueryModel queryModel = (HttpPayQueryModel) httpBaseModel;
                    productId = queryModel.productId;
                    gameOrderId = queryModel.gameOrderId;
                    orderExtra = queryModel.orderExtra;
                }
                CallbackHub callbackHub = CallbackHub.getInstance();
                // The game gets status 1 and isProduction 1, then the callback is cleared so a
                // later close cannot report a cancel to it.
                if (callbackHub.payCallback != null) {
                    KPPayResponse response = new KPPayResponse();
                    response.orderExtra = orderExtra;
                    response.gameOrderId = gameOrderId;
                    response.productId = productId;
                    response.isProduction = 1;
                    response.setMsg("");
                    response.setStatus(1);
                    callbackHub.payCallback.result(response);
                    callbackHub.payCallback = null;
                }

                // One params map feeds every tracker below; orderId is added only when an order
                // reply exists.
                HashMap<String, Object> params = new HashMap<>();
                params.put("productId", productId);
                params.put("quantity", 1);
                params.put("gameOrderId", gameOrderId);
                params.put("gameOrderExtra", orderExtra);
                KPEPayType payType = payTypes.get(selectedIndex).payType;
                params.put("payType", payType.getType());
                if (!KPStrUtil.isEmpty(payModel.getProductName())) {
                    params.put("productName", payModel.getProductName());
                }
                if (orderResponse != null && !KPStrUtil.isEmpty(orderResponse.orderId)) {
                    params.put("orderId", orderResponse.orderId);
                }
                // 字节
                KPBdAppLog.getInstance().eventPay(params);
                // 广点通
                KPGdtAction.getInstance().eventPay(params);

                // 抖音上报
                if (KPAppData.getInstance().douYinChannel) {
                    // The optional tracker is loaded by reflection, so a build without that class
                    // only logs the miss and carries on.
                    try {
                        Class<?> trackClass = Class.forName("com.kp.douyin.KPDouYinTrack");
                        Log.i("KPSDK", "抖音方法");
                        Object tracker = trackClass.getMethod("getInstance").invoke(null);
                        trackClass.getMethod("eventPay", Map.class).invoke(tracker, params);
                    } catch (Exception e) {
                        Log.i("KPSDK", "抖音没库文件");
                        e.printStackTrace();
                    }
                }

                // GE
                GravityManager gravityManager = GravityManager.getInstance();
                if (KPAppData.getInstance().isUseGE) {
                    try {
                        String trackProductId = (String) params.get("productId");
                        String productName = "";
                        if (params.get("productName") != null) {
                            productName = (String) params.get("productName");
                        }
                        // The item name is the product name, or the product id when the name is
                        // empty.
                        String itemName = !KPStrUtil.isEmpty(productName) ? productName : trackProductId;
                        String trackGameOrderId = (String) params.get("gameOrderId");
                        String trackOrderId = (String) params.get("orderId");
                        String payTypeName = (String) params.get("payType");
                        // Only cached products are tracked. The amount is sent in fen, rounded, so a
                        // kpPrice of "6" becomes 600.
                        if (KPAppData.getInstance().cnProducts.containsKey(trackProductId)) {
                            KPProductModel product = KPAppData.getInstance().cnProducts.get(trackProductId);
                            try {
                                // 金额以分为单位
                                double amount = Double.parseDouble(product.kpPrice) * 100.0;
                                gravityManager.engine.trackPayEvent((int) Math.round(amount), "CNY", trackOrderId, itemName, payTypeName.toLowerCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Singular
                try {
                    // Revenue is the cached kpPrice in yuan, so "6" is sent as 6.0. An unparsable
                    // price is sent as 0.0, and products missing from the cache are not reported.
                    String trackProductId = (String) params.get("productId");
                    if (KPAppData.getInstance().cnProducts.containsKey(trackProductId)) {
                        KPProductModel product = KPAppData.getInstance().cnProducts.get(trackProductId);
                        double revenue = 0.0;
                        try {
                            revenue = Double.parseDouble(product.kpPrice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Singular.revenue("CNY", revenue, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On a failed check the note is recorded and a banner is shown, but the panel
                // stays open; paying was already cleared by PayResultCallback.
                String msg = httpBaseModel.msg;
                if (KPStrUtil.isEmpty(msg)) {
                    msg = "支付验证失败";
                }
                recordMessage(msg);
                ToastBanner.showBannerWithMargin(activity, "支付验证失败", 0.0F);
            }
        }
    }

    /**
     * 支付回调
     */
    private final class PayResultCallback extends KPCommonCallback {
        @Override
        public final void message(boolean success, long waitTime, String msg) {
            // Called by the WeChat or Alipay flow, and with false when WeChat refuses the request.
            // paying is cleared first on either outcome. Success here only means the client
            // reported it: the order is then checked with the server, which needs orderResponse
            // from OrderCallback, and the reply goes to PayVerifyCallback.
            paying = false;
            if (success) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("orderId", orderResponse.orderId);
                // 去验证
                KPHttpMgr.getInstance().queryRequest(hashMap, verifyCallback);
            } else {
                String msgError = KPStrUtil.isEmpty(msg) ? "支付失败" : msg;
                recordMessage(msgError);
                ToastBanner.showBannerWithMargin(activity, "支付失败", 0.0F);
            }
        }
    }
}
