// Stand-in for EaseUI's com.easemob.easeui.domain.EaseUser: the nick and avatar shown for a chat account.
package com.easemob.easeui.domain;

public class EaseUser {
    private String nick;
    private String avatar;

    /** For the chat account username; the provider sets its nick and avatar. */
    public EaseUser(String username) {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
