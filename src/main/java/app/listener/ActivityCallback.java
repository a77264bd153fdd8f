package app.listener;

/**
 * Implemented by MainActivityHolder; callers cast to it before calling.
 */
public interface ActivityCallback {
}
