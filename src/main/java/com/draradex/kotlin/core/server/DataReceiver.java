/*
 * Callbacks for values handed to a receiver: most methods carry one URL or text, onMirrorReceived
 * adds a type, and onSubmitAll delivers four values at once.
 */
package com.draradex.kotlin.core.server;

public interface DataReceiver {
    void onApiReceived(String apiUrl);

    void onEpgReceived(String epgUrl);

    void onLiveReceived(String liveUrl);

    void onMirrorReceived(String mirrorUrl, String mirrorType);

    void onProxysReceived(String proxysUrl);

    void onPushReceived(String pushUrl);

    void onSubmitAll(String apiUrl, String liveUrl, String epgUrl, String text);

    void onTextReceived(String text);
}
