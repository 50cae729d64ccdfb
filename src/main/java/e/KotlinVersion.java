package e;

/**
 * This class represents a three-component release version.
 */
public final class KotlinVersion implements Comparable {
    /**
     * CURRENT packs to 66376, as in the constructor's example.
     */
    public static final KotlinVersion CURRENT = new KotlinVersion(1, 3, 72);

    public final int major;
    public final int minor;
    public final int patch;
    public final int version;

    /**
     * @param major is the first component of the release version
     * @param minor is the second component of the release version
     * @param patch is the third component of the release version
     */
    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;

        // Each component must fit in 0..255 so that it occupies its own byte of version.
        boolean valid = major >= 0 && major <= 255 &&
                minor >= 0 && minor <= 255 &&
                patch >= 0 && patch <= 255;

        if (!valid) throw new IllegalArgumentException("Version components are out of range: " + major + '.' + minor + '.' + patch);

        // For example, 1.3.72 gives 65536 + 768 + 72 = 66376.
        version = (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not a KotlinVersion fails the cast with ClassCastException.
        KotlinVersion otherVersion = (KotlinVersion) other;
        // The subtraction cannot overflow, because version is always below 2^24.
        return version - otherVersion.version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Null and other types give false rather than throwing.
        KotlinVersion otherVersion = other instanceof KotlinVersion ? (KotlinVersion) other : null;
        // Versions are equal exactly when version matches, so equals is consistent with compareTo
        // and hashCode.
        return otherVersion != null && version == otherVersion.version;
    }

    @Override
    public int hashCode() {
        // The packing is one-to-one while each component is within 0..255, so distinct versions
        // get distinct hash codes.
        return version;
    }

    @Override
    public String toString() {
        // Prints the components without padding, e.g. 1.3.72.
        return major + "." + minor + "." + patch;
    }
}
