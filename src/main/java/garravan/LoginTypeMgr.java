package garravan;

/**
 * The login types the server offers (KPCombineAppData.loginTypes); a typed login without history makes sure it exists.
 */
public class LoginTypeMgr {
    public static LoginTypeMgr instance;

    public static LoginTypeMgr getInstance() {
        if (instance == null) {
            instance = new LoginTypeMgr();
        }
        return instance;
    }
}
