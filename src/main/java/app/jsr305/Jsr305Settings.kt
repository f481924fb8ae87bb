/*
 * Stores JSR-305 reporting levels: a global level, an optional migration level and a
 * per-annotation map. Two settings are equal when all three values match.
 */
package app.jsr305

import names.FqName

class Jsr305Settings(val globalLevel: Jsr305Level, val migrationLevel: Jsr305Level?) {
    /**
     * Initialized to an empty map and never reassigned, so in practice two settings with equal
     * levels are equal.
     */
    val userDefinedLevels: Map<FqName, Jsr305Level> = emptyMap()

    init {
        lazy(Jsr305SettingsDescriptionLambda(this))
    }

    /**
     * True only when both levels are IGNORE; a null migrationLevel makes it false even when the
     * global level is IGNORE.
     */
    val allIgnore: Boolean = globalLevel == Jsr305Level.IGNORE && migrationLevel == Jsr305Level.IGNORE

    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (other !is Jsr305Settings) { return false }
        if (this.globalLevel != other.globalLevel) { return false }
        if (this.migrationLevel != other.migrationLevel) { return false }

        return if (this.userDefinedLevels != other.userDefinedLevels) {
            false
        } else {
            true
        }
    }
    override fun hashCode(): Int {
        var result = this.globalLevel.hashCode()
        // A null migrationLevel contributes 0, which keeps the hash consistent with equals, where
        // two nulls compare as equal.
        result = result * 31 + (if (this.migrationLevel != null) this.migrationLevel.hashCode() else 0)
        result = result * 31 + this.userDefinedLevels.hashCode()
        return result
    }
    override fun toString(): String {
        return "Jsr305Settings(globalLevel=" + this.globalLevel + ", migrationLevel=" + this.migrationLevel + ", userDefinedLevelForSpecificAnnotation=" + this.userDefinedLevels + ")"
    }
}
