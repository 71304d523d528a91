package app.core;

import java.lang.reflect.Type;

/**
 * Holds a class, its type and an UnsafeAllocator created on construction.
 */
final class ReflectiveBinding implements ScreenController {
	
	private ConstructorConstructor target;
	private final UnsafeAllocator allocator;
	private Class rawClass;
	private Type rawType;
	
	ReflectiveBinding(ConstructorConstructor target, Class rawClass, Type rawType) {
		this.target = target;
		this.rawClass = rawClass;
		this.rawType = rawType;
		// Each instance creates its own allocator after the other fields are set.
		this.allocator = UnsafeAllocator.create();
	}
}
