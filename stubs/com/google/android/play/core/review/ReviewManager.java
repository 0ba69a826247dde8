/*
 * Stand-in for Play in-app review's ReviewManager (the Play store is not part of this project):
 * the review flow is granted and completes, or the request fails when a test's own call says so.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private static boolean sFailing;

    /** A test's call: whether the next review requests fail. */
    public static synchronized void setFailing(boolean failing) {
        sFailing = failing;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        synchronized (ReviewManager.class) {
            return sFailing ? new Task<>(false, null) : new Task<>(true, new ReviewInfo() {
            });
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(true, null);
    }
}
