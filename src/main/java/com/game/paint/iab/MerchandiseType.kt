package com.game.paint.iab

/**
 * How a bought merchandise pays out: a number of hints once, hints granted periodically, or
 * unlimited hints.
 */
enum class MerchandiseType {
    ONE_SHOT,
    PERIODICALLY,
    GRANT_ALL
}
