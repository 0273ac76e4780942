/*
 * Carries one scheduled notification as seven strings that round-trip through an Android Bundle.
 * toBundle writes each field under its own name, and the Bundle constructor reads the same keys
 * back. This lets a schedule travel as alarm intent extras and be rebuilt from them.
 */
package com.valrorex.app.VO;

import android.os.Bundle;

import java.io.Serializable;

/**
 * One scheduled notification from "scheduleJobs". It travels to the alarm as Bundle extras; time is
 * "HH:mm", repeated daily.
 */
public class ScheduleVO implements Serializable {
    /**
     * Its hashCode is the alarm request code, so two schedules with the same name share one alarm
     * and the later one replaces it.
     */
    private String scheduleName;
    private String title;
    private String description;
    private String image;
    private String screen;
    private String notificationId;
    /**
     * ScheduleUtil skips any value that is not one or two digits, a colon and two digits; "7:30"
     * fires daily at 07:30.
     */
    private String time;

    /**
     * Leaves every field null; with no setters, only the Bundle constructor fills them.
     */
    public ScheduleVO() {
    }

    /**
     * A key missing from the bundle gives null for that field. These key strings must stay in step
     * with toBundle.
     */
    public ScheduleVO(Bundle bundle) {
        scheduleName = bundle.getString("scheduleName");
        title = bundle.getString("title");
        description = bundle.getString("description");
        image = bundle.getString("image");
        screen = bundle.getString("screen");
        notificationId = bundle.getString("notificationId");
        time = bundle.getString("time");
    }

    /**
     * Null fields are stored as null values, so they come back null after a round trip.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("scheduleName", scheduleName);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("image", image);
        bundle.putString("screen", screen);
        bundle.putString("notificationId", notificationId);
        bundle.putString("time", time);
        return bundle;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getScreen() {
        return screen;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTime() {
        return time;
    }
}
