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

import com.alrerix.core.layout.SizeLayoutParams;
import com.alrerix.core.view.BaseView;

public class RealNameView extends BaseView {
    public final int contentWidth = Math.min(displayWidth, displayHeight) - padding * 2;
    public int contentHeight;
    public final int iconSize = dpToPx(20);
    public final int inputHeight = dpToPx(30);
    public final int inputWidth = contentWidth - padding * 2;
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
        addTitleView(titleView, "实名认证");
        addImageView(closeButton,"sw_png_close_grey");
        descriptionView.setLayoutParams(new SizeLayoutParams(contentWidth - dpToPx(20), LayoutParams.WRAP_CONTENT));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F);
        descriptionView.setGravity(Gravity.START);
        descriptionView.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，" + "为了您尽快体验游戏，请您尽快完成实名认证。");
        addView(descriptionView);
        addEditText(nameInput,inputWidth,inputHeight,"输入姓名");
        addEditText(idInput,inputWidth,inputHeight,"输入身份证");

        addIconView(nameIcon,iconSize,iconSize,"sw_png_new_account");
        addIconView(idIcon,iconSize,iconSize,"sw_png_new_id");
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
        layoutChild(titleView,(getMeasuredWidth() - titleView.getMeasuredWidth()) / 2,0);
        layoutChildAligned(closeButton,padding,(titleView.getMeasuredHeight() - closeButton.getMeasuredHeight()) / 2,true);
        layoutChild(descriptionView,(getMeasuredWidth() - descriptionView.getMeasuredWidth()) / 2,
                titleView.getBottom() + this.spacing);
        layoutChild(nameIcon,padding,descriptionView.getBottom() + this.spacing);
        layoutChild(nameInput,nameIcon.getRight(),this.nameIcon.getTop() - (nameInput.getMeasuredHeight() - nameIcon.getMeasuredHeight()) / 2);
        layoutChild(nameDivider,padding,nameInput.getBottom());
        layoutChild(idIcon,padding,nameDivider.getBottom() + this.spacing);
        layoutChild(idInput,idIcon.getRight(),this.idIcon.getTop() - (idInput.getMeasuredHeight() - idIcon.getMeasuredHeight()) / 2);
        layoutChild(idDivider,padding,idInput.getBottom());
        layoutChild(submitButton,(getMeasuredWidth() - submitButton.getMeasuredWidth()) / 2,idDivider.getBottom() + this.spacing);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureView(titleView);
        measureView(closeButton);
        measureView(descriptionView);
        measureView(nameInput);
        measureView(nameIcon);
        measureView(idInput);
        measureView(idIcon);
        measureView(submitButton);
        measureView(nameDivider);
        measureView(idDivider);
        contentHeight = titleView.getMeasuredHeight() + descriptionView.getMeasuredHeight() + this.spacing * 5 + nameInput.getMeasuredHeight() * 2 + submitButton.getMeasuredHeight();
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public final void addDivider(View divider) {
        divider.setLayoutParams(new SizeLayoutParams(contentWidth - padding * 2, dpToPx(1)));
        divider.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(divider);
    }
}
