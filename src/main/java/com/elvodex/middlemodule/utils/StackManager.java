/*
 * Tracks Activities in one Stack held by a lazily created singleton, with the last element as the
 * top. Callers push each Activity and remove it when done; the query and finish methods read or
 * unwind that stack. Finishing goes through finishActivity, which removes the entry before calling
 * finish(), so the class-based bulk methods copy or re-index the stack while removing. Class
 * matches use exact getClass() equality, so subclasses never match.
 */
package com.elvodex.middlemodule.utils;

import android.app.Activity;

import com.elvodex.middlemodule.base.BaseActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 堆栈管理器
 */
public class StackManager {
    private static StackManager instance;

    /**
     * Index 0 is the oldest Activity and the last element is the top. The field is assigned once,
     * at construction.
     */
    private Stack<Activity> activityStack = new Stack<>();

    /**
     * 单例模式
     */
    private StackManager() {
    }

    /**
     * 单例模式
     */
    public static StackManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (StackManager.class) {
                if (instance == null) {
                    instance = new StackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前堆栈内Activity数量
     */
    public int getActivityCount() {
        return activityStack != null && activityStack.size() > 0 ? activityStack.size() : 0;
    }

    /**
     * 向堆栈内压入一个Activity
     */
    public void push(Activity activity) {
        if (activity != null && activityStack != null) {
            // There is no duplicate check. Pushing the same Activity twice stores two entries, and
            // remove takes out only the first.
            activityStack.add(activity);
        }
    }

    /**
     * 获取最后压入堆栈的Activity对象
     */
    public Activity getTopActivity() {
        Activity activity = null;
        if (activityStack == null) {
            return activity;
        }
        try {
            if (activityStack.size() > 0) {
                activity = activityStack.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;//默认直接返回null，本不应该为null
    }

    /**
     * 安全的finish所有Activity
     */
    public void finishAllActivitiesSafely() {
        try {
            if (getTopActivity() != null) {
                finishAllActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束堆栈最后一个Activity
     */
    public void finishTopActivity() {
        if (activityStack == null) {
            return;
        }
        try {
            // On an empty stack, lastElement throws NoSuchElementException, which is caught, so
            // the call does nothing.
            finishActivity(activityStack.lastElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定的Activity。
     */
    public void finishActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            try {
                if (activity != null) {
                    // Removed first, then finished. An Activity that is not in the stack is still
                    // finished.
                    activityStack.remove(activity);
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activityStack != null && cls != null) {
            try {
                // Iterates a copy because finishActivity removes entries from activityStack, which
                // would break iteration over the live stack.
                for (Activity activity : new ArrayList<>(activityStack)) {
                    if (activity.getClass().equals(cls)) {
                        finishActivity(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Activity getActivity(Class<?> cls) {
        if (activityStack != null && cls != null) {
            try {
                // Scans from the bottom, so the oldest matching instance is returned.
                for (Activity activity : activityStack) {
                    if (activity.getClass().equals(cls)) {
                        return activity;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }
        try {
            // finish() is called from bottom to top, and no entries are removed inside this loop.
            // The whole stack is then cleared in one step.
            for (int i = 0; i < activityStack.size(); i++) {
                if (null != activityStack.get(i)) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束除当前已有的 activity
     */
    public void finishAllExceptTop() {
        Activity currentActivity = getTopActivity();
        if (currentActivity != null) {
            // Keeps every Activity of the top one's class, not only the top instance. With [A, B1,
            // C, B2] and B2 on top, only A and C are finished.
            finishAllExcept(currentActivity.getClass());
        }
    }

    /**
     * 结束除指定类名外的Activity
     */
    public void finishAllExcept(Class cls) {
        if (activityStack == null || cls == null) {
            return;
        }
        // The count is re-read on each pass because finishing shrinks the stack. Example, keeping
        // B in [A, B, C]: i=0 finishes A, leaving [B, C]; B is kept and i becomes 1; C is
        // finished, leaving [B], and the loop ends.
        for (int i = 0; i < getActivityCount(); ) {
            Activity activity = activityStack.get(i);
            if (!activity.getClass().equals(cls)) {
                // 移除后后面的元素前移，下标不变
                finishActivity(activity);
            } else {
                i++;
            }
        }
    }

    /**
     * 结束指定Activity直到
     *
     * @param cls 类名
     */
    public void finishUntil(Class cls) {
        if (activityStack == null || cls == null) {
            return;
        }
        // Unwinds from the top until an Activity of cls is on top; cnt, taken beforehand, bounds
        // the passes. With [A, B, C] and cls A, C and then B are finished. If no entry matches,
        // all cnt entries are finished.
        int cnt = getActivityCount();
        for (int i = 0; i < cnt; i++) {
            Activity activity = activityStack.lastElement();
            if (activity.getClass().equals(cls)) {
                break;
            }
            finishActivity(activity);
        }
    }

    public String getActivityName(Activity activity) {
        String className = "";
        if (activity == null) {
            return className;
        }
        try {
            if (activity instanceof BaseActivity) {
                // Returns the title text of a BaseActivity, or an empty string for any other or
                // null Activity.
                className = ((BaseActivity) activity).getTitleText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return className;
    }

    /**
     * 判断该Activity 是否存在
     */
    public boolean containsActivity(Activity activity) {
        if (activityStack == null || activity == null) {
            return false;
        }
        for (int i = 0; i < getActivityCount(); i++) {
            Activity at = activityStack.get(i);
            if (at == activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 堆栈中是否存在指定的Activity
     *
     * @param cls 类名
     */
    public boolean containsActivityOfClass(Class cls) {
        if (activityStack == null || cls == null) {
            return false;
        }
        for (int i = 0; i < getActivityCount(); i++) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsActivityClassName(String activityClassName) {
        try {
            // An unknown or null class name makes Class.forName throw, and that is reported as
            // false.
            return containsActivityOfClass(Class.forName(activityClassName));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为Activity栈顶
     */
    public boolean isTopActivity(Activity activity) {
        // Compares by reference with the current top; an empty stack gives false.
        return activity != null && getTopActivity() != null && activity == getTopActivity();
    }

    /**
     * 判断是否为Activity栈顶
     *
     * @param cls 类名
     */
    public boolean isTopActivityOfClass(Class<?> cls) {
        return cls != null && getTopActivity() != null && getTopActivity().getClass().equals(cls);
    }

    /**
     * 获取倒数第二个 Activity 对象
     */
    public Activity getPreviousActivity() {
        Activity activity = null;
        if (activityStack == null) {
            return activity;
        }
        try {
            if (activityStack.size() > 1) {
                // size - 2 is the entry just under the top. With fewer than two entries, null is
                // returned.
                activity = activityStack.get(activityStack.size() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;//默认直接返回null，本不应该为null
    }

    /**
     * 移除指定的activity对象
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            // Only drops the entry; unlike finishActivity, it does not call finish().
            activityStack.remove(activity);
        }
    }
}
