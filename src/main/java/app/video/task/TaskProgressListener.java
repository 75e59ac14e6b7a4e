package app.video.task;

/**
 * Start and finish hooks. onFinish carries a single boolean result.
 */
public interface TaskProgressListener {
    void onStart();
    void onFinish(boolean cancelled);
}
