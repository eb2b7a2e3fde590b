/*
 * Base screen that every activity here extends. onCreate registers the activity with
 * BaseActivityManager, builds an IntentFilter through the overridable addAction, and registers one
 * receiver for it. It then loads a shared layout with a title bar and a content container and
 * passes them to the subclass hooks initTitle and initView. Broadcasts go through onMyReceive,
 * which shows or hides the tip and progress dialogs or shows a timeout toast. onDestroy undoes
 * this setup: it deregisters, unregisters the receiver, closes the progress dialog, cancels the
 * delay timer and stops any HTTP tasks still running.
 */
package com.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import com.common.constant.BaseAction;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.HttpHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A is the application subclass. onCreate casts getApplication() to A without a check, so a
 * mismatch shows up as a ClassCastException where a subclass uses app as A.
 */
public abstract class BaseActivity<A extends BaseApp> extends FragmentActivity {
    /**
     * doHttpRequest and doHttpUploadFile hand this list to HttpHelper. onDestroy cancels every
     * entry that is non-null and not FINISHED.
     */
    protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();// 异步队列
    /**
     * Created on first use by showProcessDialog and reused after that, so at most one progress
     * dialog exists per activity.
     */
    ProgressDialog progressDialog;
    public CustomTitleBar titleBar;// 标题栏
    protected RelativeLayout mContentView;
    public A app;
    protected IntentFilter intentFilter; // 注册Action使用
    /**
     * One Timer serves both delayed helpers. It is created on demand and cancelled in onDestroy,
     * which drops any delayed task still pending.
     */
    private Timer timer; // 延时跳转/关闭,销毁时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivityManager.getAppManager().addActivity(this);
        app = (A) getApplication();
        // addAction fills the filter before registerReceiver runs, so actions added later are not
        // delivered. A subclass that overrides addAction without calling super loses the five base
        // actions.
        intentFilter = new IntentFilter();
        addAction(intentFilter);
        registerReceiver(receiver, intentFilter);
        // initTitle and initView run only after both views are looked up in activity_base, so each
        // hook receives the view from that layout.
        setContentView(R.layout.activity_base);
        titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        initTitle(titleBar);
        mContentView = (RelativeLayout) findViewById(R.id.content_view);
        initView(mContentView);
    }

    @Override
    protected void onResume() {
        // The orientation is requested only when it differs from portrait, and this happens before
        // super.onResume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // After the superclass pause, the soft keyboard is hidden using the focused view's window
        // token. If no view has focus, nothing is done.
        super.onPause();

        // 隐藏软键盘
        if (this.getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 初始化标题栏 */
    protected abstract void initTitle(CustomTitleBar titleBar);

    /**
     * Called once from onCreate with the content container from activity_base. setMyContentView
     * adds the subclass layout into this same container.
     */
    protected abstract void initView(RelativeLayout contentView);

    protected void addAction(IntentFilter intentFilter) {
        intentFilter.addAction(BaseAction.getAction(this, "ACTION_SHOW_PROGRESS_DIALOG"));
        intentFilter.addAction(BaseAction.getAction(BaseActivity.this,
                "ACTION_DISMISS_PROGRESS_DIALOG"));
        intentFilter.addAction(BaseAction.getAction(BaseActivity.this,
                "ACTION_SHOW_TIP_DIALOG"));
        intentFilter.addAction(BaseAction.getAction(BaseActivity.this,
                "ACTION_DISMISS_TIP_DIALOG"));
        intentFilter.addAction(BaseAction.getAction(BaseActivity.this,
                "ACTION_SHOW_NETWORK_TIMEOUT"));
    }

    /**
     * Forwards every matching broadcast to onMyReceive, so subclasses change handling by
     * overriding that method instead of the receiver.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onMyReceive(context, intent);
        }
    };

    /**
     * Each action is compared with the BaseAction.getAction string for the same name that
     * addAction registered. A subclass that adds its own actions handles them by overriding this
     * method and calling super for the base ones.
     */
    protected void onMyReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                BaseAction.getAction(BaseActivity.this, "ACTION_SHOW_TIP_DIALOG"))) {
            String msg = intent.getStringExtra("com.jiwa.constantTIP_DIALOG_EXTRA_MSG");
            // When the status extra is missing, the status is -1. It reaches DoAfterDialogDismiss
            // once the user presses OK.
            int status = intent.getIntExtra("com.jiwa.constantTIP_DIALOG_EXTRA_STATUS", -1);
            showTipDialog(msg, status);
        } else if (intent.getAction().equals(
                BaseAction.getAction(BaseActivity.this, "ACTION_DISMISS_TIP_DIALOG"))) {

        } else if (intent.getAction().equals(
                BaseAction.getAction(this, "ACTION_SHOW_PROGRESS_DIALOG"))) {
            String msg = intent.getStringExtra("com.jiwa.constantPROCESS_DIALOG_EXTRA_MSG");
            showProcessDialog(msg);
        } else if (intent.getAction().equals(
                BaseAction.getAction(this, "ACTION_DISMISS_PROGRESS_DIALOG"))) {
            dismissProcessDialog();
        } else if (intent.getAction().equals(
                        BaseAction.getAction(this, "ACTION_SHOW_NETWORK_TIMEOUT"))) {
            Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    public void setMyContentView(int res) {
        // The layout is inflated with a null parent, so its root layout attributes are ignored.
        // The view fills the content container through the FILL_PARENT params set here.
        View v = LayoutInflater.from(getApplicationContext()).inflate(res, null);
        mContentView.addView(v, new RelativeLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));
    }

    public View getMyContentView() {
        // Returns the first view added by setMyContentView. ViewGroup.getChildAt gives null when
        // nothing has been added yet.
        return mContentView.getChildAt(0);
    }

    /**
     * Each call builds a new dialog, and touching outside it does not close it. Pressing OK
     * dismisses it first and then passes status to DoAfterDialogDismiss.
     */
    public void showTipDialog(String message, final int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DoAfterDialogDismiss(status);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Empty hook that receives the tip dialog's status after OK, for example -1 when the broadcast
     * carried no status.
     */
    protected void DoAfterDialogDismiss(final int status) {

    }

    public void showProcessDialog(String msg) {
        // The same dialog is reused and its message is replaced on every call. A null or empty msg
        // shows the default loading text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BaseActivity.this);
        }
        if (!TextUtils.isEmpty(msg)) {
            progressDialog.setMessage(msg);
        } else {
            progressDialog.setMessage("正在加载...");
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProcessDialog() {
        // Does nothing if the dialog was never created or is already hidden, so repeated dismiss
        // broadcasts have no effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivityManager.getAppManager().popActivity(this);
        // Pairs with the registerReceiver call in onCreate. Each activity instance registers its
        // receiver exactly once.
        unregisterReceiver(receiver);
        dismissProcessDialog();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Cancels with interruption allowed, so a task that has not finished can stop mid-request.
        for (int i = 0; i < TaskList.size(); i++) {
            AsyncTask<? extends Object, ? extends Object, ? extends Object> task = TaskList.get(i);
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
    }

    /**
     * Uses the application context rather than the activity, and passes TaskList so that onDestroy
     * can cancel what is started here.
     */
    protected void doHttpRequest(NetWorkTask netWorkTask) {
        HttpHelper.getIndtence(getApplicationContext()).doHttpRequest(TaskList, netWorkTask);
    }

    protected void doHttpUploadFile(NetWorkTask netWorkTask) {
        HttpHelper.getIndtence(getApplicationContext()).doHttpUploadFile(TaskList, netWorkTask);
    }

    /**
     * Each call schedules a separate task on the shared timer. A call at time t starts clz from
     * activity at t+2000 ms and then finishes this screen, unless onDestroy cancels the timer
     * first.
     */
    protected void twoSecondtoJumpOther(final Activity activity, final Class clz) {
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(activity, clz));
                BaseActivity.this.finish();
            }
        };
        timer.schedule(task, 2000);
    }

    /**
     * Same two-second delay as the jump helper, but it only finishes this screen.
     */
    protected void WaitTwoSecondtoFinish() {
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                BaseActivity.this.finish();
            }
        };
        timer.schedule(task, 2000);

    }

    /**
     * Returns RESULT_OK with a "fresh" extra to the caller of startActivityForResult, then closes
     * this screen.
     */
    protected void resultfinish() {
        Intent intent = new Intent();
        intent.putExtra("fresh", "fresh");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
