package app.belnotix.ui;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    private double decay;
    private double frequency;

    /**
     * decay is the decay time constant and frequency the angular frequency per unit of input.
     * decay must be nonzero, since 0 yields NaN at input 0.
     */
    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    // 1 - e^(-t / decay) * cos(frequency * t)
    @Override
    public float getInterpolation(float input) {
        // Returns 0 at input 0. The end value is not exactly 1: with decay 0.2 and frequency 20,
        // input 1 gives about 0.997.
        return (float) (1 - Math.pow(Math.E, -input / this.decay) * Math.cos(this.frequency * input));
    }
}
