// Stand-in for EaseUI's com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider: custom message rows; the stand-in's chat shows text rows only.
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
