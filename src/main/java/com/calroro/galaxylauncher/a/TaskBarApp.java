package com.calroro.galaxylauncher.a;

/**
 * The app in a dock slot: name is the slot ("call", "message", "chrome", "store", "camera").
 */
public class TaskBarApp {
    public String name;
    public String pkg;
    public String infoName;
    public String appName;
}
