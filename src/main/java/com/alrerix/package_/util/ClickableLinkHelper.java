/*
 * Turns two substrings of a TextView's current text into clickable links. setClickableLinks wraps
 * the text in a SpannableStringBuilder and attaches a LinkSpan to the first occurrence of each
 * title. It then sets LinkMovementMethod so taps reach the spans, and puts the result back into
 * the view. The text and the builder are stored in public fields of the single shared instance
 * from getInstance, so each call replaces what the previous call stored.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alrerix.ysdk.common.ResourceUtil;

/**
 * 可点链接帮助类
 */

public class ClickableLinkHelper {

    public String text = "";
    public SpannableStringBuilder spannable;

    public interface ClickListener {
        void onClick(View view);
    }

    public class LinkSpan extends ClickableSpan implements View.OnClickListener {

        public ClickListener listener;
        public Context context;

        public LinkSpan(ClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // The tap is passed straight to the ClickListener given at construction.
            this.listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link style. The color is then replaced with the
            // "sw_color_base" resource, whose string value is parsed by Color.parseColor.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor(ResourceUtil.getColorValue(
                    context,
                    "sw_color_base")));
        }

    }


    public static ClickableLinkHelper instance;

    /**
     * The lock is taken only while no instance exists yet, and the second null check inside stops
     * two threads from each creating one.
     */
    public static ClickableLinkHelper getInstance() {
        if (instance == null) {
            synchronized (ClickableLinkHelper.class) {
                if (instance == null) {
                    instance = new ClickableLinkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 为TextView中的两段文字设置点击回调
     *
     * @param view      须显示title的TextView
     * @param title     第一段可点文字
     * @param listener  点击第一段文字的回调
     * @param sTitle    第二段可点文字
     * @param sListener 点击第二段文字的回调
     */
    public void setClickableLinks(TextView view,
                                  String title, ClickListener listener, String sTitle, ClickListener sListener) {
        this.text = view.getText().toString();
        spannable = new SpannableStringBuilder(text);
        // Both titles must appear in the text. Each span runs from the first index of its title to
        // that index plus the title's length. For example, title "Terms" in "Read Terms and
        // Privacy" covers 5 to 10.
        spannable.setSpan(new LinkSpan(listener, view.getContext()),
                text.indexOf(title), text.indexOf(title) + title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new LinkSpan(sListener, view.getContext()),
                text.indexOf(sTitle), text.indexOf(sTitle) + sTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a movement method, the TextView does not deliver taps to its ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spannable);

    }

}
