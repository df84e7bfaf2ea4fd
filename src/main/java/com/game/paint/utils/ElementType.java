/*
 * Lists the path element kinds that PathElement carries; MarkerLayout switches on them to pick an
 * element's end point and directions.
 */
package com.game.paint.utils;

enum ElementType
{
    kCGPathElementAddCurveToPoint,
    kCGPathElementAddQuadCurveToPoint,
    kCGPathElementMoveToPoint,
    kCGPathElementAddLineToPoint,
    kCGPathElementCloseSubpath;

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static ElementType[] allElements() {
        return new ElementType[] {kCGPathElementAddCurveToPoint,
                kCGPathElementAddQuadCurveToPoint, kCGPathElementMoveToPoint,
                kCGPathElementAddLineToPoint, kCGPathElementCloseSubpath};
    }
}
