package com.prirator.mm.module.activity;

/**
 * The about page's "update" link: the app's update check, with its progress and result shown.
 */
class UpdateVersionRunnable implements Runnable {

    private final HtmlLoadActivity activity;

    UpdateVersionRunnable(HtmlLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.eventModelB.checkVersion(activity, true, false);
    }
}
