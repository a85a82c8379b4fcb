package com.dortetix.view.effect;

/**
 * The same moving gradient border as com.dortetix.drawable.gradient.GradientBuilder, under the
 * setter names its feed players use.
 */
public class GradientBuilder extends com.dortetix.drawable.gradient.GradientBuilder {

    public GradientBuilder setBaseColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public GradientBuilder setBorderWidth(float width) {
        setStrokeWidth(width);
        return this;
    }

    public GradientBuilder setColors(int[] colors, float[] positions) {
        setGradient(colors, positions);
        return this;
    }

    /** 2 turns the gradient counter-clockwise, anything else clockwise. */
    public GradientBuilder setDirection(int direction) {
        this.direction = direction;
        return this;
    }
}
