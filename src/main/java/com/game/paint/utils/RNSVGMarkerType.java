/*
 * Kinds of marker MarkerLayout emits; each kind selects its own angle rule in markerAngle.
 */
package com.game.paint.utils;

enum RNSVGMarkerType
{
    kStartMarker,
    kMidMarker,
    kEndMarker;

    public static RNSVGMarkerType[] allMarkers() {
        return new RNSVGMarkerType[] {kStartMarker, kMidMarker, kEndMarker};
    }
}
