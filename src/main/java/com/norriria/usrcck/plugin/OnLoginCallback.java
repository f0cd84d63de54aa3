/*
 * Callback a plugin invokes with one login outcome and two strings.
 */
package com.norriria.usrcck.plugin;

public interface OnLoginCallback {
    void onLoginResult(boolean bSuccess, String userId, String sessionId);
}
