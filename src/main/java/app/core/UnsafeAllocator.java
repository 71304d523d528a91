package app.core;

/**
 * Makes instances of a class without running its constructors.
 */
final class UnsafeAllocator {
    static UnsafeAllocator create() {
        return new UnsafeAllocator();
    }
}
