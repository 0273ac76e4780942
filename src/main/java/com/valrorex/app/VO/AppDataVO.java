/*
 * Groups one app's content into named sections: five AppDataItemVO entries (official website,
 * timetable, result, blueprint, question paper) plus a NotificationVO, each stored and returned by
 * plain accessors. Any section left unset reads as null.
 */
package com.valrorex.app.VO;

import java.io.Serializable;

/**
 * Getters return the stored section objects themselves, so setting a field on, say, getResult()
 * changes the item held here. A single AppDataItemVO may also be assigned to several sections at
 * once.
 */
public class AppDataVO implements Serializable {
    private AppDataItemVO officialWebsite;
    private NotificationVO notifications;
    private AppDataItemVO timetable;
    private AppDataItemVO result;
    private AppDataItemVO blueprint;
    private AppDataItemVO questionPaper;


    public AppDataItemVO getOfficialWebsite() {
        return officialWebsite;
    }

    public void setOfficialWebsite(AppDataItemVO officialWebsite) {
        this.officialWebsite = officialWebsite;
    }

    public NotificationVO getNotifications() {
        return notifications;
    }

    public void setNotifications(NotificationVO notifications) {
        this.notifications = notifications;
    }

    public AppDataItemVO getTimetable() {
        return timetable;
    }

    public void setTimetable(AppDataItemVO timetable) {
        this.timetable = timetable;
    }

    public AppDataItemVO getResult() {
        return result;
    }

    public void setResult(AppDataItemVO result) {
        this.result = result;
    }

    public AppDataItemVO getBlueprint() {
        return blueprint;
    }

    public void setBlueprint(AppDataItemVO blueprint) {
        this.blueprint = blueprint;
    }

    public AppDataItemVO getQuestionPaper() {
        return questionPaper;
    }

    public void setQuestionPaper(AppDataItemVO questionPaper) {
        this.questionPaper = questionPaper;
    }
}
