package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Score;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is resposible for fetching scores of each day from the given start date up to tomorrow.
 */
public class FetchScores {
    /**
     * Static, and overwritten only when a score of type 2 is found, so earlier values survive
     * fetches without one.
     */
    public static float companyMean;
    private String endDate;
    private String url = "";
    private JSONArray scoreArray = null;
    private List<Score> scoreList = new ArrayList<Score>();
    private int callCount = 0;
    private Context context;

    /**
     * s is a yyyy-MM-dd day and the request starts at its midnight; e is ignored.
     * Config.selectedMobilePerformance must be set first.
     */
    public FetchScores(Context c, String s, String e) {

        if (!ServiceConfig.call_service) {
            return;
        }
        if (Config.appBackground) {
            return;
        }
        context = c;
        // The end date is tomorrow, the given end date is not used
        endDate = dayStr(dayAfter(new Date()));


        //BUILDING URL
        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        b.addPathSegment("score")
                .addPathSegment(String.valueOf(Config.selectedMobilePerformance.getMobile()))
                .addQueryParameter("startTime", s + " 00:00:00")
                .addQueryParameter("endTime", endDate + " 00:00:00")
                .build();
        url = b.toString();

        getScores();
    }

    /**
     * Calendar.add rolls over month and year ends, so the last day of a month becomes the first
     * day of the next.
     */
    private Date dayAfter(Date day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        cal.add(Calendar.DATE, 1); //add one day
        return cal.getTime();
    }

    /**
     * This method is to create score list from the scores coming from JSON.
     */
    private void createScoreList() {
        Score score;

        for (int i = 0; i < scoreArray.length(); i++) {
            JSONObject jo = scoreArray.optJSONObject(i);
            if (jo != null) {
                String scoreString = jo.toString();
                Gson gson = new Gson();
                score = gson.fromJson(scoreString, Score.class);
                scoreList.add(score);
            }
        }

    }

    private String dayStr(Date day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(day);
    }

    /**
     * This method is a private method that fetches and parses the scores of selected mobile.
     * It retries the url up to ServiceConfig.call_count times while no response is received.
     */
    private void getScores() {
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;
        try {
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", url);
            if (jo == null) {
                getScores();
            } else {
                if (jo.has("score") && jo.getJSONArray("score") != null) {
                    scoreArray = jo.getJSONArray("score");
                    createScoreList();
                }
                setCompanyMean();
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    /**
     * This method is a local method that checks type ids of scores, if the id is equal to 2, it sets the company mean to that safe drive score.
     */
    private void setCompanyMean() {
        // If several scores have type id 2, the last one in the list wins.
        for (Score s : scoreList) {
            if (s.getScoreTypeId() == 2.0f) {
                companyMean = s.getSafeDriveScore();
            }
        }
    }

    public List<Score> getScoreList() {
        return this.scoreList;
    }

}
