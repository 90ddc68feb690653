package kpcombinecore;

/**
 * TapTap achievements of the combine side; the achievement calls of KPCombineSDK make sure it exists.
 */
public class TapAchievementMgr {
    public static TapAchievementMgr instance;

    public static TapAchievementMgr getInstance() {
        if (instance == null) {
            instance = new TapAchievementMgr();
        }
        return instance;
    }
}
