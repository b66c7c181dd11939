/*
 * Turns two substrings of a TextView's current text into clickable, bold, colored spans, each
 * calling its own listener. A single lazily created instance holds the text and span builder from
 * the most recent call, and each setLinkSpans call replaces them.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkTextHelper {
    private static LinkTextHelper instance = null;
    private  String text = "";
    private SpannableStringBuilder spannable;


    public interface OnLinkClickListener {
        void onLinkClick(View view);
    }

    /**
     * Creates the instance on the first call and takes the lock only while the instance is still
     * null.
     */
    public static LinkTextHelper getInstance() {
        if (instance == null) {
            synchronized (LinkTextHelper.class) {
                if (instance == null) {
                    instance = new LinkTextHelper();
                }
            }
        }
        return instance;
    }

    private LinkTextHelper() {

    }

    /**
     * Each link covers the first occurrence of its string in the view's text, so both strings must
     * occur there. Example: in "Read A and B", the link "A" spans characters 5 to 6.
     */
    public void setLinkSpans(TextView tv, String firstLinkStr, OnLinkClickListener firstLinkListener, String secondLinkStr, OnLinkClickListener secondLinkListener) {
        text = tv.getText().toString();
        spannable = new SpannableStringBuilder(text);

        spannable.setSpan(new LinkSpan(firstLinkListener, tv.getContext()), text.indexOf(firstLinkStr), text.indexOf(firstLinkStr) + firstLinkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new LinkSpan(secondLinkListener, tv.getContext()), text.indexOf(secondLinkStr), text.indexOf(secondLinkStr) + secondLinkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // neither listener would fire.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);
    }

    private class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private OnLinkClickListener listener;

        public LinkSpan(OnLinkClickListener l, Context context) {
            listener = l;
        }


        @Override
        public void onClick(View v) {
            listener.onLinkClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Calling super first applies the default link styling, such as the underline, before
            // the color and typeface are overridden.
            super.updateDrawState(ds);
            //设置字体颜色
            ds.setColor(Color.parseColor("#393C44"));
            //设置字体粗体
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

}
