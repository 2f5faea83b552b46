/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradatra.widgets;

public final class Placeholder {

}
