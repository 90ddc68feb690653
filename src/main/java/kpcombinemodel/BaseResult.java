package kpcombinemodel;

import kpcombineg.AntiResult;

/**
 * A result whose failure may carry a message for the player.
 */
public class BaseResult extends AntiResult {
    public String message;
}
