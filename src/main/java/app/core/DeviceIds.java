/*
 * Builds a short, stable installation identifier, and also holds helpers for shared preferences,
 * the package version code and elapsed-time text. getInstallationId first checks the default
 * preferences. On a miss, resolveDeviceIds reads a two-line ID file from external storage, then
 * from the app's files directory. Only if both reads fail does it call readDeviceIds, which tries
 * telephony, a reflective lookup, the Wi-Fi MAC address and then a UUID, and it writes the result
 * back to a file. The raw ID is hashed and Base32-encoded before it is cached, and every text
 * literal is rebuilt at run time by decodeString from the shared encodedData table.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

public class DeviceIds {

	/**
	 * Opens a private preferences file named after the package, with a trimmed suffix appended
	 * after a dot when one is given; for example, the name " stats " gives "<package>.stats",
	 * while a null or empty name gives the bare package name.
	 */
	public static SharedPreferences getPreferences(Context context, String name) {

		String packageName = context.getPackageName();

		if (!TextUtils.isEmpty(name)) {
			packageName += "." + name.trim();
		}

		return context.getSharedPreferences(packageName, Context.MODE_PRIVATE);

	}

	public static SharedPreferences getDefaultPreferences(Context context) {

		return getPreferences(context, null);

	}

	/**
	 * Resolve the version code of this package.
	 * 
	 * @param context
	 *            An instance of a Context object.
	 * @return The version code of this package.
	 */
	public static int getVersionCode(Context context) {

		// Any failure, including a missing package entry, yields 0, so callers cannot tell an
		// unknown version from a real code of 0.
		try {

			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

		} catch (Exception ex) {

			return 0;

		}

	}

	/**
	 * Returns an approximate measure of the difference between System.currentTimeMillis()
	 * and the given time in milliseconds.
	 * 
	 * @param timeMillis
	 *            A time in milliseconds from the beginning of the epoch, as
	 *            returned by System.currentTimeMillis().
	 * @return An approximate measure of the difference between System.currentTimeMillis()
	 *         and the given time in milliseconds.
	 */
	public static String formatElapsedTime(long timeMillis) {

		// The parameter is reused to hold the elapsed time; a time in the future gives a negative
		// value, which makes every division below zero or less.
		timeMillis = System.currentTimeMillis() - timeMillis;

		// This default text is returned when less than one whole second has passed or the time
		// lies in the future.
		String elapsedTime = decodeString(encodedData[243]-1,
				encodedData[25], encodedData[376]);

		// Only the largest non-zero unit is reported; for example, 5,400,000 ms gives 0 days and 1
		// hour, so the singular hour text is chosen and the remaining minutes are dropped.
		long days = timeMillis / DateUtils.DAY_IN_MILLIS;
		if (days > 0) {
			// A count of exactly one takes its own text without a number, while larger counts are
			// prefixed to a unit suffix.
			if (days == 1) {
				elapsedTime = decodeString(473,-encodedData[14], encodedData[243]);
			} else {
				elapsedTime = days + decodeString(296,encodedData[8],encodedData[243]);
			}
		} else {
			long hours = timeMillis / DateUtils.HOUR_IN_MILLIS;
			if (hours > 0) {
				if (hours == 1) {
					elapsedTime = decodeString(304, -encodedData[14],encodedData[243]-1);
				} else {
					elapsedTime = hours + decodeString(-encodedData[170],encodedData[8],encodedData[8] | 0x25);
				}
			} else {
				long minutes = timeMillis / DateUtils.MINUTE_IN_MILLIS;
				if (minutes > 0) {
					if (minutes == 1) {
						elapsedTime = decodeString(492, -encodedData[14],encodedData[382]);
					} else {
						elapsedTime = minutes + decodeString(106,encodedData[8],encodedData[382]);
					}
				} else {
					long seconds = timeMillis / DateUtils.SECOND_IN_MILLIS;
					if (seconds > 0) {
						if (seconds == 1) {
							elapsedTime = decodeString(128, -encodedData[14],encodedData[382]);
						} else {
							elapsedTime = seconds + decodeString(117,encodedData[8],encodedData[382]);
						}
					}
				}
			}
		}

		return elapsedTime;

	}

	public static  String getInstallationId(MainApplication app, Session session) {

		String id = null;

		SharedPreferences prefs = getPreferences(app, null);

		// A cached ID short-circuits the whole resolution, so the device sources and the ID files
		// are consulted only on the first call or after the preferences are cleared.
		id = prefs.getString(
				decodeString(481,encodedData[517],encodedData[243]), null);
		if (id == null) {
			String[] ids = resolveDeviceIds(app);
			String deviceId = ids[0];

			try {
				JSONObject properties = new JSONObject();
				// The source tag from the resolved pair is attached to the session as a property;
				// any failure here is ignored so that ID creation still goes on.
				properties.put(decodeString(228,36,33), ids[1]);
				session.addProperties(properties);
			} catch (Exception ex) {
			}

			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException ex) {
				ex.printStackTrace();
			}
			assert md != null;
			md.update(deviceId.getBytes(), 0, deviceId.length());
			// Only the first 6 of the 16 MD5 bytes are kept, so the ID carries 48 bits of the
			// hash.
			byte[] digest = new byte[6];
			System.arraycopy(md.digest(), 0, digest, 0, 6);

			// Lower-casing with a fixed locale keeps the text the same whatever the device
			// language.
			id = Base32Encoder.encode(digest).toLowerCase(Locale.ENGLISH);

			// commit writes synchronously, so the ID is on disk before it is returned.
			if (!TextUtils.isEmpty(id)) {
				prefs.edit().putString(
						decodeString(481, encodedData[517],encodedData[243]), id).commit();
			}

		}
		return id;
		
	}

	private static String[] readDeviceIds(MainApplication app) {

		String[] data = null;

		try {

			// Every step runs inside one try block, so an unexpected exception at any point is
			// logged and the method returns null.
			TelephonyManager telephonyManager = (TelephonyManager) app
					.getSystemService(decodeString(241,encodedData[178],encodedData[239]));

			// Try phone ID; newer systems refuse it to apps, and the next source is tried then.
			String id = null;
			try {
				id = telephonyManager.getDeviceId();
			} catch (SecurityException ex) {}
			String idType = null;
			if (!TextUtils.isEmpty(id)) {
				idType = "I";
			} else {

				try {
					Class<?> clazz = Class.forName(decodeString(360,encodedData[31] -1,encodedData[286]));
					Method method = clazz.getMethod(decodeString(358,encodedData[342],encodedData[2]-1),
							String.class);
					// The method is invoked with the class object as its receiver and one String
					// argument; exceptions from the lookup or the call are swallowed and fall
					// through to the Wi-Fi source.
					id = (String) method.invoke(clazz, decodeString(432,-encodedData[85],encodedData[382]+1));
				} catch (Exception ex) {}

				if (!TextUtils.isEmpty(id)) {
					idType = "S";
				} else {

					try {
						WifiManager wifiManager = (WifiManager) app.getSystemService(
								decodeString(489,encodedData[207]-1,(encodedData[207]-1)>>>1));
						if (wifiManager != null) {
							WifiInfo wifiInfo = wifiManager.getConnectionInfo();
							if (wifiInfo != null) {
								id = wifiInfo.getMacAddress();
							}
						}
					} catch (Exception ex) {}

					if (!TextUtils.isEmpty(id)) {
						idType = "W";
					} else {

						// Get UUID of last resort.
						new DeviceUuid(app);
						id = DeviceUuid.getDeviceUuid().toString();
						if (!TextUtils.isEmpty(id)) {
							idType = "U";
						}

					}
				}
			}

			// A pair is returned only when both the ID and its tag are non-empty; otherwise the
			// result is null.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(idType)) {
				data = new String[] { id, idType };
			}
		} catch (Exception ex) {
			String message = decodeString(encodedData[2]-1,encodedData[243],encodedData[117]);
			byte key = StringTable.encodedData[5];
			Log.e(StringTable.decodeString(key, key, key), message, ex);
		}

		return data;
		
	}

	/**
	 * Expects the format written by writeIdsToFile: the ID on the first line and its tag on the
	 * second; a missing file, a missing line or an empty line gives null.
	 */
	private static String[] readIdsFromFile(File file) {

		String[] data = null;

		if (file != null && file.exists()) {

			BufferedReader reader = null;
			try {

				reader = new BufferedReader(new FileReader(file));

				String id = reader.readLine();
				String idType = reader.readLine();

				if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(idType)) {
					data = new String[] { id, idType };
				}
			} catch (IOException ex) {
				StringTable.logError(String.format(decodeString(442,encodedData[243],encodedData[117]),file), ex);
			} finally {
				// The reader is closed in finally so the file handle is released even after a read
				// error, and a failure while closing is only logged.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ex) {
						StringTable.logError(String.format(decodeString(503,encodedData[243],encodedData[253]),file), ex);
					}
				}
			}

		}

		return data;

	}

	/**
	 * The leading zeros make this an octal literal with the value 30, so stringKey & 0x78 below is
	 * 24, which gives decodeString a 23-byte result.
	 */
	private static int stringKey= 000036;

	/**
	 * Writes the pair as two lines and returns true only when at least two entries exist and the
	 * writer reports no error; PrintWriter swallows I/O errors, so checkError is the only way to
	 * detect a failed write.
	 */
	private static boolean writeIdsToFile(String[] data, File file) {

		boolean success = false;
		if (file != null && data != null && data.length > 1) {

			PrintWriter writer = null;
			try {
				writer = new PrintWriter(file);
				writer.println(data[0]);
				writer.println(data[1]);
				success = !writer.checkError();
			} catch (FileNotFoundException ex) {
				// A missing or unwritable target, such as an absent parent directory, lands here,
				// and the method then returns false.
				StringTable.logError(String.format(decodeString(encodedData[13],
						encodedData[243], stringKey & 0x78)
						,Arrays.toString(data), file), ex);
			} finally {
				if (writer != null) {
					writer.close();
				}
			}

		}

		return success;
	}

	// Reads the stored IDs from external storage, then from the app's files; otherwise resolves and stores them.
	private static String[] resolveDeviceIds(MainApplication app) {

		File externalFile = new File(String.valueOf(Environment.getExternalStorageDirectory())
				+ File.separator + decodeString(245,encodedData[166],encodedData[243]));

		// Each file read is guarded separately so that a failure on external storage still leaves
		// the internal file to be tried.
		try {
			String[] data = readIdsFromFile(externalFile);
			if (data != null) {
				return data;
			}
		} catch (Exception ex) {
			StringTable.logError(decodeString(313,encodedData[243],encodedData[33]), ex);
		}

		File internalFile = null;
		try {
			// If getFilesDir or building the path throws, internalFile stays null and the internal
			// write below is skipped.
			internalFile = new File(app.getFilesDir().getAbsolutePath()
					+ File.separator + decodeString(245,encodedData[166],encodedData[243]));
			String[] data = readIdsFromFile(internalFile);
			if (data != null) {
				return data;
			}
		} catch (Exception ex) {
			StringTable.logError(decodeString(392,encodedData[243],encodedData[103]), ex);
		}

		// Reached only when neither file held a valid pair; the result may be null, in which case
		// writeIdsToFile writes nothing.
		String[] data = readDeviceIds(app);

		boolean written = false;
		try {
			// External storage is written only when its state string matches the expected decoded
			// value; otherwise, or when that write fails, the internal file is used.
			if (decodeString(386,encodedData[327],encodedData[376]+1).equals(Environment.getExternalStorageState())) {
				written = writeIdsToFile(data, externalFile);
			}
		} catch (Exception ex) {
			StringTable.logError(decodeString(253,encodedData[243],encodedData[23]), ex);
		}

		if (!written && internalFile != null) {
			try {
				writeIdsToFile(data, internalFile);
			} catch (Exception ex) {
				StringTable.logError(decodeString(encodedData[41],encodedData[243],encodedData[81]), ex);
			}
		}

		return data;

	}

	/**
	 * Shared byte table for decodeString: each call starts at a given position and treats the
	 * following entries as running steps.
	 */
	private static final byte[] encodedData = { 28, -107, 45, 53, 28, 9, 4, -6, 0, -67, 85, -4, -78, 84, -17, 22, -16, -68, 69,
			2, 18, -12, -5, 3, -68, 74, -4, -67, 85, -4, -78, 66, 16, 1, -79, 84, 2, -4, 4, -16, 7, -1, 12, -1, 2, -83,
			79, 2, 9, 28, 9, 4, -6, 0, -67, 85, -4, -78, 72, -1, 16, -83, 66, -64, 86, -6, -4, 9, 5, -15, -68, 69, 2,
			18, -12, -5, 3, -68, 74, -4, 73, 8, 7, -2, 2, -82, 66, 7, 9, 28, 9, 4, -6, 0, -67, 85, -4, -78, 84, -17, 22,
			-16, -68, 6, 79, -82, 85, -4, -78, 6, 79, 78, -3, 6, 8, 0, -14, 15, -82, 66, 7, 9, 84, -13, -1, 13, 0, -9,
			16, -82, 66, 7, 9, -16, 84, -13, -1, 13, 0, -9, -67, 66, 7, 9, 28, 9, 4, -6, 0, -67, 85, -1, 8, -15, 6, -6,
			-70, 85, -4, -78, 72, -1, 16, -83, 84, -13, 14, -8, -7, 12, -75, 79, 8, -7, -10, 4, 14, -81, 80, -8, -69,
			69, 2, 18, -12, -5, 3, 28, 9, 4, -6, 0, -67, 85, -1, 8, -15, 6, -6, -70, 85, -4, -78, 72, -1, 16, -83, 88,
			-13, -2, 4, -72, 78, -11, 3, -66, 66, 4, 1, 15, -12, 15, 1, -82, 80, -8, -69, 69, 2, 18, -12, -5, 3, 34, 18,
			-12, -5, 3, -68, 42, 28, -67, 53, 38, -8, -10, -7, 8, 0, -8, 70, -13, -1, 19, -2, -8, 12, 6, 28, 9, 4, -6,
			0, -67, 85, -4, -78, 84, -17, 22, -16, -68, 69, 2, 18, -12, -5, 3, -68, 74, -4, -67, 85, -4, -78, 70, 20,
			-3, -14, 14, -3, -12, 12, -75, 84, 2, -4, 4, -16, 7, -1, 69, -2, 25, -5, -82, 66, 7, 9, -16, 73, 8, 7, -2,
			-81, 66, 7, 9, 28, 9, 4, -6, 0, -67, 85, -4, -78, 77, 4, -13, 4, -67, 69, 2, 18, -12, -5, 3, -68, 74, -4,
			-67, 71, 13, -2, -1, -76, 70, 20, -3, -14, 14, -3, -12, 12, -75, 84, 2, -4, 4, -16, 7, -1, -1, 16, 14, -9,
			15, -2, -5, -4, -53, 66, 5, -68, 38, 39, -5, 2, -14, 9, -28, 35, -2, 2, -10, 14, 3, -10, -3, 15, 3, 7, -6,
			7, -14, 0, 28, 9, 4, -6, 0, -67, 85, -4, -78, 77, 4, -13, 4, -67, 69, 2, 18, -12, -5, 3, -68, 74, -4, -67,
			71, 13, -2, -1, -76, 66, 16, 1, -79, 84, 2, -4, 4, -16, 7, -1, -2, -64, 70, -13, 14, -8, -7, 12, 3, 2, 28,
			9, 4, -6, 0, -67, 85, -4, -78, 77, 4, -13, 4, -67, 69, 2, 18, -12, -5, 3, -68, 74, -4, -67, 71, 13, -2, -1,
			-76, 6, 79, -16, 69, -2, 25, -88, 66, 7, 9, 2, 18, -12, -5, 3, -5, 11, -4, -13, -2, 4, -16, 78, -3, 6, 8, 0,
			-14, -68, 66, 7, 9, 28, 9, 4, -6, 0, -67, 85, -4, -78, 68, 10, 4, 5, -13, -68, 83, -12, -3, 4, 2, 14, -81,
			80, 0, -77, 6, 79 };

	/**
	 * Builds a string of 47 - lengthKey bytes: the first byte is seed + 32, and each later byte
	 * adds table[j] - 1 to the previous one, with j starting at offset + 5; for example, lengthKey
	 * 40 gives 7 bytes and reads 6 table entries.
	 */
	private static String decodeString(int offset, int seed,
									   int lengthKey){

		// lengthKey must be below 47, because a larger value makes the array size negative and
		// throws.
		byte[] result = new byte[47 - lengthKey];
		int i = -1;
		byte[] table = encodedData;
		int j = 4 + offset;
		int k = seed + 32;
		if (table == null) {
			k = j + (-1 + result.length) - 1;
		}
		while (true) {
			i++;
			result[i] = ((byte) k);
			if (i == -1 + result.length)
				return new String(result, 0);
			j++;
			k = k + table[j] - 1;
		}

	};


}
