package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds the built-in JSON adapters and the factories that bind each one to its type; everything is
 * built once, in the static initializer.
 */
public final class AdapterRegistry {

    private static ClassTypeAdapter classAdapter;
    public static final ExactTypeFactory CLASS_FACTORY;
    private static BitSetTypeAdapter bitSetAdapter;
    public static final ExactTypeFactory BIT_SET_FACTORY;
    private static BooleanTypeAdapter booleanAdapter;
    public static final AtomicBooleanTypeAdapter ATOMIC_BOOLEAN_ADAPTER;
    public static final SingleTypeAdapterFactory BOOLEAN_FACTORY;
    private static ByteTypeAdapter byteAdapter;
    public static final SingleTypeAdapterFactory BYTE_FACTORY;
    private static NumberAdapter shortAdapter;
    public static final SingleTypeAdapterFactory SHORT_FACTORY;
    private static IntegerTypeAdapter intAdapter;
    public static final SingleTypeAdapterFactory INTEGER_FACTORY;
    public static final AtomicIntegerTypeAdapter ATOMIC_INTEGER_ADAPTER;
    private static NumberTypeAdapter numberAdapter;
    public static final ExactTypeFactory NUMBER_FACTORY;
    private static CharacterTypeAdapter characterAdapter;
    public static final SingleTypeAdapterFactory CHARACTER_FACTORY;
    private static StringTypeAdapter stringAdapter;
    public static final BigDecimalWriter BIG_DECIMAL_ADAPTER;
    public static final BigIntegerTypeAdapter BIG_INTEGER_ADAPTER;
    public static final ExactTypeFactory STRING_FACTORY;
    private static StringBuilderTypeAdapter stringBuilderAdapter;
    public static final ExactTypeFactory STRING_BUILDER_FACTORY;
    private static StringBufferTypeAdapter stringBufferAdapter;
    public static final ExactTypeFactory STRING_BUFFER_FACTORY;
    private static UrlTypeAdapter urlAdapter;
    public static final ExactTypeFactory URL_FACTORY;
    private static UriTypeAdapter uriAdapter;
    public static final ExactTypeFactory URI_FACTORY;
    private static InetAddressAdapter inetAddressAdapter;
    public static final ExactTypeAdapterFactory INET_ADDRESS_FACTORY;
    private static UuidTypeAdapter uuidAdapter;
    public static final ExactTypeFactory UUID_FACTORY;
    public static final TimestampTypeAdapterFactory TIMESTAMP_FACTORY;
    private static CalendarTypeAdapter calendarAdapter;
    public static final CalendarTypeAdapterFactory CALENDAR_FACTORY;
    private static LocaleAdapter localeAdapter;
    public static final ExactTypeFactory LOCALE_FACTORY;
    public static final JsonElementTypeAdapter JSON_ELEMENT_ADAPTER;
    public static final ExactTypeAdapterFactory JSON_ELEMENT_FACTORY;
    public static final EnumTypeAdapterFactory ENUM_FACTORY;

