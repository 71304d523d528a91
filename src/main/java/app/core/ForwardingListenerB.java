package app.core;

/**
 * Holds its ConstructorFactory owner and adds no methods of its own.
 */
final class ForwardingListenerB implements ScreenController {

    private ConstructorFactory owner;

    ForwardingListenerB(ConstructorFactory owner) {
        this.owner = owner;
    }
}
