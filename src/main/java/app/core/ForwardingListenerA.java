package app.core;

/**
 * Holds its ConstructorFactory owner and adds no methods of its own.
 */
final class ForwardingListenerA implements ScreenController {

    private ConstructorFactory owner;

    ForwardingListenerA(ConstructorFactory owner) {
        this.owner = owner;
    }
}
