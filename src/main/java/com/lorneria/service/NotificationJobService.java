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
 * Job run by Firebase JobDispatcher: runs an app data load and then posts a fixed notification.
 */
public class NotificationJobService extends JobService implements BackgroundTaskListener {
    private JobParameters job;

    @Override
    public boolean onStartJob(JobParameters job) {

        ScheduleVO scheduleVO = new ScheduleVO(job.getExtras());

        String[] screens = scheduleVO.getScreen().split(",");
        List<String> screenList = Arrays.asList(screens);

        this.job = job;
        AppDataLoadTask appDataLoadTask = new AppDataLoadTask(this);
        appDataLoadTask.execute();

        // True tells the dispatcher the job's work goes on; the load's result calls jobFinished.
        return true;
    }

    @Override
    public void onTaskCompleted(Object response) {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 means each run replaces the previous "Data loaded" notification.
        mNotifyMgr.notify(1, new NotificationCompat.Builder(this)
                .setContentTitle("Data loaded")
                .setContentText("done")
                .setSmallIcon(R.drawable.ic_notification).build());
        jobFinished(job, false);
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Toast.makeText(this, "Ended", Toast.LENGTH_SHORT).show();
        // False means the job is not retried after being stopped.
        return false;
    }

    @Override
    public void displayMessage(String message) {
        // The load failed: no "Data loaded", but the job ends.
        jobFinished(job, false);
    }

    @Override
    public void onTaskStart(Object parameter) {

    }

    @Override
    public void displayProgress(int progressValue) {

    }
}
