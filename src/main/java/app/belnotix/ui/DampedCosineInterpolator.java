package app.belnotix.ui;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    private double decay;
    private double frequency;

    /**
     * d is the decay time constant and d2 the angular frequency per unit of input. d must be
     * nonzero, since 0 yields NaN at input 0.
     */
    public DampedCosineInterpolator(double d, double d2) {
        this.decay = d;
        this.frequency = d2;
    }

    // 1 - e^(-t / decay) * cos(frequency * t)
    @Override
    public float getInterpolation(float f) {
        // Returns 0 at input 0. The end value is not exactly 1: with decay 0.2 and frequency 20,
        // input 1 gives about 0.997.
        return (float) ((((Math.pow(2.718281828459045d, (-((double) f)) / this.decay) * -1.0d) * Math.cos(this.frequency * ((double) f))) + 1.0d));
    }
}
