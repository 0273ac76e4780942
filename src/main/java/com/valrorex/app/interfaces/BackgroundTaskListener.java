package com.valrorex.app.interfaces;

/**
 * Receives the callbacks of the background tasks (data load, file download) on the UI thread.
 */
public interface BackgroundTaskListener {
    void onTaskStart(Object parameter);

    void onTaskCompleted(Object response);

    void displayMessage(String message);

    void displayProgress(int progressValue);
}
