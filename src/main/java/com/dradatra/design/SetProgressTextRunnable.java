package com.dradatra.design;

/**
 * This class is responsible for progress status changing.
 *
 */
class SetProgressTextRunnable implements Runnable {

    final LocalSyncTask task;
    final String[] values;

    /**
     * Constructor.
     * @param task Sync task instance.
     * @param values Progress text.
     */
    SetProgressTextRunnable(LocalSyncTask task, final String[] values) {
        this.task = task;
        this.values = values;
    }

    @Override
    public void run() {
        // Shows only the first string; every publishProgress call passes exactly one message.
        task.statusText.setText(values[0]);
    }
}
