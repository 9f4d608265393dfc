/*
 * Schedules and receives the treasure-box timer. At construction the singleton registers itself on
 * the application context as the receiver for its own broadcast action. scheduleAlarm then sets an
 * AlarmManager alarm that sends that broadcast with the service ID. onReceive passes the time-up
 * to the box slot for that service ID on a background thread. Because the receiver is registered
 * at runtime, it receives the alarm only while this process is alive and getInstance has been
 * called.
 */
package app.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.adapi.BusinessThreadExecutorProxy;

import com.start.game.AppContext;

public class TreasureBoxAlarm extends BroadcastReceiver {

    private Context context;
    private AlarmManager alarmManager;
    private static volatile TreasureBoxAlarm instance;
    /**
     * Serializes scheduleAlarm calls.
     */
    private final Object lock = new Object();

    private TreasureBoxAlarm() {
        context = AppContext.getInstance().getContext().getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.treasure.box");
        context.registerReceiver(this, intentFilter);
    }

    public static TreasureBoxAlarm getInstance() {
        if (instance == null) {
            synchronized (TreasureBoxAlarm.class) {
                if (instance == null) {
                    instance = new TreasureBoxAlarm();
                }
            }
        }
        return instance;
    }

    /**
     * Values of 0 or less schedule nothing.
     */
    public void scheduleAlarm(long delayMillis, int serviceId) {
        synchronized (lock) {
            if (delayMillis > 0) {
                Intent i = new Intent("action.treasure.box");
                i.putExtra("serviceId", serviceId);
                // The service ID is the request code and FLAG_UPDATE_CURRENT is set, so scheduling
                // again for the same service replaces its pending alarm. Different services keep
                // separate alarms.
                PendingIntent pi = PendingIntent.getBroadcast(this.context,
                        serviceId, i, PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP uses wall-clock time and wakes the device; a delay of 300000 fires
                // five minutes after now.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pi);
                Logger.log("alarm is start" +
                        ",delay = " + delayMillis / 1000 + "s,serviceId = " + serviceId);
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without the extra yields service ID 0.
        final int serviceId = intent.getIntExtra("serviceId", 0);
        Logger.log("alarm is time up" + ",serviceId = " + serviceId);

        if (action != null && action.equals("action.treasure.box")) {
            // onReceive runs on the main thread, so the slot notification is moved to a background
            // thread.
            BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    AdDisplayManager.getInstance()
                        .getSlot(serviceId)
                        .notifyTimeUp();
                }
            });
        }
    }
}
