/*
 * A float total score plus a settable list of MobileScore entries.
 */
package com.sysabex.model;

import java.util.List;

public class TotalScore {
    private float score;
    private List<MobileScore> lg;

    public float getScore() { return score; }

    public void setScore(float score) { this.score = score; }

    public void setLg(List<MobileScore> lg) { this.lg = lg; }
}
