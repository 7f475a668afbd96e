/*
 * Checks under Robolectric that the multiplier views size themselves to screen fractions when
 * given widthMultiplier or heightMultiplier, and otherwise measure exactly like a plain Android
 * class. Every view is measured with AT_MOST 300 on both sides. A side without a multiplier then
 * comes out at 300, and with no multipliers at all the plain class's result is the reference.
 */
package com.quarimex.altbridge.eclipse;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarimex.sketchmate.R;

import java.util.function.BiFunction;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class MultiplierViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DisplayMetrics screen = ctx.getResources().getDisplayMetrics();

    private static int[] measure(View v) {
        int spec = MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST);
        v.measure(spec, spec);
        return new int[] {v.getMeasuredWidth(), v.getMeasuredHeight()};
    }

    /**
     * Adds only the attributes given, so null leaves that multiplier unset and it reads as 0,
     * which means no multiplier.
     */
    private AttributeSet attrs(String w, String h) {
        AttributeSetBuilder b = Robolectric.buildAttributeSet();
        if (w != null) b.addAttribute(R.attr.widthMultiplier, w);
        if (h != null) b.addAttribute(R.attr.heightMultiplier, h);
        return b.build();
    }

    /**
     * ab is the attribute constructor, alone the one-argument constructor, and parent the Android
     * class whose measuring it must match when no multiplier is set.
     */
    private void check(BiFunction<Context, AttributeSet, View> ab, Function<Context, View> alone,
            BiFunction<Context, AttributeSet, View> parent) {
        assertArrayEquals(new int[] {Math.round(screen.widthPixels * 0.5f), Math.round(screen.heightPixels * 0.25f)},
                measure(ab.apply(ctx, attrs("0.5", "0.25"))));
        // With only a height multiplier the width is the spec's size, 300, even though the spec is
        // AT_MOST rather than EXACTLY.
        assertArrayEquals(new int[] {300, Math.round(screen.heightPixels * 0.75f)},
                measure(ab.apply(ctx, attrs(null, "0.75"))));
        int[] plain = measure(parent.apply(ctx, attrs(null, null)));
        assertArrayEquals(plain, measure(ab.apply(ctx, attrs(null, null))));
        assertArrayEquals(plain, measure(alone.apply(ctx)));
    }

    @Test
    public void viewsMeasureToScreenFractionsElseAsParentClass() {
        check(AB_Label::new, AB_Label::new, TextView::new);
        check(AB_StopWatch::new, AB_StopWatch::new, TextView::new);
        check(AB_Toggle::new, AB_Toggle::new, ToggleButton::new);
        check(AB_VerticalArrangement::new, AB_VerticalArrangement::new, LinearLayout::new);
    }

    @Test
    public void arrangementFitsChildrenToMultipliedSize() {
        // Children that fill their parent get the arrangement's screen-fraction size, not the 300
        // the outer spec offers.
        AB_VerticalArrangement box = new AB_VerticalArrangement(ctx, attrs("0.5", "0.25"));
        View child = new View(ctx);
        box.addView(child, new LinearLayout.LayoutParams(-1, -1));
        assertArrayEquals(measure(box), new int[] {child.getMeasuredWidth(), child.getMeasuredHeight()});
    }
}
