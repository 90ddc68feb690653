/*
 * Sends each SDK server call and hands its result back to the caller. Most methods follow one
 * path: build a parameter map, create a fresh flow object, and wrap the caller's
 * KPHttpResultCallback in an anonymous callback. That flow and callback are paired in a
 * response-listener type, which is passed to HttpHelper.postAsync with a URL from
 * ServerUrl.buildUrl. Login-style methods instead go through AccountLoginRequest.login. Many
 * methods show the shared KPLoading dialog before sending and hide it in the wrapper callback
 * before the caller hears. The only shared state is the lazily created singleton and the static
 * HttpHelper.token that token login assigns.
 */
package com.kp.combine.sdk.mgr;

import android.app.Activity;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.http.request.KPAdRewardRequest;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.HashMap;
import java.util.Map;

import lanvilor.HttpHelper;

import ellania.ServerUrl;

import kpcombineg.HttpResult;

import renmetia.LoginResultHandler;

import dorvilin.ProductListRequest;
import dorvilin.AccountDeleteFlow;
import dorvilin.FlagResponseListener;
import dorvilin.FlagFlow;
import dorvilin.AntiStatusListener;
import dorvilin.AntiStatusFlow;
import dorvilin.InitConfigRequest;
import dorvilin.InitConfigCallback;
import dorvilin.SimpleRequest;
import dorvilin.SimpleResultCallback;
import dorvilin.CountRequest;
import dorvilin.CountCallback;
import dorvilin.HeartbeatConfigRequest;
import dorvilin.HeartbeatConfigCallback;
import dorvilin.TokenLoginRequest;
import dorvilin.TokenLoginCallback;
import dorvilin.AccountLoginRequest;
import dorvilin.CreateOrderRequest;
import dorvilin.CreateOrderCallback;
import dorvilin.PayStatusRequest;
import dorvilin.PayStatusCallback;
import dorvilin.OrderQueryRequest;
import dorvilin.OrderQueryCallback;
import dorvilin.AgeFlow;
import dorvilin.AgeCheckListener;
import dorvilin.RecordFlow;
import dorvilin.RecordListener;
import dorvilin.RoleInfoFlow;
import dorvilin.RoleInfoListener;
import dorvilin.SendCodeFlow;
import dorvilin.SendCodeListener;
import dorvilin.SensitiveFlow;
import dorvilin.SensitiveWordListener;
import dorvilin.ProductListCallback;
import dorvilin.AccountDeleteListener;

import garravan.DialogManager;

