// Stand-in for the Easemob chat SDK's com.easemob.chat.EMChat: the SDK's entry; the stand-in needs no start-up of its own.
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** The app is ready for events: the stand-in hands them over as they come, so there is nothing to hold back. */
    public void setAppInited() {
    }
}
