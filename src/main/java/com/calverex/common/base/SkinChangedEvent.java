/*
 * Empty event type; BaseFragment subscribes to it and calls refreshSkin.
 */
package com.calverex.common.base;

public class SkinChangedEvent {
}
