package kpcombinemodel;

import kpcombineg.HttpResult;

/**
 * A result whose failure may carry a message for the player.
 */
public class BaseResult extends HttpResult {
    public String message;
}
