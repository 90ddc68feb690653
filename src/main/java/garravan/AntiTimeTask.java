package garravan;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.combine.sdk.model.KPCombineAppData;

/**
 * One tick of the minor's play-time countdown: takes seconds off the player's remaining time; once
 * none is left the countdown stops and the server is asked again (AntiAddictionMgr.checkTimeLimit),
 * whose reply shows the time-limit notice.
 */
public class AntiTimeTask implements Runnable {
    public final AntiAddictionMgr owner;
    public final int seconds;

    public AntiTimeTask(AntiAddictionMgr owner, int seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        KPCombineUserModel user = KPCombineAppData.getInstance().userModel;
        if (user == null) {
            owner.stopTimer();
            return;
        }
        user.remainTime -= seconds;
        KPCombineLog.i("remainTime = " + user.remainTime);
        if (user.remainTime < 1) {
            owner.stopTimer();
            owner.checkTimeLimit();
        }
    }
}
