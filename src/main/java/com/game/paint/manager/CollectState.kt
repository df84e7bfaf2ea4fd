package com.game.paint.manager

// ─── CollectState ─────────────────────────────────────────────────────────────
class CollectState(
    val collectSet: Set<String>,
    val counts: Map<String, Int>?
)
