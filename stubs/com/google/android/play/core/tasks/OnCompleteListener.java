/*
 * Stand-in for Play Core's OnCompleteListener (see review.ReviewManager).
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