public class KPHttpMgr {
    /**
     * The one shared instance. It is created on the first getInstance call and holds no
     * per-request state, because every method builds its own request, flow and callback objects.
     */
    private static KPHttpMgr mInstance;

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static KPHttpMgr getInstance() {
        if (mInstance == null) {
            mInstance = new KPHttpMgr();
        }
        return mInstance;
    }
    /**
     * Passes the caller's params unchanged to KPAdRewardRequest and shows no loading dialog. A
     * null listener is allowed: the result still goes through the base result handling and is then
     * dropped.
     */
    public void adRewardRequest(Map<String, Object> params, final KPHttpResultCallback listener){
        new KPAdRewardRequest().request(params, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                // The base KPHttpResultCallback handling runs first on the HttpResult, and only
                // then is the same object forwarded. Every wrapper in this class keeps that order.
                super.result(result);
                if (null != listener){
                    listener.result(result);
                }
            }
        });
    }


    //region      登录 登出    ================================================================

    public void login(Map<String, Object> params, int loginType, KPHttpResultCallback listener) {
        // Uses KPUIUtil.getActivity() as the host for the loading dialog, so callers without an
        // Activity can use the loginType overload.
        login(params, KPUIUtil.getActivity(), loginType, listener);
    }

    public void login(Map<String, Object> params, final Activity context, int loginType, final KPHttpResultCallback listener) {
        // params must be non-null, because toString is called on it before anything is sent.
        KPCombineLog.i(params.toString());
        AccountLoginRequest request = new AccountLoginRequest();
        // The second argument is true only when loginType equals 2. For example, loginType 1
        // passes false and loginType 2 passes true.
        KPLoading.getInstance().show(context, loginType == 2);
        request.login(params, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                // Hides the dialog before forwarding, so the caller's listener runs with the
                // loading dialog already dismissed.
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        });
    }

    /**
     * Same flow as the loginType overload, but the dialog is always shown through the one-argument
     * show and params is not logged.
     */
    public void login(Map<String, Object> params, final Activity context, final KPHttpResultCallback listener) {
        AccountLoginRequest request = new AccountLoginRequest();
        KPLoading.getInstance().show(context);
        request.login(params, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        });
    }

    /**
     * When showLoading is false no dialog is shown here, yet the callback still calls hide on the
     * shared KPLoading instance.
     */
    public void login(Map<String, Object> params, final Activity context, boolean showLoading, final KPHttpResultCallback listener) {
        AccountLoginRequest request = new AccountLoginRequest();
        if (showLoading)
            KPLoading.getInstance().show(context);
        request.login(params, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        });
    }


    /**
     * Sends through the same AccountLoginRequest.login call and loading handling as the
     * showLoading login overload, so only the contents of params differ between the two.
     */
    public void register(Map<String, Object> params, final Activity context, boolean showLoading, final KPHttpResultCallback listener) {
        AccountLoginRequest request = new AccountLoginRequest();
        if (showLoading)
            KPLoading.getInstance().show(context);
        request.login(params, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        });
    }

    /**
     * Sends an empty parameter map and reports nothing back to any caller. The callback only
     * dismisses the loading dialog, which is hosted on DialogManager's current activity.
     */
    public void logout() {
        Map<String, Object> params = new HashMap<>();
        AccountLoginRequest request = new AccountLoginRequest();

        KPLoading.getInstance().show(DialogManager.getInstance().activity);
        request.login(params, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
            }
        });
    }

    public void queryGoogleSlowRequest(String orderId) {
        Map<String, Object> params = new HashMap<>();
        if (!KPStrUtil.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }

    }

    //endregion   登录 登出    ================================================================

    //region      角色信息         ================================================================
    public void roleInfoRequest(KPCombineRoleModel roleData, final KPHttpResultCallback listener) {
        // Outer request body. Every role field is nested under its "data" key rather than placed
        // at the top level.
        HashMap<String, Object> params = new HashMap<>();
        // roleData must be non-null, because it is logged and read before any check.
        KPCombineLog.i(roleData.toString());
        Map<String, Object> dataInfo = new HashMap<>();
        // roleId is required and must be non-null and non-empty. When it is missing, debug builds
        // throw IllegalArgumentException and release builds return silently, so the listener is
        // never called.
        if (roleData.getRoleId() != null && roleData.getRoleId().length() > 0) {
            dataInfo.put("roleId", roleData.getRoleId());
        } else {
            if (KPCombineAppData.getInstance().isDebug) {
                throw new IllegalArgumentException("角色信息的 roleId 为必须字段，如果没有，可以设置其他的唯一用户的 id，具体请参考 sdk 文档处理");
            }
            return;
        }
        // serverId follows the same rule as roleId, and it is checked second. A role missing both
        // fields therefore fails on roleId first.
        if (roleData.getServerId() != null && roleData.getServerId().length() > 0) {
            dataInfo.put("serverId", roleData.getServerId());
        } else {
            if (KPCombineAppData.getInstance().isDebug) {
                throw new IllegalArgumentException("角色信息的 serverId 为必须字段，，如果没有，可以设置其他的标记，比如S01等，具体请参考 sdk 文档处理");
            }
            return;
        }
        // The optional text fields are sent only when non-null. An empty string still passes this
        // check and is sent.
        if (roleData.getRoleName() != null) {
            dataInfo.put("roleName", roleData.getRoleName());
        }
        if (roleData.getRoleLevel() != null) {
            dataInfo.put("roleLevel", roleData.getRoleLevel());
        }
        if (roleData.getServerName() != null) {
            dataInfo.put("serverName", roleData.getServerName());
        }
        if (roleData.getVipLevel() != null) {
            dataInfo.put("vipLevel", roleData.getVipLevel());
        }
        // Numeric fields are sent only when greater than zero, so zero or negative values are left
        // out. For example, powerNum 0 is omitted and powerNum 1500 is sent.
        if (roleData.getCreateTms()  > 0) {
            dataInfo.put("createTms", roleData.getCreateTms());
        }
        if (roleData.getRoleType() != null) {
            dataInfo.put("roleType", roleData.getRoleType());
        }
        if (roleData.getPartyName() != null) {
            dataInfo.put("partyName", roleData.getPartyName());
        }
        if (roleData.getPowerNum()  > 0) {
            dataInfo.put("powerNum", roleData.getPowerNum());
        }
        if (roleData.getGameMoney()  > 0) {
            dataInfo.put("gameMoney", roleData.getGameMoney());
        }

        // The final body has the shape {data: {roleId, serverId, …optional fields}}.
        params.put("data", dataInfo);

        RoleInfoFlow roleInfoFlow = new RoleInfoFlow();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/game-role/create");
        RoleInfoListener roleInfoListener = new RoleInfoListener(roleInfoFlow,requestCallback);
        // The RoleInfoListener receives the server response and passes the outcome on
        // through requestCallback to the caller's listener.
        HttpHelper.postAsync(url, params, roleInfoListener);
    }
    //endregion   角色信息         ================================================================

    //region      其他          ================================================================

    public void sensitiveRequest(Map<String, Object> params, final KPHttpResultCallback listener) {

        // A new flow object is made per call, so concurrent checks do not share flow state.
        SensitiveFlow sensitiveFlow = new SensitiveFlow();
        // Shown without an Activity argument, unlike the login overloads that pass a context.
        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/infra/sensitive-word/check");


        // Pairs the flow with the wrapper callback. Responses reach the caller only through this
        // listener.
        SensitiveWordListener sensitiveWordListener = new SensitiveWordListener(sensitiveFlow,requestCallback);
        HttpHelper.postAsync(url, params, sensitiveWordListener);

    }


    public void feedbackNoticeRequest(final KPHttpResultCallback listener) {
        Map<String, Object> params = new HashMap<>();
        // The flag is fixed at 2. Callers supply no parameters for this count request.
        params.put("flag", 2);
        // Count results are routed through a CountRequest and a CountCallback.
        CountRequest feedbackFlow = new CountRequest();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/work/work-info/count");
        CountCallback countCallback = new CountCallback(feedbackFlow,requestCallback);
        HttpHelper.postAsync(url, params, countCallback);


    }


    public void realNameRequest(final Activity context, Map<String, Object> params, final KPHttpResultCallback listener) {
        // Request and response are routed through an AgeFlow and an AgeCheckListener, posted to
        // the real-name path.
        AgeFlow ageFlow = new AgeFlow();
        // The dialog is dismissed in requestCallback before the listener is told.
        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/real-name");

        AgeCheckListener ageCheckListener = new AgeCheckListener(ageFlow,requestCallback);
        HttpHelper.postAsync(url, params, ageCheckListener);

    }
    /**
     * Posts the caller's params to the verify-purchase path with no loading dialog. A null
     * mRequestResult means only the base result handling runs.
     */
    public void queryGoogleRequest(Map<String, Object> params, final KPHttpResultCallback mRequestResult) {

        PayStatusRequest googleVerifyFlow = new PayStatusRequest();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (mRequestResult != null){
                    mRequestResult.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/pay/order/verify-purchase");
        // PayStatusCallback pairs the GoogleVerifyFlow with the wrapper. That wrapper is the only
        // route by which the verification result reaches the caller.
        PayStatusCallback payStatusCallback = new PayStatusCallback(googleVerifyFlow,requestCallback);
        HttpHelper.postAsync(url, params, payStatusCallback);

    }

    /**
     * Uses the same create-order path and handler types as orderRequest. params must be non-null
     * because it is logged first.
     */
    public void orderRequestHw(Map<String, Object> params, final KPHttpResultCallback listener) {
        KPCombineLog.i(params.toString());
        // The loading dialog is shown only when isPayUseSDKLoading is set in KPCombineAppData;
        // otherwise none is shown.
        if (KPCombineAppData.getInstance().isPayUseSDKLoading){
            KPLoading.getInstance().show();
        }
        CreateOrderRequest orderFlow = new CreateOrderRequest();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/pay/order/create");
        CreateOrderCallback createOrderCallback = new CreateOrderCallback(orderFlow,requestCallback);
        HttpHelper.postAsync(url, params, createOrderCallback);

    }

    /**
     * Creates an order through the same path as orderRequestHw, but always shows the dialog and
     * hides it when the result arrives.
     */
    public void orderRequest(Map<String, Object> params, final KPHttpResultCallback listener) {
        KPCombineLog.i(params.toString());
        CreateOrderRequest orderFlow = new CreateOrderRequest();

        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                // Hides before forwarding, so the caller's payment handling runs after the dialog
                // is dismissed.
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/pay/order/create");
        CreateOrderCallback createOrderCallback = new CreateOrderCallback(orderFlow,requestCallback);
        HttpHelper.postAsync(url, params, createOrderCallback);

    }

    /**
     * Posts to the same order query path, with the same flow and callback types and the same
     * loading handling as queryRequest. params must be non-null because it is logged.
     */
    public void queryMockRequest(Map<String, Object> params, final KPHttpResultCallback mRequestResult) {
        KPCombineLog.i(params.toString());
        OrderQueryRequest orderQueryFlow = new OrderQueryRequest();
        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (mRequestResult != null) {
                    mRequestResult.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/pay/order/query");
        OrderQueryCallback orderQueryCallback = new OrderQueryCallback(orderQueryFlow,requestCallback);
        HttpHelper.postAsync(url, params, orderQueryCallback);
    }

    /**
     * Queries an order's state. It shows loading, logs params (which must be non-null), and hides
     * loading before passing the result on.
     */
    public void queryRequest(Map<String, Object> params, final KPHttpResultCallback mRequestResult) {
        KPCombineLog.i(params.toString());
        OrderQueryRequest orderQueryFlow = new OrderQueryRequest();
        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (mRequestResult != null) {
                    mRequestResult.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/pay/order/query");
        OrderQueryCallback orderQueryCallback = new OrderQueryCallback(orderQueryFlow,requestCallback);
        HttpHelper.postAsync(url, params, orderQueryCallback);

    }

    /**
     * Fetches game configuration with no loading dialog, routing the response through
     * InitConfigRequest and InitConfigCallback.
     */
    public void gameConfigRequest(Map<String, Object> params, final KPHttpResultCallback listener) {

        InitConfigRequest gameConfigFlow = new InitConfigRequest();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/game/info/get");

        InitConfigCallback initConfigCallback = new InitConfigCallback(gameConfigFlow,requestCallback);
        HttpHelper.postAsync(url, params, initConfigCallback);

    }

    /**
     * Fetches the product list through ProductListRequest and ProductListCallback, with no loading
     * dialog. The caller's params are sent unchanged.
     */
    public void productRequest(Map<String, Object> params, final KPHttpResultCallback listener) {
        ProductListRequest productFlow = new ProductListRequest();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/game/product/list");
        ProductListCallback productListCallback = new ProductListCallback(productFlow,requestCallback);
        HttpHelper.postAsync(url, params, productListCallback);

    }

    /**
     * Posts the caller's params to the record-create path through a RecordFlow and
     * RecordListener pair.
     */
    public void recordRequest(Map<String, Object> params, final KPHttpResultCallback listener) {
        RecordFlow recordFlow = new RecordFlow();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/ext/record/create");
        RecordListener recordListener = new RecordListener(recordFlow,requestCallback);
        HttpHelper.postAsync(url, params, recordListener);

    }

    /**
     * Takes no parameters from the caller and shows no dialog.
     */
    public void liveRequest(final KPHttpResultCallback listener) {
        HeartbeatConfigRequest heartbeatFlow = new HeartbeatConfigRequest();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/game-role/heartbeat");
        HeartbeatConfigCallback heartbeatConfigCallback = new HeartbeatConfigCallback(heartbeatFlow,requestCallback);
        // Passes null as the parameter map, so no body fields are supplied from here.
        HttpHelper.postAsync(url, null, heartbeatConfigCallback);
    }

    /**
     * Requests a verification code. Loading is shown before the post and hidden in the wrapper
     * before the listener runs.
     */
    public void loginSendSms(final Map<String, Object> params, final KPHttpResultCallback listener) {
        SendCodeFlow sendCodeFlow = new SendCodeFlow();
        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/account/send-code");
        // Responses for this path go through a SendCodeFlow and SendCodeListener pairing.
        SendCodeListener sendCodeListener = new SendCodeListener(sendCodeFlow,requestCallback);
        HttpHelper.postAsync(url, params, sendCodeListener);

    }

    //endregion   其他          ================================================================

    //region      其他请求          ================================================================
    public void accountDeleteRequest(final Map<String, Object> params, final KPHttpResultCallback listener) {

        // The reply goes through the AccountDeleteFlow and AccountDeleteListener pairing.
        AccountDeleteFlow accountDeleteFlow = new AccountDeleteFlow();

        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/account/delete");
        AccountDeleteListener accountDeleteListener = new AccountDeleteListener(accountDeleteFlow,requestCallback);
        HttpHelper.postAsync(url, params, accountDeleteListener);

    }

    /**
     * Posts to the pay-limit path, showing loading before the post and hiding it before
     * forwarding.
     */
    public void antiPayLimitRequest(final Activity context, final Map<String, Object> params, final KPHttpResultCallback listener) {
        FlagFlow flagFlow = new FlagFlow();
        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/real-info/pay-limit");
        FlagResponseListener flagResponseListener = new FlagResponseListener(flagFlow,requestCallback);
        HttpHelper.postAsync(url, params, flagResponseListener);
    }

    public void eventRequest(Map<String, Object> params, final KPHttpResultCallback listener) {
        // Runs only when REGION_CN is set. Elsewhere the method returns without posting or calling
        // the listener.
        if (KPCombineConstantIn.REGION_CN) {
            // Reads the logged-in user from KPCombineAppData at call time, so the check reflects
            // the current session.
            KPCombineUserModel user = KPCombineAppData.getInstance().userModel;
            // Skips silently when there is no user or ageRange is -1 or lower. For example,
            // ageRange -1 returns here without a callback, while ageRange 0 goes on to post.
            if (user == null || user.ageRange <= -1) {
                return;
            }
            SimpleRequest eventFlow = new SimpleRequest();
            KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
                public void result(HttpResult result) {
                    super.result(result);
                    if (listener != null) {
                        listener.result(result);
                    }
                }
            };
            String url = ServerUrl.buildUrl("/game/event/create");
            SimpleResultCallback simpleResultCallback = new SimpleResultCallback(eventFlow,requestCallback);
            HttpHelper.postAsync(url, params, simpleResultCallback);
        }

    }

    /**
     * Posts to the time-limit path with no loading dialog, routing the result through
     * AntiStatusFlow and AntiStatusListener.
     */
    public void antiTimeLimitRequest(Map<String, Object> params, final KPHttpResultCallback listener) {

        AntiStatusFlow antiStatusFlow = new AntiStatusFlow();


        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                if (listener != null) {
                    listener.result(result);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/real-info/time-limit");
        AntiStatusListener antiStatusListener = new AntiStatusListener(antiStatusFlow,requestCallback);
        HttpHelper.postAsync(url, params, antiStatusListener);
    }

    /**
     * Logs in with a token. The token is not put in params; it is carried through HttpHelper.token
     * instead.
     */
    public void loginTokenRequest(String token, final KPHttpResultCallback listener) {
        HashMap<String, Object> params = new HashMap<>();
        // The only body field is the login type, taken from the index of
        // LanviLorLoginType.Token.
        params.put("type", LanviLorLoginType.Token.getIndex());

        TokenLoginRequest tokenLoginFlow = new TokenLoginRequest();

        // Loading is hidden in requestCallback before the caller's listener is told.
        KPLoading.getInstance().show();
        KPHttpResultCallback requestCallback = new KPHttpResultCallback() {
            public void result(HttpResult result) {
                super.result(result);
                KPLoading.getInstance().hide();
                if (listener != null) {
                    listener.result(result);
                }
            }
        };

        String url = ServerUrl.buildUrl("/user/account/login-token");
        // Assigns a fresh LoginResultHandler to the flow before posting, so the handler is in
        // place before any response can arrive.
        tokenLoginFlow.resultHandler = new LoginResultHandler();

        // HttpHelper.token is a static field. The value is shared process-wide rather than held
        // per request, and it is assigned before the post is issued.
        HttpHelper.token = token;
        // TokenLoginCallback pairs the flow, which carries the result handler, with the wrapper
        // that forwards to the caller.
        TokenLoginCallback tokenLoginCallback = new TokenLoginCallback(tokenLoginFlow,requestCallback);
        HttpHelper.postAsync(url, params, tokenLoginCallback);

    }

    //endregion   其他请求          ================================================================

}
