/*
 * Forwards its background and post-execute steps to the starter's listener, after the BaseTask
 * steps run. The background step passes whether the activity's current loadTask is cancelled, so
 * that field must still hold the task running this.
 */
package app.ads.photovideo;

import app.ads.photovideo.task.BaseTask;

public class AdLoadTask extends BaseTask {

    public final AdLoadStarter starter;

    public AdLoadTask(AdLoadStarter starter, Object payload) {
        super(payload);
        this.starter = starter;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onCompleted(boolean wasCancelled) {
        super.onCompleted(wasCancelled);
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();
        starter.listener.onPostExecute();
    }

    @Override
    public void doInBackground() {
        super.doInBackground();
        starter.listener.doInBackground(starter.activity.loadTask.isCancelled());
    }

}
