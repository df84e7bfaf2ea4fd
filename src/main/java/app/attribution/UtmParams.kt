package app.attribution

/**
 * Reads utm_source and utm_medium once from the given map, leaving either field null when its key
 * is absent.
 */
class UtmParams(params: Map<String, String>) {

    companion object {
        const val SOURCE_KEY = "utm_source"
        const val MEDIUM_KEY = "utm_medium"
    }

    val source: String?
    val medium: String?

    init {
        source = params[SOURCE_KEY]
        medium = params[MEDIUM_KEY]
    }

    override fun toString(): String {
        return super.toString()
    }

}
