/*
 * An abstract class with no members; it adds no state or behavior of its own.
 */
package com.pellazo.publicFunc;

public abstract class EmptyBase {
}
