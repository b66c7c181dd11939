/*
 * Builds a confirm dialog, with an optional cancel button and title, from one of two named
 * layouts. Each constructor only stores the message, texts and flags. onCreate later looks the
 * views up by id and applies them, onClick passes taps to the listener, and onStart resizes the
 * window when the big layout was chosen. needCloseDialog decides whether the ensure button
 * dismisses, while any other click always dismisses.
 */
package com.alrerix.clogic.in.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.ysdk.common.ResourceUtil;

public class CustomDialog extends Dialog implements
	android.view.View.OnClickListener {
	private final Context mContext;
	private final AbstractDialogListener mAbstractDialogListener;
	private int mViewId;
	private String mMessage;
	private TextView mEnsureBtn;
	/**
	 * Set only by two constructors; when true, the content text is aligned to the start edge.
	 */
	private boolean resetContentDirection = false;
	/**
	 * Applies only to the ensure button; a cancel tap always dismisses.
	 */
	private boolean needCloseDialog = true;
	/**
	 * Set by inflateLayoutView and read in onStart to size the window.
	 */
	private boolean isBig = false;
	private String ensureText;
	private String cancelText;
	private boolean hideCancel;
	private String titleText;

	/**
	 * onEnsureClick must be implemented; onCancelClick does nothing unless overridden.
	 */
	public static abstract class AbstractDialogListener {
		public abstract void onEnsureClick(View view);

		public void onCancelClick(View view) {
		}
	}

	/**
	 * Only an array holding exactly one true chooses the big layout. Passing no varargs gives an
	 * empty array and the normal layout. Passing (true, true) also gives the normal layout,
	 * because the array length is 2.
	 */
	private void inflateLayoutView(boolean[] showBigDialog) {
		if (showBigDialog != null && showBigDialog.length == 1
			&& showBigDialog[0] == true) {
			isBig = true;
			mViewId = ResourceUtil.getLayoutId(mContext, "sw_dialog_custom_big");
		} else
			mViewId = ResourceUtil.getLayoutId(mContext, "sw_dialog_custom");
	}

	public CustomDialog(Context context, AbstractDialogListener listener,
		boolean... isBig) {
		// API 21 and up get the Material dialog theme without an action bar; older versions get
		// the plain dialog theme.
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mAbstractDialogListener = listener;
		inflateLayoutView(isBig);
	}

	public CustomDialog(Context context, String message,
		AbstractDialogListener listener, boolean... isBig) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		inflateLayoutView(isBig);
	}

	public CustomDialog(Context context, String message, String confirmBtnText,
		String cancelBtnText, String titleText,
		AbstractDialogListener listener, boolean... isBig) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		ensureText = confirmBtnText;
		cancelText = cancelBtnText;
		this.titleText = titleText;
		inflateLayoutView(isBig);
	}

	/**
	 * The leading boolean sets resetContentDirection. Unlike the constructors above, this one also
	 * blocks back presses and outside touches.
	 */
	public CustomDialog(boolean resetContentDirection, Context context,
		String message, String confirmBtnText, String cancelBtnText,
		String titleText, AbstractDialogListener listener, boolean... isBig) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		this.resetContentDirection = resetContentDirection;
		ensureText = confirmBtnText;
		cancelText = cancelBtnText;
		this.titleText = titleText;
		inflateLayoutView(isBig);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public CustomDialog(Context context, String message, String confirmBtnText,
		boolean hideCancelBtn, AbstractDialogListener listener,
		boolean... isBig) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		ensureText = confirmBtnText;
		hideCancel = hideCancelBtn;
		inflateLayoutView(isBig);
	}

	/**
	 * Overload resolution tries non-varargs signatures first, so a single boolean after the
	 * listener lands here as cancelFlag, not on the varargs constructor above as isBig. Passing
	 * false blocks back presses and outside touches.
	 */
	public CustomDialog(Context context, String message, String confirmBtnText,
		boolean hideCancelBtn, AbstractDialogListener listener,
		boolean cancelFlag) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		ensureText = confirmBtnText;
		hideCancel = hideCancelBtn;
		inflateLayoutView(null);
		if (!cancelFlag) {
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Makes a one-button dialog that neither dismisses on the ensure tap nor can be cancelled, so
	 * it stays open until code such as the listener calls dismiss.
	 */
	public CustomDialog(Context context, String message, String confirmBtnText,
		AbstractDialogListener listener) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		ensureText = confirmBtnText;
		hideCancel = true;
		needCloseDialog = false;
		inflateLayoutView(null);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * isBig chooses only the layout, as it does elsewhere. Content text is left-aligned
	 * regardless of its value.
	 */
	public CustomDialog(Context context, String message, String confirmBtnText,
		AbstractDialogListener listener, boolean[] isBig) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		ensureText = confirmBtnText;
		hideCancel = true;
		this.resetContentDirection = true;
		inflateLayoutView(isBig);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public CustomDialog(Context context, String message, String confirmBtnText,
		boolean hideCancelBtn, String titleText,
		AbstractDialogListener listener, boolean... isBig) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		ensureText = confirmBtnText;
		hideCancel = hideCancelBtn;
		this.titleText = titleText;
		inflateLayoutView(isBig);
	}

	/**
	 * Passing false for needCloseDialog keeps the dialog open after the ensure tap while the
	 * listener runs; a cancel tap still dismisses.
	 */
	public CustomDialog(Context context, String message, String confirmBtnText,
		String cancelBtnText, boolean needCloseDialog,
		AbstractDialogListener listener, boolean... isBig) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = listener;
		ensureText = confirmBtnText;
		cancelText = cancelBtnText;
		this.needCloseDialog = needCloseDialog;
		inflateLayoutView(isBig);
	}

	@Override
	public void onClick(View view) {
		// Only the ensure and cancel buttons get this listener, so the else branch handles the
		// cancel tap. On ensure, dismissal, when enabled, happens before the listener is called.
		if (view == mEnsureBtn) {

			if (needCloseDialog) {
				dismiss();
			}
			if (mAbstractDialogListener != null) {
				mAbstractDialogListener.onEnsureClick(view);
			}

		} else {
			dismiss();
			if (mAbstractDialogListener != null) {
				mAbstractDialogListener.onCancelClick(view);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
		// Both layouts must contain the ensure, content and cancel ids, plus the center view when
		// hideCancel is set, since each lookup result is used without a null check.
		setContentView(mViewId);
		mEnsureBtn = findViewById(ResourceUtil.getIdResId(mContext, "sw_id_dialog_custom_ensure"));
		// A null or empty text keeps the label defined in the layout.
		if (!TextUtils.isEmpty(ensureText))
			mEnsureBtn.setText(ensureText);
		TextView mContentTv = findViewById(ResourceUtil.getIdResId(mContext, "sw_id_dialog_custom_content"));
		if (resetContentDirection == true) {
			mContentTv.setGravity(Gravity.START);
		}
		mEnsureBtn.setOnClickListener(this);

		TextView mCancelBtn = findViewById(ResourceUtil.getIdResId(mContext, "sw_id_dialog_custom_cancel"));
		if (!TextUtils.isEmpty(cancelText))
			mCancelBtn.setText(cancelText);
		mCancelBtn.setOnClickListener(this);

		// A null or empty message shows a fixed fallback string instead.
		if (TextUtils.isEmpty(mMessage)) {
			mContentTv.setText("无具体信息提示");
		} else {
			mContentTv.setText(mMessage);
		}

		if (hideCancel) {
			mCancelBtn.setVisibility(View.GONE);
			findViewById(ResourceUtil.getIdResId(mContext, "sw_id_dialog_view_center")).setVisibility(View.GONE);
			// This cast needs the ensure button's parent to be a RelativeLayout. Clearing
			// ALIGN_PARENT_RIGHT with 0 and adding CENTER_HORIZONTAL moves the lone button to the
			// middle.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEnsureBtn
				.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			mEnsureBtn.setLayoutParams(params);

		}

		if (!TextUtils.isEmpty(titleText)) {
			int id = ResourceUtil.getIdResId(mContext, "sw_id_dialog_custom_title");
			// The title is optional and is skipped when the id lookup yields 0 (no such id).
			if (id != 0) {
				findViewById(id).setVisibility(View.VISIBLE);
				((TextView) findViewById(id)).setText(titleText);
			}
		}

		// TYPE_APPLICATION makes the dialog an ordinary application window.
		getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The big layout is sized from the screen's long and short sides, whichever way the device
		// reports them. On a 1080 by 2340 screen, portrait gives 918 by 1287 px (85% of the short
		// side by 55% of the long side). Landscape gives 1053 by 918 px (45% of the long side by
		// 85% of the short side).
		if (isBig == true) {

			getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
			final int currentOrientation = getContext().getResources()
				.getConfiguration().orientation;
			int w = Resources.getSystem().getDisplayMetrics().heightPixels;
			int h = Resources.getSystem().getDisplayMetrics().widthPixels;

			// tempW keeps the first value so min can still use it after max has overwritten w.
			int tempW = w;
			w = Math.max(w, h);
			h = Math.min(tempW, h);
			int width, height;
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				width = (int) (h * 0.85f);
				height = (int) (w * 0.55f);
			} else {

				height = (int) (h * 0.85f);
				width = (int) (w * 0.45f);

			}
			WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
			layoutParams.width = width;
			layoutParams.height = height;
			getWindow().setAttributes(layoutParams);

		}
	}
}
