// Stand-in for the Easemob chat SDK's com.easemob.chat.EMGroupManager: the logged-in user's chat groups, and the
// listeners told of invitations (EMChatManager's poll hands them over).
package com.easemob.chat;

import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();
    private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        listeners.add(listener);
    }

    /** Fetches the user's chat groups; the callback comes on a background thread. */
    public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
        final String token = EMChatManager.getInstance().token;
        ChatClient.async(new Runnable() {
            @Override
            public void run() {
                JSONArray list;
                try {
                    list = ChatClient.call("chat_groups.action", "token", token).optJSONArray("groups");
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                List<EMGroup> groups = new ArrayList<EMGroup>();
                for (int i = 0; i < list.length(); i++) {
                    groups.add(new EMGroup(list.optJSONObject(i).optString("group_id"), list.optJSONObject(i).optString("group_name")));
                }
                callback.onSuccess(groups);
            }
        });
    }

    /** Loads the groups kept on the device into memory: the stand-in keeps none, it asks the server each time. */
    public void loadAllGroups() {
    }

    void invited(JSONObject invitation) {
        for (GroupChangeListener l : listeners) {
            l.onInvitationReceived(invitation.optString("group_id"), invitation.optString("group_name"),
                    invitation.optString("inviter"), invitation.optString("reason"));
        }
    }
}
