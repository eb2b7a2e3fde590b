// Stand-in for the Easemob chat SDK's com.easemob.EMEventListener: told on the poll thread of each message received.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
