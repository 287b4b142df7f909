/*
 * Receives the result of the root check for TriggersFragment. It clears rootTask, stores
 * PREF_TEST_FOR_ROOT2 as false so onActivityCreated skips the check next time, and builds the
 * rooted or unrooted toggle layout.
 */
package com.tools.screenshot.fragments;

import com.tools.screenshot.task.TaskCallback;

/**
 * Will update UI when the root test task is finished.
 */
class RootTestCallback implements TaskCallback {
    final TriggersFragment fragment;

    RootTestCallback(TriggersFragment fragment) {
        this.fragment = fragment;
    }

    public void onRootTestResult(Boolean isDeviceRooted) {
        fragment.rootTask = null;
        fragment.prefs.putBoolean("PREF_TEST_FOR_ROOT2", false);

        fragment.setupServiceToggle(isDeviceRooted);
    }

    @Override
    public void onResult(Object result) {
        onRootTestResult((Boolean) result);
    }
}
