/*
 * Declares an empty public final class with no members.
 */
package com.pellazo.publicFunc;

public final class Placeholder {
}
