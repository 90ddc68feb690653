package garravan;

/**
 * The combine side's analytics; KPCombineSDK.track makes sure it exists before TrackMgr sends.
 */
public class AnalyticsMgr {
    public static AnalyticsMgr instance;

    public static AnalyticsMgr getInstance() {
        if (instance == null) {
            instance = new AnalyticsMgr();
        }
        return instance;
    }
}
