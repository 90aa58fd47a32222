/*
 * Declares an empty final class with no members or behavior.
 */
package com.calroro.galaxylauncher.activity;

public final class EmptyMarkerC {
}
