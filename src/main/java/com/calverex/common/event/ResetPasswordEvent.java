package com.calverex.common.event;

/**
 * Posted when a password was reset, so the screens of the forgot-password flow close.
 */
public class ResetPasswordEvent {
}
