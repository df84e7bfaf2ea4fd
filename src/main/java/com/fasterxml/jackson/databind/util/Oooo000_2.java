/*
 * Declares a single getName accessor for implementing types.
 */
package com.fasterxml.jackson.databind.util;

public interface Oooo000_2 {
    public String getName();
}
