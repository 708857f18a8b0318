/*
 * Checks SntpClient against an SNTP server that runs on port 123 of this machine. It also checks
 * that B16KB.cTime keeps a stored cDate until a server answers, and then moves to server time. The
 * time servers' names resolve to this machine through the test hosts file. finishTasks drains
 * AsyncTask's serial executor and then the Kb's main looper, so cTime is read only after the time
 * task and its onPostExecute have run.
 */
package com.solmeria.an.b16kbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.InputType;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sntp.SntpServer;

/** Network time: the time servers' names point at this machine (src/test/resources/hosts). */
@RunWith(RobolectricTestRunner.class)
public class NetTimeTest {
	@Test
	public void theServerOnThisMachineGivesItsClock() throws Exception {
		// The finally block stops the server even when an assert fails, so the port is free for
		// the next test.
		SntpServer server = new SntpServer(123).start();
		try {
			SntpClient c = new SntpClient();
			assertTrue(c.requestTime("localhost", 5000));
			// Rebuilds the current time from the reply: the NTP time plus the realtime that has
			// passed since its reference reading, within 2000 ms of the system clock.
			assertEquals(System.currentTimeMillis(), c.getNtpTime() + SystemClock.elapsedRealtime() - c.getNtpTimeReference(), 2000);
		} finally {
			server.stop();
		}
	}

	@Test
	public void aStoredTimeOffByDaysIsCorrectedOnlyWhenAServerAnswers() throws Exception {
		assertFalse(new SntpClient().requestTime("localhost", 5000));
		// Ten days ahead is 10 × 24 × 3600 × 1000 = 864,000,000 ms; the L makes the last
		// multiplication long.
		long later = System.currentTimeMillis() + 10 * 24 * 3600 * 1000L;
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putLong("cDate", later).commit();
		Kb kb = new Kb(InputType.TYPE_CLASS_TEXT);
		finishTasks(kb);
		assertEquals(later, B16KB.cTime);

		SntpServer server = new SntpServer(123).start();
		try {
			// A second start(false), made while a server answers, is what moves cTime to server
			// time.
			kb.start(false);
			finishTasks(kb);
			assertEquals(System.currentTimeMillis(), B16KB.cTime, 2000);
		} finally {
			server.stop();
		}
	}

	/** Waits for GetNetTime: the tasks run one after another, then onPostExecute on the main thread. */
	private static void finishTasks(Kb kb) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs one task at a time in order, so this countdown only runs after
		// every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		kb.idle();
	}
}
