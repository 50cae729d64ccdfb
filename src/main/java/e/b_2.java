package e;

/**
 * This class represents a three-component release version.
 */
public final class b_2 implements Comparable {
    public static final b_2 h = new b_2(1, 3, 72);

    public final int e_4;
    public final int f;
    public final int g;
    public final int d;

    /**
     * @param major is the first component of the release version
     * @param minor is the second component of the release version
     * @param patch is the third component of the release version
     */
    public b_2(int major, int minor, int patch) {
        this.e_4 = major;
        this.f = minor;
        this.g = patch;

        // Each component must fit in 0..255 so that it occupies its own byte of d.
        boolean valid = major >= 0 && major <= 255 &&
                minor >= 0 && minor <= 255 &&
                patch >= 0 && patch <= 255;

        if (!valid) throw new IllegalArgumentException("Version components are out of range: " + major + '.' + minor + '.' + patch);

        // For example, 1.3.72 gives 65536 + 768 + 72 = 66376.
        d = (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Object other) {
        b_2 otherVersion = (b_2) other;
        // The subtraction cannot overflow, because d is always below 2^24.
        return d - otherVersion.d;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        b_2 otherVersion = other instanceof b_2 ? (b_2) other : null;
        // Versions are equal exactly when d matches, which keeps equals consistent with compareTo
        // and hashCode.
        return otherVersion != null && d == otherVersion.d;
    }

    @Override
    public int hashCode() {
        return d;
    }

    @Override
    public String toString() {
        return e_4 + "." + f + "." + g;
    }
}
