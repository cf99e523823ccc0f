/*
 * Holds a nullable fid and auth token; equality and hashing compare both strings field by field,
 * so instances with matching values are equal.
 */
package installation

class InstallationId(
	val fid: String?,
	val authToken: String?
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is InstallationId) return false

		if (fid != other.fid) return false
		if (authToken != other.authToken) return false

		return true
	}

	override fun hashCode(): Int {
		var result = fid?.hashCode() ?: 0
		// Null fields hash as 0, so two null fields give 31 * 0 + 0 = 0.
		result = 31 * result + (authToken?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
	}
}
