/*
 * Turns an alarm broadcast whose extras describe a schedule into a posted notification. A tap on
 * it opens HomeActivity through a PendingIntent. The builder is finished on a worker thread, which
 * may attach a picture before posting. The schedule name's hash is both the PendingIntent request
 * code and the notification id, so each schedule name has one notification slot.
 */
package com.lorneria.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.lorneria.HomeActivity;
import com.lorneria.R;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.util.AppUtil;

import org.apache.commons.lang3.StringUtils;

public class NotificationAlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // The schedule name must be present in the extras, since its hashCode is taken for both
        // ids below.
        ScheduleVO scheduleVO = new ScheduleVO(bundle);

        Intent resultIntent = new Intent(context, HomeActivity.class);
        // The target screen and notification id go on this notification's own intent, so a tap
        // opens its own schedule's; HomeActivity puts them into ApplicationCache. Empty strings
        // stand for none.
        if (StringUtils.isNotEmpty(scheduleVO.getScreen())) {
            resultIntent.putExtra("screen", scheduleVO.getScreen());
        } else {
            resultIntent.putExtra("screen", "");
        }
        if (StringUtils.isNotEmpty(scheduleVO.getNotificationId())) {
            resultIntent.putExtra("notificationId", scheduleVO.getNotificationId());
        } else {
            resultIntent.putExtra("notificationId", "");
        }
        // With FLAG_UPDATE_CURRENT and the name's hash as request code, a later alarm for the same
        // schedule reuses this PendingIntent and replaces its extras instead of keeping old ones.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                scheduleVO.getScheduleName().hashCode(), resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(scheduleVO.getTitle())
                .setContentText(scheduleVO.getDescription() != null ? scheduleVO.getDescription() : "").setSound(alarmSound)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification);

        // The picture is fetched and the notification posted off the main thread; the broadcast
        // stays open until then.
        final PendingResult pendingResult = goAsync();
        new Thread(new Runnable() {
            public void run() {
                if (StringUtils.isNotEmpty(scheduleVO.getImage())) {
                    Bitmap bm;
                    // The "http" prefix also matches https addresses; any other value is read as a
                    // path inside the app's assets.
                    if(scheduleVO.getImage().startsWith("http")) {
                        bm = AppUtil.getBitmapFromURL(scheduleVO.getImage());
                    }else{
                        bm = AppUtil.getBitmapFromAsset(context, scheduleVO.getImage());
                    }
                    // A null bitmap, from a failed download or a missing asset, still leaves a
                    // plain notification to be posted.
                    if (bm != null) {
                        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm));
                    }
                }
                // The same id as before replaces an earlier notification from this schedule that
                // is still shown.
                mNotifyMgr.notify(scheduleVO.getScheduleName().hashCode(), notificationBuilder.build());
                // This comes after notify, because it ends the broadcast that goAsync kept open.
                pendingResult.finish();
            }
        }).start();
    }

}
