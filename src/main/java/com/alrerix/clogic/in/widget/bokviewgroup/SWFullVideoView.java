/*
 * A VideoView that takes the full size its parent's measure specs offer instead of fitting the
 * video's aspect ratio.
 */
package com.alrerix.clogic.in.widget.bokviewgroup;

import android.content.Context;
import android.widget.VideoView;

public class SWFullVideoView extends VideoView {

    public SWFullVideoView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With a zero minimum, getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0
        // when UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }
}
