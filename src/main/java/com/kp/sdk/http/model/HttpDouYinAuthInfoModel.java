package com.kp.sdk.http.model;

/**
 * DouYin auth info reply: the player's open id and third-party access token.
 */
public class HttpDouYinAuthInfoModel extends HttpBaseModel {
    public String openId;
    public String thirdAccessToken;
}
