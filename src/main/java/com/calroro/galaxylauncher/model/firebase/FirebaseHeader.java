package com.calroro.galaxylauncher.model.firebase;

/**
 * Placeholder for the header of the market JSON; ThemesActivity only creates it.
 */
public class FirebaseHeader {
}
