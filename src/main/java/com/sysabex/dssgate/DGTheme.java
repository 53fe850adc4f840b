/*
 * Theme passed in through DGLoginCoordinator.Builder. Every getter returns an Android resource id,
 * not a colour value, so it must be resolved against a Context, as AccountUtils.getColor does.
 * Only the accent is configurable: five getters return it, and the rest return fixed gate or
 * platform resources.
 */
package com.sysabex.dssgate;

/**
 * Resource ids of the colours and icons the gate's screens use. The accent colour goes to titles,
 * positive and rounded buttons; the rest come from the gate's own dg_ resources.
 */
public class DGTheme {

    /**
     * A colour resource id; the no-argument constructor uses R.color.dg_accent.
     */
    private final int accentColor;

    public DGTheme() {
        this(R.color.dg_accent);
    }

    public DGTheme(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getBackgroundColor() {
        return R.color.dg_background;
    }

    public int getTitleLabelColor() {
        return accentColor;
    }

    public int getDescriptionTextColor() {
        return R.color.dg_text;
    }

    public int getPositiveButtonBackgroundColor() {
        return accentColor;
    }

    public int getPositiveButtonTextColor() {
        return R.color.dg_background;
    }

    public int getNegativeButtonBackgroundColor() {
        return R.color.dg_negative;
    }

    public int getNegativeButtonTextColor() {
        return R.color.dg_text;
    }

    public int getRoundedFillButtonBackgroundColor() {
        return accentColor;
    }

    public int getRoundedFillButtonTextColor() {
        return R.color.dg_background;
    }

    public int getRoundedTransparentButtonBorderColor() {
        return accentColor;
    }

    public int getRoundedTransparentButtonTextColor() {
        return accentColor;
    }

    /**
     * Platform drawables, so these icons stay the same whatever accent is set.
     */
    public int getCheckBoxActiveIcon() {
        return android.R.drawable.checkbox_on_background;
    }

    public int getCheckBoxPassiveIcon() {
        return android.R.drawable.checkbox_off_background;
    }

    public int getRegionSelectIcon() {
        return android.R.drawable.checkbox_on_background;
    }
}
