/*
 * Builds a configurable dialog from chained setters that only record state: title, message, icon,
 * up to three buttons kept as bits in buttonMask, a custom view, and the message gravity. No view
 * is touched until onCreate, which stretches the window to fill the screen and then inflates one
 * layout. It shows or hides that layout's title panel, message, custom panel and button panel
 * according to the recorded state. Setters therefore have to be called before the dialog is first
 * created, because later calls only change fields that onCreate has already read. Subclasses
 * supply their body by passing a view to setCustomView in their constructors.
 */
package com.ralroria.dilemu.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.lib.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

public class BaseDialog extends Dialog {

	private Context context;

	/**
	 * Bit flags, one per button, OR-ed together in buttonMask; for example, left plus right gives
	 * 0x04 | 0x01 = 0x05.
	 */
	public static final int	BUTTON_RIGHT = 0x01;
	public static final int	BUTTON_MIDDLE = 0x02;
	public static final int	BUTTON_LEFT = 0x04;

	/**
	 * Set of requested buttons; 0 means the whole button panel is hidden.
	 */
	private int buttonMask;

	/**
	 * A null listener makes its button simply dismiss the dialog.
	 */
	private ButtonListener 	leftListener;
	private ButtonListener 	rightListener;
	private ButtonListener 	middleListener;

	private String 			title;
	private String 			message;
	private String 			leftText;
	private String 			rightText;
	private String 			middleText;

	/**
	 * -1 means no icon was set, so the layout's own image is left as it is.
	 */
	private int 			iconRes = -1;

	/**
	 * These become true as soon as the matching setter is called, whatever text it was given.
	 */
	private boolean			hasMessage = false;
	private boolean 		hasTitle = false;

	private View 			customView;
	/**
	 * Applied only to the message text view, defaulting to centred text.
	 */
	private int gravity = Gravity.CENTER;

