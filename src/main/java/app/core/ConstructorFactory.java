package app.core;

/**
 * Hands out the constructor holders of one type.
 */
final class ConstructorFactory {
}
