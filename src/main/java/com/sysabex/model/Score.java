package com.sysabex.model;

public class Score {
    private float scoreTypeId, safeDriveScore;

    public float getScoreTypeId() { return scoreTypeId; }

    public float getSafeDriveScore() { return safeDriveScore; }
}
