package app.ads.photovideo.task;

import app.video.task.Task;

/**
 * A Task with hooks: onPostExecute does the work off the main thread, then onPreExecute reports
 * the result on the main thread, so listeners see their work done before their views are touched.
 */
public class BaseTask extends Task {
    public final Object payload;

    public BaseTask(Object payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        onPostExecute();
    }

    @Override
    public void postExecute() {
        onPreExecute();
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

    public void onPreExecute() {
    }

    public void onPostExecute() {
    }

    public void onCancelled() {
    }

    public void onCompleted(boolean wasCancelled) {
    }
}
