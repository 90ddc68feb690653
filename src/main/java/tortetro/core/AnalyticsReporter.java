/*
 * Sends each SDK lifecycle event (app start, login, role info, register and payment start) to
 * several tracking back ends: KPBdAppLog and KPGdtAction first, then TapTap, the DouYin tracker
 * and the Gravity engine. Each of the last three is gated by its own flag on the shared KPAppData
 * singleton (isUseTapDb, douYinChannel, isUseGE), so a switched-off channel is skipped without
 * error. Their calls are wrapped in try/catch, so a failing tracker is printed and the next one
 * still runs. The DouYin library is reached only by reflection, so builds without it log and carry
 * on.
 */
package tortetro.core;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.third.bdtrack.KPBdAppLog;
import com.kp.sdk.third.gdttrack.KPGdtAction;
import com.kp.sdk.utils.KPStrUtil;
import com.singular.sdk.Events;
import com.taptap.sdk.core.TapTapEvent;

import java.lang.reflect.Method;
import java.util.HashMap;

import tortetro.douyin.DouYinTracker;
import tortetro.gravity.GravityManager;
import tortetro.singular.SingularAnalytics;
import tortetro.tap.TapStateHolder;
import tortetro.tap.TapTapManager;

import org.json.JSONObject;

/**
 * 广告上报
 */
