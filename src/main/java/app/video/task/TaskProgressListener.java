package app.video.task;

/**
 * A task's two halves: doInBackground does the work off the main thread, told whether the task
 * was cancelled; onPostExecute follows on the main thread once it is done.
 */
public interface TaskProgressListener {
    void onPostExecute();
    void doInBackground(boolean cancelled);
}
