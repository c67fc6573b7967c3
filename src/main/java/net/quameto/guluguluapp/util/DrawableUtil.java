/*
 * Builds drawables and color state lists in code, matching what XML shape, layer-list and selector
 * resources describe. Shape builders supply the drawables that the selector builders pair into a
 * normal and a pressed version. In several builders the pressed version's color is obtained by
 * subtracting colorOffset from the normal packed ARGB int. Layer builders stack two shapes and
 * inset the top one so the lower shape shows through as a border or bottom line. Resources are
 * read through YoYoApplication.getInstance().
 */
package net.quameto.guluguluapp.util;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * 此类主要介绍xml文件在java中的画法
 */
public class DrawableUtil {

    /**
     * Subtracted as a plain int from a packed color to get its pressed variant.
     */
    private static int colorOffset = 0x181411;

    public static int cornerRadiusPx = ScreenUtils.dpToPx(5);

    /**
     * Stroke width, 1 dp in pixels, used by createGradientDrawable.
     */
    public static int strokePx = ScreenUtils.dpToPx(1);

    public static Drawable getDrawable(int id) {
        // Loads a drawable by resource id through the application's Resources, with no theme.
        return YoYoApplication.getInstance().getResources().getDrawable(id);
    }

    //xml分层
    public static LayerDrawable createBorderedLayer(int innerColor, float roundRadius, int borderColor) {
        Drawable[] layers = new Drawable[2];
        // The bottom layer is filled with the border color over the full bounds.
        layers[0] = createShapeDrawable(borderColor, roundRadius);
        layers[1] = createShapeDrawable(innerColor, roundRadius);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int borderSize = ScreenUtils.dpToPx(1);
        // Insetting the top layer by 1 dp on every side leaves a 1 dp ring of the border color;
        // both layers use the same corner radius.
        layerDrawable.setLayerInset(1, borderSize, borderSize, borderSize, borderSize);
        return layerDrawable;
    }

    public static ShapeDrawable createShapeDrawable(int color, float roundRadius) {
        // Eight values give the x and y radius for each of the four corners, so every corner is
        // rounded equally.
        float[] outerRadius = {roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius};
        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setColor(color);
        sd.getPaint().setStyle(Paint.Style.FILL);
        return sd;
    }

    /**
     * Builds the same filled rounded rectangle as createShapeDrawable.
     */
    public static ShapeDrawable createRoundRectDrawable(int color, float roundRadius) {
        float[] outerRadius = {roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
                roundRadius};
        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setColor(color);
        sd.getPaint().setStyle(Paint.Style.FILL);
        return sd;
    }

    public static StateListDrawable createPressedStateShape(int originalColor, float roundRadius) {
        Drawable pressed = createShapeDrawable(originalColor - colorOffset, roundRadius);
        Drawable normal = createShapeDrawable(originalColor, roundRadius);
        return createPressedStateDrawable(normal, pressed);
    }

    public static ColorStateList getColorStateList(int color) {
        return createColorStateList(color, color - colorOffset);
    }

    public static ColorStateList createColorStateList(int selectedColor, int disableColor) {
        int[][] states = new int[2][];
        // A ColorStateList takes the first entry whose state set matches, and the empty set
        // matches any state, so pressed must be listed first or it would never be chosen.
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        // Colors align with states by index, so the second argument is the color shown while
        // pressed.
        int[] colors = new int[]{disableColor, selectedColor};
        return new ColorStateList(states, colors);
    }

    public static ColorStateList getWhiteColorStates() {
        // The second color is the pressed color.
        return createColorStateList(ColorUtils.getColor(R.color.white), ColorUtils.getColor(R.color.while_text_press_color));
    }

    public static ColorStateList getOrangeColorStates() {
        return createColorStateList(ColorUtils.getColor(R.color.orange), ColorUtils.getColor(R.color.orange_selected));
    }

    public static LayerDrawable createInsetLayer(int orginalColor, int selectedColor) {
        Drawable[] drawables = new Drawable[2];
        // A zero radius gives square corners.
        drawables[0] = createShapeDrawable(selectedColor, 0);
        drawables[1] = createShapeDrawable(orginalColor, 0);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Only the bottom is inset, by 1 pixel rather than 1 dp, so selectedColor shows as a 1 px
        // line along the bottom edge.
        layerDrawable.setLayerInset(1, 0, 0, 0, 1);
        return layerDrawable;
    }

    public static StateListDrawable createPressedStateDrawable(Drawable originalColor, Drawable selectedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The first argument is drawn when not pressed and the second when pressed; the pressed
        // entry is added first because the empty state set matches everything.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedColor);
        stateListDrawable.addState(new int[]{}, originalColor);
        return stateListDrawable;
    }


    public static StateListDrawable createPressedStateFromResources(int origianl,
                                                                    int selected) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Same ordering rule as createPressedStateDrawable, but both drawables are loaded from
        // resource ids.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(selected));
        stateListDrawable.addState(new int[]{}, getDrawable(origianl));
        return stateListDrawable;
    }


    public static GradientDrawable createGradientDrawable(int backgroundColor, float roundRadius, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A strokeColor of 0 means no border is drawn.
        if (strokeColor != 0)
            gradientDrawable.setStroke(strokePx, strokeColor);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(roundRadius);
        return gradientDrawable;
    }


    public static StateListDrawable createPressedStateButton(int orginalColor, float roundRadius) {
        Drawable normal = createShapeDrawable(orginalColor, roundRadius);
        Drawable pressed = createShapeDrawable(orginalColor - colorOffset, roundRadius);
        return createPressedStateDrawable(normal, pressed);
    }


    public static Drawable createButtonDrawable(int backgroundColor, float roundRadius, int strokeColor) {
        // Both states share the same stroke; only the fill color changes when pressed.
        GradientDrawable pressedDrawable = createGradientDrawable(backgroundColor - colorOffset, roundRadius, strokeColor);
        GradientDrawable normalDrawable = createGradientDrawable(backgroundColor, roundRadius, strokeColor);
        return createPressedStateDrawable(normalDrawable, pressedDrawable);
    }

}
