/*
 * Stand-in for the Facebook SDK's DefaultAudience: the audience our code sets before signing in.
 */
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
