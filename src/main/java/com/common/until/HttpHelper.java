/*
 * Runs POST requests in the background and reports each result on the main thread. execute builds
 * an AsyncTask that writes either a URL-encoded form or a multipart file body, reads the response
 * as UTF-8, and marks success only on a 2xx status. The task is added to the caller's list before
 * it starts, then runs on the shared thread pool; onPostExecute calls the success or failure
 * callback with the body or an error text.
 */
package com.common.until;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.common.constant.BaseAction;
import com.common.net.NetWorkTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求：每个请求是一个加入调用者任务队列的AsyncTask，结果在主线程回调。
 * 回调的第一个参数是服务器返回的内容。
 */
public class HttpHelper {
    private static final String BOUNDARY = "----AgtFormBoundary7MA4YWxkTrZu0gW";
    private static HttpHelper instance;
    private final Context context;

    private HttpHelper(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized HttpHelper getIndtence(Context context) {
        // The first caller's context is kept; contexts passed to later calls are not used.
        if (instance == null) {
            instance = new HttpHelper(context);
        }
        return instance;
    }

    /** 表单方式提交参数 */
    public void doHttpRequest(List<AsyncTask<?, ?, ?>> taskList, NetWorkTask task) {
        execute(taskList, task, false);
    }

    /** multipart方式上传文件，参数值是本地文件路径 */
    public void doHttpUploadFile(List<AsyncTask<?, ?, ?>> taskList, NetWorkTask task) {
        execute(taskList, task, true);
    }

    private void execute(List<AsyncTask<?, ?, ?>> taskList, final NetWorkTask task, final boolean upload) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            // Stays at the failure value unless a 2xx response is read, which decides the callback
            // in onPostExecute.
            private int result = NetWorkTask.TASK_FAIL;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    if (upload) {
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    } else {
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(upload ? multipartBody(task) : formBody(task));
                    out.close();
                    int code = conn.getResponseCode();
                    // Error statuses read the error stream, which can be null, so the body is then
                    // empty.
                    InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
                    String body = in == null ? "" : new String(StreamTool.read(in), "UTF-8");
                    conn.disconnect();
                    if (code >= 200 && code < 300) {
                        result = NetWorkTask.TASK_SUCCES;
                        return body;
                    }
                    // Failure text is the server's body, or "HTTP 404" style text when it is
                    // empty.
                    return body.length() > 0 ? body : "HTTP " + code;
                } catch (SocketTimeoutException e) {
                    // A timeout also sends a broadcast limited to this app's own package; it must
                    // be caught before IOException, its superclass.
                    Intent intent = new Intent(BaseAction.getAction(context, BaseAction.ACTION_SHOW_NETWORK_TIMEOUT));
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    return String.valueOf(e);
                } catch (IOException e) {
                    LLog.e("HttpHelper", task.getUrl() + " " + e);
                    return String.valueOf(e);
                }
            }

            @Override
            protected void onPostExecute(String res) {
                if (result == NetWorkTask.TASK_SUCCES) {
                    task.getOnTaskDoneCallBack().onTaskDoneSucess(res, task.getId(), task.getTag());
                } else {
                    task.getOnTaskDoneCallBack().onTaskDoneFail(res, task.getId(), task.getTag());
                }
            }
        };
        // Added before starting so the caller can reach the task, for example to cancel it.
        taskList.add(asyncTask);
        // Runs on the thread pool, so several requests can proceed at once.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static byte[] formBody(NetWorkTask task) throws IOException {
        String[] keys = task.getParamsKey();
        String[] values = task.getParamsValue();
        StringBuilder sb = new StringBuilder();
        // Pairs keys and values up to the shorter array; a null value gives "key=". Example: keys
        // {a, b}, values {"1 2", null} give "a=1+2&b=".
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
                    .append(values[i] == null ? "" : URLEncoder.encode(values[i], "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static byte[] multipartBody(NetWorkTask task) throws IOException {
        String[] keys = task.getParamsKey();
        String[] values = task.getParamsValue();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            // Each value is a local path; the whole file is read into memory as one part named by
            // its key.
            File file = new File(values[i]);
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + keys[i]
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            out.write(StreamTool.read(in));
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary ends with two dashes.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
