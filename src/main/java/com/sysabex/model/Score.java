/*
 * One day's score: the day string, a float score type id and a float safe-drive score.
 */
package com.sysabex.model;

public class Score {
    private float scoreTypeId, safeDriveScore;
    private String day;

    public float getScoreTypeId() { return scoreTypeId; }

    public float getSafeDriveScore() { return safeDriveScore; }

    public String getDay() { return day; }
}
