package com.dradatra.design;

/**
 * This class is responsible for progress status changing.
 *
 */
class GoogleProgressTextRunnable implements Runnable {

    final GoogleSyncTask task;
    final String[] values;

    /**
     * Constructor.
     * @param task Sync task instance.
     * @param values Progress text.
     */
    GoogleProgressTextRunnable(GoogleSyncTask task, final String[] values) {
        this.task = task;
        this.values = values;
    }

    @Override
    public void run() {
        task.statusText.setText(values[0]);
    }
}