	public BaseDialog(Context context) {
		super(context, R.style.Custom_Dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置dialog全屏显示
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		// Changes to lp take effect only once they are written back with setAttributes.
		getWindow().setAttributes(lp);
		inflateContent(context);
	}


	/**
	 * Builds the whole content view from the recorded fields, configures it while it is still
	 * detached, and installs it with setContentView as the last step.
	 */
	private void inflateContent(Context context) {
		View content = View.inflate(context, R.layout.layout_dialog_main, null);

		View topPanel = content.findViewById(R.id.topPanel);
		FrameLayout customPanel = (FrameLayout) content.findViewById(R.id.customPanel);
		TextView tvMessage = (TextView) content.findViewById(R.id.tv_custom_dialog_message);
		// Gravity is applied even when the message ends up hidden.
		tvMessage.setGravity(gravity);

		if (customView != null) {
			customPanel.setVisibility(View.VISIBLE);
			// Clearing existing children keeps the panel holding exactly one custom view.
			if (customPanel.getChildCount() > 0) {
				customPanel.removeAllViews();
			}
			customPanel.addView(customView);
		}


		// 如果有标题
		if (hasTitle) {
			topPanel.setVisibility(View.VISIBLE);
			TextView tvTitle = (TextView) content.findViewById(R.id.tv_custom_dialog_title);
			tvTitle.setText(title);

			ImageView imgView = (ImageView) content.findViewById(R.id.icon);
			// The icon is applied only in the title branch, so an icon set without a title is
			// never used.
			if (iconRes != -1) {
				imgView.setImageResource(iconRes);
			}
		} else {
			topPanel.setVisibility(View.GONE);
		}

		if (hasMessage) {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
			// Without a title panel above it, the message gets 10dp of extra top padding,
			// converted to pixels for the screen density and added to its existing padding.
			if (!hasTitle) {
				tvMessage.setPadding(tvMessage.getPaddingLeft(), tvMessage.getPaddingTop() + DensityUtils.dpToPx(context, 10.0F), tvMessage.getPaddingRight(), tvMessage.getPaddingBottom());
			}
		} else {
			tvMessage.setVisibility(View.GONE);
		}

		setupButtons(content);

		setContentView(content);


	}

	public BaseDialog setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	/**
	 * Hides the button panel when no bit is set. Otherwise it shows each requested button with its
	 * text and click handler, then picks dividers or a single-button background from the button
	 * count.
	 */
	private void setupButtons(View view) {
		if (buttonMask == 0) {
			view.findViewById(R.id.button_panel).setVisibility(View.GONE);
			return;
		}

		// These references stay null for buttons that were not requested and are needed only by
		// the single-button branch below.
		Button rightBtn = null, leftBtn = null, middleBtn = null;

		if (hasButton(BUTTON_LEFT)) {
			leftBtn = (Button) view.findViewById(R.id.btn_left);
			leftBtn.setText(leftText);
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener the click dismisses the dialog. With one, dismissing is
					// left to the listener, which receives this dialog.
					if (leftListener == null) {
						dismiss();
					} else {
						leftListener.onClick(BaseDialog.this);
					}
				}
			});
		}

		if (hasButton(BUTTON_MIDDLE)) {
			middleBtn = (Button) view.findViewById(R.id.btn_middle);
			middleBtn.setText(middleText);
			middleBtn.setVisibility(View.VISIBLE);
			middleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (middleListener == null) {
						dismiss();
					} else {
						middleListener.onClick(BaseDialog.this);
					}
				}
			});
		}

		if (hasButton(BUTTON_RIGHT)) {
			rightBtn = (Button) view.findViewById(R.id.btn_right);
			rightBtn.setText(rightText);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightListener == null) {
						dismiss();
					} else {
						rightListener.onClick(BaseDialog.this);
					}
				}
			});
		}

		View divider1 = view.findViewById(R.id.divider_one);
		View divider2 = view.findViewById(R.id.divider_two);

		// Three buttons show both dividers. For example, mask 0x07 gives a count of 3.
		int buttonCnt = getButtonCount();
		if (buttonCnt == 3) {
			divider1.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
		} else if (buttonCnt == 2) {
			// Left with middle, or left with right, shows divider_one; middle with right shows
			// divider_two.
			if (hasButton(BUTTON_LEFT)) {
				divider1.setVisibility(View.VISIBLE);
			} else {
				divider2.setVisibility(View.VISIBLE);
			}
		} else {
			// With one button no divider is shown, and that button alone gets the
			// dialog_btn_selector background; the mask must equal exactly one constant.
			if (buttonMask == BUTTON_RIGHT) {
				assert rightBtn != null;
				rightBtn.setBackgroundResource(R.drawable.dialog_btn_selector);
			} else if (buttonMask == BUTTON_MIDDLE) {
				assert middleBtn != null;
				middleBtn.setBackgroundResource(R.drawable.dialog_btn_selector);
			}else if (buttonMask == BUTTON_LEFT) {
				assert leftBtn != null;
				leftBtn.setBackgroundResource(R.drawable.dialog_btn_selector);
			}
		}


	}

	/**
	 * Counts how many of the three button bits are set in buttonMask, giving a value from 0 to 3.
	 */
	private int getButtonCount() {
		int cnt = 0;
		if (hasButton(BUTTON_RIGHT)) {
			cnt ++;
		}
		if (hasButton(BUTTON_LEFT)) {
			cnt ++;
		}
		if (hasButton(BUTTON_MIDDLE)) {
			cnt ++;
		}
		return cnt;
	}

	private boolean hasButton(int which) {
		// True only when every bit of which is set. For example, mask 0x05 AND BUTTON_MIDDLE 0x02
		// is 0, so the result is false.
		return (buttonMask & which) == which;
	}

	public BaseDialog setTitleText(CharSequence title) {
		hasTitle = true;
		this.title = (String) title;
		return this;
	}

	/**
	 * Resource variants resolve the string from the constructor's context at call time and then
	 * delegate to the text setters.
	 */
	public BaseDialog setTitleRes(int resId) {
		return setTitleText(context.getString(resId));
	}

	public BaseDialog setMessageRes(int resId) {
		return setMessage(context.getString(resId));
	}

	public BaseDialog setMessage(CharSequence message) {
		hasMessage = true;
		this.message = (String) message;
		return this;
	}

	public BaseDialog setIconRes(int iconRes) {
		this.iconRes = iconRes;
		return this;
	}

	/**
	 * Adds the button's bit and stores its text and listener; calling again for the same button
	 * replaces both. A value other than the three constants throws IllegalArgumentException.
	 */
	public BaseDialog setButton(int which, String text, ButtonListener l) {
		buttonMask |= which;

		switch (which) {
			case BUTTON_RIGHT:
				this.rightText = text;
				this.rightListener = l;
				break;
			case BUTTON_MIDDLE:
				this.middleText = text;
				this.middleListener = l;
				break;
			case BUTTON_LEFT:
				this.leftText = text;
				this.leftListener = l;
				break;
			default:
				throw new IllegalArgumentException("Button does not exist");
		}

		return this;
	}

	public BaseDialog setButtonRes(int which, int textResId, ButtonListener l) {
		return setButton(which, context.getString(textResId), l);
	}

	public BaseDialog setLeftButton(String text, ButtonListener l) {
		return setButton(BUTTON_LEFT, text, l);
	}

	public BaseDialog setLeftButtonRes(int textResId, ButtonListener l) {
		return setLeftButton(context.getString(textResId), l);
	}

	public BaseDialog setRightButton(String text, ButtonListener l) {
		return setButton(BUTTON_RIGHT, text, l);
	}

	public BaseDialog setRightButtonRes(int textResId, ButtonListener l) {
		return setRightButton(context.getString(textResId), l);
	}

	public BaseDialog setMiddleButton(String text, ButtonListener l) {
		return setButton(BUTTON_MIDDLE, text, l);
	}

	public BaseDialog setMiddleButtonRes(int textResId, ButtonListener l) {
		return setMiddleButton(context.getString(textResId), l);
	}

	/**
	 * Inflates at once with the given context, replacing any custom view set before.
	 */
	public BaseDialog setCustomViewRes(int resId, Context context) {
		this.customView = View.inflate(context, resId, null);
		return this;
	}

	public BaseDialog setCustomView(View view) {
		this.customView = view;
		return this;
	}

	/**
	 * Chainable form of setCancelable.
	 */
	public BaseDialog setDialogCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * 对话框点击事件回调
	 */
	public interface ButtonListener {
		/**
		 * Receives the dialog so the handler can dismiss it itself.
		 */
		void onClick(Dialog dialog);
	}

}
