/*
 * Makes one SNTP exchange over UDP and keeps the estimated server time together with the monotonic
 * clock reading at which the reply arrived. requestTime must succeed before the getters hold a
 * meaningful value. A caller can then add elapsedRealtime() minus the reference to get the current
 * server time.
 */
package com.solmeria.an.b16kbt;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks an SNTP server (RFC 4330) for the time with one request over UDP to the host's port 123.
 */
class SntpClient {
	// seconds from 1900 (NTP) to 1970 (Java)
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	private long ntpTime;
	private long ntpTimeReference;

	/** Returns whether a valid answer came within timeout ms. */
	boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// The timeout makes receive throw instead of blocking; the catch turns that into
			// false.
			socket.setSoTimeout(timeout);
			socket.connect(InetAddress.getByName(host), 123);
			byte[] request = new byte[48];
			request[0] = 0x1b; // version 3, mode 3 (client)
			long requestTime = System.currentTimeMillis();
			long requestTicks = SystemClock.elapsedRealtime();
			writeTime(request, 40, requestTime);
			socket.send(new DatagramPacket(request, request.length));
			byte[] buf = new byte[48];
			DatagramPacket response = new DatagramPacket(buf, buf.length);
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();
			// The receive moment is derived from the monotonic clock, so a wall-clock change
			// during the wait can't skew it.
			long responseTime = requestTime + (responseTicks - requestTicks);
			int mode = buf[0] & 7;
			int stratum = buf[1] & 0xff;
			// The reply must be a full packet from a server (mode 4) or a broadcast (mode 5),
			// stratum 1 to 15, and must echo our transmit time as its originate time. Both sides
			// are decoded with readTime, so rounding in the ms↔fraction conversion can't make an
			// echoed value look different.
			if (response.getLength() < 48 || (mode != 4 && mode != 5) || stratum < 1 || stratum > 15
					|| readTime(buf, 24) != readTime(request, 40)) return false;
			long receiveTime = readTime(buf, 32);
			long transmitTime = readTime(buf, 40);
			// The average of both legs' differences: request 1000, server receive 1600, server
			// transmit 1610 and reply 1100 give ((600)+(510))/2 = 555, so ntpTime is 1655.
			long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
			ntpTime = responseTime + clockOffset;
			ntpTimeReference = responseTicks;
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (socket != null) socket.close();
		}
	}

	/** The server's time in ms, as it was at getNtpTimeReference(). */
	long getNtpTime() {
		return ntpTime;
	}

	/** SystemClock.elapsedRealtime() when the answer was read. */
	long getNtpTimeReference() {
		return ntpTimeReference;
	}

	private static long readTime(byte[] b, int off) {
		long seconds = 0, fraction = 0;
		for (int i = 0; i < 4; i++) {
			seconds = (seconds << 8) | (b[off + i] & 0xff);
			fraction = (fraction << 8) | (b[off + 4 + i] & 0xff);
		}
		// Seconds are read as unsigned 32 bits into a long; the fraction is in units of 2^-32 s,
		// so 0x80000000 becomes 500 ms.
		return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
	}

	private static void writeTime(byte[] b, int off, long time) {
		long seconds = time / 1000 + OFFSET_1900_TO_1970;
		// The inverse scaling: 250 ms becomes 0x40000000. Each loop pass below stores the lowest
		// byte at the highest offset, giving big-endian order.
		long fraction = (time % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--) {
			b[off + i] = (byte) seconds;
			b[off + 4 + i] = (byte) fraction;
			seconds >>= 8;
			fraction >>= 8;
		}
	}
}
