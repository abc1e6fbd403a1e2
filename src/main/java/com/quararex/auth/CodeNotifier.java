/*
 * Runnable that passes a given error code, its OpenApi message, and the task's phone and response
 * body to the task's login callback.
 */
package com.quararex.auth;

import com.quararex.login.api.OpenApi;

class CodeNotifier implements Runnable {
    final int errCode;
    final AuthTask task;

    CodeNotifier(final AuthTask task, final int errCode) {
        this.task = task;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        this.task.callback.onLoginCallback(this.errCode,
                OpenApi.getErrorMessage(this.errCode), this.task.phone,
                this.task.responseBody);
    }
}
