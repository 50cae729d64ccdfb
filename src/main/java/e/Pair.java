package e;

import java.io.Serializable;

/**
 * Represents a generic pair of two values.
 * 
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal. 
 * 
 * @param A type of the first value.
 * @param B type of the second value.
 * @constructor Creates a new instance of Pair.
 */
public final class Pair<A, B> implements Serializable {
    /**
     * Either component may be null; equals and hashCode both treat null as an ordinary value.
     */
    public final A first;
    public final B second;


    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Type arguments are not checked, so pairs with equal components are equal whatever their
        // declared types.
        if (other instanceof Pair) {
            Pair otherPair = (Pair) other;
            // areEqual is null-safe: two nulls are equal, and otherwise first.equals decides.
            return kotlin.jvm.internal.Intrinsics.areEqual(this.first, otherPair.first) && kotlin.jvm.internal.Intrinsics.areEqual(this.second, otherPair.second);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null component hashes as 0. For example, (null, null) gives 0 and (x, null) gives
        // x.hashCode() * 31.
        return (this.first != null? this.first.hashCode() : 0) * 31 + (this.second != null? this.second.hashCode() : 0);
    }

    /**
     * Returns string representation of the pair including both of its values.
     */
    @Override
    public String toString() {
        // For example, ("a", 1) prints as (a, 1).
        return "(" + this.first + ", " + this.second + ')';
    }
}
