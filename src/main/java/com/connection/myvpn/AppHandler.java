/*
 * Application subclass holding one process-wide flag, restarted, which starts false and which
 * others read and set.
 */
package com.connection.myvpn;

import android.app.Application;

public class AppHandler extends Application {

    private boolean restarted = false;

    public boolean isRestarted() {
        return restarted;
    }

    public void setRestarted(boolean restarted) {
        this.restarted = restarted;
    }
}
