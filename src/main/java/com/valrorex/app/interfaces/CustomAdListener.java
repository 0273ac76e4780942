package com.valrorex.app.interfaces;

/**
 * Called by AdLoader once navigation may go on: at once when no ad is shown, or after the ad
 * closes.
 */
public interface CustomAdListener {
    void navigate();
}
