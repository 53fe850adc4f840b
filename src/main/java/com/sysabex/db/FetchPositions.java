/*
 * Fetches a mobile's light position data for a time span, either as a list of positions or as a
 * single line, depending on lineMode. The constructor builds one URL and calls exactly one of the
 * two fetch methods. Each fetch method retries while getService returns null, up to
 * ServiceConfig.call_count requests. Both read the "dataLightPosition" key, the position list as
 * an array and the line as an object. Results are kept in fields for the getters, and nothing is
 * requested when service calls are switched off or the app is in the background.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Line;
import com.sysabex.model.Position;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for fetching selected mobile's position.
 */
public class FetchPositions {

    private Context context;
    private String url = "";
    private JSONArray positionArray = null;
    private List<Position> positionList = new ArrayList<Position>();
    private Line line;
    private JSONObject lineObject;
    private int callCount = 0;

    /**
     * Unlike the other fetchers, s and e are sent exactly as given, with no time of day appended.
     */
    public FetchPositions(Context c, long mobile, String s, String e, int lineMode) {

        if (!ServiceConfig.call_service) {
            return;
        }
        if (Config.appBackground) {
            return;
        }
        context = c;

        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        b.addPathSegment("lightpositions")
                .addPathSegment(String.valueOf(mobile))
                .addQueryParameter("startTime", s)
                .addQueryParameter("endTime", e)
                .addQueryParameter("queryMode", "0")
                .addQueryParameter("lineMode", String.valueOf(lineMode))
                .build();

        url = b.toString();
        //lineMode 0 fetches the positions, any other value fetches the line
        if (lineMode == 0) {
            getLightPositionsBetweenInterval();
        } else {
            getLightLineBetweenInterval();
        }
    }

    private void createPositionList() {
        Position position;
        for (int i = 0; i < positionArray.length(); i++) {
            String positionString = positionArray.optJSONObject(i).toString();
            Gson gson = new Gson();
            position = gson.fromJson(positionString, Position.class);
            positionList.add(position);
        }
    }

    private void getLightLineBetweenInterval() {
        // A single callCount is enough, because each instance runs only one of the two fetch
        // methods.
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;

        try {
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", url);
            if (jo == null) {
                getLightLineBetweenInterval();
            } else {
                if (jo.has("dataLightPosition") && jo.get("dataLightPosition") != null) {
                    lineObject = jo.getJSONObject("dataLightPosition");
                    // A Line is created whenever dataLightPosition is present, even without a
                    // "line" entry; in that case its line value is never set.
                    line = new Line();
                    if (lineObject.has("line") && lineObject.getString("line") != null) {
                        line.setLine(lineObject.getString("line"));
                    }
                }
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    private void getLightPositionsBetweenInterval() {
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        // An empty JSONObject is sent as the request body here, while the line request sends null.
        JSONObject jsonObject = new JSONObject();

        try {
            callCount++;
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(jsonObject, "GET", url);
            if (jo == null) {
                getLightPositionsBetweenInterval();
            } else {
                // Each array entry becomes one Position in createPositionList, in the order they
                // appear in the array.
                if (jo.has("dataLightPosition") && jo.get("dataLightPosition") != null) {
                    positionArray = jo.getJSONArray("dataLightPosition");
                    createPositionList();
                }
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
    }

    /**
     * Null when lineMode was 0, when no response arrived within the retry cap, or when
     * dataLightPosition was missing.
     */
    public Line getLine() {
        return this.line;
    }

    /**
     * Stays empty when lineMode is not 0; for example, lineMode 2 fetches only the line.
     */
    public List<Position> getPositionList() {
        return this.positionList;
    }
}
