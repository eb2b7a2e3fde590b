/*
 * Holds one shared, eagerly created stack of live activities that callers push onto and remove
 * from themselves, and finds the newest live instance of a given class. Every public method locks
 * the single instance, so callers on different threads see one consistent order.
 */
package com.common.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 存活 Activity 的栈：onCreate 时入栈，onDestroy 时出栈
 */
public class BaseActivityManager {

    private static final BaseActivityManager instance = new BaseActivityManager();

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private BaseActivityManager() {
    }

    public static BaseActivityManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 栈中最上面的该类 Activity，没有时为 null */
    public synchronized Activity getActivity(Class<?> cls) {
        // Walks from the top of the stack down, so the most recently added match wins; the class
        // must match exactly, so subclasses are not found.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
