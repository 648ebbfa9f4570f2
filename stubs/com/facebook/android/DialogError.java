/*
 * Stand-in for the Facebook SDK's DialogError: a failed sign-in dialog.
 */
package com.facebook.android;

/**
 * Unlike the SDK's DialogError, this one carries no message, error code or failing URL.
 */
public class DialogError extends Throwable {
}