    static {
        // Each adapter is assigned before the factory that wraps it, because the factory keeps the
        // reference it is given; moving a factory above its adapter would pass it null.
        classAdapter = new ClassTypeAdapter();
        CLASS_FACTORY = newExactFactory(Class.class, classAdapter);
        bitSetAdapter = new BitSetTypeAdapter();
        BIT_SET_FACTORY = newExactFactory(BitSet.class, bitSetAdapter);
        booleanAdapter = new BooleanTypeAdapter();
        ATOMIC_BOOLEAN_ADAPTER = new AtomicBooleanTypeAdapter();
        // Pair factories take both the primitive and the boxed class, so a boolean field and a
        // Boolean field share one adapter.
        BOOLEAN_FACTORY = newPairFactory(Boolean.TYPE, Boolean.class, booleanAdapter);
        byteAdapter = new ByteTypeAdapter();
        BYTE_FACTORY = newPairFactory(Byte.TYPE, Byte.class, byteAdapter);
        shortAdapter = new NumberAdapter();
        SHORT_FACTORY = newPairFactory(Short.TYPE, Short.class, shortAdapter);
        intAdapter = new IntegerTypeAdapter();
        INTEGER_FACTORY = newPairFactory(Integer.TYPE, Integer.class, intAdapter);
        ATOMIC_INTEGER_ADAPTER = new AtomicIntegerTypeAdapter();
        new AtomicIntegerArrayTypeAdapter();
        new NumberWriter();
        numberAdapter = new NumberTypeAdapter();
        NUMBER_FACTORY = newExactFactory(Number.class, numberAdapter);
        characterAdapter = new CharacterTypeAdapter();
        CHARACTER_FACTORY = newPairFactory(Character.TYPE, Character.class, characterAdapter);
        stringAdapter = new StringTypeAdapter();
        // The BigDecimal and BigInteger adapters get no factory here; they are only reachable
        // through these public fields.
        BIG_DECIMAL_ADAPTER = new BigDecimalWriter();
        BIG_INTEGER_ADAPTER = new BigIntegerTypeAdapter();
        STRING_FACTORY = newExactFactory(String.class, stringAdapter);
        stringBuilderAdapter = new StringBuilderTypeAdapter();
        STRING_BUILDER_FACTORY = newExactFactory(StringBuilder.class, stringBuilderAdapter);
        stringBufferAdapter = new StringBufferTypeAdapter();
        STRING_BUFFER_FACTORY = newExactFactory(StringBuffer.class, stringBufferAdapter);
        urlAdapter = new UrlTypeAdapter();
        URL_FACTORY = newExactFactory(URL.class, urlAdapter);
        uriAdapter = new UriTypeAdapter();
        URI_FACTORY = newExactFactory(URI.class, uriAdapter);
        inetAddressAdapter = new InetAddressAdapter();
        // This one is built directly with ExactTypeAdapterFactory rather than through
        // newExactFactory.
        INET_ADDRESS_FACTORY = new ExactTypeAdapterFactory(InetAddress.class, inetAddressAdapter);
        uuidAdapter = new UuidTypeAdapter();
        UUID_FACTORY = newExactFactory(UUID.class, uuidAdapter);
        TIMESTAMP_FACTORY = new TimestampTypeAdapterFactory();
        calendarAdapter = new CalendarTypeAdapter();
        // Both Calendar and GregorianCalendar are handed to one factory, with the same
        // calendarAdapter.
        CALENDAR_FACTORY = new CalendarTypeAdapterFactory(Calendar.class, GregorianCalendar.class, calendarAdapter);
        localeAdapter = new LocaleAdapter();
        LOCALE_FACTORY = newExactFactory(Locale.class, localeAdapter);
        JSON_ELEMENT_ADAPTER = new JsonElementTypeAdapter();
        JSON_ELEMENT_FACTORY = new ExactTypeAdapterFactory(JsonElement.class, JSON_ELEMENT_ADAPTER);
        ENUM_FACTORY = new EnumTypeAdapterFactory();
    }

    /**
     * The returned factory matches only when the requested raw class is exactly rawType;
     * subclasses get no adapter from it.
     */
    public static ExactTypeFactory newExactFactory(Class rawType, TypeAdapter typeAdapter) {
        return new ExactTypeFactory(rawType, typeAdapter);
    }

    public static SingleTypeAdapterFactory newPairFactory(Class primitiveType, Class boxedType, TypeAdapter typeAdapter) {
        return new SingleTypeAdapterFactory(primitiveType, boxedType, typeAdapter);
    }

    /**
     * Converts enum constants to names and back; a NameAnnotation on a constant replaces its
     * name().
     */
    static final class EnumAdapter<T extends Enum<T>> extends TypeAdapter {

        private final HashMap constantToName;
        private final HashMap nameToConstant;

        @Override
        public final void write(JsonWriter out, Object value) throws IOException {
            // A non-Enum argument fails this cast; null passes through and is written as a null
            // string. A constant missing from the map is also written as null.
            Enum constant = (Enum) value;
            out.value(constant == null ? null : (String) constantToName.get(constant));
        }

        public EnumAdapter(Class<T> enumClass) {
            nameToConstant = new HashMap();
            constantToName = new HashMap();
            try {
                Enum constants[] = (Enum[]) enumClass.getEnumConstants();
                int count = constants.length;
                for (int i = 0; i < count; i++) {
                    Enum constant = constants[i];
                    String s = constant.name();
                    // The constant is looked up as a field of the same name, which every enum
                    // constant has, so the NoSuchFieldException branch is treated as impossible.
                    NameAnnotation annotation = enumClass.getField(s).getAnnotation(NameAnnotation.class);
                    if (annotation != null) {
                        s = annotation.value();
                    }
                    // If two constants resolve to the same name, the later one wins in
                    // nameToConstant, while both stay in constantToName.
                    nameToConstant.put(s, constant);
                    constantToName.put(constant, s);
                }

                return;
            } catch (NoSuchFieldException e) {
                throw new AssertionError();
            }
        }
    }
}
