/*
 * Sets up the application process: it configures the WeChat and Sina Weibo share keys, starts the
 * Easemob chat UI, and registers listeners for chat events and group changes. New chat messages
 * carrying an integer "msg_type" attribute from 1 to 8 are turned into broadcasts limited to this
 * app's package, one action per type. The group listener reacts to an invitation by copying the
 * stored "groupcode2" value into "groupcode", saving the Easemob group id, and broadcasting. Pairs
 * of setters and getters keep user and session values in SharedPreferences through SpUtils, and
 * each getter returns "" when nothing has been saved. The instance initializer runs during
 * construction, so the event listener exists before onCreate registers it.
 */
package com.selvino.aigentuan.app;

import android.content.Context;
import android.content.Intent;

import com.common.base.BaseApp;
import com.common.entity.AppConfiguration;
import com.common.until.LLog;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.exceptions.EaseMobException;
import com.selvino.aigentuan.utils.SpUtils;
import com.umeng.socialize.PlatformConfig;

public class AgtApp extends BaseApp{

    /**
     * Log tag for the chat event messages.
     */
    private final static String TAG = "AgtApp";
    /**
     * Created in the instance initializer and registered with EMChatManager in onCreate; it has to
     * exist before onCreate runs.
     */
    private EMEventListener emEventListener;

