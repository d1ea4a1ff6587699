/*
 * Holds a public, mutable static count whose starting value is 0.
 */
package com.melvalia.addworddemo;

/**
 * 默认值
 */
public class Defaults {

    public static int initialCount = 0;

}
