package com.galsanix.wealthdoctor.drawline;

/**
 * The series type of LineViewTest: the same data as Line.
 */
public class LineTest extends Line {
}
