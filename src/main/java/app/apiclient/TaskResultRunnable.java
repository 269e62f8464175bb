/*
 * Runnable that passes a SignInResponse to SignInHandler.handleSignInResponse for the given
 * handler.
 */
package app.apiclient;

import signin.SignInResponse;

final class TaskResultRunnable implements Runnable {
    final SignInHandler outer;
    final SignInResponse task;

    TaskResultRunnable(final SignInHandler outer, final SignInResponse task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public final void run() {
        SignInHandler.handleSignInResponse(this.outer, this.task);
    }
}
