package app.video.task;

/**
 * Callback with a single hook, onFinished, for signalling that work is done.
 */
public interface TaskCallback {
    void onFinished();
}
