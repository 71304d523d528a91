package app.core;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * What a type token needs to know of a Java type.
 */
final class TypeUtils {
    static Type canonicalize(Type type) {
        return type;
    }

    static Class<?> getRawType(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) return getRawType(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    static boolean typesEqual(Type a, Type b) {
        return a.equals(b);
    }

    static String typeToString(Type type) {
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }
}
