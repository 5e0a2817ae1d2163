/*
 * Compound control that shows a title and a two-digit number between a decrease arrow and an
 * increase arrow, built from an inflated layout whose child views init looks up and wires. The
 * number is kept as text in valueString. The arrows parse it, step it by interval, clamp it to
 * minValue..maxValue, notify the NumberChangeListener with the new and old values, then write it
 * back zero-padded. Tapping the number toggles the enable state, which sets the value box
 * background and which arrows are enabled. All three child taps share one 200 ms debounce, and
 * forbidden keeps touches from reaching the children.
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

public class CustomButton extends LinearLayout {

    private String titleString;
    /**
     * Current number as text; increase, decrease and getValue all parse this field, so it must
     * hold a plain integer for the arithmetic to take effect.
     */
    private String valueString;

    private TextPaint mTextPaint;
    private float mTextWidth;
    private float mTextHeight;
    private int mExampleColor = Color.RED;
    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;
    private String mExampleString;
    private View mControlBackViewGroup;
    private ImageView mIncreaseImageView;
    private ImageView mDecreaseImageView;
    private TextView mTitleTextView;
    private TextView mValueTextView;
    /**
     * Mirrors whether the value box shows the enabled background; the middle tap toggles it and
     * both setEnable overloads overwrite it.
     */
    private boolean enable = false;

    /**
     * Set only by markAsAllButton and never cleared in this class; it changes how
     * setEnable(boolean, boolean) and setClickable gate the arrows.
     */
    private boolean isAllButton = false;

    private View.OnClickListener increaseClickListener;
    private View.OnClickListener decreaseClickListener;
    private View.OnClickListener middleClickListener;
    private Boolean forbidden = false;  //是否禁用
    private Boolean colorful = true; // 按钮是否可以变色，再用于所有的控制区按钮
    private int maxValue = 99;  //刺激强度最大值
    private int minValue = 0;   //刺激强度最小值
    private int interval = 1;   //点击加减步长

    private NumberChangeListener mNumberChangeListener;
    /**
     * Time of the last accepted tap on any of the three child views, shared by all their listeners
     * for debouncing.
     */
    private long mLastClickTimestamp;

    public CustomButton(Context context) {
        super(context);
        // The layout must be inflated into this view before init, because init looks up its
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.custom_button_layout, this);
        init(null, 0);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_button_layout, this);
        init(attrs, 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.custom_button_layout, this);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mControlBackViewGroup = findViewById(R.id.control_back_layout);
        mIncreaseImageView = findViewById(R.id.custom_control_increase);
        mDecreaseImageView = findViewById(R.id.custom_control_decrease);
        mTitleTextView = findViewById(R.id.custom_control_title);
        mValueTextView = findViewById(R.id.custom_control_value);
        mValueTextView.setGravity(Gravity.CENTER);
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

        if (a.hasValue(R.styleable.CustomButton_exampleDrawable)) {
            mExampleDrawable = a.getDrawable(
                    R.styleable.CustomButton_exampleDrawable);
            // Registers this view as the drawable's callback so the drawable's invalidation
            // requests reach it.
            mExampleDrawable.setCallback(this);
        }

        titleString = a.getString(R.styleable.CustomButton_title);
        // Replaces the text just read from the layout; when the attribute is absent getString
        // returns null, the box shows empty text, getValue returns 0 and the arrows change nothing
        // until a value is set.
        valueString = a.getString(R.styleable.CustomButton_value);
        enable = a.getBoolean(R.styleable.CustomButton_enable, false);
        forbidden = a.getBoolean(R.styleable.CustomButton_forbidden, false);
        colorful = a.getBoolean(R.styleable.CustomButton_colorful, true);
        // With the defaults max 99, min 0 and interval 1, each arrow tap moves the number by one
        // within 0..99; the three values are taken from the layout as given.
        maxValue = a.getInt(R.styleable.CustomButton_max, 99);
        minValue = a.getInt(R.styleable.CustomButton_min , 0);
        interval = a.getInt(R.styleable.CustomButton_interval, 1);

        // Recycled only after every attribute is read, since the array must not be used
        // afterwards.
        a.recycle();

        mTitleTextView.setText(titleString);
        mValueTextView.setText(valueString);
        // Initial state: enabled shows the enable background and allows both arrows, otherwise
        // both arrows are disabled.
        if (enable) {
            mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_enable);
            mDecreaseImageView.setEnabled(true);
            mIncreaseImageView.setEnabled(true);
        } else {
            mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_disable);
            mDecreaseImageView.setEnabled(false);
            mIncreaseImageView.setEnabled(false);
        }

        mIncreaseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within 200 ms of the last accepted tap on any of the three child views is
                // dropped before any value changes.
                if (!isClickAvaliable()) {
                    return;
                }

                // Steps by the attribute interval and notifies the number listener before the
                // click listener below runs.
                increase(interval);

                if (increaseClickListener != null) {
                    // The listener receives this compound view, not the arrow, and is called even
                    // when clamping or a parse failure left the number unchanged.
                    increaseClickListener.onClick(CustomButton.this);
                }
            }
        });

        mDecreaseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickAvaliable()) {
                    return;
                }

                // Mirror of the increase path, clamped at minValue instead.
                decrease(interval);

                if (decreaseClickListener != null) {
                    decreaseClickListener.onClick(CustomButton.this);
                }
            }
        });

        mValueTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickAvaliable()) {
                    return;
                }

                // The debounce timestamp is already updated at this point, so a tap ignored
                // because colorful is false still blocks other taps for 200 ms.
                if (!colorful) {
                    return;
                }
                // Turning on enables both arrows; turning off keeps decrease enabled and disables
                // increase, so the number can still be lowered.
                enable = !enable;
                if (enable) {
                    mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_enable);
                    mDecreaseImageView.setEnabled(true);
                    mIncreaseImageView.setEnabled(true);
                } else {
                    mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_disable);
                    mDecreaseImageView.setEnabled(true);
                    mIncreaseImageView.setEnabled(false);
                }
                if (!isAllButton) {
                    mIncreaseImageView.setEnabled(enable);
                }
                // Called after the state flip, so isEnable() inside the listener returns the new
                // state.
                if (middleClickListener != null) {
                    middleClickListener.onClick(CustomButton.this);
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

    /**
     * Sets the text directly with no parsing, clamping or listener call; later arrow taps parse
     * whatever is stored here.
     */
    public void setValueString(String valueString) {
        this.valueString = valueString;
        mValueTextView.setText(this.valueString);
    }

    /**
     * Sets the background like setEnable(boolean), but outside all-button mode both arrows end up
     * enabled only when clickable and enable are both true; in all-button mode clickable is
     * ignored.
     */
    public void setEnable(boolean enable, boolean clickable) {
        this.enable = enable;
        if (this.enable) {
            mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_enable);
            mDecreaseImageView.setEnabled(true);
            mIncreaseImageView.setEnabled(true);
        } else {
            mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_disable);
            mDecreaseImageView.setEnabled(false);
            mIncreaseImageView.setEnabled(false);
        }
        if (!isAllButton) {
            mIncreaseImageView.setEnabled(clickable && this.enable);
            mDecreaseImageView.setEnabled(clickable && this.enable);
        }
    }

    /**
     * Besides the enabled state, also sets arrow clickability to enable, which setEnable(boolean,
     * boolean) leaves untouched.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (this.enable) {

            mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_enable);
            mDecreaseImageView.setEnabled(true);
            mIncreaseImageView.setEnabled(true);
        } else {
            mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_disable);
            mDecreaseImageView.setEnabled(false);
            mIncreaseImageView.setEnabled(false);
        }
        mIncreaseImageView.setClickable(this.enable);
        mDecreaseImageView.setClickable(this.enable);
    }

    public void performMiddleClick() {
        // Runs the value box's listener directly, so it goes through the same debounce and
        // colorful check as a real tap.
        mValueTextView.callOnClick();
    }

    /**
     * Does not call the superclass, so this layout's own clickable flag is left as it was and only
     * the children change; in all-button mode it also forces the enabled background and an enabled
     * decrease arrow whatever enable holds.
     */
    @Override
    public void setClickable(boolean clickable) {
        if (isAllButton) {
            mValueTextView.setBackgroundResource(R.drawable.box_intensity_value_enable);
            mDecreaseImageView.setEnabled(true);
            mIncreaseImageView.setEnabled(clickable && enable);
        } else {
            mIncreaseImageView.setEnabled(clickable && enable);
        }
        mValueTextView.setClickable(clickable);
    }

    public void markAsAllButton() {
        isAllButton = true;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setIncreaseClickListener(View.OnClickListener listener) {
        increaseClickListener = listener;
    }

    public void setDecreaseClickListener(View.OnClickListener listener) {
        decreaseClickListener = listener;
    }

    public void setMiddleClickListener(View.OnClickListener listener) {
        middleClickListener = listener;
    }

    /**
     * Parses the stored text, adds interval and caps at maxValue, for example 98 plus 5 becomes
     * 99. The listener sees (99, 98) before the text changes, so getValue inside it still returns
     * the old number. A parse failure is printed and leaves both the value and the listener
     * untouched.
     */
    public void increase(int interval){
        try {
            int currentValue = Integer.parseInt(valueString);
            int afterValue = currentValue + interval;
            if (afterValue > maxValue) {
                afterValue = maxValue;
            }
            if (mNumberChangeListener != null) {
                mNumberChangeListener.valueChange(afterValue, currentValue);
            }
            // Written back zero-padded to two digits, so 7 shows as 07 and parses back to 7.
            setValueString(String.format("%02d",afterValue));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as increase but subtracts and floors at minValue, for example 1 minus 3 becomes 0 with
     * the defaults.
     */
    public void decrease(int interval){
        try {
            int currentValue = Integer.parseInt(valueString);
            int afterValue = currentValue - interval;
            if (afterValue < minValue) {
                afterValue = minValue;
            }
            if (mNumberChangeListener != null) {
                mNumberChangeListener.valueChange(afterValue, currentValue);
            }
            setValueString(String.format("%02d",afterValue));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //是否可以变色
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
     * While forbidden is true the layout takes the touch stream from its children, so none of the
     * three taps or their listeners run.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return forbidden;
    }

    // custom number
    public int getValue() {
        // Falls back to 0 when the text is null or not an integer.
        int re = 0;
        try {
            re = Integer.parseInt(valueString);
        } catch (Exception ex) {
        }
        return re;
    }

    /**
     * Clamps to [minValue, maxValue]. The listener receives the old value parsed from the current
     * text, or 0 if that text does not parse.
     */
    public void setValue(int value) {
        // The lower bound is applied first, so if minValue exceeds maxValue the upper bound wins.
        try {
            if (value < minValue) {
                value = minValue;
            }
            if (value > maxValue) {
                value = maxValue;
            }
            if (mNumberChangeListener != null) {
                mNumberChangeListener.valueChange(value, getValue());
            }
            setValueString(String.format("%02d",value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clamps like setValue but never calls the number listener, so changes made this way are not
     * reported.
     */
    public void setValueNoCallback(int value) {
        try {
            if (value < minValue) {
                value = minValue;
            }
            if (value > maxValue) {
                value = maxValue;
            }
            setValueString(String.format("%02d",value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setmNumberChangeListener(NumberChangeListener mNumberChangeListener) {
        this.mNumberChangeListener = mNumberChangeListener;
    }

    /**
     * Accepts a tap only if at least 200 ms passed since the last accepted one; rejected taps do
     * not move the timestamp. Example: taps at 1000, 1150 and 1210 ms give accept, reject, accept,
     * since 1210 is 210 ms after 1000.
     */
    private boolean isClickAvaliable() {
        long now = System.currentTimeMillis();
        if ((now - mLastClickTimestamp) < 200) {
            return false;
        }
        mLastClickTimestamp = now;
        return true;
    }

    /**
     * Called by increase, decrease and setValue with the clamped new value first and the previous
     * parsed value second.
     */
    interface NumberChangeListener {
        void valueChange(int value, int oldValue);
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
        mTitleTextView.setText(this.titleString);
    }
}
