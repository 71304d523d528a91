package app.core;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes values as JSON through the adapters that the registry's factories give.
 */
public final class Gson {
    private final List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>(Arrays.<TypeAdapterFactory>asList(
            AdapterRegistry.CLASS_FACTORY, AdapterRegistry.BIT_SET_FACTORY, AdapterRegistry.BOOLEAN_FACTORY,
            AdapterRegistry.BYTE_FACTORY, AdapterRegistry.SHORT_FACTORY, AdapterRegistry.INTEGER_FACTORY,
            AdapterRegistry.newPairFactory(Long.TYPE, Long.class, new NumberAdapter()),
            AdapterRegistry.newPairFactory(Float.TYPE, Float.class, new NumberAdapter()),
            AdapterRegistry.newPairFactory(Double.TYPE, Double.class, new NumberAdapter()),
            AdapterRegistry.NUMBER_FACTORY, AdapterRegistry.CHARACTER_FACTORY, AdapterRegistry.STRING_FACTORY,
            AdapterRegistry.newExactFactory(BigDecimal.class, AdapterRegistry.BIG_DECIMAL_ADAPTER),
            AdapterRegistry.newExactFactory(BigInteger.class, AdapterRegistry.BIG_INTEGER_ADAPTER),
            AdapterRegistry.newExactFactory(AtomicBoolean.class, AdapterRegistry.ATOMIC_BOOLEAN_ADAPTER),
            AdapterRegistry.newExactFactory(AtomicInteger.class, AdapterRegistry.ATOMIC_INTEGER_ADAPTER),
            AdapterRegistry.STRING_BUILDER_FACTORY, AdapterRegistry.STRING_BUFFER_FACTORY, AdapterRegistry.URL_FACTORY,
            AdapterRegistry.URI_FACTORY, AdapterRegistry.INET_ADDRESS_FACTORY, AdapterRegistry.UUID_FACTORY,
            AdapterRegistry.TIMESTAMP_FACTORY, AdapterRegistry.CALENDAR_FACTORY, AdapterRegistry.LOCALE_FACTORY,
            AdapterRegistry.JSON_ELEMENT_FACTORY, AdapterRegistry.ENUM_FACTORY, DateTypeAdapter.FACTORY,
            new TimeAdapterFactory()));

    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        for (TypeAdapterFactory factory : factories) {
            TypeAdapter<T> adapter = factory.create(this, type);
            if (adapter != null) return adapter;
        }
        throw new IllegalArgumentException("no adapter for " + type);
    }

    /** The JSON text of a value; null gives null. */
    public String toJson(Object value) throws IOException {
        StringWriter text = new StringWriter();
        JsonWriter out = new JsonWriter(text);
        out.lenient = true;
        if (value == null) out.nullValue();
        else ((TypeAdapter<Object>) getAdapter(new TypeToken<Object>(value.getClass()))).write(out, value);
        return text.toString();
    }
}
