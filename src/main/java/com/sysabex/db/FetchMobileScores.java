package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.MobileScore;
import com.sysabex.model.TotalScore;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains two methods to fetch detailed information about selected mobile such as "mobile" and "lg" scores.
 */
public class FetchMobileScores {
    /**
     * Static, so the value from the latest successful fetch is shared by all instances and
     * survives later failures.
     */
    public static float companyMean;
    private String url = "";
    private JSONArray lgArray = null;
    private List<MobileScore> lgList = new ArrayList<MobileScore>();
    private int callCount = 0;
    private Context context;

    /**
     * s and e are day strings; the query spans s from 00:00:00 to e at 23:59:59.
     * Config.selectedMobilePerformance must be set before construction.
     */
    public FetchMobileScores(Context c, String s, String e) {

        if (!ServiceConfig.call_service) {
            return;
        }
        if (Config.appBackground) {
            return;
        }

        context = c;
        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        b.addPathSegment("score")

                .addPathSegment("event")
                .addPathSegment(String.valueOf(Config.selectedMobilePerformance.getMobile()))
                .addQueryParameter("startTime", s + " 00:00:00")
                .addQueryParameter("endTime", e + " 23:59:59")
                .addQueryParameter("queryMode", "0")
                .build();
        url = b.toString();
        getMobileScoreTotal();

    }

    /**
     * This method is to create array list of Mobile Score. It first iterates all the arrays coming from JSON and adds them to an array list. lgList is local list object.
     */
    private void createLgList() {
        MobileScore mobileScore;
        Gson gson;
        for (int i = 0; i < lgArray.length(); i++) {
            JSONObject jo = lgArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (jo != null) {
                String mobileScoreString = jo.toString();
                gson = new Gson();
                mobileScore = gson.fromJson(mobileScoreString, MobileScore.class);
                lgList.add(mobileScore);
            }
        }

    }


    /**
     * This method is to fetch the score information about an event type. It also fetches the "lg" and stores it in a list. Finally it calls createLgList to create score list. createLgList is described above.
     * The total score is stored as the selected mobile's total score here. At the end it also sets the company mean.
     */
    private void getMobileScoreTotal() {
        TotalScore totalScore;
        Gson gson;

        // At most ServiceConfig.call_count requests. Only a null response is retried; a
        // JSONException ends the attempt.
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;
        try {
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", url);

            if (jo == null) {
                getMobileScoreTotal();
            } else {


                //CREATE BASE MOBILE SCORE OBJECT
                String scoreString = jo.toString();
                gson = new Gson();
                // The whole response is passed to gson.fromJson. The "lg" array is then rebuilt from its
                // own entries.
                totalScore = gson.fromJson(scoreString, TotalScore.class);

                if (jo.has("lg") && jo.getJSONArray("lg") != null) {
                    lgArray = jo.getJSONArray("lg");
                    createLgList();
                    totalScore.setLg(lgList);
                }

                // Written only when a response arrived; otherwise the previous Config value stays.
                Config.selectedMobileTotalScore = totalScore;
                Config.selectedMobileTotalScore.setScore(totalScore.getScore());
                companyMean = totalScore.getScore();

            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }


}
