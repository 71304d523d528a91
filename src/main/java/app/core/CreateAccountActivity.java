package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.solvivia.it.FixItApplication_;
import com.solvivia.it.R;

public final class CreateAccountActivity extends AccountCreateActivity implements BackupCallback {

    private final ListenerRegistry registry = new ListenerRegistry();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's registry is global only while super.onCreate runs. The earlier registry,
        // even null, is restored right after.
        ListenerRegistry oldHelper = ListenerRegistry.instance;
        ListenerRegistry.instance = this.registry;
        if (ListenerRegistry.instance != null) {
            ListenerRegistry.instance.listeners.add(this);
        }
        // Assigned before super.onCreate so it is already set while that runs.
        this.app = FixItApplication_.getInstance();
        super.onCreate(savedInstanceState);
        ListenerRegistry.instance = oldHelper;
        setContentView(R.layout.authentication_create);
    }

    @Override
    public final void setContentView(int resID) {
        super.setContentView(resID);
        this.registry.dispatch(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.registry.dispatch(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.registry.dispatch(this);
    }

    @Override
    public final View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void bindViews(BackupCallback finder) {
        // Each button is optional: a listener is attached only if the view exists.
        // populateAccountList runs after accountSpinner is assigned.
        this.accountSpinner = (Spinner) finder.findViewById(R.id.username_entry);
        View createButton = finder.findViewById(R.id.create_button);
        if (createButton != null) {
            createButton.setOnClickListener(new CreateClickListener(this));
        }
        createButton = finder.findViewById(R.id.login_account_link);
        if (createButton != null) {
            createButton.setOnClickListener(new SignInClickListener(this));
        }
        populateAccountList();
    }
}
