/*
 * Plain public fields that a plug-in fills to report a successful login.
 */
package com.torbenix.unisdk;

public class UserInfo {
    public String token;
    public String channel;
    public String channelProductCode;
}
