package com.library.ad_system

/**
 * State of an ad space or ad unit, as reported to [ad.control.AdLogger].
 */
enum class State {
    Shown,
    Loaded,
    Failed,
    Loading,
    Close
}
