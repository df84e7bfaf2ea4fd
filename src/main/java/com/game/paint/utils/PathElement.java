/*
 * Pairs an element kind with its points, which MarkerLayout reads by index per kind.
 */
package com.game.paint.utils;

public class PathElement{
    public ElementType type;
    public Point2D[] points;

    public PathElement(ElementType type, Point2D[] points) {
        this.type = type;
        this.points = points;
    }
}
