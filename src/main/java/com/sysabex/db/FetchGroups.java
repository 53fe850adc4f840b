package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Group;
import com.sysabex.model.Mobile;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for fetching groups and group mobiles from service with given URL.
 */
public class FetchGroups {
    private Context context;
    private JSONArray groupArray;
    private List<Group> groupList = new ArrayList<Group>();
    private String urlGroups = "";
    private String urlMobiles = "";
    /**
     * Attempts of getUserGroups, then of getUserGroupMobiles: it is reset between the two.
     */
    private int callCount = 0;

    /**
     * Runs the whole fetch inside the constructor: groups first, then the mobiles of each group,
     * both kept in Config.groupList. Nothing is requested when service calls are off or the app is
     * in the background.
     */
    public FetchGroups(Context c) {

        if (!ServiceConfig.call_service) {
            return;
        }

        if (Config.appBackground) {
            return;
        }
        context = c;

        //GET USER GROUPS URL
        HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
        b.addPathSegment("usergroups")
                .addQueryParameter("language", Config.language)
                .build();
        urlGroups = b.toString();
        // Groups must load before mobiles, because getUserGroupMobiles iterates Config.groupList.
        getUserGroups();

        //GET USER MOBILE URLS, WITH ATTEMPTS OF THEIR OWN
        callCount = 0;
        getUserGroupMobiles();

    }

    /**
     * This method is to create group list. It iterates over array of groups coming from JSON and store it in a group list. At last step, it also puts group list into Group object inside the Config class.
     */
    private void createGroupList() {
        Group group;
        Gson gson;
        for (int i = 0; i < groupArray.length(); i++) {
            String groupString = groupArray.optJSONObject(i).toString();
            gson = new Gson();
            group = gson.fromJson(groupString, Group.class);
            groupList.add(group);
        }
        // Replaces Config.groupList with this instance's list; earlier groups are not merged in.
        Config.groupList = groupList;
    }

    /**
     * This method is to create the mobile list. It iterates over the given array of mobiles and adds them to local array list. Return value is used as an argument for setting the mobile to list of mobiles inside the Group object.
     */
    private List<Mobile> createMobileList(JSONArray mobileArray) {
        Mobile mobile;
        List<Mobile> mobileList = new ArrayList<Mobile>();
        Gson gson;

        for (int i = 0; i < mobileArray.length(); i++) {
            String mobileString = mobileArray.optJSONObject(i).toString();
            gson = new Gson();
            mobile = gson.fromJson(mobileString, Mobile.class);
            mobileList.add(mobile);
        }
        return mobileList;
    }

    /**
     * This method fetches the mobiles of the given group from the service.
     *
     * @param groupKey (String): Group key to get mobiles of this group.
     * @return List of mobiles for a specific group.
     */
    private List<Mobile> getGroupMobile(String groupKey) {
        // Returns an empty list when no response arrives, "mobile" is absent or a JSONException
        // occurs; there is no retry here.
        JSONArray mobileArray = new JSONArray();

        //REQUEST PARAMETERS
        JSONObject jsonObj = new JSONObject();

        List<Mobile> result = new ArrayList<Mobile>();

        try {
            //MOBILE URL
            HttpUrl.Builder b = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
            b.addPathSegment("mobiles")
                    .addPathSegment("group")
                    .addPathSegment(groupKey)
                    .build();
            urlMobiles = b.toString();

            //CALL THE SERVICE WITH URL INFORMATION ABOVE
            CallService callServiceForMobiles = new CallService(context);
            JSONObject jo = callServiceForMobiles.getService(jsonObj, "GET", urlMobiles);
            if (jo != null) {

                //IF JSON RESPONSE CONTAINS A MOBILE ARRAY, PROCEED
                if (jo.has("mobile") && jo.getJSONArray("mobile") != null) {

                    //GET THE ARRAY OF MOBILES
                    mobileArray = jo.getJSONArray("mobile");
                    //CREATE A LIST OF MOBILE OBJECTS
                    result = createMobileList(mobileArray);

                }
            }
        } catch (JSONException e) {
            FSLog.setLog(e.getMessage());
        }
        return result;
    }


    //fetches the mobiles of each user group; an empty group list is replaced by a new empty list
    private void getUserGroupMobiles() {
        if (Config.groupList == null || Config.groupList.size() == 0) {
            Config.groupList = new ArrayList<Group>();
            return;
        }

        //MINIMIZE THE SERVICE CALLS
        //ONLY ServiceConfig.call_count TIMES THE SAME SERVICE WILL BE CALLED
        if (callCount >= ServiceConfig.call_count) {
            return;
        }
        callCount++;

        Group gr;
        // Each group gets exactly one mobiles request; a failed request leaves that group with an
        // empty list.
        for (int i = 0; i < Config.groupList.size(); i++) {
            gr = Config.groupList.get(i);

            //GET MOBILES FROM USER GROUPS AND STORE THEM IN GROUP LIST
            gr.setMobiles(getGroupMobile(gr.getGroupKey()));
            urlMobiles = ServiceConfig.SERVICE_URI;
        }
    }

    /**
     * Retries itself while no group array arrives. Once callCount reaches call_count and no groups
     * exist, Config.groupList becomes one placeholder group with empty name, key and value. Groups
     * left from an earlier run are kept.
     */
    private void getUserGroups() {
        //MINIMIZE THE SERVICE CALLS
        //ONLY ServiceConfig.call_count TIMES THE SAME SERVICE WILL BE CALLED
        if (callCount >= ServiceConfig.call_count) {
            //IF GROUP LIST IS EMPTY, ADD AN EMPTY ITEM
            if (Config.groupList == null || Config.groupList.size() == 0) {
                Group emptyGroup = new Group();
                emptyGroup.setGroupName("");
                emptyGroup.setGroupKey("");
                emptyGroup.setGroupValue("");
                Config.groupList = new ArrayList<Group>();
                Config.groupList.add(emptyGroup);
            }
            return;
        }
        callCount++;

        try {
            //CALL THE SERVICE TO GET USER GROUPS
            CallService callService = new CallService(context);
            JSONObject jo = callService.getService(null, "GET", urlGroups);
            //IF DATA IS RECEIVED AND CONTAINS A GROUP INFORMATION
            if (jo != null && jo.has("userGroup") && jo.getJSONArray("userGroup") != null) {
                //GET ARRAY OF USER GROUPS FROM JSON RESPONSE
                groupArray = jo.getJSONArray("userGroup");
                //CREATE GROUP LIST
                createGroupList();
            } else {
                // Recursive retry; the depth is bounded by ServiceConfig.call_count.
                getUserGroups();
            }
        } catch (JSONException e) {
            // A JSONException ends the retries and leaves Config.groupList untouched.
            FSLog.setLog(e.getMessage());
        }
    }


}
