/*
 * Pairs a list of NotificationItemVO entries with an AppDataItemVO named originalContent and an
 * update time kept as a plain String, with no parsing or ordering applied.
 */
package com.valrorex.app.VO;

import java.io.Serializable;
import java.util.List;

public class NotificationVO implements Serializable {
   private AppDataItemVO originalContent;
   private String updatedTime;
   /**
    * Null until set; the getter and setter pass the list reference through without copying.
    */
   private List<NotificationItemVO> notifications;

    public AppDataItemVO getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(AppDataItemVO originalContent) {
        this.originalContent = originalContent;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public List<NotificationItemVO> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationItemVO> notifications) {
        this.notifications = notifications;
    }

}
