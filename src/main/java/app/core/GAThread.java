/*
 * Runs analytics work on one background thread that starts itself from the constructor. sendHit,
 * startSession and endSession only enqueue tasks, and each task is given this thread to read its
 * volatile fields. run first waits five seconds and starts the ConnectionManager. It then builds
 * the command list and loads trackingId and clientId before taking tasks in FIFO order. Any
 * failure during setup or in a task sets stopped, after which queued tasks are taken but never
 * run.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.analytics.internal.Command;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Background thread that runs queued tasks one after another.
 */
final class GAThread extends Thread implements AnalyticsThread {
	
	/**
	 * Unbounded and thread-safe, so any thread may add tasks while run blocks on take.
	 */
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/**
	 * Nothing shown resets this, so one failure silences the thread for the rest of its life.
	 */
	private volatile boolean stopped = false;
	volatile ConnectionManager serviceProxy;
	
	volatile ArrayList commands;
	
	final Context appContext;
	
	volatile String trackingId;
	
	volatile String clientId;
	
	private volatile boolean ready = false;
	
	static GAThread instance;
	
	/**
	 * Picks "http:" only when the map holds the scheme key with a value that
	 * switches secure transport off; otherwise "https:".
	 */
	static String getUrlScheme(HashMap map) {
		if (map.containsKey(decodeString(199, -decodeTable[91], decodeTable[77]))) {
			String value = (String) map.get(decodeString(199, -decodeTable[91], decodeTable[77]));
			int secure;
			if (value != null) {
				if (value.equalsIgnoreCase(EncodedStrings.decode(EncodedStrings.table[6], EncodedStrings.table[17], EncodedStrings.table[75]))
						|| value.equalsIgnoreCase(EncodedStrings.decode(EncodedStrings.table[13] - 1, EncodedStrings.table[13], -EncodedStrings.table[41]))
						|| value.equalsIgnoreCase("1")) {
					secure = 1;
				} else if (value.equalsIgnoreCase(EncodedStrings.decode(EncodedStrings.seed & 0x1cf, EncodedStrings.table[6], EncodedStrings.table[17]))
						|| value.equalsIgnoreCase(EncodedStrings.decode(68, EncodedStrings.table[13] - 1, -EncodedStrings.table[64]))
						|| value.equalsIgnoreCase("0")) {
					secure = 0;
				} else {
					secure = 1;
				}
			} else {
				secure = 1;
			}
			// A null or unrecognized value leaves secure at 1, so only the three "off" spellings
			// lead to "http:".
			if (secure == 0) {
				return "http:";
			}
		}
		return "https:";
	}
	
	GAThread(Context context) {
		super(decodeString(151, -decodeTable[217], decodeTable[23]));
		// The application context is kept so the thread never holds an activity. A null context
		// stays null.
		this.appContext = (context != null) ? context.getApplicationContext() : context;
		// start() comes last so that appContext and the queue are assigned before run can read
		// them.
		start();
	}

	@Override
	public final void sendHit(HashMap hit) {
		// The hit is copied so that later changes to the caller's map cannot reach the queued
		// task. A missing "&ht" gets the enqueue time, not the send time.
		HashMap copy = new HashMap(hit);
		if (hit.get("&ht") == null) {
			copy.put("&ht", Long.toString(System.currentTimeMillis()));
		}
		HitSendTask task = new HitSendTask(this, copy);
		queue.add(task);
	}

	@Override
	public final void startSession() {
		// Session tasks share the hit queue, so they run in the order they were enqueued relative
		// to hits.
		queue.add(new ExecutorRunnable(this));
	}

	@Override
	public final void endSession() {
		FlushTask task = new FlushTask(this);
		queue.add(task);
	}

