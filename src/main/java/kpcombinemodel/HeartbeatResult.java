package kpcombinemodel;

/**
 * The play-time heartbeat's switch and the seconds between beats.
 */
public class HeartbeatResult extends BaseResult {
    public boolean enable;
    public int heartbeatInterval;
}
