// Stand-in for the Easemob chat SDK's com.easemob.chat.EMChatManager: log-in and log-out of a chat account on the
// replacement server's chat service, sending, a group's earlier messages, and a poll (a daemon thread from log-in to
// log-out) that hands each new message to the event listeners, each invitation to EMGroupManager's listeners, and
// ends the session with onDisconnected(CONNECTION_CONFLICT) when the account logged in elsewhere. Callbacks come on
// background threads.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final long POLL_MS = 400;
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    volatile String token;
    private volatile String currentUser;
    private volatile Thread poller;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        end(poller);
        ChatClient.async(new Runnable() {
            @Override
            public void run() {
                String t;
                try {
                    t = ChatClient.call("chat_login.action", "username", username, "password", password).optString("token");
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                start(username, t);
                callback.onSuccess();
            }
        });
    }

    public void logout(final EMCallBack callback) {
        final String t = token;
        end(poller);
        ChatClient.async(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatClient.call("chat_logout.action", "token", t);
                } catch (EaseMobException e) {
                    // the session has ended here all the same
                }
                callback.onSuccess();
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Sends the message; the callback gets it as the chat service kept it. */
    public void sendMessage(final EMMessage message, final EMValueCallBack<EMMessage> callback) {
        final String t = token;
        ChatClient.async(new Runnable() {
            @Override
            public void run() {
                JSONObject sent;
                try {
                    sent = ChatClient.call("chat_send.action", "token", t, "to", message.to, "body", message.body,
                            "attrs", new JSONObject(message.attributes).toString()).optJSONObject("message");
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess(ChatClient.message(sent));
            }
        });
    }

    /** The chat group's conversation so far, oldest first. */
    public void getGroupHistory(final String groupId, final EMValueCallBack<List<EMMessage>> callback) {
        final String t = token;
        ChatClient.async(new Runnable() {
            @Override
            public void run() {
                JSONArray list;
                try {
                    list = ChatClient.call("chat_history.action", "token", t, "group", groupId).optJSONArray("messages");
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess(ChatClient.messages(list));
            }
        });
    }

    private synchronized void start(String username, final String t) {
        token = t;
        currentUser = username;
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(Thread.currentThread(), t);
            }
        }, "EMChat-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** Ends the session the poll thread serves, if it is still the current one. */
    private synchronized boolean end(Thread p) {
        if (p == null || p != poller) return false;
        poller = null;
        token = null;
        currentUser = null;
        p.interrupt();
        return true;
    }

    private void poll(Thread self, String t) {
        while (poller == self) {
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
            JSONObject reply;
            try {
                reply = ChatClient.call("chat_poll.action", "token", t);
            } catch (EaseMobException e) {
                // A poll that cannot reach the service keeps polling without telling anyone, and a
                // refused poll ends the session without calling onDisconnected. The SDK reports a
                // lost connection to its connection listeners, and this stub never calls
                // onConnected either.
                if (e.getErrorCode() == EMError.UNABLE_CONNECT_TO_SERVER) continue;
                end(self);
                return;
            }
            if (poller != self) return;
            if ("1".equals(reply.optString("conflict"))) {
                if (end(self)) {
                    for (EMConnectionListener l : connectionListeners) l.onDisconnected(EMError.CONNECTION_CONFLICT);
                }
                return;
            }
            for (EMMessage m : ChatClient.messages(reply.optJSONArray("messages"))) {
                // Each message comes as EventNewMessage. The SDK also raises EventOfflineMessage
                // for messages stored while the account was offline, and ack events for delivery
                // and reading; this stub raises none of these.
                EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m);
                for (EMEventListener l : eventListeners) l.onEvent(event);
            }
            JSONArray invitations = reply.optJSONArray("invitations");
            for (int i = 0; i < invitations.length(); i++) EMGroupManager.getInstance().invited(invitations.optJSONObject(i));
        }
    }
}
