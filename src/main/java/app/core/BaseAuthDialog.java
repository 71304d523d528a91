/*
 * Shows a title-less dialog whose cancel and confirm actions each record an analytics event
 * through app and then dismiss it. Confirm also notifies listener. The event names are built at
 * run time by decode from the private byte table.
 */
package app.core;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.solvivia.it.FixItApplication_;

public class BaseAuthDialog extends SimpleDialogFragment {
	protected FixItApplication_ app;

	private static int	seed2 = 213;
	private static final byte[] decodeTable = {
		(byte)0x38, (byte)0x80, (byte)0x22, (byte)0x12,
		(byte)0x34, (byte)0x12, (byte)0x12, (byte)0x0F,
		(byte)0x2b, (byte)0xBC, (byte)0x38, (byte)0x33,
		(byte)0x22, (byte)0x0A, (byte)0x17, (byte)0x1C,
		(byte)0x34,  0x12, 0x12, (byte)0x0F,
		(byte)0x2B, (byte)0xBC, (byte)0x44, (byte)0x11
	};
	
	/**
	 * Builds 13 - lengthKey * 4 bytes. The first byte is seed * 4 + 80, and each later byte adds
	 * table[index] - 21, with index starting at 16 - offset * 12. decode(0, 1, 0) gives 9 bytes
	 * from entries 16 through 23.
	 */
	private static String decode(int offset, int lengthKey, int seed) {
		int value = seed * 4 + 80;
		byte[] table = decodeTable;
		int pos = 0;
		int length = 13 - lengthKey * 4;
		int index = 15 - offset * 12;
		byte[] str = new byte[length];
		if (table == null) {
			value = index + value - 21;
		}
		while (true) {
			index++;
			str[pos++] = (byte) value;
			if (pos == length) {
				return new String(str, 0);
			}
			value = value + table[index] - 21;
		}
	}

	@Override
	public final Dialog createDialog(Bundle bundle) {
		Dialog d = super.createDialog(bundle);
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return d;
	}
	
	@Override
	public final void onDismissDialog() {
		super.onDismissDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	protected final void onCancelClick() {
		// With seed2 at 213, offset is 1 and lengthKey 0, so decode builds 13 bytes from table
		// entries 4 through 15.
		int offset = seed2 & 3;
		int lengthKey = offset - 1;
		app.trackEventWithParams(decode(offset, lengthKey, lengthKey), null);
		dialog.dismiss();
	}
	
	protected final void onConfirmClick() {
		app.trackEventWithParams(decode(0, 1, 0), null);
		dialog.dismiss();
		if (listener != null) {
			listener.onDialogConfirmed(this);
		}
	}
	
	DialogConfirmListener listener;

}
