// Stand-in for the Easemob chat SDK's com.easemob.EMConnectionListener: told on the poll thread when the session ends
// because the account logged in elsewhere (EMError.CONNECTION_CONFLICT).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
