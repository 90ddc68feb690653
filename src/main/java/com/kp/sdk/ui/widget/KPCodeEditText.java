/*
 * Draws a fixed number of code slots for entering a verification code and, once every slot is
 * filled, sends a phone login request. The constructor sets dp-based sizes and loads the box and
 * cursor drawables by name. It then calls setMaxLength(4), which sets codeLength and installs the
 * matching length filter. onMeasure widens the view to fit codeLength boxes, and onDraw hides the
 * platform text and paints boxes, cursors and characters itself from the same size fields.
 * onTextChanged acts when the text reaches codeLength, and it needs the registered listener to be
 * a CodeInputListener.
 */
package com.kp.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import tortetro.login.CodeInputListener;
import tortetro.login.PhoneLoginDialog;

/**
 * 验证码输入框
 *
 */
public class KPCodeEditText extends EditText {

    /**
     * 输入框边框宽度
     */
    public int strokeWidth;
    /**
     * 输入框边框高度
     */
    public int strokeHeight;
    /**
     * 输入框边框间距
     */
    public int strokePadding;
    /**
     * 光标宽度
     */
    public int cursorWidth;
    /**
     * 光标高度
     */
    public int cursorHeight;
    /**
     * 边框drawable
     */
    public Drawable strokeDrawable;
    /**
     * 光标drawable
     */
    public Drawable cursorDrawable;

    /**
     * Number of slots measured and drawn; it matches the input filter limit only when changed
     * through setMaxLength, since assigning the field directly leaves the filter alone.
     */
    public int codeLength = 4;

    /**
     * 光标闪烁时间
     */
    public long blinkTime = System.currentTimeMillis();
    /**
     * Whether the next empty slot's cursor is drawn focused; onDraw flips it when a draw happens
     * at least 800 ms after blinkTime, then resets blinkTime.
     */
    public boolean blinkOn = true;
    /**
     * Text color captured at the start of each onDraw, used both to restore the view's color and
     * to paint the characters.
     */
    public int originalTextColor;

    /**
     * Must actually be a CodeInputListener: onTextChanged casts it, and the cast throws
     * ClassCastException for any other implementation.
     */
    public OnTextFinishListener textFinishListener;
    public final Context context;

    /**
     * Declares no methods; it only serves as the type accepted by setOnTextFinishListener.
     */
    public interface OnTextFinishListener {
    }

    public KPCodeEditText(Context context) {
        this(context, null);
    }

    /**
     * Sizes are converted from dp once here, so the defaults are 36 by 36 dp boxes 15 dp apart
     * with a 1 by 20 dp cursor.
     */
    public KPCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.strokeWidth = dpToPx(context, 36);
        this.strokeHeight = dpToPx(context, 36);
        this.strokePadding = dpToPx(context, 15);
        this.cursorWidth = dpToPx(context, 1);
        this.cursorHeight = dpToPx(context, 20);
        // Both drawables are looked up by resource name through ResUtil, so resources with these
        // names must exist.
        this.strokeDrawable = context.getResources().getDrawable(ResUtil.getDrawableId(context, "kp_edit_code_bg"));
        this.cursorDrawable = context.getResources().getDrawable(ResUtil.getDrawableId(context, "kp_edit_cursor_style"));

