/*
 * Works as an uncaught-exception handler that logs the full stack trace and then ends the app.
 * With an open session it starts a logout task; otherwise it kills its own process at once.
 */
package es.elralor.android.clicblue.util;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.net.LogoutExitAsyncTask;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "ExceptionHandler";
	private Context context;
	@SuppressWarnings("unused")
	private String packageName, name;

	public ExceptionHandler(Context context, String name, String packageName) {
		this.context = context;
		this.name = name;
		this.packageName = name;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		Log.e(TAG, "************ CAUSE OF ERROR ************\n\n"
				+ stackTrace.toString());

        // The session key picks the exit path: a non-null key sends the exit through
        // LogoutExitAsyncTask on the stored context, and a null key falls through to killing the
        // process.
        final ClicBlueApp app = ClicBlueApp.fromContext(context);
		if (app.getSessionData().getSessionKey() != null) {
            Log.d(TAG, "Close session pressed, launching logout task");

            new LogoutExitAsyncTask(context).execute();
        } else {
            // Pending finalizers are run first because killProcess ends the process without giving
            // them another chance.
            System.runFinalization();
            Process.killProcess(Process.myPid());
        }
	}
}
