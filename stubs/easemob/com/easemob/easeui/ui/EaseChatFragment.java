// Stand-in for the project's modified EaseUI com.easemob.easeui.ui.EaseChatFragment: the conversation of the chat
// group named by the "userId" argument: its messages (the earlier ones from the chat service, then new ones as they
// come), each sender with the nick and avatar of EaseUI's profile provider; a text box and a send button;
// a details button that calls onEnterToChatDetails(); setIsBanneded(true) blocks sending, also while shown.
package com.easemob.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseChatFragment extends Fragment {

    /**
     * Of these callbacks the stub calls only onSetMessageAttributes and onEnterToChatDetails.
     * EaseUI's fragment also calls the others: on avatar and bubble taps, on extend menu items,
     * and when it sets up its chat rows.
     */
    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final Set<String> shown = new HashSet<String>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private EaseChatFragmentListener listener;
    private boolean banned;
    private String groupId;
    private EditText box;
    private Button send;
    private TextView notice;
    private BaseAdapter adapter;

    private final EMEventListener incoming = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage && event.getData() instanceof EMMessage
                    && groupId.equals(((EMMessage) event.getData()).getTo())) {
                show(Collections.singletonList((EMMessage) event.getData()), false);
            }
        }
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        this.listener = listener;
    }

    public void setIsBanneded(boolean banned) {
        this.banned = banned;
        if (box != null) {
            box.setEnabled(!banned);
            send.setEnabled(!banned);
            notice.setVisibility(banned ? View.VISIBLE : View.GONE);
        }
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupId = getArguments().getString("userId");
        final Context ctx = getActivity();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF2E7D32);
        TextView title = new TextView(ctx);
        title.setText("群聊");
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setPadding(dp(12), 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button details = new Button(ctx);
        details.setText("群详情");
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEnterToChatDetails();
            }
        });
        bar.addView(details);
        root.addView(bar);

        ListView list = new ListView(ctx);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(ctx, messages.get(position));
            }
        };
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        notice = new TextView(ctx);
        notice.setText("你已被禁言，暂不能发言");
        notice.setTextColor(0xFFC62828);
        notice.setGravity(Gravity.CENTER);
        root.addView(notice);

        LinearLayout input = new LinearLayout(ctx);
        box = new EditText(ctx);
        input.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        input.addView(send);
        root.addView(input);
        setIsBanneded(banned);

        EMChatManager.getInstance().registerEventListener(incoming);
        // The conversation comes only from the chat service and is fetched again each time the
        // view is created. EaseUI's fragment loads it from the conversation the SDK keeps on the
        // device.
        EMChatManager.getInstance().getGroupHistory(groupId, new EMValueCallBack<List<EMMessage>>() {
            @Override
            public void onSuccess(List<EMMessage> earlier) {
                show(earlier, true);
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        EMChatManager.getInstance().unregisterEventListener(incoming);
        super.onDestroyView();
    }

    private void send() {
        String text = box.getText().toString().trim();
        if (banned || text.length() == 0) return;
        box.setText("");
        EMMessage message = EMMessage.createTxtSendMessage(text, groupId);
        String me = EMChatManager.getInstance().getCurrentUser();
        message.setAttribute("user_nick", name(user(me), me));
        // The listener must be set before a message is sent here, unlike EaseUI, which skips this
        // call when no listener is set.
        listener.onSetMessageAttributes(message);
        final Context app = getActivity().getApplicationContext();
        EMChatManager.getInstance().sendMessage(message, new EMValueCallBack<EMMessage>() {
            @Override
            public void onSuccess(EMMessage sent) {
                show(Collections.singletonList(sent), false);
            }

            @Override
            public void onError(int error, String errorMsg) {
                // A failed send shows only a toast, and the text is already gone from the box.
                // EaseUI's fragment keeps the message in the list, marked as failed, with a
                // resend.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /** Adds the messages on the main thread; earlier ones (the conversation so far) go before those already shown. */
    private void show(final List<EMMessage> list, final boolean earlier) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> later = new ArrayList<EMMessage>();
                if (earlier) {
                    later.addAll(messages);
                    messages.clear();
                    shown.clear();
                }
                for (EMMessage m : list) if (shown.add(m.getMsgId())) messages.add(m);
                for (EMMessage m : later) if (shown.add(m.getMsgId())) messages.add(m);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private View row(Context ctx, EMMessage m) {
        EaseUser user = user(m.getFrom());
        LinearLayout row = new LinearLayout(ctx);
        row.setPadding(dp(8), dp(6), dp(8), dp(6));
        ImageView avatar = new ImageView(ctx);
        avatar.setBackgroundColor(Color.LTGRAY);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (user != null && !TextUtils.isEmpty(user.getAvatar()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
        }
        row.addView(avatar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        LinearLayout texts = new LinearLayout(ctx);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(8), 0, 0, 0);
        TextView nick = new TextView(ctx);
        nick.setText(name(user, m.getFrom()));
        nick.setTextColor(Color.GRAY);
        texts.addView(nick);
        TextView body = new TextView(ctx);
        body.setText(m.getBody());
        body.setTextColor(Color.BLACK);
        texts.addView(body);
        row.addView(texts);
        return row;
    }

    private static EaseUser user(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    /** The nick the provider gives, else the chat account. */
    private static String name(EaseUser user, String username) {
        return user == null || TextUtils.isEmpty(user.getNick()) ? username : user.getNick();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
