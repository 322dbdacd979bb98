/*
 * Declares an empty class with no fields or methods.
 */
package com.caldenex.converter;

public class SwishPresenterAutomation {
}
