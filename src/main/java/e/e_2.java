package e;

import java.io.Serializable;

public final class e_2<T> implements c_2<T>, Serializable {
    public e.k.a.a_2<? extends T> d;
    public volatile Object e_4;
    public final Object f;

    @Override
    public String toString() {
        // This does not trigger initialization; before initialization it returns a fixed message.
        return (this.e_4 != g_2.a) ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    @Override
    public T getValue() {
        Object value = e_4;
        // Fast path without the lock: the volatile e_4 makes a stored value visible to every
        // thread.
        if(value != g_2.a) {
            return (T)value;
        } else {
            synchronized(f) {
                Object current = e_4;
                // The value is checked again under the lock, so the initializer runs only once
                // even when several threads miss the fast path.
                if(current == g_2.a) {
                    e.k.a.a_2<? extends T> init = this.d;
                    if(init == null) {
                        e.k.b.f_2.d();
                    }

                    current = init.invoke();
                    this.e_4 = current;
                    // d is read only while e_4 still holds g_2.a, so clearing it here drops the
                    // initializer without affecting later calls.
                    this.d = null;
                }

                return (T)current;
            }
        }
    }

    public e_2(e.k.a.a_2 initializer, Object lock, int mask) {
        this.d = initializer;
        this.e_4 = g_2.a;
        // The instance itself always serves as the lock.
        this.f = this;
    }
}
