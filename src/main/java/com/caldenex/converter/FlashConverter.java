/*
 * Declares an empty converter class with no fields or methods.
 */
package com.caldenex.converter;

public class FlashConverter {
}
