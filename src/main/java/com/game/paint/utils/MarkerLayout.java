/*
 * Computes marker positions and angles along a path given as PathElement items. computeMarkers
 * resets the static state and feeds each element to processElement, which derives vectors through
 * computeElementVectors and emits the marker for the previous end point; an end marker closes the
 * list. All working state lives in static fields shared by every call, so one run must finish
 * before another starts; isReversed is read but never reset here.
 */
package com.game.paint.utils;

import java.util.ArrayList;

public class MarkerLayout{
    public RNSVGMarkerType markerType;
    public Point2D position;
    public double angle;
    public static ArrayList<MarkerLayout> markers;
    public static boolean isReversed;
    public static int elementCount;

    public static Point2D lastPoint;
    public static Point2D subpathStart;
    public static Point2D prevOutVector;
    public static Point2D curInVector;

    public MarkerLayout(RNSVGMarkerType markerType, Point2D position, double angle) {
        this.markerType = markerType;
        this.position = position;
        this.angle = angle;
    }

    /**
     * Averages degree angles across the 180 seam: for 170 and -170 the gap exceeds 180, so 170
     * becomes 530 and the result is 180 rather than 0.
     */
    public static double averageAngle(double a1, double a2) {
        if (Math.abs(a1 - a2) > 180.0f) {
            a1 += 360.0f;
        }
        return (a1 + a2) / 2.0f;
    }

    public static void computeDirections(ElementVectors e, Point2D p1, Point2D p2, Point2D p3) {
        // inVector is p1 minus p2 and outVector p2 minus p3; a zero vector borrows the other so a
        // degenerate segment still has a direction.
        e.inVector = vectorBetween(p2, p1);
        e.outVector = vectorBetween(p3, p2);

        if (isZeroVector(e.inVector)) {
            e.inVector = e.outVector;
        } else if (isZeroVector(e.outVector)) {
            e.outVector = e.inVector;
        }
    }

    public static double markerAngle(RNSVGMarkerType type) {
        double prevAngle = toDegrees(angleOf(prevOutVector));
        double curAngle = toDegrees(angleOf(curInVector));
        switch (type) {
            case kStartMarker:
                // A start marker uses the current in-vector, turned 180 degrees when isReversed is
                // set; a mid marker averages both sides and an end marker uses the last
                // out-vector.
                return isReversed ? curAngle + 180.0f : curAngle;
            case kMidMarker:
                return averageAngle(prevAngle, curAngle);
            case kEndMarker:
                return prevAngle;
            default:
                return 0.0;
        }
    }

    public static ElementVectors computeElementVectors(PathElement item) {
        ElementVectors vectors = new ElementVectors();
        Point2D[] points = item.points;
        switch (item.type) {
            case kCGPathElementMoveToPoint:
            case kCGPathElementAddLineToPoint:
                vectors.endPoint = points[0];
                vectors.inVector = vectorBetween(vectors.endPoint, lastPoint);
                vectors.outVector = vectorBetween(vectors.endPoint, lastPoint);
                break;
            case kCGPathElementCloseSubpath:
                // Ends at subpathStart, set by the last move-to or reset to the origin by a close.
                vectors.endPoint = subpathStart;
                vectors.inVector = vectorBetween(vectors.endPoint, lastPoint);
                vectors.outVector = vectorBetween(vectors.endPoint, lastPoint);
                break;
            case kCGPathElementAddQuadCurveToPoint:
                vectors.endPoint = points[1];
                computeDirections(vectors, lastPoint, points[0], vectors.endPoint);
                break;
            case kCGPathElementAddCurveToPoint:
                vectors.endPoint = points[2];
                vectors.inVector = vectorBetween(points[0], lastPoint);
                vectors.outVector = vectorBetween(points[2], points[1]);
                // Cubic: if the first control point coincides with the start, directions come from
                // the three later points; if the last two coincide, from the start and first two.
                if (isZeroVector(vectors.inVector)) {
                    computeDirections(vectors, points[0], points[1], points[2]);
                } else if (isZeroVector(vectors.outVector)) {
                    computeDirections(vectors, lastPoint, points[0], points[1]);
                }
                break;
        }
        return vectors;
    }

    public static void addEndMarker() {
        RNSVGMarkerType type = RNSVGMarkerType.kEndMarker;
        double angle = markerAngle(type);
        markers.add(new MarkerLayout(type, lastPoint, angle));
    }

    public static double angleOf(Point2D p) {
        return Math.atan2(p.y, p.x);
    }

    public static void processElement(PathElement item) {
        ElementVectors vectors = computeElementVectors(item);
        curInVector = vectors.inVector;
        // Each element's marker is emitted only when the next element arrives, at the previous end
        // point; so one element yields just an end marker and two yield a start and an end.
        if (elementCount > 0) {
            RNSVGMarkerType type = RNSVGMarkerType.kMidMarker;
            if (elementCount == 1) {
                type = RNSVGMarkerType.kStartMarker;
            }

            double angle = markerAngle(type);
            markers.add(new MarkerLayout(type, lastPoint, angle));
        }

        prevOutVector = vectors.outVector;
        lastPoint = vectors.endPoint;
        if (item.type == ElementType.kCGPathElementMoveToPoint) {
            subpathStart = item.points[0];
        } else if (item.type == ElementType.kCGPathElementCloseSubpath) {
            subpathStart = new Point2D(0, 0);
        }
        elementCount++;
    }

    public static ArrayList<MarkerLayout> computeMarkers(ArrayList<PathElement> elements) {
        markers = new ArrayList<>();
        elementCount = 0;
        lastPoint = new Point2D(0.0, 0.0);
        subpathStart = new Point2D(0.0, 0.0);

        for (PathElement e : elements) {
            processElement(e);
        }
        if (elementCount > 0) {
            addEndMarker();
        }
        return markers;
    }

    public static boolean isZeroVector(Point2D p) {
        return p.x == 0 && p.y == 0;
    }

    public static double toDegrees(double v) {
        // Radians to degrees (180 divided by pi), turning atan2's result into degrees.
        return v * 57.29577951308232;
    }

    public static Point2D vectorBetween(Point2D p1, Point2D p2) {
        double x = p2.x - p1.x;
        double y = p2.y - p1.y;
        return new Point2D(x, y);
    }
}
