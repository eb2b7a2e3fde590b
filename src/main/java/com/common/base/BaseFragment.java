/*
 * Fragment base that records the host activity when attached and runs HTTP work through
 * HttpHelper, tracking the tasks in TaskList so that onDestroy can cancel those not yet finished.
 * It also offers a stack-trace class-name helper and a screen-width lookup.
 */
package com.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.common.net.NetWorkTask;
import com.common.until.HttpHelper;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
final String tag  = "BaseFragment";
Activity activity;
/**
 * Passed to HttpHelper on each request. Only entries that are non-null and not FINISHED are
 * cancelled in onDestroy.
 */
protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();// 异步队列

    public BaseFragment() {
    }

    /**
     * Fragment和Activity建立关联的时候调用
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // doHttpRequest, doHttpUploadFile and getScreenWidth all read this field, so they need the
        // fragment to be attached first.
        activity = this.getActivity();

    }

    protected void doHttpRequest(NetWorkTask netWorkTask) {
        HttpHelper.getIndtence(activity.getApplicationContext()).doHttpRequest(TaskList, netWorkTask);
    }

    protected void doHttpUploadFile(NetWorkTask netWorkTask) {
        HttpHelper.getIndtence(activity.getApplicationContext()).doHttpUploadFile(TaskList, netWorkTask);
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled with interruption before super.onDestroy runs.
        for (int i = 0; i < TaskList.size(); i++) {
            AsyncTask<?, ?, ?> task = TaskList.get(i);
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获得全路径类名
     */
    public static String getClassName(StackTraceElement[] ste){
        // Returns the class of the frame right after the first frame named getClassName. For
        // [A.run, B.getClassName, C.call] the result is "C". It returns "" when no such frame
        // exists or that frame is last.
        String className = "";
        boolean flag = false;
        for (StackTraceElement s : ste) {
            if(flag) {
                className = s.getClassName();
                break;
            }
            flag = s.getMethodName().equals("getClassName");
        }
        return className;
    }
    public int getScreenWidth(){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Reads the width of the host activity's default display in pixels.
        return wm.getDefaultDisplay().getWidth();
    }
}