        this.codeLength = 4;
        // Sets codeLength and installs a LengthFilter, so input stops at four characters.
        setMaxLength(4);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        // The platform cursor is hidden because onDraw paints its own cursor in each slot.
        setCursorVisible(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Keeps the platform measurement but raises it to at least one box height and to the width of
     * codeLength boxes plus the gaps between them, re-packed with the incoming spec modes.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (measuredHeight < this.strokeHeight) {
            measuredHeight = this.strokeHeight;
        }
        // With the defaults: 4 * 36 + 3 * 15 = 189 dp.
        int minWidth = this.strokeWidth * this.codeLength + this.strokePadding * (this.codeLength - 1);
        if (measuredWidth < minWidth) {
            measuredWidth = minWidth;
        }
        int newWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, widthSpecMode);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, heightSpecMode);
        setMeasuredDimension(newWidthSpec, newHeightSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The text is drawn transparent so that super still draws everything else, while the
        // characters appear only where this method places them.
        originalTextColor = getCurrentTextColor();
        setTextColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        setTextColor(originalTextColor);
        //绘制边框
        Rect rect = new Rect();
        if (this.strokeDrawable != null) {
            rect.left = 0;
            // Boxes start 7 dp below the top of the view.
            rect.top = KPUIUtil.dp2px(this.context, 7);
            rect.right = this.strokeWidth;
            rect.bottom = this.strokeHeight + KPUIUtil.dp2px(this.context, 7);
            int save = canvas.getSaveCount();
            canvas.save();
            // Each pass draws one box in the enabled state and shifts the canvas right by
            // strokeWidth + strokePadding; restoreToCount afterwards undoes all of these shifts
            // and the extra saves.
            for (int index = 0; index < this.codeLength; index++) {
                this.strokeDrawable.setBounds(rect);
                this.strokeDrawable.setState(new int[]{android.R.attr.state_enabled});
                this.strokeDrawable.draw(canvas);
                canvas.translate(rect.right + this.strokePadding, 0);
                canvas.save();
            }
            canvas.restoreToCount(save);
            canvas.translate(0, 0);
            int length = getEditableText().length();
            length = Math.max(0, length);
            // Back at the origin, the box at index length (the next empty slot) is redrawn in the
            // focused state at an absolute x. With the defaults and two characters typed, left = 2
            // * 36 + 2 * 15 = 102 dp. No box is highlighted once all slots are full.
            if (length < this.codeLength) {
                int left = this.strokeWidth * length + length * this.strokePadding;
                rect.left = left;
                rect.right = left + this.strokeWidth;
                this.strokeDrawable.setState(new int[]{android.R.attr.state_focused});
                this.strokeDrawable.setBounds(rect);
                this.strokeDrawable.draw(canvas);
            }
        }

        //绘制光标
        Rect cursorRect = new Rect();
        if (cursorDrawable != null) {
            // The cursor is centred horizontally in a box and vertically within strokeHeight
            // measured from y = 0.
            cursorRect.left = (strokeWidth - cursorWidth) / 2;
            cursorRect.top = (strokeHeight - cursorHeight) / 2;
            cursorRect.right = cursorRect.left + cursorWidth;
            cursorRect.bottom = cursorRect.top + cursorHeight;
            int save = canvas.getSaveCount();
            canvas.save();
            // Every slot gets a cursor in the enabled state, using the same translate-then-restore
            // pattern as the boxes.
            for (int index = 0; index < this.codeLength; index++) {
                cursorDrawable.setBounds(cursorRect);
                cursorDrawable.setState(new int[]{android.R.attr.state_enabled});
                cursorDrawable.draw(canvas);
                canvas.translate(this.strokeWidth + this.strokePadding, 0);
                canvas.save();
            }
            canvas.restoreToCount(save);
            canvas.translate(0, 0);
            int length = getEditableText().length();
            length = Math.max(0, length);
            if (length < this.codeLength) {
                // Same slot position as the focused box plus the centring offset; with the
                // defaults and one character it is (36 - 1) / 2 plus 1 * (36 + 15) dp, converted
                // to px.
                int left = (this.strokeWidth - this.cursorWidth) / 2 + length * this.strokeWidth + this.strokePadding * length;
                cursorRect.left = left;
                cursorRect.right = left + this.cursorWidth;
                // The active cursor takes the focused look only while the view is focusable and
                // blinkOn is true, so it alternates with the enabled look from draw to draw.
                if (!this.isFocusable() || !this.isFocusableInTouchMode() || !this.blinkOn) {
                    cursorDrawable.setState(new int[]{android.R.attr.state_enabled});
                } else {
                    cursorDrawable.setState(new int[]{android.R.attr.state_focused});
                }
                cursorDrawable.setBounds(cursorRect);
                cursorDrawable.draw(canvas);
                if (System.currentTimeMillis() - this.blinkTime >= 800) {
                    this.blinkOn = !this.blinkOn;
                    this.blinkTime = System.currentTimeMillis();
                }
            }
        }

        //绘制文字
        Rect textRect = new Rect();
        int save = canvas.getSaveCount();

        canvas.translate(0, 0);
        int length = getEditableText().length();
        // Characters are painted with the view's own Paint, and the FILL_AND_STROKE style set on
        // it stays after this method ends.
        for (int index = 0; index < length; index++) {
            String character = String.valueOf(getEditableText().charAt(index));
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(originalTextColor);

            Rect textBounds = new Rect();
            paint.getTextBounds(character, 0, character.length(), textBounds);
            float textHeight = textBounds.height();
            // The x position is the slot centre moved 6 dp left, and the baseline is half of the
            // text height plus strokeWidth, moved 6 dp down; with the defaults, slot 0 starts at
            // 18 - 6 = 12 dp.
            float startX = (this.strokeWidth * index + this.strokePadding * index + this.strokeWidth / 2.0F) - KPUIUtil.dp2px(context, 6);
            float startY = ((textHeight + this.strokeWidth) / 2.0F) + KPUIUtil.dp2px(context, 6);

            paint.setColor(originalTextColor);
            canvas.drawText(character, startX, startY, paint);
        }
        canvas.restoreToCount(save);
    }

    /**
     * 禁止长按文本
     */
    @Override
    public final boolean onTextContextMenuItem(int menuItem) {
        // Returning false without calling super means no context-menu action such as paste is
        // performed; setLongClickable(false) in the constructor works together with this.
        return false;
    }

    /**
     * Runs on every text change, but acts only when the length equals codeLength. It then clears
     * focus and hides the soft keyboard, and for a four-slot box with a listener set it also
     * starts the login.
     */
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        if (getEditableText().length() == this.codeLength) {
            clearFocus();

            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (this.textFinishListener != null) {
                CodeInputListener listener = (CodeInputListener) this.textFinishListener;
                KPLog.i("输入完成");
                // 输入满4位验证码后，直接用手机号登录
                if (this.codeLength == 4) {
                    // The SMS code is read from the dialog's codeInput and the phone number from
                    // the dialog, then sent as accessInfo alongside the phone login type index;
                    // the response goes to the dialog's httpCallback.
                    PhoneLoginDialog dialog = listener.dialog;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", KPELoginType.Phone.getIndex());
                    HashMap<String, Object> accessInfo = new HashMap<>();
                    accessInfo.put("smsCode", dialog.codeInput.getText().toString());
                    accessInfo.put("phoneNumber", dialog.phoneNumber);
                    params.put("accessInfo", accessInfo);
                    KPHttpMgr.getInstance().login(params, 1, dialog.httpCallback);
                }
            }
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener textFinishListener) {
        this.textFinishListener = textFinishListener;
    }

    /**
     * These setters only store values, so a new size or drawable shows at the next measure or
     * draw.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeHeight(int strokeHeight) {
        this.strokeHeight = strokeHeight;
    }

    public void setStrokePadding(int strokePadding) {
        this.strokePadding = strokePadding;
    }

    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
    }

    public void setCursorHeight(int cursorHeight) {
        this.cursorHeight = cursorHeight;
    }

    public void setStrokeDrawable(Drawable strokeDrawable) {
        this.strokeDrawable = strokeDrawable;
    }

    public void setCursorDrawable(Drawable cursorDrawable) {
        this.cursorDrawable = cursorDrawable;

    }

    /**
     * A limit of 0 installs a zero-length filter, so nothing can be typed. A negative limit
     * removes all filters, but codeLength still takes the negative value, so the drawing loops
     * draw no slots.
     */
    public void setMaxLength(int maxLength) {
        this.codeLength = maxLength;
        if (this.codeLength >= 0) {
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            setFilters(filters);
            return;
        }
        setFilters(new InputFilter[0]);
    }

    /**
     * Thin wrapper over KPUIUtil.dp2px, used by the constructor for the default sizes.
     */
    public static int dpToPx(Context context, float dp) {
        return KPUIUtil.dp2px(context, dp);
    }
}
