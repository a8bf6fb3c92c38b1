// Stand-in for UpdateAppManager's UpdateCallback: the methods callers override.
package com.vector.update_app;

public class UpdateCallback {
    /**
     * Always null here, so every check ends in noNewApp. The library's own default parses the
     * reply JSON.
     */
    protected UpdateAppBean parseJson(String json) {
        return null;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}
