/*
 * Holds the geometry of one SmoothImageView transform: start and end scales, origin and target
 * rectangles, and the current scale and rectangle drawn each frame.
 */
package net.quameto.guluguluapp.ui.showimage;

class TransformState {
    final SmoothImageView owner;

    float startScale;

    float endScale;
    /**
     * 当前的缩放比例
     */
    float currentScale;
    ViewRect originRect;
    /**
     * 目标的位置
     */
    ViewRect targetRect;
    /**
     * 当前的位置
     */
    ViewRect currentRect;

    TransformState(SmoothImageView owner) {
        this.owner = owner;
    }

    /**
     * 应用起始的位置，包括起始位置
     */
    void applyStartState() {
        currentScale = startScale;
        try {
            // Cloning lets the animation change currentRect without altering originRect.
            currentRect = (ViewRect) originRect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of applyStartState for closing: it starts from the fitted target scale and rectangle.
     */
    void applyEndState() {
        currentScale = endScale;
        try {
            currentRect = (ViewRect) targetRect.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
