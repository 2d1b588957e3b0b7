package es.elralor.android.clicblue.testutil;

import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import es.elralor.android.clicblue.net.api.ServerApi;

/**
 * Starts the backend stand-in (stubs/backend/BackendServer.java) as a child process on a free port
 * of 127.0.0.1 and points the app's "server_url" setting at it.
 */
public class Backend {

	private final Process mProcess;
	private final int mPort;
	private final List<String> mLines = new ArrayList<>();

	private Backend(int port) throws IOException {
		mPort = port;
		File java = new File(System.getProperty("java.home"), "bin/java");
		mProcess = new ProcessBuilder(java.getPath(), "stubs/backend/BackendServer.java",
				String.valueOf(port), "stubs/backend/data").redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(mProcess.getInputStream()))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					synchronized (mLines) {
						mLines.add(line);
						mLines.notifyAll();
					}
				}
			} catch (IOException ignored) {
				// the process ended
			}
		}, "Backend-output");
		reader.setDaemon(true);
		reader.start();
		Runtime.getRuntime().addShutdownHook(new Thread(mProcess::destroy));
	}

	/** Starts the server, waits until it listens and sets "server_url" to it. */
	public static Backend start() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Backend b = new Backend(port);
		if (b.waitForLine("LISTENING", 60000) == null) {
			b.stop();
			throw new IllegalStateException("Backend did not start: " + b.lines());
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(ServerApi.PREF_SERVER_URL, "http://127.0.0.1:" + port).commit();
		return b;
	}

	public int port() {
		return mPort;
	}

	/** The lines the server printed so far. */
	public List<String> lines() {
		synchronized (mLines) {
			return new ArrayList<>(mLines);
		}
	}

	/** Waits until the server prints a line starting with prefix; returns it, or null on timeout. */
	public String waitForLine(String prefix, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (mLines) {
			while (true) {
				for (String line : mLines) {
					if (line.startsWith(prefix)) {
						return line;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				mLines.wait(left);
			}
		}
	}

	public void stop() {
		mProcess.destroy();
	}
}
