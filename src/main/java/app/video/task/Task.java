package app.video.task;

/**
 * One unit of BatchTask's work: run() off the main thread, the rest on the main thread.
 */
public abstract class Task {
    public abstract void run();

    public void postExecute() {
    }

    public void cancelled() {
    }

    public void finish(boolean success) {
    }
}
