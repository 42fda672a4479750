/*
 * Declares an empty class with no fields or methods.
 */
package com.velmedex.tamillanguage;

public class Helpers {
}
