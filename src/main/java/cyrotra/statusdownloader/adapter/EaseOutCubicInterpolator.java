/*
 * Maps animation progress t to (t - 1)^3 + 1, an ease-out cubic: fast at first, slowing to exactly
 * 1 at t = 1.
 */
package cyrotra.statusdownloader.adapter;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator{
    @Override
    public float getInterpolation(float interpolation) {
        float interpol = interpolation - 1.f;
        return (interpol * interpol * interpol + 1);
    }
}
