package app.core;

import java.io.IOException;
import java.net.InetAddress;

final class InetAddressAdapter extends TypeAdapter {

    @Override
    public final void write(JsonWriter jsonwriter, Object obj)
            throws IOException {
        obj = (InetAddress) obj;
        String s;
        if (obj == null) {
            s = null;
        } else {
            // Writes the textual IP address, not the host name; a null address is written as a
            // null value.
            s = ((InetAddress) obj).getHostAddress();
        }
        jsonwriter.value(s);
    }
}
