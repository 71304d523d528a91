/*
 * Starts a background scan when a matching broadcast arrives. The action is compared
 * case-insensitively with a string built by decode, and on a match the package name taken from the
 * intent data is handed to ScanService2 as an extra.
 */
package com.solvivia.it.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.ScanService2;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// equalsIgnoreCase returns false for a null action, so an intent without one is ignored.
		if(decode(ENCODED[9], -ENCODED[8], ENCODED[9]).equalsIgnoreCase(intent.getAction())) {
			Uri uri = intent.getData();
			// For a URI such as package:com.example.app, the scheme-specific part is
			// com.example.app.
			String packageName = uri.getSchemeSpecificPart();
			
			Intent serviceIntent = new Intent(ctx, ScanService2.class);
			serviceIntent.putExtra(decode(ENCODED[8], ENCODED[8] | 0x20, ENCODED[8]), packageName);
			ctx.startService(serviceIntent);
		}
	}

    //----SECURITY-----------------------
    // Encoded string table read by decode()
    private static final byte ENCODED[] = new byte[]{25,116,-102,-73,-18,5,-19,-2,1,0,49,-64,-10,-11,10,-14,-11,65,-56,-7,-22,6,-11,-4,59,-39,10,-7,-13,5,-11,-3,-31,25,-8,-5,-6,-4,10,-7,-13,5,-11,-3,-14,8,-17,3
    };
    /**
     * The first character is seed * 15 + 97, and each later one is the previous minus table[pos]
     * minus 5, with pos starting at offset + 5; the length is 35 - size * 24, so size 1 gives 11
     * characters.
     */
    private static String decode(int seed, int offset, int size) {
        int pos = offset + 4;
        int index = 0;
        int ch = seed * 15 + 97;
        byte[] table = ENCODED;
        int length = 35 - size * 24;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (table == null) {
            ch = ch + -pos - 5;
        }
        while (true) {
            pos++;
            chars[index] = (byte) ch;
            if (index == last) {
                return new String(chars, 0);
            }
            index++;
            ch = ch + -table[pos] - 5;
        }
    }
    //----SECURITY-----------------------

}
