package com.lorneria.service;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.lorneria.R;
import com.valrorex.app.AppDataLoadTask;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.interfaces.BackgroundTaskListener;

import java.util.Arrays;
import java.util.List;

/**
 * Job run by Firebase JobDispatcher: starts an app data load and posts a fixed notification.
 */
public class NotificationJobService extends JobService implements BackgroundTaskListener {

    @Override
    public boolean onStartJob(JobParameters job) {

        ScheduleVO scheduleVO = new ScheduleVO(job.getExtras());

        String[] screens = scheduleVO.getScreen().split(",");
        List<String> screenList = Arrays.asList(screens);

        AppDataLoadTask appDataLoadTask = new AppDataLoadTask(this);
        appDataLoadTask.execute();

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 means each run replaces the previous "Data loaded" notification.
        mNotifyMgr.notify(1, new NotificationCompat.Builder(this)
                .setContentTitle("Data loaded")
                .setContentText("done")
                .setSmallIcon(R.drawable.ic_notification).build());

        // False tells the dispatcher the job's work is finished, so no jobFinished call follows,
        // even while the load task may still run.
        return false;
    }

    @Override
    public void onTaskCompleted(Object response) {

    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Toast.makeText(this, "Ended", Toast.LENGTH_SHORT).show();
        // False means the job is not retried after being stopped.
        return false;
    }

    @Override
    public void displayMessage(String message) {

    }

    @Override
    public void onTaskStart(Object parameter) {

    }

    @Override
    public void displayProgress(int progressValue) {

    }
}
