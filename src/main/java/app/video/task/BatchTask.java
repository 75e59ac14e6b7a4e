/*
 * Runs a batch of Task objects one after another on an AsyncTask background thread. On completion
 * it calls each task's postExecute; on cancellation it calls each task's cancelled and then
 * finish.
 */
package app.video.task;

import android.os.AsyncTask;

public class BatchTask extends AsyncTask<Task, Void, Boolean> {
    public Task[] tasks;

    @Override
    public Boolean doInBackground(Task... batch) {
        tasks = batch;

        int len = tasks.length;
        for(int a=0; a<len; a++) {
            tasks[a].run();
        }
        return true;
    }

    @Override
    public void onCancelled(Boolean success) {
        // Cancelled before doInBackground ran: no tasks were handed over yet, so none is told.
        if (tasks == null) return;
        // AsyncTask's onCancelled(result) calls the no-argument onCancelled, so each task's
        // cancelled() runs before its finish(success).
        super.onCancelled(success);

        int len = tasks.length;
        for(int a=0; a<len; a++) {
            tasks[a].finish(success);
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        int len = tasks.length;
        for(int a=0; a<len; a++) {
            tasks[a].postExecute();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();

        int len = tasks.length;
        for(int a=0; a<len; a++) {
            tasks[a].cancelled();
        }
    }
}
