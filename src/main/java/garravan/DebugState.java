package garravan;

/**
 * Whether the debug badge (renbera.DebugOverlay) was added after a login in debug mode.
 */
public class DebugState {
    public static DebugState instance;
    public boolean overlayAdded;
}
