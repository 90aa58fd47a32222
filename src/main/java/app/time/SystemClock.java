/*
 * Lazily creates one shared clock that reports the system wall-clock time in milliseconds through
 * TimeSource.
 */
package app.time;

public class SystemClock implements TimeSource {
    private static SystemClock singleton;

    public static SystemClock getInstance() {
        if (singleton == null)
            singleton = new SystemClock();

        return singleton;
    }

    private SystemClock() {
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
