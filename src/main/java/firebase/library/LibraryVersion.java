/*
 * An immutable value that pairs a library name with its version. Both are required and a null for
 * either throws NullPointerException in the constructor. toString, equals and hashCode all use
 * both fields, so two instances with equal name and version compare and hash alike.
 */
package firebase.library;

public final class LibraryVersion extends LibraryVersionInfo {
	public final String libraryName;
	public final String version;

	public LibraryVersion(String libraryName, String version) {
		if (libraryName == null) {
			throw new NullPointerException("Null libraryName");
		} else {
			this.libraryName = libraryName;
			if (version == null) {
				throw new NullPointerException("Null version");
			} else {
				this.version = version;
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("LibraryVersion{");
		sb.append("libraryName=").append(this.libraryName).append(", ");
		sb.append("version=").append(this.version);
		sb.append("}");
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (o == this) {
			return true;
		} else {
			if (o instanceof LibraryVersionInfo) {
				LibraryVersion that = (LibraryVersion) o;
				if (!this.libraryName.equals(that.libraryName) || !this.version.equals(that.version)) {
					result = false;
				}

				return result;
			} else {
				return false;
			}
		}
	}

	@Override
	public int hashCode() {
		// XORs the name's hash with 1000003, multiplies by 1000003, then XORs in the version's
		// hash. Equal name and version pairs therefore always produce equal hashes, which equals
		// relies on.
		return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
	}
}
