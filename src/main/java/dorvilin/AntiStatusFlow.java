package dorvilin;

/**
 * Owner of a play-time-limit request's reply (AntiStatusListener), which reports every outcome
 * itself.
 */
public class AntiStatusFlow {
}
