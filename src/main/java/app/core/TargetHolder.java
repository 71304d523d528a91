package app.core;

/**
 * Holds a reference to a ConstructorConstructor.
 */
final class TargetHolder implements ScreenController {
	
	/**
	 * Set once by the constructor; nothing shown here reads it.
	 */
	private ConstructorConstructor target;
	
	TargetHolder(ConstructorConstructor target) {
		this.target = target;
	}
}
