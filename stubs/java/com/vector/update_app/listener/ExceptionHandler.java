// Stand-in for UpdateAppManager's ExceptionHandler.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
