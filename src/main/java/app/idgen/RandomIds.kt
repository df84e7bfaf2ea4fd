package app.idgen

import kotlin.random.Random

// Character set for IDs: 0, 1, and [ilou] not allowed
const val ALPHABET = "23456789abcdefghjkmnpqrstvwxyz"

fun init() {
}

/**
 * Each character is drawn independently from the 30-character ALPHABET, so length 8 gives 30^8
 * possible ids. Length 0 returns an empty string.
 */
fun Random.randomString(length: Int): String {
    require(length >= 0) { "invalid length: $length" }

    return (0 until length)
        .map { ALPHABET.random(this) }
        .joinToString("")
}
