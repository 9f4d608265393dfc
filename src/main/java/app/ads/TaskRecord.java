/*
 * Holds the class name, task affinity and package of one started activity, as recorded by
 * ActivityStack.pushActivity.
 */
package app.ads;

public class TaskRecord {

  private String activityName;
  private String taskAffinity;
  private String packageName;

  public TaskRecord(String activityName, String taskAffinity, String packageName) {
    this.activityName = activityName;
    this.taskAffinity = taskAffinity;
    this.packageName = packageName;
  }

  public String getActivityName() {
    return activityName;
  }

  public String getTaskAffinity() {
    return taskAffinity;
  }
}
