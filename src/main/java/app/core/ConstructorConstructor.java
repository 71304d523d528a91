package app.core;

/**
 * Finds how to construct instances of a type for the JSON copy.
 */
final class ConstructorConstructor {
}
