package regex

/**
 * Returns the group with the given [name] from this collection.
 *
 * @throws UnsupportedOperationException if retrieving groups by name is not supported on this platform.
 */
@SinceKotlin("1.2")
public fun MatchGroupCollection.getGroup(name: String): MatchGroup? {
    // Collections without name lookup fail the safe cast and raise the exception instead.
    val groups = (this as? MatchNamedGroupCollection)
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return groups.get(name)
}
