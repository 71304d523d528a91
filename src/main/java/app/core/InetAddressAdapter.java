package app.core;

import java.io.IOException;
import java.net.InetAddress;

final class InetAddressAdapter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        InetAddress address = (InetAddress) value;
        // Writes the textual IP address, not the host name; a null address is written as a
        // null value.
        out.value(address == null ? null : address.getHostAddress());
    }
}
