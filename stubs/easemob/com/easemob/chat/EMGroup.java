// Stand-in for the Easemob chat SDK's com.easemob.chat.EMGroup: a chat group the user belongs to.
package com.easemob.chat;

public class EMGroup {
    private final String groupId;
    private final String groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        return groupName + "(" + groupId + ")";
    }
}
