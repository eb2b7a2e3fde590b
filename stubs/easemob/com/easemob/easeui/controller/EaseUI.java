// Stand-in for EaseUI's com.easemob.easeui.controller.EaseUI: start-up of the chat layer and the provider of each
// sender's nick and avatar for the chat screen.
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** The stand-in's chat layer needs no start-up: it is ready, every time it is asked. */
    public boolean init(Context context) {
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
