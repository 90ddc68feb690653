package garravan;

/**
 * Payment helper; KPCombineSDK.pay makes sure it exists before the order is sent.
 */
public class PayHelper {
    public static PayHelper instance;

    public static PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }
}