	/**
	 * Reads one cached value and then deletes the file, both when the read works and on an
	 * IOException. A missing file just logs and returns null.
	 */
	private static String readCachedFile(Context context) {
		try {
			FileInputStream fis = context.openFileInput(decodeString(375, decodeTable[92], decodeTable[10]));

			byte[] buf = new byte[8192];
			int bytesRead = fis.read(buf, 0, buf.length);
			// Bytes still available after an 8192-byte read mean the file is too large, so the
			// value is discarded and the file deleted.
			if (fis.available() > 0) {
				int len = -decodeTable[17];
				Logger.instance.error(decodeString(62, len, len & 0xf1));
				fis.close();
				context.deleteFile(decodeString(375, decodeTable[92], decodeTable[10]));
				return null;
			}
			fis.close();
			context.deleteFile(decodeString(375, decodeTable[92], decodeTable[10]));
			// An empty file makes read return -1, which lands here and yields null.
			if (bytesRead <= 0) {
				Logger.instance.warn(decodeString(191, 30, decodeTable[236]));
				return null;
			}
			// The bytes are decoded with the platform default charset.
			String cid = new String(buf, 0, bytesRead);
			Logger.instance.info(decodeString(308, decodeTable[71] + 1, -decodeTable[16]) + cid);
			return cid;
		} catch (FileNotFoundException e) {
			Logger.instance.info(decodeString(289, -decodeTable[12], decodeTable[236]));
			return null;
		} catch (IOException e) {
			Logger.instance.error(decodeString(-decodeTable[85], decodeTable[31], -decodeTable[5]));
			context.deleteFile(decodeString(375, decodeTable[92], decodeTable[10]));
			return null;
		}
	}

	private static String stackTraceOf(Throwable e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		e.printStackTrace(ps);
		// Flushing before toByteArray ensures the whole trace is in the buffer.
		ps.flush();
		return new String(baos.toByteArray());
	}

	@Override
	public final void run() {
		// An interrupt during the delay is only logged, and startup continues.
		try {
			/* Delay startup before setting up the ConnectionManager */
			Thread.sleep(5000L);
		} catch (InterruptedException e) {
			Logger.instance.warn(
				decodeString(139, decodeTable[117], decodeKey & 0xb5)
			);
		}

		// A service proxy assigned before this point is reused rather than replaced.
		if (serviceProxy == null) {
			serviceProxy = new ConnectionManager(appContext, this);
		}
		// start is called on every run, whether the proxy was just created or preassigned.
		serviceProxy.start();

		commands = new ArrayList();
		// Each parameter name drops its leading '&' through substring(1), so "&_v" becomes "_v".
		commands.add(new Command(
			decodeString(320, decodeTable[22], decodeTable[10]),
			"&_v".substring(1),
			decodeString(363, decodeTable[163], decodeTable[7])
		));
		commands.add(new Command(decodeString(decodeTable[8], decodeTable[22], decodeTable[35]),
					 "&qt".substring(1), null));
		commands.add(new Command(decodeString(167, decodeTable[22], decodeTable[59]),
					 "&z".substring(1), null));
		
		try {
			InstallIdStore idStore = InstallIdStore.getInstance();
			byte b = decodeTable[19];
			trackingId = idStore.getInfo(decodeString(357, b, b));
			// May be null when the file is missing, empty or too large. Tasks read this field
			// later.
			clientId = readCachedFile(appContext);
		} catch (Throwable e) {
			byte b = decodeTable[31];
			Logger.instance.error(decodeString(94, b, b - 2) + stackTraceOf(e));
			Logger.instance.error(decodeString(354, -decodeTable[217], decodeTable[31]));
			// The loop below still runs and drains the queue, but it discards every task.
			stopped = true;
		}
		
		/* Take tasks from the queue forever; once stopped, tasks are dropped. */
		while (true) {
			try
			{
				// take blocks until a task arrives. An interrupt is logged and the loop continues,
				// so interrupting cannot end this thread.
				Runnable item = queue.take();
				if (!stopped)
					item.run();
			}
			catch (InterruptedException e)
			{
				Logger.instance.info(e.toString());
			}
			catch (Throwable e)
			{
				Logger.instance.error(decodeString(267, decodeTable[31], decodeTable[53])
						+ stackTraceOf(e));
				int len = -decodeTable[217];
				Logger.instance.error(decodeString(232, len, len - 3));
				// A single throwing task stops every later task, not just itself.
				stopped = true;
			}
		}
	}

