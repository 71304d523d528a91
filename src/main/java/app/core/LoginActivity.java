/*
 * Shows the login screen and wires its views into the AccountLoginActivity fields. During
 * super.onCreate, the activity's own ListenerRegistry, holding this activity, is made the static
 * current one, and the previous registry is restored afterwards. Each setContentView variant calls
 * registry.dispatch(this) once the content is in place. A preselected account is read from an
 * intent extra whose key comes from decodeExtraKey.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvivia.it.R;

/**
 * Login screen built from the authentication_login layout.
 */
public final class LoginActivity extends AccountLoginActivity implements BackupCallback {

	private final ListenerRegistry registry = new ListenerRegistry();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		/*
		 * Make this activity's registry the current one while the superclass
		 * initializes, then restore the previous one.
		 */
		ListenerRegistry trackerPrev = ListenerRegistry.instance;
		ListenerRegistry.instance = registry;

		if (ListenerRegistry.instance != null) {
			ListenerRegistry.instance.listeners.add(this);
		}
		// Read before super.onCreate so preselectedAccount is already set while the superclass
		// initializes.
		readLoginExtra();
		
		super.onCreate(savedInstanceState);

		// The previous registry is restored before the layout is set; content-view dispatch uses
		// registry directly.
		ListenerRegistry.instance = trackerPrev;
		setContentView(R.layout.authentication_login);
	}
	
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Dispatch runs after the superclass call so the new views already exist.
		registry.dispatch(this);
	}
	
	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		registry.dispatch(this);
	}
	
	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		registry.dispatch(this);
	}
	
	private static final byte[] decodeKey = {
		121,
		-58,
		42,
		-2, 2, 14,
		-13, 4, 13,
		-12, 8
	};
	/**
	 * Builds 8 bytes, starting at 117 and subtracting decodeKey entries 4 through 10 one per byte.
	 * It is rebuilt on every call.
	 */
	static String decodeExtraKey() {
		int value = 117;
		int index = 3;
		int pos = 0;
		byte[] table = decodeKey;
		byte[] str = new byte[8];
		if (table == null) {
			value = 3 + -7;
		}
		while (true) {
			str[pos] = (byte) value;
			int current = pos;
			index++;
			pos++;
			if (current == 7) {
				return new String(str, 0);
			}
			value += -table[index];
		}
	}

	@Override
	public final View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	public final void bindViews(BackupCallback screenController) {
		// Views are looked up through screenController rather than this activity, so the caller
		// decides where they come from.
		this.messageView = (TextView) screenController.findViewById(R.id.forgotPasswordLink);
		this.titleView = (TextView) screenController.findViewById(R.id.loginButton);
		this.passwordField = (EditText) screenController.findViewById(R.id.passwordEntry);
		this.accountSpinner = (Spinner) screenController.findViewById(R.id.usernameEntry);
		
		View view = screenController.findViewById(R.id.forgotPasswordLink);
		// A layout without these views simply gets no click listener and no failure.
		if (view != null) {
			view.setOnClickListener(new OpenLinkListener(this));
		}
		view = screenController.findViewById(R.id.loginButton);
		if (view != null) {
			view.setOnClickListener(new LoginClickListener(this));
		}
		setUpSpinner();
	}

	private void readLoginExtra() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(decodeExtraKey())) {
				this.preselectedAccount = bundle.getString(decodeExtraKey());
			}
		}
	}

	@Override
	public final void setIntent(Intent intent) {
		// A new intent replaces the extra's value only when the key is present. Otherwise the
		// earlier preselectedAccount is kept.
		super.setIntent(intent);
		readLoginExtra();
	}
}
