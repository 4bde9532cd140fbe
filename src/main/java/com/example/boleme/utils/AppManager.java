/*
 * Keeps a static stack of live activities and starts every page jump from the activity on top.
 * Activities must be pushed with addActivity and taken out with removeActivity for the top to be
 * right. Every jump overload builds its Intent through intent, which reads the top, so all of them
 * throw NoSuchElementException while the stack is empty. The key-value overloads wrap their single
 * extra in a map through one.
 */
package com.example.boleme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.boleme.base.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Activity栈管理与页面跳转，跳转都从栈顶的Activity发起
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    /**
     * Time in milliseconds of the last back press that did not exit. Only exitTwice reads it, and
     * it starts at 0.
     */
    private static long exitTime;

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶Activity，栈空时抛出NoSuchElementException
     */
    public static Activity getCurrentActivity() {
        return activityStack.lastElement();
    }

    public static Context appContext() {
        return MyApplication.AppContext;
    }

    private static Intent intent(Class<?> cls, Map<String, Serializable> map) {
        // The top activity is the Intent's context; a null map adds no extras.
        Intent intent = new Intent(getCurrentActivity(), cls);
        if (map != null) {
            for (Map.Entry<String, Serializable> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    private static Map<String, Serializable> one(String key, Serializable value) {
        Map<String, Serializable> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void jump(Class<?> cls) {
        jump(cls, null);
    }

    public static void jump(Class<?> cls, String key, Serializable value) {
        jump(cls, one(key, value));
    }

    public static void jump(Class<?> cls, Map<String, Serializable> map) {
        // The Intent and the activity that starts it both come from the same top of the stack.
        getCurrentActivity().startActivity(intent(cls, map));
    }

    public static void jumpAndFinish(Class<?> cls) {
        jumpAndFinish(cls, null);
    }

    public static void jumpAndFinish(Class<?> cls, String key, Serializable value) {
        jumpAndFinish(cls, one(key, value));
    }

    public static void jumpAndFinish(Class<?> cls, Map<String, Serializable> map) {
        Activity current = getCurrentActivity();
        // The new page starts before the current one finishes, and both calls use the activity
        // read once above.
        current.startActivity(intent(cls, map));
        current.finish();
    }

    public static void jumpForResult(Class<?> cls, int requestCode) {
        jumpForResult(cls, null, requestCode);
    }

    public static void jumpForResult(Class<?> cls, String key, Serializable value, int requestCode) {
        jumpForResult(cls, one(key, value), requestCode);
    }

    public static void jumpForResult(Class<?> cls, Map<String, Serializable> map, int requestCode) {
        getCurrentActivity().startActivityForResult(intent(cls, map), requestCode);
    }

    public static void finishTargetActivity(Class<?> cls) {
        // Iterates a copy so the loop is not disturbed if the stack changes while activities
        // finish. Only exact class matches finish, not subclasses, and every instance of that
        // class is finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 两秒内第二次按返回才退出
     */
    public static boolean exitTwice() {
        // If more than 2000 ms have passed since the recorded press, this press is recorded and
        // false is returned; within 2000 ms it returns true. E.g. presses at 0 and 1500 ms give
        // false, then true.
        if (System.currentTimeMillis() - exitTime > 2000) {
            exitTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    public static void exitApp() {
        // Pops each entry, so the stack is empty afterwards and getCurrentActivity throws until an
        // activity is added again.
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
