package com.lorneria.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrorex.app.ApplicationCache;
import com.valrorex.app.util.ScheduleUtil;

public class BootupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Schedules are re-registered only when the cached job list exists; otherwise this
        // broadcast does nothing.
        if (ApplicationCache.scheduleJobs != null) {
            ScheduleUtil.manageSchedules(ApplicationCache.scheduleJobs, context);
        }
    }
}
