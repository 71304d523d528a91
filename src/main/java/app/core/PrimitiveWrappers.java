package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the nine primitive types, void included, to their wrapper classes.
 */
public final class PrimitiveWrappers {
    private static final Map<Class<?>, Class<?>> primitiveToWrapper;

    static {
        // Capacity 16 keeps the nine entries under the 0.75 load-factor threshold of 12, so the
        // map never rehashes.
        Map<Class<?>, Class<?>> primitiveToWrapperMap = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrapperToPrimitiveMap = new HashMap<>(16);

        Class<?> primitive = boolean.class;
        Class<?> wrap = Boolean.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = byte.class;
        wrap = Byte.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = char.class;
        wrap = Character.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = double.class;
        wrap = Double.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = float.class;
        wrap = Float.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = int.class;
        wrap = Integer.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = long.class;
        wrap = Long.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = short.class;
        wrap = Short.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitive = void.class;
        wrap = Void.class;
        primitiveToWrapperMap.put(primitive, wrap);
        wrapperToPrimitiveMap.put(wrap, primitive);

        primitiveToWrapper = Collections.unmodifiableMap(primitiveToWrapperMap);
        Collections.unmodifiableMap(wrapperToPrimitiveMap);
    }

    /**
     * True only for primitive classes and void.class. Wrapper classes such as Integer.class, and
     * null, give false.
     */
    public static boolean isPrimitive(Class<?> type) {
        return primitiveToWrapper.containsKey(type);
    }
}
