package com.calroro.galaxylauncher.listeners;

/**
 * Told by ConfirmDialog that the user answered Yes to hiding or showing the desktop widgets.
 */
public interface OnHideWidgetListener {
    void onHideWidget();
}
