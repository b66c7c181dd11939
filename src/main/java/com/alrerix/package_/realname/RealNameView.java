/*
 * Builds and positions the real-name verification panel: a centred title with a close icon, a
 * notice text, name and ID-number inputs each led by an icon and underlined by a divider, and a
 * submit button. Child views are created as fields and attached by initViews from the constructor.
 * onMeasure measures every child and sums the stacked heights. onLayout then places the children
 * top to bottom, each row set from the bottom edge of the one above, so measurement must finish
 * before layout reads those sizes.
 */
package com.alrerix.package_.realname;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrerix.clogic.in.widget.BaseViewGroup;
import com.alrerix.clogic.in.widget.bokviewgroup.FixedLayoutParams;

public class RealNameView extends BaseViewGroup {
    /**
     * Panel width is the shorter screen side less titlePadding on both sides, e.g. a 1080x1920
     * screen with titlePadding 30 gives 1080 - 60 = 1020. Field initializers run only after the
     * BaseViewGroup constructor returns, so screenWidth, screenHeight and titlePadding must
     * already hold their values by then.
     */
    public final int contentWidth = Math.min(screenWidth, screenHeight) - titlePadding * 2;
    public int contentHeight;
    public final int iconSize = dpToPx(20);
    public final int inputHeight = dpToPx(30);
    /**
     * Inputs are inset by a further titlePadding on each side; this depends on contentWidth being
     * declared above it.
     */
    public final int inputWidth = contentWidth - titlePadding * 2;
    public final TextView titleView = new TextView(getContext());
    public final ImageView closeButton = new ImageView(getContext());
    public final TextView descriptionView = new TextView(getContext());
    public final EditText nameInput = new EditText(getContext());
    public final ImageView nameIcon = new ImageView(getContext());
    public final EditText idInput = new EditText(getContext());
    public final ImageView idIcon = new ImageView(getContext());
    public final Button submitButton = new Button(getContext());
    public final View nameDivider = new View(getContext());
    public final View idDivider = new View(getContext());

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        addTitleText(titleView, "实名认证");
        addSquareImage(closeButton,"sw_png_close_grey");
        descriptionView.setLayoutParams(new FixedLayoutParams(contentWidth - dpToPx(20), LayoutParams.WRAP_CONTENT));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F);
        descriptionView.setGravity(Gravity.START);
        descriptionView.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，" + "为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(descriptionView);
        addEditText(nameInput,inputWidth,inputHeight,"输入姓名");
        addEditText(idInput,inputWidth,inputHeight,"输入身份证");

        addImage(nameIcon,iconSize,iconSize,"sw_png_new_account");
        addImage(idIcon,iconSize,iconSize,"sw_png_new_id");
        addButton(submitButton,"认证");

        addDivider(nameDivider);
        addDivider(idDivider);

    }

    @Override
    public void applyBackground() {
        setBackground(backgroundDrawable);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layout(titleView,(getMeasuredWidth() - titleView.getMeasuredWidth()) / 2,0);
        layoutAligned(closeButton,titlePadding,(titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2,true);
        layout(descriptionView,(getMeasuredWidth() - descriptionView.getMeasuredWidth()) / 2,
                titleView.getBottom() + this.itemMargin);
        layout(nameIcon,titlePadding,descriptionView.getBottom() + this.itemMargin);
        // Centres the input vertically on its icon: with a 20dp icon and a 30dp input, the input
        // top sits (30 - 20) / 2 = 5dp above the icon top.
        layout(nameInput,nameIcon.getRight(),this.nameIcon.getTop() - (nameInput.getMeasuredHeight() - nameIcon.getMeasuredHeight()) / 2);
        layout(nameDivider,titlePadding,nameInput.getBottom());
        layout(idIcon,titlePadding,nameDivider.getBottom() + this.itemMargin);
        layout(idInput,idIcon.getRight(),this.idIcon.getTop() - (idInput.getMeasuredHeight() - idIcon.getMeasuredHeight()) / 2);
        layout(idDivider,titlePadding,idInput.getBottom());
        layout(submitButton,(getMeasuredWidth() - submitButton.getMeasuredWidth()) / 2,idDivider.getBottom() + this.itemMargin);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(descriptionView);
        measureChild(nameInput);
        measureChild(nameIcon);
        measureChild(idInput);
        measureChild(idIcon);
        measureChild(submitButton);
        measureChild(nameDivider);
        measureChild(idDivider);
        // Uses the name input's height for both input rows. Layout inserts four itemMargin gaps,
        // so the fifth leaves room below the button, and the two 1dp dividers' heights also fall
        // into that room.
        contentHeight = titleView.getMeasuredHeight() + descriptionView.getMeasuredHeight() + this.itemMargin * 5 + nameInput.getMeasuredHeight() * 2 + submitButton.getMeasuredHeight();
        // Reports the fixed panel size whatever the parent's measure specs ask for.
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public final void addDivider(View divider) {
        divider.setLayoutParams(new FixedLayoutParams(contentWidth - titlePadding * 2, dpToPx(1)));
        divider.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(divider);
    }
}
