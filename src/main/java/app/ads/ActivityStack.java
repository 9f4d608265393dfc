/*
 * Keeps an ordered record of started activities and a listener registry, both driven by the
 * lifecycle tracker. pushActivity and popActivity maintain the records on start and stop. Every
 * push, pop and dispatch call fans the event out to a copy of the listeners. isOnlyAppTasks scans
 * the records against the two task-name resources, while setTaskRoot and isTaskRoot hold a
 * separate flag.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;

import com.start.game.AppContext;
import com.start.game.R;

import java.util.ArrayList;

/**
 * TaskAffinity 是无法动态变更的，所以不需要考虑TaskAffinity的变化，只需提供当前活动的Activity的TaskAffinity
 */
public class ActivityStack {
  /**
   * Guarded by its own monitor while copied in snapshotListeners.
   */
  private final ArrayList<ActivityStackListener> listeners = new ArrayList<>();
  private static ActivityStack instance;
  /**
   * Ordered oldest to newest; the last element is the top activity.
   */
  private ArrayList<TaskRecord> taskStack = new ArrayList<>();
  private boolean inTaskRoot;

  private ActivityStack() {
  }

  public static ActivityStack getInstance() {
    if (instance == null) {
      instance = new ActivityStack();
    }
    return instance;
  }

  /**
   * Dispatch loops iterate this copy, so a listener added or removed during a callback counts from
   * the next event; null is returned instead of an empty array, and every caller checks for it.
   */
  private Object[] snapshotListeners() {
    synchronized (listeners) {
      return listeners.size() > 0 ? listeners.toArray() : null;
    }
  }

  public void pushActivity(Activity activity) {
    String preActivity = getTopActivityName();
    String activityName = activity.getComponentName().getClassName();
    // Starting the class already on top adds no second record; e.g. records [A, B] with B starting
    // again stay [A, B]. An empty stack gives "", so the first activity is added.
    if (!activityName.equals(preActivity)) {
      taskStack.add(new TaskRecord(activityName, AppInfo.getTaskAffinity(activity), activity.getPackageName()));
    }
    Object[] listeners = snapshotListeners();
    if (listeners != null) {
      for (Object listener : listeners) {
        ((ActivityStackListener) listener).onStarted(activity);
      }
    }
  }

  public void dispatchCreated(Activity activity, Bundle savedInstanceState) {
    Object[] listeners = snapshotListeners();
    if (listeners != null) {
      for (Object listener : listeners) {
        ((ActivityStackListener) listener).onCreated(activity, savedInstanceState);
      }
    }
  }

  public void addListener(ActivityStackListener listener) {
    listeners.add(listener);
  }

  public void setTaskRoot(boolean inTaskRoot) {
    this.inTaskRoot = inTaskRoot;
  }

  public String getTopActivityName() {
    return taskStack.size() > 0 ? taskStack.get(taskStack.size() - 1).getActivityName() : "";
  }

  public void dispatchResumed(Activity activity) {
    Object[] listeners = snapshotListeners();
    if (listeners != null) {
      for (Object listener : listeners) {
        ((ActivityStackListener) listener).onResumed(activity);
      }
    }
  }

  public void dispatchSaveInstanceState(Activity activity, Bundle outState) {
    Object[] listeners = snapshotListeners();
    if (listeners != null) {
      for (Object listener : listeners) {
        ((ActivityStackListener) listener).onSaveInstanceState(activity, outState);
      }
    }
  }

  public void removeListener(ActivityStackListener listener) {
    listeners.remove(listener);
  }

  public void dispatchPaused(Activity activity) {
    Object[] listeners = snapshotListeners();
    if (listeners != null) {
      for (int i = 0; i < listeners.length; i++) {
        ((ActivityStackListener) listeners[i]).onPaused(activity);
      }
    }
  }

  /**
   * True when every record's affinity equals one of the two task-name strings, and true for an
   * empty stack; one record with another affinity makes it false.
   */
  public boolean isOnlyAppTasks() {
    for (int i = 0; i < taskStack.size(); i++) {
      if (!AppContext.getInstance().getApplication().getString(R.string.task_name).equals(taskStack.get(i).getTaskAffinity()) &&
          !AppContext.getInstance().getApplication().getString(R.string.task_name_single).equals(taskStack.get(i).getTaskAffinity())) {
        return false;
      }
    }
    return true;
  }

  public void popActivity(Activity activity) {
    // Removes the oldest record with this class name; the break is needed because continuing a
    // for-each after a remove throws ConcurrentModificationException. Listeners hear of the stop
    // even when no record matched.
    for (TaskRecord taskRecord : taskStack) {
      if (taskRecord.getActivityName() != null && taskRecord.getActivityName().equals(activity.getComponentName().getClassName())) {
        taskStack.remove(taskRecord);
        break;
      }
    }
    Object[] listeners = snapshotListeners();
    if (listeners != null) {
      for (Object listener : listeners) {
        ((ActivityStackListener) listener).onStopped(activity);
      }
    }
  }

  public boolean isTaskRoot() {
    return inTaskRoot;
  }

  public void dispatchDestroyed(Activity activity) {
    Object[] listeners = snapshotListeners();
    if (listeners != null) {
      for (Object listener : listeners) {
        ((ActivityStackListener) listener).onDestroyed(activity);
      }
    }
  }

  /**
   * One callback per lifecycle event, reached through the matching push, pop or dispatch method.
   */
  public interface ActivityStackListener {
    void onStarted(Activity activity);

    void onCreated(Activity activity, Bundle savedInstanceState);

    void onResumed(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onPaused(Activity activity);

    void onStopped(Activity activity);

    void onDestroyed(Activity activity);
  }
}
