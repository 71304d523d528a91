package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds the Play-services analytics service and forwards hits to it. Where that service is not
 * on the device, the bind fails and the connection manager falls back to its local store.
 */
final class RemoteServiceConnector implements ServiceConnection {
    static final String ACTION = "com.google.android.gms.analytics.service.START";
    static final String PACKAGE = "com.google.android.gms";
    private final Context context;
    private final ServiceCallbacks callbacks;
    private final ServiceCallbacks failures;
    private RemoteServiceStub service;

    RemoteServiceConnector(Context context, ServiceCallbacks callbacks, ServiceCallbacks failures) {
        this.context = context;
        this.callbacks = callbacks;
        this.failures = failures;
    }

    void bind() {
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) failures.onConnectFailed(1);
    }

    void unbind() {
        service = null;
        context.unbindService(this);
    }

    void upload(HashMap params, long timestamp, String path, ArrayList commands) {
        try {
            service.sendHit(params, timestamp, path, commands);
        } catch (RemoteException e) {
            Logger.log.error(e.toString());
        }
    }

    void flush() {
        try {
            service.flush();
        } catch (RemoteException e) {
            Logger.log.error(e.toString());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = RemoteServiceStub.ServiceStub.asInterface(binder);
        if (service == null) {
            context.unbindService(this);
            failures.onConnectFailed(2);
        } else {
            callbacks.onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        callbacks.onServiceDisconnected();
    }
}
