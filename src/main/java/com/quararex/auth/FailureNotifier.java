/*
 * Runnable that reports the fixed code -10801019 with its OpenApi message, plus the task's phone
 * and response body, to the task's callback.
 */
package com.quararex.auth;

import com.quararex.login.api.OpenApi;

class FailureNotifier implements Runnable {
    final AuthTask task;

    FailureNotifier(final AuthTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onLoginCallback(-10801019,
                OpenApi.getErrorMessage(-10801019), this.task.phone,
                this.task.responseBody);
    }
}
