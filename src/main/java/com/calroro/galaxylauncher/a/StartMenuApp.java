package com.calroro.galaxylauncher.a;

/**
 * An app of the start menu list.
 */
public class StartMenuApp {
}
