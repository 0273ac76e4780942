package com.lorneria.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.ScheduleUtil;

import java.util.List;

public class BootupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // After a boot the process is new and the cache empty, so the job list that
        // AppDataLoadTask stored is read back first; with none stored this broadcast does nothing.
        try {
            if (ApplicationCache.scheduleJobs == null) {
                ApplicationCache.scheduleJobs = (List<ScheduleVO>) AppUtil.readObject(context, AppConstants.SCHEDULE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ApplicationCache.scheduleJobs != null) {
            ScheduleUtil.manageSchedules(ApplicationCache.scheduleJobs, context);
        }
    }
}
