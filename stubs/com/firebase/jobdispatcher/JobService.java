// Stand-in for Firebase JobDispatcher's JobService: no scheduler. The host part is here: when the
// service is started (action com.firebase.jobdispatcher.ACTION_EXECUTE, the job's extras on the
// intent), onStartCommand, which Android runs on the main thread, calls onStartJob with those
// extras; a job that reports no more work stops the service, as does the last running job's
// jobFinished; one still running when the service is destroyed gets onStopJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    private final List<JobParameters> runningJobs = new ArrayList<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        JobParameters job = new Params(extras);
        if (onStartJob(job)) {
            runningJobs.add(job);
        } else if (runningJobs.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        runningJobs.remove(job);
        if (runningJobs.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : new ArrayList<>(runningJobs)) {
            onStopJob(job);
        }
        runningJobs.clear();
        super.onDestroy();
    }

    private static final class Params implements JobParameters {
        private final Bundle extras;

        Params(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }
    }
}
