/*
 * Asks an address suggestion service for addresses that match an optional keyword near an optional
 * position, and maps each suggestion to an Address. The base URI comes from the
 * address_service_uri resource and the key from ServiceConfig.LOCATIONBOX_KEY, not from
 * SERVICE_URI. Each getAddress call builds a new URL and returns a new list. It returns null when
 * calls are off, the budget is spent, the response has no suggestions, or parsing fails.
 */
package com.sysabex.db;

import android.content.Context;

import com.google.gson.Gson;
import com.sysabex.R;
import com.sysabex.model.Address;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddress {
	private JSONArray suggestions;
	/**
	 * Counts requests across all getAddress calls on this instance and is never reset, so after
	 * ServiceConfig.call_count requests in total, every further call returns null.
	 */
	private int callCount = 0;
	private String url;
	private Context context;

	public SearchAddress(Context context) {
		this.context = context;
	}

	private List<Address> createAddressList(JSONArray suggestions) {

		ArrayList<Address> addressList = new ArrayList<>();

		for (int i = 0; i < suggestions.length(); i++) {
			JSONObject addressObj = suggestions.optJSONObject(i);
			String json = addressObj.toString();
			Address address = new Gson().fromJson(json, Address.class);
			addressList.add(address);
		}
		return addressList;
	}

	public List<Address> getAddress(String keyword, String latitude, String longitude, int count) {
                if (ServiceConfig.call_service && !Config.appBackground) {
                        if (callCount >= ServiceConfig.call_count) {
                                return null;
                        }

                        callCount++;

                        HttpUrl.Builder urlBuilder = HttpUrl.parse(context.getString(R.string.address_service_uri)).newBuilder();
                        urlBuilder.addQueryParameter("Key", ServiceConfig.LOCATIONBOX_KEY)
                        .addQueryParameter("Cmd", "GetSuggestions")
                        .addQueryParameter("Typ", "JSON")
                        .addQueryParameter("Count", String.valueOf(count));
                        // Position and keyword are each optional; a value that Config.isNotNull
                        // rejects is left out of the query instead of being sent empty.
                        if(Config.isNotNull(latitude)) {
                                urlBuilder.addQueryParameter("Latitude", latitude);
                        }
                        if(Config.isNotNull(longitude)) {
                                urlBuilder.addQueryParameter("Longitude", longitude);
                        }
                        if(Config.isNotNull(keyword)) {
                                urlBuilder.addQueryParameter("Keyword", keyword);
                        }

                        url = urlBuilder.toString();

                        try {
                                CallService callService = new CallService(context);
                                JSONObject service = callService.getService(null, "GET", url);
                                if (service != null) {
                                        if (service.has("suggestions") && (service.getJSONArray("suggestions") != null)) {
                                                suggestions = service.getJSONArray("suggestions");
                                                return createAddressList(suggestions);
                                        }
                                } else {
                                        // A null response retries with the same arguments, and
                                        // each retry uses up one more unit of the shared count.
                                        // With call_count 5 and two earlier requests, three
                                        // attempts remain.
                                        return getAddress(keyword, latitude, longitude, count);
                                }
                        } catch (JSONException e) {
                                FSLog.setLog(e.getMessage());
                        }
                }

		return null;
	}
}
