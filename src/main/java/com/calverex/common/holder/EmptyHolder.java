/*
 * Declares a class with no fields or methods.
 */
package com.calverex.common.holder;

public class EmptyHolder {

}
