/*
 * Callback for a data refresh.
 */
package com.meldevel.interfaces;

public interface IAutoQueueCallback {
    public void excuteRefreshData();
}
