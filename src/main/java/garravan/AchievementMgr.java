package garravan;

/**
 * The combine side's achievements; the login path makes sure it exists before the enter-game event (the channel SDK keeps the achievements themselves).
 */
public class AchievementMgr {
    public static AchievementMgr instance;

    public static AchievementMgr getInstance() {
        if (instance == null) {
            instance = new AchievementMgr();
        }
        return instance;
    }
}
