/*
 * Carries a child's fixed pixel width and height, or WRAP_CONTENT, for the custom view groups
 * here.
 */
package com.alrerix.clogic.in.widget.bokviewgroup;

import android.view.ViewGroup;

public class FixedLayoutParams extends ViewGroup.MarginLayoutParams {

    public FixedLayoutParams(final int width, final int height) {
        super(width, height);
    }

}
