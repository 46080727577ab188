/*
 * One no-argument callback, onRetry, for a retry action the implementer supplies.
 */
package com.melbenia.apputil.widget.listener;

public interface OnRetryListener {
    void onRetry();
}
