package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.analytics.internal.Command;

import java.util.List;
import java.util.Map;

/**
 * Binder interface with two calls. The stub unparcels on the service side and the proxy parcels on
 * the caller side, so both must agree on codes 1 (sendHit) and 2 (flush) and on argument order.
 */
public interface RemoteServiceStub extends IInterface {
    abstract class ServiceStub extends Binder implements RemoteServiceStub {
        private static final byte[] descriptorBytes = {2, 104, 94, 10, -17, -3, 58, -62, -13, -5, 3, -10, 2, 50, -56, -18, 5, -19, -2, 1, 0, 49, -62, -11, -11, 64, -56, -18, 8, -16, -18, 0, 6, 1, -21, 64, -64, -10, -11, 10, -18, -1, 8, -16, 57, -32, 3, -50, 8, -16, -18, 0, 6, 1, -21, 27, -23, -18, -9, 8, 1, -7};

        public ServiceStub() {
            byte b = descriptorBytes[20];
            attachInterface(this, decodeDescriptor(b, b, b));
        }

        /**
         * Returns the object itself when the binder lives in this process, so no parceling
         * happens. Otherwise it wraps the binder in a proxy. Null input yields null.
         */
        public static RemoteServiceStub asInterface(IBinder proxy) {
            if (proxy == null) {
                return null;
            }
            byte b = descriptorBytes[20];
            IInterface iface = proxy.queryLocalInterface(decodeDescriptor(b, b, b));
            if (iface != null && (iface instanceof RemoteServiceStub)) {
                return (RemoteServiceStub) iface;
            }
            return new ServiceProxy(proxy);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch(code) {
                // Answers the framework's query for this binder's descriptor.
                case INTERFACE_TRANSACTION:
                    byte b = descriptorBytes[20];
                    reply.writeString(decodeDescriptor(b, b, b));
                    return true;

                case 1:
                    byte b1 = descriptorBytes[20];
                    // enforceInterface rejects a parcel whose leading token differs from this
                    // descriptor.
                    data.enforceInterface(decodeDescriptor(b1, b1, b1));
                    // Reads must follow the proxy's write order: map, long, string, then the
                    // Command list. Java evaluates arguments left to right, so this order holds.
                    sendHit(data.readHashMap(this.getClass().getClassLoader()), data.readLong(),
                            data.readString(), data.createTypedArrayList(Command.CREATOR));
                    // Reached only after sendHit returns without throwing.
                    reply.writeNoException();
                    return true;

                case 2:
                    byte b2 = descriptorBytes[20];
                    data.enforceInterface(decodeDescriptor(b2, b2, b2));
                    flush();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        // Rebuilds a string from the encoded byte table.
        private static String decodeDescriptor(int seed, int offset, int lengthSeed) {
            int value = (seed * 2) + 99;
            int index = 0;
            byte[] table = descriptorBytes;
            int position = (offset * 4) + 4;
            int length = (lengthSeed * 3) + 59;
            byte[] result = new byte[length];
            if (table == null) {
                value = length - value - 5;
                position++;
            }
            while (true) {
                result[index] = (byte) value;
                if (++index == length) {
                    return new String(result, 0);
                }
                value = value - table[position] - 5;
                position++;
            }
        }

        static final class ServiceProxy implements RemoteServiceStub {
            private IBinder remote;

            private static final byte[] descriptorBytes = {74, 67, -46, 58, 17, 3, -58, 62, 13, 5, -3, 10, -2, -50, 56, 18, -5, 19, 2, -1, 0, -49, 62, 11, 11, -64, 56, 18, -8, 16, 18, 0, -6, -1, 21, -64, 64, 10, 11, -10, 18, 1, -8, 16, -57, 32, -3, 50, -8, 16, 18, 0, -6, -1, 21, -27, 23, 18, 9, -8, -1, 7};

            ServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void flush() throws RemoteException {
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    byte b = descriptorBytes[20];
                    data.writeInterfaceToken(decodeDescriptor(b, b, b));
                    // Flags 0 makes the call synchronous, and the caller blocks until the reply
                    // arrives.
                    remote.transact(2, data, reply, 0);
                    // Rethrows, on this thread, an exception the remote side reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void sendHit(Map map, long time, String text, List<Command> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    byte b = descriptorBytes[20];
                    data.writeInterfaceToken(decodeDescriptor(b, b, b));
                    data.writeMap(map);
                    data.writeLong(time);
                    data.writeString(text);
                    data.writeTypedList(list);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            // Rebuilds a string from the encoded byte table.
            private static String decodeDescriptor(int seed, int offset, int lengthSeed) {
                int value = 99 - (seed * 2);
                int index = 0;
                byte[] table = descriptorBytes;
                int position = 3 - (offset * 2);
                int scaled = lengthSeed * 2;
                byte[] result = new byte[(59 + scaled)];
                int lastIndex = scaled + 58;
                if (table == null) {
                    value = (value + position) - 5;
                }
                while (true) {
                    position++;
                    result[index] = (byte) value;
                    if (index == lastIndex) {
                        return new String(result, 0);
                    }
                    value = value + table[position] - 5;
                    index++;
                }
            }
        }
    }

    void sendHit(Map map, long time, String text, List<Command> list) throws RemoteException;

    void flush() throws RemoteException;
}
