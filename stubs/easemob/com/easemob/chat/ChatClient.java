// Part of the Easemob chat SDK stand-in (no counterpart in the SDK): the HTTP/JSON client of the replacement server's
// chat service (stubs/server ChatApi), reached at the system property agt.home_url, the app's HOME_URL setting.
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ChatClient {
    private ChatClient() {
    }

    /** Posts the key, value pairs as a form to the route; returns the reply when its status is "1". */
    static JSONObject call(String route, String... kv) throws EaseMobException {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("agt.home_url", "http://203.0.113.10/agt/") + route).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
            in.close();
            JSONObject reply = new JSONObject(text.toString("UTF-8"));
            if (!"1".equals(reply.optString("status"))) throw new EaseMobException(EMError.REQUEST_REFUSED, reply.optString("desc"));
            return reply;
        } catch (IOException | JSONException e) {
            throw new EaseMobException(EMError.UNABLE_CONNECT_TO_SERVER, String.valueOf(e));
        }
    }

    /** The messages of a reply's list. */
    static List<EMMessage> messages(JSONArray list) {
        List<EMMessage> out = new ArrayList<EMMessage>();
        for (int i = 0; i < list.length(); i++) out.add(message(list.optJSONObject(i)));
        return out;
    }

    static EMMessage message(JSONObject m) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        JSONObject a = m.optJSONObject("attrs");
        for (Iterator<String> keys = a.keys(); keys.hasNext(); ) {
            String k = keys.next();
            attributes.put(k, a.opt(k));
        }
        return new EMMessage(m.optString("msg_id"), m.optString("from"), m.optString("to"),
                "groupchat".equals(m.optString("chat_type")), m.optString("body"), attributes);
    }

    static void async(Runnable r) {
        Thread t = new Thread(r, "EMChat");
        t.setDaemon(true);
        t.start();
    }
}
