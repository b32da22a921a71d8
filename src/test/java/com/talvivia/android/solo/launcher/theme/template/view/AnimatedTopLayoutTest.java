/*
 * Draws the success screen's top layout onto a recording canvas and checks that it scales exactly
 * once, about a pivot derived from the display width and a dimension resource. The canvas subclass
 * notes each translate, so each scale can be reported together with the offset that came just
 * before it.
 */
package com.talvivia.android.solo.launcher.theme.template.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.forsolo.ApplySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedTopLayoutTest {

    @Test
    public void topLayoutAloneDrawsScaledAboutItsPivot() {
        ApplySuccessActivity activity = Robolectric.setupActivity(ApplySuccessActivity.class);
        AnimatedTopLayout layout = activity.findViewById(R.id.resultpage_top_diy_layout);
        // The assertion below shows these two values become the x and y scale factors.
        layout.setAnimationParams(0.5f, 0.25f);

        // Canvas.scale(sx, sy, px, py) translates to the pivot, scales, and translates back.
        final List<String> scales = new ArrayList<>();
        // Holds the most recent translation, which for a pivoted scale is the pivot itself.
        final float[] lastTranslate = new float[2];
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                lastTranslate[0] = dx;
                lastTranslate[1] = dy;
                super.translate(dx, dy);
            }

            @Override
            public void scale(float sx, float sy) {
                scales.add(sx + "," + sy + " about " + lastTranslate[0] + "," + lastTranslate[1]);
                super.scale(sx, sy);
            }
        };
        layout.draw(canvas);

        float pivotX = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
        // Both use integer division before widening to float. For example, a 301-pixel dimension
        // gives 602 / 3 = 200, not 200.67.
        float pivotY = activity.getResources().getDimensionPixelSize(R.dimen.resultpage_top_layout) * 2 / 3;
        // Exactly one scale call happens during the whole draw, children included.
        assertEquals(Collections.singletonList("0.5,0.25 about " + pivotX + "," + pivotY), scales);
    }
}
