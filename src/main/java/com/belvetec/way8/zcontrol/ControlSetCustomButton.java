/*
 * Compound control showing a title, a number and increase/decrease arrows, inflated from
 * custom_set_button_layout and configured from CustomButton XML attributes in init. The number
 * lives as text in valueString; increase, decrease and setValue parse it, clamp the result to
 * minValue..maxValue, pass new and old values to the NumberChangeListener, and only then write the
 * zero-padded text. A tap on the number toggles the enabled state, and all three child taps pass
 * through one shared 200 ms debounce. The flags enable, isAllButton and forbidden together decide
 * which arrows respond and whether children get touches at all.
 */
package com.belvetec.way8.zcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.way8.R;

public class ControlSetCustomButton extends LinearLayout {
    private String titleString;
    private String valueString;
    private String mExampleString;
    private int mExampleColor = Color.RED;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;

    /**
     * enable drives the enabled look of the background and arrows; isAllButton, once set, lets
     * arrows follow enable or clickable alone instead of both together.
     */
    private boolean enable = false;
    private boolean isAllButton = false;

    /**
     * forbidden makes this layout intercept every touch; colorful gates the middle-tap toggle.
     */
    private Boolean forbidden = false;
    private Boolean colorful = true;

    /**
     * Inclusive bounds and step for the number, replaced by the maxValue, minValue and interval
     * attributes when present.
     */
    private int maxValue = 99;
    private int minValue = 0;
    private int interval = 1;

    private View.OnClickListener increaseClickListener;
    private View.OnClickListener decreaseClickListener;
    private View.OnClickListener middleClickListener;

    private ImageView mIncreaseImageView, mDecreaseImageView;
    private TextView mTitleTextView, mValueTextView;
    private TextPaint mTextPaint;
    private float mTextWidth;

    private float mTextHeight;

    /**
     * Wall-clock time of the last accepted tap on any of the three child views; it starts at 0, so
     * the first tap passes.
     */
    private long mLastClickTimestamp;

    private View mControlBackViewGroup;

    private NumberChangeListener mNumberChangeListener;