    {
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");

        // The listener receives every chat event type but acts only on new messages.
        emEventListener = new EMEventListener() {


            @Override
            public void onEvent(EMNotifierEvent event) {

                // Stays null when the event data is not an EMMessage.
                EMMessage message = null;
                if (event.getData() instanceof EMMessage) {
                    // Logging only; any failure while building the log line is printed and does
                    // not stop the dispatch below.
                    try {
                        message = (EMMessage) event.getData();

                        LLog.i(TAG,"receive the event : " + event.getEvent()
                                + "\nid : " + message.getMsgId()
                                + "\nUserName:" + message.getUserName()
                                + "\ngetFrom:"+message.getFrom()
                                + "\nmessage.getType(): "+message.getType()
                                + "\nmessage.getBody(): "+message.getBody().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Only new messages are dispatched; the offline, command, delivery-ack and
                // read-ack branches below do nothing.
                if (event.getEvent().equals(EMNotifierEvent.Event.EventNewMessage)) {
                    //普通消息

                    try {
                        // An EaseMobException thrown by the attribute reads is caught below, so no
                        // broadcast goes out for that message. A msg_type outside 1..8 matches no
                        // case and sends nothing.
                        int msg_type = message.getIntAttribute("msg_type");

                        switch (msg_type){

                            case 1:
                                //优惠券
                                LLog.i("EMNotifierEvent","优惠券消息");
                                // Receivers must register for the exact action
                                // "yEMNotifierEventForType" followed by the type number, and they
                                // read the title from the "msg_title" extra.
                                Intent intent = new Intent("yEMNotifierEventForType1");
                                intent.putExtra("msg_title",message.getStringAttribute("msg_title"));
                                // setPackage restricts delivery of the broadcast to receivers in
                                // this app's own package.
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);
                                break;

                            case 2:
                                //平台消息
                                LLog.i("EMNotifierEvent","平台消息");
                                Intent intent2 = new Intent("yEMNotifierEventForType2");
                                intent2.putExtra("msg_title",message.getStringAttribute("msg_title"));
                                intent2.setPackage(getPackageName());
                                sendBroadcast(intent2);
                                break;

                            case 3:
                                //提现消息
                                LLog.i("EMNotifierEvent","提现消息");
                                Intent intent3 = new Intent("yEMNotifierEventForType3");
                                intent3.putExtra("msg_title",message.getStringAttribute("msg_title"));
                                intent3.setPackage(getPackageName());
                                sendBroadcast(intent3);

                                break;
                            case 4:
                                //游戏消息用户发布选人名单
                                LLog.i("EMNotifierEvent","游戏消息公布选人名单");
                                Intent intent4 = new Intent("yEMNotifierEventForType4");
                                // Type 4 carries the "user_nick" attribute instead of a title.
                                intent4.putExtra("user_nick",message.getStringAttribute("user_nick"));
                                intent4.setPackage(getPackageName());
                                sendBroadcast(intent4);

                                break;
                            case 5:
                                //游戏消息用户发布成绩
                                LLog.i("EMNotifierEvent","游戏消息公布成绩");

                                Intent intent5 = new Intent("yEMNotifierEventForType5");
                                // The int id is sent as a string extra, so 42 becomes "42";
                                // receivers must read it with getStringExtra.
                                int common_id = message.getIntAttribute("common_id");
                                LLog.i("游戏消息公布成绩id",common_id+"");
                                intent5.putExtra("common_id",common_id+"");
                                intent5.setPackage(getPackageName());
                                sendBroadcast(intent5);

                                break;
                            case 6:
                                //禁言
                                LLog.i("EMNotifierEvent","禁言");
                                Intent intent6 = new Intent("yEMNotifierEventForType6");
                                intent6.putExtra("msg_title",message.getStringAttribute("msg_title"));
                                intent6.setPackage(getPackageName());
                                sendBroadcast(intent6);

                                break;
                            case 7:
                                //释放禁言
                                LLog.i("EMNotifierEvent","释放禁言");
                                Intent intent7 = new Intent("yEMNotifierEventForType7");
                                intent7.putExtra("msg_title",message.getStringAttribute("msg_title"));
                                intent7.setPackage(getPackageName());
                                sendBroadcast(intent7);

                                break;
                            case 8:
                                //充值信息
                                LLog.i("EMNotifierEvent","充值信息");
                                Intent intent8 = new Intent("yEMNotifierEventForType8");
                                intent8.putExtra("msg_title",message.getStringAttribute("msg_title"));
                                intent8.setPackage(getPackageName());
                                sendBroadcast(intent8);

                                break;

                        }
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }

                }
                else if(event.getEvent().equals(EMNotifierEvent.Event.EventOfflineMessage)){
                    //离线消息
                }
                else if(event.getEvent().equals(EMNotifierEvent.Event.EventNewCMDMessage) ){
                    //透传消息
                }
                else if(event.getEvent().equals(EMNotifierEvent.Event.EventDeliveryAck)) {
                    //已送达回执
                }
                else if(event.getEvent().equals(EMNotifierEvent.Event.EventReadAck)){
                    //已读回执
                }

            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the EaseUI chat layer with the application context.
        EaseUI.getInstance().init(this);
        // The Easemob listeners below are registered only when init returns true.
        if (EaseUI.getInstance().init(this)) {
            EMChat.getInstance().setAppInited();
            // Both listeners are registered once per process here and are never removed.
            EMGroupManager.getInstance().addGroupChangeListener(new MyGroupChangeListener());
            EMChatManager.getInstance().registerEventListener(emEventListener);
        }

    }

    /**
     * 构建配置信息
     */
    @Override
    public AppConfiguration buildAppConfiguration() {
        // Builds the base app configuration with debug mode switched on.
        return new AppConfiguration().openDebug(true);
    }
    /**
     * Saves any value under any key through SpUtils.
     */
    public void saveSp(Context context, String key, Object obj) {
        com.selvino.aigentuan.utils.SpUtils.save(context, key, obj);
    }
    /**
     * Reads the preferences through SpUtils and discards the result.
     */
    public void getsp(Context context) {
        com.selvino.aigentuan.utils.SpUtils.get(context);
    }
    /**
     * Each setter below writes one fixed key, and the matching getter reads the same key with ""
     * as the default.
     */
    public void setUserId(String userid) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "userid", userid);
    }

    /**
     * Reads the "userid" key written by setUserId.
     */
    public String getUserId_2() {
        return SpUtils.get(getApplicationContext()).getString("userid", "");
    }

    public void setCost(String cost) {
        SpUtils.save(getApplicationContext(), "cost", cost);
    }

    public String getCost() {
        return SpUtils.get(getApplicationContext()).getString("cost", "");
    }


    public void setUserCode(String usercode) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "usercode", usercode);
    }

