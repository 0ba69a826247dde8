/*
 * Stand-in for the Facebook SDK's LoginBehavior: the behaviour our code sets before signing in.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
