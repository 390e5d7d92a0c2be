// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack: the served hyphenate-chat needs native
// code that cannot run on the JVM. Callback of EMClient.login / logout.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