    public String getUserCode() {
        return SpUtils.get(getApplicationContext()).getString("usercode", "");
    }

    public void setAccount(String account) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "account", account);
    }

    public String getAccount() {
        return com.selvino.aigentuan.utils.SpUtils.get(getApplicationContext()).getString("account", "");
    }

    public void setPassword(String password) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "password", password);
    }

    public String getPassword() {
        return com.selvino.aigentuan.utils.SpUtils.get(getApplicationContext()).getString("password", "");
    }


    public void setSessionId(String sessionid) {
        SpUtils.save(getApplicationContext(), "sessionid", sessionid);
    }

    public String getSessionId() {
        return SpUtils.get(getApplicationContext()).getString("sessionid", "");
    }

    public void setCertiResult(String certiresult) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "certiresult", certiresult);
    }

    public String getCertiResult() {
        return com.selvino.aigentuan.utils.SpUtils.get(getApplicationContext()).getString("certiresult", "");
    }

    public void setGroupCode(String groupcode) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "groupcode", groupcode);
    }

    public String getGroupCode() {
        return com.selvino.aigentuan.utils.SpUtils.get(getApplicationContext()).getString("groupcode", "");
    }


    /**
     * A separate key from "groupcode"; onInvitationReceived copies this value into "groupcode".
     */
    public void setGroupCode2(String groupcode) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "groupcode2", groupcode);
    }

    public String getGroupCode2() {
        return com.selvino.aigentuan.utils.SpUtils.get(getApplicationContext()).getString("groupcode2", "");
    }


    public void setUserNick(String usernick) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "usernick", usernick);
    }

    public String getUserNick() {
        return com.selvino.aigentuan.utils.SpUtils.get(getApplicationContext()).getString("usernick", "");
    }

    public void setUserName(String username) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "username", username);
    }

    public String getUserName() {
        return com.selvino.aigentuan.utils.SpUtils.get(getApplicationContext()).getString("username", "");
    }


    public void setUserAvatar(String UserAvatar) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "useravatar", UserAvatar);
    }

    public String getUserAvatar() {
        return SpUtils.get(getApplicationContext()).getString("useravatar", "");
    }

    public void setEasemobGroupid(String easemobgroupid) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "easemobgroupid", easemobgroupid);
    }

    public String getEasemobGroupid() {
        return SpUtils.get(getApplicationContext()).getString("easemobgroupid", "");
    }


    /**
     * The banned state is stored as a string, not a boolean, under the key "banned".
     */
    public void setBannedFlag(String banned) {
        com.selvino.aigentuan.utils.SpUtils.save(getApplicationContext(), "banned", banned);
    }

    public String getbannedFlag() {
        return SpUtils.get(getApplicationContext()).getString("banned", "");
    }

    /**
     * Of all the callbacks, only onInvitationReceived changes stored state or sends a broadcast;
     * the others log or do nothing.
     */
    private class MyGroupChangeListener implements GroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            LLog.i("MyGroupChangeListener", "onInvitationReceived------->" + groupName);
                // Both values are saved before the broadcast goes out, so receivers that read
                // getGroupCode or getEasemobGroupid see the new group.
                setGroupCode(getGroupCode2());
                setEasemobGroupid(groupId);
                // Receivers must register this exact action string; the intent carries no extras,
                // so they read the group from the saved values.
                Intent intent = new Intent("MyGroupChangeListener_onApplicationAcceptdao");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                LLog.i("MyGroupChangeListener", "onApplicationAcept------------>发送团申请广播成功");
        }

        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {
            LLog.i("MyGroupChangeListener", "onInvitationAccpted------->" + inviter);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            LLog.i("MyGroupChangeListener", "onUserRemoved------->" + groupName);
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            LLog.i("MyGroupChangeListener", "onGroupDestroy------->" + groupName);
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            LLog.i("MyGroupChangeListener", "onApplicationReceived------->" + applyer);
        }

        /**
         * Intentionally left empty; an accepted application changes no stored values.
         */
        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        }

    }
}
