/*
 * Loads the user's notifications for a day range and builds a UserNotification whose day list
 * holds each day's notifications. The constructor runs the request at once, and the response is
 * mapped by Gson into userNotification. The getUserNotificationBetweenInterval array is then
 * turned, day by day, into UserNotificationDay objects, and each gets a Notification list from its
 * own userNotification array. The finished day list is also published through
 * Config.userNotificationDayList. A null response is retried until ServiceConfig.call_count
 * requests have been made.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.model.Notification;
import com.sysabex.model.UserNotification;
import com.sysabex.model.UserNotificationDay;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchUserNotifications {
	/**
	 * Static, so all instances share it, and the latest constructor's URL is the one requested.
	 */
	private static String url;
	private UserNotification userNotification;
	private JSONArray userNotificationDayArray;
	private List<UserNotificationDay> userNotificationDayList = new ArrayList<>();

	private int callCount = 0;
	private Context context;

	public FetchUserNotifications(Context context, String startTime, String endTime) {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        this.context = context;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder();
                        // The range runs from 00:00:00 on the start day to 23:59:59 on the end
                        // day, so equal start and end strings cover that whole day.
                        urlBuilder.addPathSegment("usernotification").addPathSegment("getusernotificationbyinterval").addQueryParameter("startTime", startTime + " 00:00:00").addQueryParameter("endTime", endTime + " 23:59:59").addQueryParameter("alarmStatus", "1").addQueryParameter("queryMode", "-1").build();

                        url = urlBuilder.toString();

                        getUserNotificationsBetweenInterval();
                }
	}

	private void createUserNotificationDayList(JSONArray userNotificationDayArray) {

		// A new list each time, so a list handed out earlier through Config or the getter is not
		// changed by a later parse.
		userNotificationDayList = new ArrayList<>();

		for (int i = 0; i < this.userNotificationDayArray.length(); i++) {

			JSONObject userNotificationDayObj = userNotificationDayArray.optJSONObject(i);
			String json = userNotificationDayObj.toString();

			UserNotificationDay userNotificationDay = new Gson().fromJson(json, UserNotificationDay.class);
			try {
				// A day without a userNotification array is still added, carrying only the fields
				// Gson mapped.
				if (userNotificationDayObj.has("userNotification") && (userNotificationDayObj.getJSONArray("userNotification") != null)) {
					userNotificationDay = setNotificationList(userNotificationDay, userNotificationDayObj.getJSONArray("userNotification"));
				}

				userNotificationDayList.add(userNotificationDay);
			} catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
			}
		}
		// userNotification must already hold Gson's mapping, which getUserNotificationsBetweenInterval
		// sets before calling this.
		userNotification.setUserNotificationDayList(userNotificationDayList);
		Config.userNotificationDayList = userNotificationDayList;
	}

	private void getUserNotificationsBetweenInterval() {
                if (callCount >= ServiceConfig.call_count) {
                        return;
                }

		callCount++;

		try {

                        CallService callService = new CallService(context);
			JSONObject service = callService.getService(null, "GET", url);
			if (service != null) {
				String json = service.toString();
				userNotification = new Gson().fromJson(json, UserNotification.class);

				if (service.has("getUserNotificationBetweenInterval") && (service.getJSONArray("getUserNotificationBetweenInterval") != null)) {
					userNotificationDayArray = service.getJSONArray("getUserNotificationBetweenInterval");
					createUserNotificationDayList(userNotificationDayArray);
				}
			} else {
                                getUserNotificationsBetweenInterval();
			}
		} catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
		}
	}

	private UserNotificationDay setNotificationList(UserNotificationDay userNotificationDay, JSONArray userNotificationArray) {

		ArrayList<Notification> notificationList = new ArrayList<>();

		// The list is attached only if every entry is an object. For entries [obj, obj, null], the
		// day comes back unchanged and the two parsed notifications are discarded.
		for (int i = 0; i < userNotificationArray.length(); i++) {

			JSONObject notificationObj = userNotificationArray.optJSONObject(i);

			if (notificationObj != null) {
				String json = notificationObj.toString();
				Notification notification = new Gson().fromJson(json, Notification.class);
				notificationList.add(notification);
			} else {
				// a missing entry leaves the day without a notification list
				return userNotificationDay;
			}
		}

		userNotificationDay.setNotificationList(notificationList);
		return userNotificationDay;
	}

	public UserNotification getUserNotification() {
		return userNotification;
	}

	public List<UserNotificationDay> getUserNotificationsDayList() {
		return userNotificationDayList;
	}

}
