/*
 * Stand-in for the Facebook SDK's FacebookError: an error the Graph server answered.
 */
package com.facebook.android;

/**
 * Unlike the SDK class, this stub has no message constructor and no error code or type.
 */
public class FacebookError extends RuntimeException {
}
