/*
 * Stand-in for the Twitter Kit's TwitterLoginButton: our code uses only its class literal (as a
 * lock), so it is a plain Button.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.widget.Button;

public class TwitterLoginButton extends Button {

    public TwitterLoginButton(Context context) {
        super(context);
    }
}
