/*
 * A mutable pair of double coordinates, used for both points and direction vectors.
 */
package com.game.paint.utils;

public class Point2D{
    public double x;
    public double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
