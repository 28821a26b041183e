/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.pellazo.publicFunc;

public final class PublicFuncHolder {
}
