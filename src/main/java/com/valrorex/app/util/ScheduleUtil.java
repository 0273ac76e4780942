package com.valrorex.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorneria.receivers.NotificationAlarmBroadcastReceiver;
import com.valrorex.app.VO.ScheduleVO;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Sets one daily alarm per schedule. Each alarm carries its schedule as extras, and the schedule
 * name's hash is the request code, so setting the same schedule again replaces its alarm.
 */
public class ScheduleUtil {

    public static void manageSchedules(List<ScheduleVO> scheduleJobs, Context context) {
        if (scheduleJobs == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ScheduleVO scheduleVO : scheduleJobs) {
            // A schedule without a "HH:mm" time has nothing to set
            if (StringUtils.isEmpty(scheduleVO.getScheduleName()) || scheduleVO.getTime() == null
                    || !scheduleVO.getTime().matches("\\d{1,2}:\\d{2}")) {
                continue;
            }
            String[] time = scheduleVO.getTime().split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time already past today fires first tomorrow
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            Intent intent = new Intent(context, NotificationAlarmBroadcastReceiver.class);
            intent.putExtras(scheduleVO.toBundle());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    scheduleVO.getScheduleName().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
