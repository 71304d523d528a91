/*
 * Checked exception with no message or cause; callers can tell it apart only by its type.
 */
package app.core;

public final class ValidationException extends Exception {
    public ValidationException() {
    }
}
