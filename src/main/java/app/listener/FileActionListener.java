package app.listener;

/**
 * Implemented by OutputFileActionListener; callers cast to it before calling.
 */
public interface FileActionListener {
}
