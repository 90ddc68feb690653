package kpcombinemodel;

/**
 * A count from the server, e.g. support's unread replies to the player's feedback.
 */
public class CountResult extends BaseResult {
    public int count;
}
