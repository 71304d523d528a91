package app.core;

/**
 * The object-constructor role: a holder that a constructor factory hands out for one type.
 */
interface ScreenController {
}
