/*
 * Declares an empty public class with no members or behavior.
 */
package com.daltaro.taifangbian.utils;

public class ReadMe {

}
