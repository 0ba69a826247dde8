/*
 * Stand-in for Play Core's ReviewInfo (see ReviewManager).
 */
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
