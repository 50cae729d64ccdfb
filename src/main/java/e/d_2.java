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
public final class d_2<A, B> implements Serializable {
    public final A d;
    public final B e_4;


    public d_2(A first, B second) {
        this.d = first;
        this.e_4 = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof d_2) {
            d_2 otherPair = (d_2) other;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.d, otherPair.d) && kotlin.jvm.internal.Intrinsics.areEqual(this.e_4, otherPair.e_4);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null component hashes as 0. For example, (null, null) gives 0 and (x, null) gives
        // x.hashCode() * 31.
        return (this.d != null? this.d.hashCode() : 0) * 31 + (this.e_4 != null? this.e_4.hashCode() : 0);
    }

    /**
     * Returns string representation of the pair including both of its values.
     */
    @Override
    public String toString() {
        // For example, ("a", 1) prints as (a, 1).
        return "(" + this.d + ", " + this.e_4 + ')';
    }
}
