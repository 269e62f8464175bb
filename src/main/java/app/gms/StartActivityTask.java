/*
 * Task that, when run, starts its Intent for result with request code 2 on the stored
 * ActivityHost. A null intent does nothing.
 */
package app.gms;

import android.content.Intent;

import app.apiclient.ActivityHost;

final class StartActivityTask extends ActivityRedirect {

	StartActivityTask(Intent intent, ActivityHost host, int i) {
		super();
		this.intent = intent;
		this.host = host;
    }

    final Intent intent;
    final ActivityHost host;

    @Override
	public final void run() {
		if (intent != null) {
            host.startActivityForResult(intent, 2);
		}
	}
}
