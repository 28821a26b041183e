/*
 * Declares an empty abstract class with no fields, methods or state.
 */
package com.pellazo.sdkLogic;

public abstract class PlaceholderThree {
}
