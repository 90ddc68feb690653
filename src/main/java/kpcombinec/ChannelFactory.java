package kpcombinec;

import com.kp.base.sdk.combine.KPCombineBase;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.combine.taptap.TaptapAdapter;

/**
 * Creates the adapter of the channel that assets/channel.json names; null for a channel this build
 * has no adapter for (SdkInitMgr then logs every call it cannot make).
 */
public class ChannelFactory {

    public static KPCombineBase create(String channel) {
        if ("taptap".equalsIgnoreCase(channel)) {
            return new TaptapAdapter();
        }
        KPCombineLog.w("no adapter for channel " + channel);
        return null;
    }
}
