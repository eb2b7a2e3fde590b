// Replacement server for the app's backend (stand-in): the chat service: chat accounts, group conversations, message and invitation queues, and the operator call.
// A chat account is a user's lower-cased user_code with its user_login_pwd; a chat group is a group's easemob_groupid, whose
// members are the users with that easemob_groupid. Messages: {msg_id, from, to, chat_type ("groupchat" or "chat"), body,
// attrs (JSON object), time}. Routes (token = the chat session chat_login gave):
//   chat_login.action    username, password         -> token (an earlier session of that account learns "conflict")
//   chat_poll.action     token                      -> conflict "0"/"1", messages and invitations queued since the last poll
//   chat_send.action     token, to, body[, attrs]   -> message (to: a chat group or an account)
//   chat_groups.action   token                      -> groups [{group_id, group_name}]
//   chat_history.action  token, group               -> messages (the group's conversation)
//   chat_logout.action   token
//   chat_operator.action from, to, body[, attrs]    -> message, as the backend's staff send them (see operator)
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ChatApi {
    private ChatApi() {
    }

    static void install() {
        Server.route("chat_login.action", req -> {
            String account = req.p("username");
            Map<String, Object> u = user(account);
            if (u == null || !req.p("password").equals(u.get("user_login_pwd"))) throw Server.fail("用户名或密码错误");
            for (Map<String, Object> s : Store.where("chat_sessions", "account", account)) s.put("conflict", "1");
            String token = UUID.randomUUID().toString();
            Store.insert("chat_sessions", "token", token, "account", account, "conflict", "0");
            return Server.ok("登录成功", "token", token);
        });
        Server.route("chat_poll.action", req -> {
            Map<String, Object> s = Store.find("chat_sessions", "token", req.p("token"));
            if (s == null) throw Server.fail("未登录");
            if ("1".equals(s.get("conflict"))) {
                Store.table("chat_sessions").remove(s);
                return Server.ok("帐号在其他设备登陆", "conflict", "1");
            }
            Object account = s.get("account");
            List<Object> messages = new ArrayList<>();
            for (Map<String, Object> m : Store.where("chat_inbox", "account", account)) messages.add(m.get("message"));
            List<Map<String, Object>> invitations = Store.where("chat_invitations", "account", account);
            Store.table("chat_inbox").removeIf(m -> account.equals(m.get("account")));
            Store.table("chat_invitations").removeAll(invitations);
            return Server.ok("", "messages", messages, "invitations", invitations);
        }, "conflict", "0", "messages", List.of(), "invitations", List.of());
        Server.route("chat_send.action", req -> Server.ok("发送成功", "message", deliver(account(req), req.p("to"), req.p("body"), attrs(req))));
        Server.route("chat_groups.action", req -> {
            Map<String, Object> u = user(account(req));
            Map<String, Object> g = Store.find("groups", "easemob_groupid", u.get("easemob_groupid"));
            List<Object> groups = new ArrayList<>();
            if (g != null && !"".equals(g.get("easemob_groupid"))) {
                groups.add(Store.row("group_id", g.get("easemob_groupid"), "group_name", g.get("group_name")));
            }
            return Server.ok("", "groups", groups);
        }, "groups", List.of());
        Server.route("chat_history.action", req -> {
            account(req);
            List<Map<String, Object>> messages = Store.where("chat_messages", "to", req.p("group"));
            messages.removeIf(m -> !"groupchat".equals(m.get("chat_type")));
            return Server.ok("", "messages", messages);
        }, "messages", List.of());
        Server.route("chat_logout.action", req -> {
            Store.table("chat_sessions").removeIf(s -> req.p("token").equals(s.get("token")));
            return Server.ok("已退出");
        });
        Server.route("chat_operator.action", req -> Server.ok("发送成功", "message", deliver(req.p("from"), req.p("to"), req.p("body"), attrs(req))));
    }

    static void seed() {
    }

    /** The backend approved the user into the group: the chat service invites the user to the group's chat. */
    static void invite(Map<String, Object> user, Map<String, Object> group) {
        Map<String, Object> host = Store.find("users", "user_id", group.get("user_id"));
        Store.insert("chat_invitations", "account", account(user), "group_id", group.get("easemob_groupid"),
                "group_name", group.get("group_name"), "inviter", host == null ? "" : account(host), "reason", "");
    }

    /**
     * The operator call, as the backend's staff send it: a text message from the account "from" to "to" (a group's
     * easemob_groupid: all its members but the sender; else a user's chat account) carrying the attributes given as
     * key, value pairs (an Integer for an int attribute such as msg_type or common_id, a String for msg_title, user_nick...).
     * Returns the message kept.
     */
    public static Map<String, Object> operator(String from, String to, String body, Object... attrs) {
        synchronized (Store.class) {
            return deliver(from, to, body, Store.row(attrs));
        }
    }

    private static Map<String, Object> deliver(String from, String to, String body, Map<String, Object> attrs) {
        boolean group = !to.isEmpty() && Store.find("groups", "easemob_groupid", to) != null;
        if (!group && user(to) == null) throw Server.fail("没有该用户或群组");
        Map<String, Object> m = Store.insert("chat_messages", "msg_id", Store.newId(), "from", from, "to", to,
                "chat_type", group ? "groupchat" : "chat", "body", body, "attrs", attrs, "time", Store.now());
        List<String> recipients = new ArrayList<>();
        if (group) {
            for (Map<String, Object> u : Store.where("users", "easemob_groupid", to)) recipients.add(account(u));
            recipients.remove(from);
        } else {
            recipients.add(to);
        }
        for (String r : recipients) Store.insert("chat_inbox", "account", r, "message", m);
        return m;
    }

    /** The chat account of the live session the token names; refuses the request otherwise. */
    private static String account(Server.Req req) {
        Map<String, Object> s = Store.find("chat_sessions", "token", req.p("token"));
        if (s == null || "1".equals(s.get("conflict"))) throw Server.fail("未登录");
        return (String) s.get("account");
    }

    private static String account(Map<String, Object> user) {
        return String.valueOf(user.get("user_code")).toLowerCase();
    }

    private static Map<String, Object> user(String account) {
        for (Map<String, Object> u : Store.table("users")) {
            if (!account.isEmpty() && account.equals(account(u))) return u;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> attrs(Server.Req req) {
        return req.p("attrs").isEmpty() ? Store.row() : (Map<String, Object>) Json.parse(req.p("attrs"));
    }
}
