package e;

import java.io.Serializable;

/**
 * Computes its value on the first successful getValue, under the lock, and returns the stored
 * value afterwards.
 */
public final class SynchronizedLazyImpl<T> implements kotlin.Lazy<T>, Serializable {
    public kotlin.jvm.functions.Function0<? extends T> initializer;
    /**
     * UNINITIALIZED_VALUE marks "not computed yet", so a computed null is stored and returned like
     * any other value.
     */
    public volatile Object _value;
    public final Object lock;

    @Override
    public String toString() {
        // This does not trigger initialization; before initialization it returns a fixed message.
        return (this._value != kotlin.UNINITIALIZED_VALUE.INSTANCE) ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    @Override
    public T getValue() {
        Object value = _value;
        // Fast path without the lock: the volatile _value makes a stored value visible to every
        // thread.
        if(value != kotlin.UNINITIALIZED_VALUE.INSTANCE) {
            return (T)value;
        } else {
            synchronized(lock) {
                Object current = _value;
                // The value is checked again under the lock, so the initializer runs only once
                // even when several threads miss the fast path.
                if(current == kotlin.UNINITIALIZED_VALUE.INSTANCE) {
                    kotlin.jvm.functions.Function0<? extends T> init = this.initializer;
                    if(init == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                    }

                    // If invoke throws, _value and initializer are left as they were, so the next
                    // call runs the initializer again.
                    current = init.invoke();
                    this._value = current;
                    // initializer is read only while _value still holds UNINITIALIZED_VALUE, so
                    // clearing it here drops it without affecting later calls.
                    this.initializer = null;
                }

                return (T)current;
            }
        }
    }

    public SynchronizedLazyImpl(kotlin.jvm.functions.Function0 initializer, Object lock, int mask) {
        this.initializer = initializer;
        this._value = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        // The instance itself always serves as the lock.
        this.lock = this;
    }
}
