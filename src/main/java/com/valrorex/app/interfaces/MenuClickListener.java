package com.valrorex.app.interfaces;

/**
 * Implemented by the screens that open another screen by its name when a menu entry is tapped.
 */
public interface MenuClickListener {
    void navigateToMenu(String screenName);
}