public final class AnalyticsReporter {
    /**
     * Created lazily by getInstance without locking; the report methods are all static and do not
     * read it.
     */
    public static AnalyticsReporter instance;

    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    /**
     * TapTapManager and DouYinTracker singletons are created before their flag checks, so they
     * exist even when the channel is off. On the TapTap path the SDK is initialised, if its
     * initialized flag is still false, before the start event is logged.
     */
    public static void reportAppStart() {
        KPBdAppLog.getInstance().eventStartApp();
        KPGdtAction.getInstance().eventStartApp();

        TapTapManager.getInstance();
        if (KPAppData.getInstance().isUseTapDb) {
            PageNavigator.getInstance();
            TapStateHolder holder;
            // The holder is created under a lock on its class, so concurrent callers end up
            // sharing one TapStateHolder.
            synchronized (TapStateHolder.class) {
                if (TapStateHolder.instance == null) {
                    TapStateHolder.instance = new TapStateHolder();
                }
                holder = TapStateHolder.instance;
            }
            if (!TapTapManager.getInstance().initialized) {
                TapTapManager.getInstance().initSdk();
            }
            String eventName = KPEvent.kpEventStart.toString();
            if (KPAppData.getInstance().isUseTapDb) {
                try {
                    TapTapEvent.logEvent(eventName, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        DouYinTracker.getInstance();
        if (KPAppData.getInstance().douYinChannel) {
            try {
                // Reflection keeps the DouYin library optional: a missing class or method raises
                // ClassNotFoundException or NoSuchMethodException, which the catch below logs. The
                // start event receives PageNavigator's current activityHost.
                Class<?> clazz = Class.forName("com.kp.douyin.KPDouYinTrack");
                Log.i("KPSDK", "抖音方法");
                Method getInstanceMethod = clazz.getMethod("getInstance");
                Object instance = getInstanceMethod.invoke(null);
                Method eventStartAppMethod = clazz.getMethod("eventStartApp", Activity.class);
                eventStartAppMethod.invoke(instance, PageNavigator.getInstance().activityHost);
            } catch (Exception ex) {
                Log.i("KPSDK", "抖音没库文件");
                ex.printStackTrace();
            }
        }
        
        // The manager is fetched unconditionally, but initSdk runs only when isUseGE is set, and
        // an init failure is printed instead of reaching the caller.
        GravityManager manager = GravityManager.getInstance();
        if (KPAppData.getInstance().isUseGE) {
            try {
                manager.initSdk();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * TapTap's user id and Gravity's register event are sent only when userModel exists and has a
     * non-empty uid. A login without a uid therefore reaches only KPBdAppLog, KPGdtAction and
     * DouYin.
     */
    public static void reportLogin() {
        KPBdAppLog.getInstance().login();
        KPGdtAction.getInstance().login();
        
        TapTapManager.getInstance();
        if (KPAppData.getInstance().isUseTapDb) {
            KPUserModel userModel = KPAppData.getInstance().userModel;
            if (userModel != null && !KPStrUtil.isEmpty(userModel.uid)) {
                try {
                    TapTapEvent.setUserId(userModel.uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        DouYinTracker.getInstance();
        if (KPAppData.getInstance().douYinChannel) {
            try {
               Class<?> clazz = Class.forName("com.kp.douyin.KPDouYinTrack");
               Log.i("KPSDK", "抖音方法");
               Method getInstanceMethod = clazz.getMethod("getInstance");
               Object instance = getInstanceMethod.invoke(null);
               Method loginMethod = clazz.getMethod("login");
               loginMethod.invoke(instance);
            } catch (Exception ex) {
               Log.i("KPSDK", "抖音没库文件");
               ex.printStackTrace();
            }
        }
        
        GravityManager manager = GravityManager.getInstance();
        // Gravity fires when either isUseGE is set or the manager is already initialised, whereas
        // reportAppStart checks isUseGE alone.
        if (KPAppData.getInstance().isUseGE || manager.initialized) {
            KPUserModel userModel = KPAppData.getInstance().userModel;
            if (userModel != null && !KPStrUtil.isEmpty(userModel.uid)) {
                try {
                    manager.engine.trackRegisterEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards the role JSON to KPBdAppLog, KPGdtAction, DouYinTracker and Gravity's
     * trackCreateRole in that order. The outer try/catch means an exception in any one of them
     * skips every call after it.
     */
    public static void reportRoleInfo(JSONObject obj) {
        try {
            KPBdAppLog.getInstance().eventRoleInfo(obj);
            KPGdtAction.getInstance().eventRoleInfo(obj);
            
            TapTapManager.getInstance();
            try {
                KPStrUtil.isEmpty(obj.optString(KPEventAttr.ServerId.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            DouYinTracker.getInstance();
            DouYinTracker.reportRoleInfo(obj);
            GravityManager.getInstance().trackCreateRole(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register events go only to DouYin, and only on the DouYin channel; loginType is passed
     * straight to eventRegister(String).
     */
    public static void reportRegister(String loginType) {
        DouYinTracker.getInstance();
        if (KPAppData.getInstance().douYinChannel) {
            try {
               Class<?> clazz = Class.forName("com.kp.douyin.KPDouYinTrack");
               Log.i("KPSDK", "抖音方法");
               Method getInstanceMethod = clazz.getMethod("getInstance");
               Object instance = getInstanceMethod.invoke(null);
               Method eventRegisterMethod = clazz.getMethod("eventRegister", String.class);
               eventRegisterMethod.invoke(instance, loginType);
            } catch (Exception ex) {
               Log.i("KPSDK", "抖音没库文件");
               ex.printStackTrace();
            }
        }
    }

    /**
     * Singular always receives the checkout event: the map goes through Gson to a JSONObject, and
     * if that conversion throws, trackEvent still runs with a null payload. TapTap and Gravity
     * send only when productId is a key in cnProducts, and both take the price from that product's
     * kpPrice, not from the map.
     */
    public static void reportPayStart(HashMap map) {
        SingularAnalytics.getInstance();
        JSONObject singularObj;
        try {
            Gson gson = new Gson();
            String eventJson = gson.toJson(map);
            singularObj = new JSONObject(eventJson);
        } catch (Exception e) {
            e.printStackTrace();
            singularObj = null;
        }
        SingularAnalytics.trackEvent(Events.sngCheckoutInitiated.toString(), singularObj);
        
        KPBdAppLog.getInstance().eventStartPay(map);
        KPGdtAction.getInstance().eventStartPay(map);
        
        TapTapManager.getInstance();
        if (KPAppData.getInstance().isUseTapDb) {
           try {
              String productId = (String)map.get("productId");
              String gameOrderId = (String)map.get("gameOrderId");
              
              if (KPAppData.getInstance().cnProducts.containsKey(productId)) {
                  KPProductModel productModel = KPAppData.getInstance().cnProducts.get(productId);
                  String kpPrice = productModel.kpPrice;
                  // The price string is scaled to cents, and Math.round absorbs floating-point
                  // drift. For example "0.29" gives 28.999999999999996 after multiplying and
                  // rounds to 29. A non-numeric price throws NumberFormatException, and the catch
                  // drops the TapTap event.
                  double priceValue = Double.parseDouble(kpPrice);
                  double priceInCents = priceValue * 100.0;
                  JSONObject eventData = new JSONObject();
                  eventData.put("product_id", productId);
                  eventData.put("game_order_id", gameOrderId);
                  eventData.put("value", (int)Math.round(priceInCents));
                  
                  String eventName = KPEvent.kpEventCheckoutInitiated.toString();
                  if (KPAppData.getInstance().isUseTapDb) {
                      TapTapEvent.logEvent(eventName, eventData);
                  }
              }
           } catch (Exception e) {
              e.printStackTrace();
           }
        }
        
        GravityManager manager = GravityManager.getInstance();
        if (KPAppData.getInstance().isUseGE) {
           try {
              String productId = (String)map.get("productId");
              String productName;
              // productName falls back to productId when the map entry is missing or empty.
              if (map.get("productName") != null) {
                  productName = (String)map.get("productName");
              } else {
                  productName = "";
              }
              if (KPStrUtil.isEmpty(productName)) {
                  productName = productId;
              }
              String gameOrderId = (String)map.get("gameOrderId");
              String orderId = (String)map.get("orderId");
              String payType = (String)map.get("payType");
              
              if (KPAppData.getInstance().cnProducts.containsKey(productId)) {
                  KPProductModel productModel = KPAppData.getInstance().cnProducts.get(productId);
                  String kpPrice = productModel.kpPrice;
                  double priceValue = Double.parseDouble(kpPrice);
                  double priceInCents = priceValue * 100.0;
                  JSONObject eventData = new JSONObject();
                  eventData.put("$order_id", orderId);
                  // Gravity receives the unrounded cent amount as a float, with the currency fixed
                  // at CNY.
                  eventData.put("$pay_amount", (float)priceInCents);
                  // payType must be present in the map: a null value throws NullPointerException
                  // here and the catch drops the Gravity event.
                  payType = payType.toLowerCase();
                  eventData.put("$pay_mothod", payType);
                  eventData.put("$pay_type", "CNY");
                  eventData.put("$pay_reason", productName);
                  
                  if (KPAppData.getInstance().isUseGE) {
                      manager.engine.track("CheckoutInitiated", eventData);
                  }
              }
           } catch (Exception e) {
              e.printStackTrace();
           }
        }
    }
}
