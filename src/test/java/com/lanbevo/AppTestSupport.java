package com.lanbevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanbevo.stub.StubApiServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server stand-in and waits on the main looper for the app's background calls.
 */
public final class AppTestSupport {

	/**
	 * Base URL of the files the local server hands out. Page URLs are expected as FILES plus a
	 * file name.
	 */
	public static final String FILES = "http://localhost:8620/files/";

	public static void startServer() throws Exception {
		StubApiServer.ensureStarted();
	}

	/** Waits until no thread runs app code and runs what they posted, so no call reaches the next test. */
	public static void settle() throws InterruptedException {
		// A thread counts as busy while any of its frames is in com.lanbevo code outside
		// com.lanbevo.stub. The server's own threads and the current thread do not count.
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey() != Thread.currentThread()
				&& Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().matches("com\\.lanbevo\\.(?!stub).*"))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// After ten seconds the check fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		// The looper is idled first, so posted work runs before the first check and again after
		// each 10 ms pause.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
