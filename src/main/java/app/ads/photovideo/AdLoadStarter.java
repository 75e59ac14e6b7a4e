/*
 * Queued through AdActivity.postMessage. When run, it replaces the activity's loadTask with a
 * fresh BatchTask and executes an AdLoadTask that reaches back here for the activity and listener.
 */
package app.ads.photovideo;

import app.video.task.BatchTask;
import app.video.task.TaskCallback;
import app.video.task.TaskProgressListener;

public class AdLoadStarter implements TaskCallback {

    public final AdActivity activity;
    public final TaskProgressListener listener;

    public AdLoadStarter(AdActivity activity, TaskProgressListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        activity.loadTask = new BatchTask();
        activity.loadTask.execute(new AdLoadTask(this, null));
    }

}
