/*
 * Holds one element's in and out direction vectors and its end point, filled by MarkerLayout.
 */
package com.game.paint.utils;

public class ElementVectors{
    public Point2D inVector;
    public Point2D outVector;
    public Point2D endPoint;
}
