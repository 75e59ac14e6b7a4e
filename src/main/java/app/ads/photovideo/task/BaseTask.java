package app.ads.photovideo.task;

import app.video.task.Task;

/**
 * A Task with hooks: doInBackground does the work off the main thread, then onPostExecute reports
 * the result on the main thread, so listeners see their work done before their views are touched.
 */
public class BaseTask extends Task {
    public final Object payload;

    public BaseTask(Object payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        doInBackground();
    }

    @Override
    public void postExecute() {
        onPostExecute();
        onCompleted(false);
    }

    @Override
    public void cancelled() {
        onCancelled();
    }

    @Override
    public void finish(boolean success) {
        onCompleted(true);
    }

    public void onPostExecute() {
    }

    public void doInBackground() {
    }

    public void onCancelled() {
    }

    public void onCompleted(boolean wasCancelled) {
    }
}
