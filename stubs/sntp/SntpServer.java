// Stand-in for the internet time servers that B16KB's GetNetTime asks: an SNTP (RFC 4330) server on the
// loopback address answering with this machine's clock. Run: java -cp target/classes sntp.SntpServer [port]
package sntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SntpServer implements Runnable {
	private final DatagramSocket socket;

	/** Binds the port (123 is the NTP port; 0 picks a free one) on the loopback address. */
	public SntpServer(int port) throws SocketException {
		socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Answers on a daemon thread until stop(). */
	public SntpServer start() {
		Thread t = new Thread(this, "sntp");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop() {
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(new byte[48], 48);
				socket.receive(p);
				long received = System.currentTimeMillis();
				byte[] q = p.getData(), a = new byte[48];
				if (p.getLength() < 48 || (q[0] & 7) != 3) continue; // client mode only
				a[0] = (byte) (q[0] & 0x38 | 4); // no leap warning, the request's version, server mode
				a[1] = 1; // stratum 1
				a[2] = q[2];
				a[3] = -10; // precision about a millisecond
				System.arraycopy("LOCL".getBytes(), 0, a, 12, 4);
				// Reference time is the receive time and root delay and dispersion stay zero,
				// where a real server reports when its clock was last set and its measured error.
				put(a, 16, received); // reference
				System.arraycopy(q, 40, a, 24, 8); // originate = the request's transmit
				put(a, 32, received);
				put(a, 40, System.currentTimeMillis());
				socket.send(new DatagramPacket(a, 48, p.getSocketAddress()));
			} catch (IOException e) {
				// a closed socket ends the loop; a bad packet is dropped
			}
		}
	}

	/** Writes a Java time in NTP format: seconds since 1900, then the fraction in 1/2^32 s. */
	static void put(byte[] a, int at, long ms) {
		long s = ms / 1000 + 2208988800L, f = ms % 1000 * 0x100000000L / 1000;
		for (int i = 0; i < 4; i++) {
			a[at + 3 - i] = (byte) (s >> 8 * i);
			a[at + 7 - i] = (byte) (f >> 8 * i);
		}
	}

	public static void main(String[] args) throws SocketException {
		SntpServer s = new SntpServer(args.length > 0 ? Integer.parseInt(args[0]) : 123);
		System.out.println("SNTP on 127.0.0.1:" + s.getPort());
		s.run();
	}
}
