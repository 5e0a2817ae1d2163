/*
 * Runs the same behaviour tests against CustomButton and ControlSetCustomButton. Each parameter
 * row gives the class, a way to attach its number-change listener, and its attribute and child
 * view ids. build() creates the control, wraps it in a reflective Stepper proxy, finds its four
 * children and logs every callback as text into calls. Tests then compare that log, the shown
 * value and the state of the box and arrows. build() must run before tap or touch, and touch puts
 * the control into an Activity so its children get a layout.
 */
package com.belvetec.way8.zcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.way8.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What both stepper controls do, each control built from attributes as a layout builds it and its
 * children tapped. The tap filter runs on real time, so taps that must pass are spaced out.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StepperControlsTest {

    /** The methods that both controls have under one name, called on either by that name. */
    public interface Stepper {
        int getValue();
        void setValue(int value);
        void setValueNoCallback(int value);
        void setEnable(boolean enable);
        void setEnable(boolean enable, boolean clickable);
        void setClickable(boolean clickable);
        void markAsAllButton();
        void performMiddleClick();
        boolean isEnable();
        void setIncreaseClickListener(View.OnClickListener listener);
        void setDecreaseClickListener(View.OnClickListener listener);
        void setMiddleClickListener(View.OnClickListener listener);
    }

    /**
     * Each row holds a display name, the class, the listener hook, attribute ids in TITLE, VALUE,
     * ENABLE, MAX, MIN order, and child ids in title, value, increase, decrease order. The two
     * classes use differently named attributes and ids for the same roles.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> controls() {
        // Each class declares its own setmNumberChangeListener, so each gets a lambda that casts
        // to that class; l::accept adapts the test's BiConsumer to the class's own listener type.
        BiConsumer<LinearLayout, BiConsumer<Integer, Integer>> customListen =
                (c, l) -> ((CustomButton) c).setmNumberChangeListener(l::accept);
        BiConsumer<LinearLayout, BiConsumer<Integer, Integer>> setListen =
                (c, l) -> ((ControlSetCustomButton) c).setmNumberChangeListener(l::accept);
        return Arrays.asList(new Object[][] {
                {"CustomButton", CustomButton.class, customListen,
                        new int[] {R.attr.title, R.attr.value, R.attr.enable, R.attr.max, R.attr.min},
                        new int[] {R.id.custom_control_title, R.id.custom_control_value,
                                R.id.custom_control_increase, R.id.custom_control_decrease}},
                {"ControlSetCustomButton", ControlSetCustomButton.class, setListen,
                        new int[] {R.attr.titleText, R.attr.valueText, R.attr.enabled, R.attr.maxValue,
                                R.attr.minValue},
                        new int[] {R.id.custom_title, R.id.custom_value, R.id.custom_increase,
                                R.id.custom_decrease}}});
    }

    /**
     * Indexes into attr only; ids is read by the fixed positions 0 to 3.
     */
    private static final int TITLE = 0, VALUE = 1, ENABLE = 2, MAX = 3, MIN = 4;

    private final Class<? extends LinearLayout> type;
    private final BiConsumer<LinearLayout, BiConsumer<Integer, Integer>> listen;
    private final int[] attr;
    private final int[] ids;

    private LinearLayout control;
    private Stepper stepper;
    private TextView title, value;
    private View increase, decrease;
    /**
     * Callbacks in the order they fire, compared whole against the expected lists.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * name only labels each run through the "{0}" pattern and is not kept.
     */
    public StepperControlsTest(String name, Class<? extends LinearLayout> type,
            BiConsumer<LinearLayout, BiConsumer<Integer, Integer>> listen, int[] attr, int[] ids) {
        this.type = type;
        this.listen = listen;
        this.attr = attr;
        this.ids = ids;
    }

    /** Builds the control through its (Context, AttributeSet) constructor from attribute id, value pairs. */
    private void build(Object... pairs) throws Exception {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
        // pairs alternate attribute id and string value, so an odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            attrs.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        control = type.getConstructor(Context.class, AttributeSet.class)
                .newInstance(RuntimeEnvironment.getApplication(), attrs.build());
        // The proxy forwards each Stepper call to the public method with the same name and
        // parameter types on the concrete class. This lets one interface drive both controls
        // although they share no type for these methods; a method the class lacks fails only when
        // it is called.
        stepper = (Stepper) Proxy.newProxyInstance(Stepper.class.getClassLoader(),
                new Class<?>[] {Stepper.class},
                (proxy, method, args) -> type.getMethod(method.getName(), method.getParameterTypes())
                        .invoke(control, args));
        title = control.findViewById(ids[0]);
        value = control.findViewById(ids[1]);
        increase = control.findViewById(ids[2]);
        decrease = control.findViewById(ids[3]);
        // Logging the text shown at that moment, as in "8<-5 over 05", shows that the
        // number-change callback fires before the value box is updated.
        listen.accept(control, (now, old) -> calls.add(now + "<-" + old + " over " + value.getText()));
        // Click listeners read getValue when they run, after the change, so "increase 8" follows
        // the matching number-change entry.
        stepper.setIncreaseClickListener(v -> calls.add("increase " + stepper.getValue()));
        stepper.setDecreaseClickListener(v -> calls.add("decrease " + stepper.getValue()));
        stepper.setMiddleClickListener(v -> calls.add("middle " + stepper.isEnable()));
    }

    /** A tap that the 200 ms filter lets through. */
    private void tap(View view) throws InterruptedException {
        // 210 ms leaves a 10 ms margin over the filter's 200 ms window.
        Thread.sleep(210);
        touch(view);
    }

    /** A finger put down and lifted at the middle of the view, handed to the control on a screen. */
    private void touch(View view) {
        // dispatchTouchEvent only reaches children that have been laid out. Attaching the control
        // to an Activity and idling the main looper runs layout; a control that already has a
        // parent is reused as it is.
        if (control.getParent() == null) {
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(control);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Starts at the view's centre and adds each left and top offset up to the control to get
        // control coordinates. For example, a 40-wide arrow at left 100 inside a child at left 20
        // gives x = 20 + 100 + 20 = 140.
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        for (View v = view; v != control; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // Down and up at the same point make a tap. The idle afterwards runs the click that the
        // view posts on ACTION_UP.
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value box's state as the user sees it. */
    private boolean shownEnabled() {
        // CustomButton shows its state through the value box's background, so the resource id that
        // background was created from is compared. ControlSetCustomButton shows it through the
        // enabled flag of control_back_layout.
        if (control instanceof CustomButton) {
            return shadowOf(value.getBackground()).getCreatedFromResId()
                    == R.drawable.box_intensity_value_enable;
        }
        return control.findViewById(R.id.control_back_layout).isEnabled();
    }

    private void assertArrows(boolean increaseEnabled, boolean decreaseEnabled) {
        assertEquals(increaseEnabled, increase.isEnabled());
        assertEquals(decreaseEnabled, decrease.isEnabled());
    }

    @Test
    public void builtFromAttributesShowsTitleValueStateAndSteps() throws Exception {
        // Interval 3 makes one increase go from 5 to 8, shown zero-padded as "08".
        build(attr[TITLE], "Abdomen", attr[VALUE], "05", attr[ENABLE], "true", R.attr.interval, "3");
        assertEquals("Abdomen", title.getText().toString());
        assertEquals("05", value.getText().toString());
        assertTrue(shownEnabled());
        assertArrows(true, true);
        increase.performClick();
        assertEquals("08", value.getText().toString());

        // Rebuilt without the enable attribute, the control starts off, with both arrows off.
        build(attr[VALUE], "05");
        assertFalse(shownEnabled());
        assertArrows(false, false);
    }

    @Test
    public void arrowsStepNotifyFirstAndClampAtBothEnds() throws Exception {
        // With interval 3, min 2 and max 10 the steps run 5→8, 8→11 clamped to 10, 10→7, 7→4 and
        // 4→1 clamped to 2. Each number-change entry comes before its click entry and sees the old
        // text.
        build(attr[VALUE], "05", attr[ENABLE], "true", R.attr.interval, "3", attr[MAX], "10", attr[MIN], "2");
        tap(increase);
        tap(increase);
        tap(decrease);
        tap(decrease);
        tap(decrease);
        assertEquals(Arrays.asList("8<-5 over 05", "increase 8", "10<-8 over 08", "increase 10",
                "7<-10 over 10", "decrease 7", "4<-7 over 07", "decrease 4",
                "2<-4 over 04", "decrease 2"), calls);
        assertEquals("02", value.getText().toString());
    }

    @Test
    public void tapWithin200msOfTheLastIsDropped() throws Exception {
        build(attr[VALUE], "05", attr[ENABLE], "true");
        // performClick skips touch dispatch but still meets the filter. The first click lands at
        // the default step of one (5→6); the decrease and value clicks within 200 ms are dropped,
        // so the state also stays on.
        increase.performClick();
        decrease.performClick();
        value.performClick();
        assertEquals(Arrays.asList("6<-5 over 05", "increase 6"), calls);
        assertTrue(stepper.isEnable());
        // The spaced tap passes and steps the value back to 5.
        tap(decrease);
        assertEquals("05", value.getText().toString());
    }

    @Test
    public void middleTapTogglesStateWhenColorful() throws Exception {
        build(attr[VALUE], "05", attr[ENABLE], "true");
        // On an enabled, colorful control a middle tap turns it off; the spaced tap on the value
        // box then turns it back on.
        stepper.performMiddleClick();
        assertFalse(stepper.isEnable());
        assertFalse(shownEnabled());
        // CustomButton leaves its decrease arrow on when a middle tap turns it off.
        assertArrows(false, control instanceof CustomButton);
        tap(value);
        assertTrue(stepper.isEnable());
        assertTrue(shownEnabled());
        assertArrows(true, true);
        assertEquals(Arrays.asList("middle false", "middle true"), calls);
    }

    @Test
    public void middleTapIsSwallowedWhenNotColorful() throws Exception {
        // colorful false leaves the middle tap with no effect on the state and no call to the
        // middle listener.
        build(attr[VALUE], "05", attr[ENABLE], "true", R.attr.colorful, "false");
        stepper.performMiddleClick();
        assertTrue(stepper.isEnable());
        assertTrue(shownEnabled());
        // The swallowed tap still counts for the filter.
        increase.performClick();
        // The empty log shows both that the middle listener was not called and that the increase
        // click was filtered.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void setEnableSetsBoxAndArrows() throws Exception {
        build(attr[VALUE], "05");
        // The first argument sets the state and the second sets the arrows, each on its own.
        stepper.setEnable(true, false);
        assertTrue(stepper.isEnable());
        assertTrue(shownEnabled());
        assertArrows(false, false);
        stepper.setEnable(true, true);
        assertArrows(true, true);

        stepper.setEnable(false);
        assertFalse(shownEnabled());
        assertArrows(false, false);
        // Only CustomButton's one-argument form sets the arrows' clickable too.
        assertEquals(!(control instanceof CustomButton), increase.isClickable());
        stepper.setEnable(true);
        assertTrue(shownEnabled());
        assertArrows(true, true);
        assertTrue(increase.isClickable());

        // After markAsAllButton, false as the second argument no longer turns the arrows off.
        stepper.markAsAllButton();
        stepper.setEnable(true, false);
        assertArrows(true, true);
    }

    @Test
    public void setClickableGatesTheArrows() throws Exception {
        build(attr[VALUE], "05", attr[ENABLE], "true");
        boolean custom = control instanceof CustomButton;
        stepper.setClickable(false);
        // CustomButton gates only its increase arrow and the value box's clickable flag;
        // ControlSetCustomButton gates both arrows and disables the value box.
        assertArrows(false, custom);
        assertEquals(custom, value.isEnabled());
        assertEquals(!custom, value.isClickable());
        stepper.setClickable(true);
        assertArrows(true, true);

        stepper.setEnable(false);
        stepper.markAsAllButton();
        stepper.setClickable(true);
        // An all-button: CustomButton shows the enable box and keeps increase on enable;
        // ControlSetCustomButton's arrows and value follow clickable alone, its box stays off.
        assertArrows(!custom, true);
        assertEquals(custom, shownEnabled());
        assertTrue(value.isEnabled());
    }

    @Test
    public void valueFromCodeIsClampedAndNotifiesOnlyThroughSetValue() throws Exception {
        build(attr[VALUE], "05", attr[MAX], "20", attr[MIN], "2");
        // setValue clamps into the range from min to max, so 150 becomes 20 and -3 becomes 2, with
        // one callback each. setValueNoCallback clamps the same way but adds nothing to calls.
        stepper.setValue(150);
        assertEquals("20", value.getText().toString());
        stepper.setValue(-3);
        assertEquals(2, stepper.getValue());
        stepper.setValueNoCallback(150);
        assertEquals("20", value.getText().toString());
        stepper.setValueNoCallback(0);
        assertEquals("02", value.getText().toString());
        assertEquals(Arrays.asList("20<-5 over 05", "2<-20 over 20"), calls);

        // Without a value attribute the control starts at 0.
        build(attr[TITLE], "Legs");
        assertEquals(0, stepper.getValue());
        // setTitleString is called on CustomButton alone, through a cast, because Stepper does not
        // declare it.
        if (control instanceof CustomButton) {
            ((CustomButton) control).setTitleString("Arms");
            assertEquals("Arms", title.getText().toString());
        }
    }

    @Test
    public void forbiddenControlTakesEveryTouch() throws Exception {
        build(attr[VALUE], "05", attr[ENABLE], "true");
        assertTrue(increaseGetsTouch());
        // With forbidden set to true, the control consumes the touch before the increase child's
        // touch listener sees it.
        build(attr[VALUE], "05", attr[ENABLE], "true", R.attr.forbidden, "true");
        assertFalse(increaseGetsTouch());
    }

    private boolean increaseGetsTouch() {
        boolean[] touched = {false};
        // The one-element array lets the lambda set the flag, and returning true consumes the
        // event.
        increase.setOnTouchListener((v, event) -> touched[0] = true);
        touch(increase);
        return touched[0];
    }
}
