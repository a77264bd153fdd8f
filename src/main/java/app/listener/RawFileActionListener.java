package app.listener;

/**
 * Implemented by RawFileResultCallback; callers cast to it before calling.
 */
public interface RawFileActionListener {
}