    public ControlSetCustomButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_set_button_layout, this);
        init(null, 0);
    }

    public ControlSetCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_set_button_layout, this);
        init(attrs, 0);
    }

    public ControlSetCustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.custom_set_button_layout, this);
        init(attrs, defStyle);
    }

    /**
     * Must run after inflate, since each findViewById here looks inside the inflated layout.
     */
    private void init(AttributeSet attrs, int defStyle) {
        mControlBackViewGroup = findViewById(R.id.control_back_layout);
        mIncreaseImageView = findViewById(R.id.custom_increase);
        mDecreaseImageView = findViewById(R.id.custom_decrease);
        mTitleTextView = findViewById(R.id.custom_title);
        mValueTextView = findViewById(R.id.custom_value);
        mValueTextView.setGravity(Gravity.CENTER);

        // Starts from the layout's text, then is replaced by the valueText attribute; when that
        // attribute is absent getString returns null, the number shows empty and increase or
        // decrease leave it unchanged because parsing fails.
        valueString = mValueTextView.getText().toString();
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CustomButton, defStyle, 0);

        mExampleString = a.getString(
                R.styleable.CustomButton_exampleString);
        mExampleColor = a.getColor(
                R.styleable.CustomButton_exampleColor,
                mExampleColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        mExampleDimension = a.getDimension(
                R.styleable.CustomButton_exampleDimension,
                mExampleDimension);

        // setCallback lets the drawable ask this view to redraw when it changes.
        if (a.hasValue(R.styleable.CustomButton_exampleDrawable)) {
            mExampleDrawable = a.getDrawable(
                    R.styleable.CustomButton_exampleDrawable);
            mExampleDrawable.setCallback(this);
        }
        titleString = a.getString(R.styleable.CustomButton_titleText);
        valueString = a.getString(R.styleable.CustomButton_valueText);

        enable = a.getBoolean(R.styleable.CustomButton_enabled, false);
        forbidden = a.getBoolean(R.styleable.CustomButton_forbidden, false);
        colorful = a.getBoolean(R.styleable.CustomButton_colorful, true);

        maxValue = a.getInt(R.styleable.CustomButton_maxValue, 99);
        minValue = a.getInt(R.styleable.CustomButton_minValue, 0);
        interval = a.getInt(R.styleable.CustomButton_interval, 1);
        // Recycled only after the last attribute read, since a TypedArray must not be used after
        // recycle.
        a.recycle();

        mTitleTextView.setText(titleString);
        mValueTextView.setText(valueString);
        if (enable) {
            mControlBackViewGroup.setEnabled(true);
            mDecreaseImageView.setEnabled(true);
            mIncreaseImageView.setEnabled(true);
        } else {
            mControlBackViewGroup.setEnabled(false);
            mDecreaseImageView.setEnabled(false);
            mIncreaseImageView.setEnabled(false);
        }
        // Arrows step by the attribute interval; the outer listener receives this compound view,
        // not the arrow, and runs after the value has been updated.
        mIncreaseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAvaliable()) {
                    return;
                }
                increase(interval);

                if (increaseClickListener != null) {
                    increaseClickListener.onClick(ControlSetCustomButton.this);
                }
            }
        });

        mDecreaseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAvaliable()) {
                    return;
                }
                decrease(interval);
                if (decreaseClickListener != null) {
                    decreaseClickListener.onClick(ControlSetCustomButton.this);
                }
            }
        });

        // Flips enable and mirrors it on the background and arrows. When colorful is false nothing
        // changes, yet the tap has already used up the debounce slot.
        mValueTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAvaliable()) {
                    return;
                }
                if (!colorful) return;
                enable = !enable;
                if (enable) {
                    mControlBackViewGroup.setEnabled(true);
                    mDecreaseImageView.setEnabled(true);
                    mIncreaseImageView.setEnabled(true);
                } else {
                    mControlBackViewGroup.setEnabled(false);
                    mDecreaseImageView.setEnabled(false);
                    mIncreaseImageView.setEnabled(false);
                }

                if (!isAllButton) {
                    mIncreaseImageView.setEnabled(enable);
                    mDecreaseImageView.setEnabled(enable);
                }

                if (middleClickListener != null) {
                    middleClickListener.onClick(ControlSetCustomButton.this);
                }
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
        mValueTextView.setText(valueString);
    }

    /**
     * For non-all buttons arrows are enabled only when both flags are true, e.g. setEnable(true,
     * false) enables the background but leaves the arrows disabled; all buttons keep the arrows
     * equal to enable.
     */
    public void setEnable(boolean enable, boolean clickable) {
        this.enable = enable;
        if (this.enable) {
            mControlBackViewGroup.setEnabled(true);
            mDecreaseImageView.setEnabled(true);
            mIncreaseImageView.setEnabled(true);
        } else {
            mControlBackViewGroup.setEnabled(false);
            mDecreaseImageView.setEnabled(false);
            mIncreaseImageView.setEnabled(false);
        }

        if (!isAllButton) {
            mIncreaseImageView.setEnabled(clickable && enable);
            mDecreaseImageView.setEnabled(clickable && enable);
        }
    }

    /**
     * Unlike the two-argument form, arrows always follow enable here, whatever isAllButton is.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (this.enable) {
            mControlBackViewGroup.setEnabled(true);
            mDecreaseImageView.setEnabled(true);
            mIncreaseImageView.setEnabled(true);
        } else {
            mControlBackViewGroup.setEnabled(false);
            mDecreaseImageView.setEnabled(false);
            mIncreaseImageView.setEnabled(false);
        }
    }

    /**
     * Goes through the value view's click listener, so the same debounce and colorful check apply.
     */
    public void performMiddleClick() {
        mValueTextView.callOnClick();
    }

    /**
     * Also enables or disables the number text, which blocks middle taps; the stored enable flag
     * stays as it is.
     */
    @Override
    public void setClickable(boolean clickable) {
        if (isAllButton) {
            mIncreaseImageView.setEnabled(clickable);
            mDecreaseImageView.setEnabled(clickable);
        } else {
            mIncreaseImageView.setEnabled(clickable && enable);
            mDecreaseImageView.setEnabled(clickable && enable);
        }
        mValueTextView.setEnabled(clickable);
    }

    /**
     * One-way: no method clears isAllButton.
     */
    public void markAsAllButton() {
        this.isAllButton = true;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setIncreaseClickListener(OnClickListener increaseClickListener) {
        this.increaseClickListener = increaseClickListener;
    }

    public void setDecreaseClickListener(OnClickListener decreaseClickListener) {
        this.decreaseClickListener = decreaseClickListener;
    }

    public void setMiddleClickListener(OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
    }


    /**
     * Example: text "98" with interval 5 gives 103, capped to 99; the listener gets (99, 98) and
     * the text becomes "99". At the cap the listener still fires with equal values. If parsing or
     * the listener throws, the exception is caught and the text stays as it was.
     */
    public void increase(int interval) {
        try {
            int lastValue = Integer.parseInt(valueString);
            int currentValue = lastValue + interval;
            if (currentValue > maxValue) {
                currentValue = maxValue;
            }
            if (mNumberChangeListener != null) {
                mNumberChangeListener.valueChange(currentValue, lastValue);
            }
            setValueString(String.format("%02d", currentValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as increase with minValue as floor: "03" minus 5 gives -2, clamped to 0, shown as
     * "00".
     */
    public void decrease(int interval) {
        try {
            int lastValue = Integer.parseInt(valueString);
            int currentValue = lastValue - interval;
            if (currentValue < minValue) {
                currentValue = minValue;
            }
            if (mNumberChangeListener != null) {
                mNumberChangeListener.valueChange(currentValue, lastValue);
            }
            setValueString(String.format("%02d", currentValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Boolean getColorful() {
        return colorful;
    }

    public void setColorful(Boolean colorful) {
        this.colorful = colorful;
    }

    public Boolean getForbidden() {
        return forbidden;
    }

    public void setForbidden(Boolean forbidden) {
        this.forbidden = forbidden;
    }

    /**
     * Returning true sends every touch to this layout's own onTouchEvent, so the arrows and number
     * receive none while forbidden is set.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return forbidden;
    }

    /**
     * Returns 0 when the text is null or not a whole number, so callers cannot tell that case from
     * a real 0.
     */
    public int getValue() {
        try {
            return Integer.parseInt(valueString);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Clamps against minValue first, then maxValue, so if minValue exceeded maxValue the result
     * would be maxValue. The %02d format pads 7 to "07" and leaves 123 as "123".
     */
    public void setValue(int value) {
        try {
            if (value < minValue) {
                value = minValue;
            }
            if (value > maxValue) {
                value = maxValue;
            }
            if (mNumberChangeListener != null) {
                // If the old text cannot be parsed, the listener receives 0 as the old value.
                mNumberChangeListener.valueChange(value, getValue());
            }
            setValueString(String.format("%02d", value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same clamping and formatting as setValue, but mNumberChangeListener is not called.
     */
    public void setValueNoCallback(int value) {
        try {
            if (value < minValue) {
                value = minValue;
            }
            if (value > maxValue) {
                value = maxValue;
            }
            setValueString(String.format("%02d", value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setmNumberChangeListener(NumberChangeListener mNumberChangeListener) {
        this.mNumberChangeListener = mNumberChangeListener;
    }

    /**
     * 检测是否是在连续点击
     */
    private boolean isClickAvaliable() {
        // Example: a tap accepted at 1000 ms, one at 1150 rejected without moving the timestamp,
        // one at 1210 accepted. Because arrows and number share the timestamp, a quick arrow tap
        // right after a middle tap is dropped too.
        long now = System.currentTimeMillis();
        if ((now - mLastClickTimestamp) < 200) {
            return false;
        }
        mLastClickTimestamp = now;
        return true;
    }


    //数字改变监听 方便监听字段的改变
    interface NumberChangeListener {
        /**
         * Called before the new text is written, so getValueString inside the callback still
         * returns the old text; newVal is already clamped.
         */
        public void valueChange(int newVal, int oldVal);

    }

}
