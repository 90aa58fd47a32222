package app.time;

/**
 * A source of the current time, so that a caller can be handed a clock.
 */
public interface TimeSource {
    long currentTimeMillis();
}
