/*
 * Holds one string, set through setLine.
 */
package com.sysabex.model;

public class Line {
    private String line;

    public void setLine(String line) { this.line = line; }
}
