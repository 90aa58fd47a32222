/*
 * Declares no members and holds no state.
 */
package com.calroro.galaxylauncher.a;

public class StartMenuDAO {
}
