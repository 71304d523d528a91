package app.core;

/**
 * Where a JSON writer stands: the kind of scope it is in, and whether the scope holds a value yet.
 */
public enum JsonToken {
    EMPTY_DOCUMENT, NONEMPTY_DOCUMENT, EMPTY_ARRAY, NONEMPTY_ARRAY, EMPTY_OBJECT, NONEMPTY_OBJECT, DANGLING_NAME
}