	@Override
	public final LinkedBlockingQueue<Runnable> getQueue() {
		return queue;
	}

	@Override
	public final GAThread getDispatcher() {
		return this;
	}

static int decodeKey = 111;
static final byte[] decodeTable = {22, 7, 68, -84, -7, -25, 36, 4, 0, -20, 10, -1, -41, 28, 18, -20, -13, -47, -6, 1, -3,
		1, 60, 5, -6, 39, -1, -9, 4, -8, -70, 32, 44, -14, 10, 12, -6, -12, -7, 15, -84, 86, -15, 2, -1, -77, 77, 0,
		4, -85, 82, 0, -20, 16, 1, -85, 84, -6, -67, 14, -1, -12, 8, -11, -15, 14, 12, 0, -11, 5, -2, 29, 11, 2,
		-16, 7, -3, 6, -79, 69, 8, 5, -8, -11, -43, -27, 58, 7, -1, -6, 32, -80, 66, -3, 11, 2, -16, 7, -3, 6, -79,
		67, -4, 18, -20, -66, 69, 8, 5, -8, -11, -55, 44, -1, -4, 2, -83, 78, -2, -79, 38, -7, 18, 19, 9, -14, -5,
		2, -43, -27, 77, -84, 71, 0, 10, -85, 82, -19, 11, 2, -5, -8, -2, -69, 78, 5, -2, 39, -1, -9, 4, -8, -70,
		32, 44, -14, 10, 12, -6, -12, -7, 15, -84, 72, 9, -84, 82, -12, 12, -2, -1, -12, 4, -8, -72, 67, 10, 7, -10,
		-65, -3, -15, -19, 17, -3, 17, -4, -14, 29, 11, 2, -16, 7, -3, 6, -79, 69, 2, 2, -8, -70, 72, 9, -84, 68, 7,
		2, 3, 4, -76, 58, 12, 14, -1, -12, 8, -11, -34, 29, 1, 4, -4, -36, 50, -3, 0, -16, 12, -7, 18, 19, 9, -14,
		-5, 2, 58, 20, 58, 7, -6, -8, -8, -1, 10, -81, 72, 4, 5, -16, 12, -1, 2, -6, 3, -16, -2, -69, 72, 4, -79,
		38, -7, 18, 19, 9, -14, -5, 2, -69, 72, 4, -6, 10, -12, -9, 10, -4, 16, -22, -8, -4, 2, 0, 7, -10, 44, -1,
		-4, 2, -83, 72, 4, -6, 10, -12, -9, 10, -4, 16, -18, 4, -8, -72, 83, -13, -4, -70, 38, -7, 18, 19, 9, -14,
		-5, 2, -43, -27, 26, -1, -80, 76, 7, -19, 4, -73, 66, -3, 11, 2, -16, 7, -3, 6, -79, 67, -4, 18, -20, -54,
		-13, 72, -3, 6, 0, 2, -10, 4, -8, -72, 72, 10, -71, 44, -1, -4, 2, -83, 81, -14, -5, 2, 4, 4, -8, -72, 66,
		-3, 11, 2, -16, 7, -3, 6, -79, 67, -4, 18, -20, -52, 14, -1, -12, 8, -11, -20, 35, -17, 15, -17, -18, 20, 3,
		-9};

/**
 * Builds length + 3 bytes. The first byte is seed + 37, and each later byte adds table[index] + 1,
 * with reading starting at index 379 - start. For start 375 and length 10, the result has 13 bytes
 * taken from entries 4 through 15. new String(bytes, 0) turns each byte into a char with its high
 * byte zero.
 */
static String decodeString(int start, int seed, int length) {
	int index = 378 - start;
	int value = seed + 37;
	int pos = 0;
	int size = length + 3;
	byte[] table = decodeTable;
	byte[] str = new byte[size];
	int last = size - 1;
	if (table == null) {
		value = value + index + 1;
	}
	while (true) {
		index++;
		str[pos] = (byte) value;
		if (pos == last) {
			return new String(str, 0);
		}
		pos++;
		value = value + table[index] + 1;
	}
}
}
