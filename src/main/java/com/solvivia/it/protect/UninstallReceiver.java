/*
 * Removes a package's data once a matching broadcast arrives. The expected action string is
 * rebuilt inline from ENCODED and compared exactly with the intent's action, and a non-empty
 * package name from the intent data is then cleared from three application-wide stores.
 */
package com.solvivia.it.protect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.core.MainApplication;

public class UninstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		//------
        int pos = ENCODED[8] + 4;
        byte[] table = ENCODED;
        int num = 0;
        // Each character after the first is the previous plus table[pos] minus 5, with pos
        // starting at ENCODED[8] + 5.
        int length = 37 - ENCODED[9] * 2;
        int ch = ENCODED[9] * 3 + 97;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (table == null) {
            ch = last + ch - 5;
        }
        while (true) {
            pos++;
            chars[num] = (byte) ch;
            // The comparison uses num before the increment, so the last character is written at
            // index last before the loop ends.
            if (num++ == last) {
                break;
            }
            ch = ch + table[pos] - 5;
        }
        String stringId = new String(chars, 0);
        //------

		if(stringId.equals(intent.getAction())) {
			Uri uri = intent.getData();
			String packageId = uri.getSchemeSpecificPart();
			
			// Null and empty package names both skip the cleanup.
			if (!TextUtils.isEmpty(packageId)) {
				MainApplication app = MainApplication.getInstance(ctx);

				// The removed package is dropped from the scan records, the kept packages and the
				// threats, so none of them keeps data for it.
				app.scanManager.clearPackage(packageId);
				app.keptPackages.removePackage(packageId);
				app.itemRegistry.clearPackage(packageId);
			}
		}
	}

    //----SECURITY-----------------------
    // Encoded string table read by onReceive()
    private static final byte ENCODED[] = new byte[]{40,-82,48,-83,18,-5,19,2,-1,0,-49,64,10,11,-10,14,11,-65,56,7,22,-6,11,4,-59,39,-10,7,13,-5,11,3,31,-8,-8,13,7,12,-12,4
    };

    //----SECURITY-----------------------
}
