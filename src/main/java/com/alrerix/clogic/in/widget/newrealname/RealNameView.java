/*
 * Lays out a real-name form: a title, a close button, a tip text, a name row and an ID row (each
 * an icon, an input and a divider below it), and a verify button. The inputs and buttons are
 * public so RealNameDialog can read the text and attach click handlers. onMeasure measures every
 * child and sums contentHeight. onLayout places each child from the bottom or right edge of one
 * already placed, so the order of its calls matters.
 */
package com.alrerix.clogic.in.widget.newrealname;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.BaseViewGroup;
import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;

public class RealNameView extends BaseViewGroup {

    public final int width = Math.min(screenWidth, screenHeight) - titlePadding * 2;

    public int contentHeight;

    private final int rowIconSize = dpToPx(20);

    private final int inputHeight = dpToPx(30);

    /**
     * This equals the divider width, so each input lines up with the divider under it.
     */
    private final int inputWidth = width - titlePadding * 2;

    private final TextView titleView = new TextView(getContext());

    public final ImageView closeButton = new ImageView(getContext());

    private final TextView tipView = new TextView(getContext());

    public final EditText nameInput = new EditText(getContext());

    private final ImageView nameIcon = new ImageView(getContext());

    public final EditText idInput = new EditText(getContext());

    private final ImageView idIcon = new ImageView(getContext());

    public final Button verifyButton = new Button(getContext());

    public final View divider1 = new View(getContext());

    public final View divider2 = new View(getContext());

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        addTitleText(titleView, "实名认证");
        addSquareImage(closeButton, "sw_png_close_grey");
        // The tip spans the card width less 20 dp, and its wrapped height sets how far down the
        // form rows start.
        tipView.setLayoutParams(new FixedLayoutParams(width - dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipView.setGravity(Gravity.START);
        tipView.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(tipView);
        addEditText(nameInput, inputWidth, inputHeight, "输入姓名");
        addEditText(idInput, inputWidth, inputHeight, "输入身份证");
        addImage(nameIcon, rowIconSize, rowIconSize, "sw_png_new_account");
        addImage(idIcon, rowIconSize, rowIconSize, "sw_png_new_id");
        addButton(verifyButton, "认证");
        addDivider(divider1);
        addDivider(divider2);
    }

    private void addDivider(View divider) {
        divider.setLayoutParams(new FixedLayoutParams(width - titlePadding * 2, dpToPx(1)));
        divider.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(divider);
    }

    @Override
    public void applyBackground() {
        setBackground(backgroundDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layout(titleView, (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2, 0);
        layoutAligned(closeButton, titlePadding, (titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2, true);
        layout(tipView, (getMeasuredWidth() - tipView.getMeasuredWidth()) / 2, titleView.getBottom() + itemMargin);
        layout(nameIcon, titlePadding, tipView.getBottom() + itemMargin);
        // The input starts at the icon's right edge, and its top moves up by half the height
        // difference so their centers align. A 30 dp input beside a 20 dp icon starts 5 dp higher.
        layout(nameInput, nameIcon.getRight(), nameIcon.getTop() - (nameInput.getMeasuredHeight() - nameIcon.getMeasuredHeight()) / 2);
        // The divider sits right under the input with no margin.
        layout(divider1, titlePadding, nameInput.getBottom());
        layout(idIcon, titlePadding, divider1.getBottom() + itemMargin);
        layout(idInput, idIcon.getRight(), idIcon.getTop() - (idInput.getMeasuredHeight() - idIcon.getMeasuredHeight()) / 2);
        layout(divider2, titlePadding, idInput.getBottom());
        layout(verifyButton, (getMeasuredWidth() - verifyButton.getMeasuredWidth()) / 2, divider2.getBottom() + itemMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super's measured size is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(tipView);
        measureChild(nameInput);
        measureChild(nameIcon);
        measureChild(idInput);
        measureChild(idIcon);
        measureChild(verifyButton);
        measureChild(divider1);
        measureChild(divider2);
        // The five itemMargins cover the four gaps onLayout inserts plus one below the button.
        // With a 40 px title, a 30 px tip, a 10 px margin, 30 px inputs and a 40 px button, this
        // gives 40 + 30 + 50 + 60 + 40 = 220.
        contentHeight = titleView.getMeasuredHeight() + tipView.getMeasuredHeight() + itemMargin * 5 + nameInput.getMeasuredHeight() * 2 + verifyButton.getMeasuredHeight();
        setMeasuredDimension(width, contentHeight);
    }
}
