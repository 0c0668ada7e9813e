package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 3 (the served versions lack the calls made here, and sign-in and
 * the Graph servers are not here): only what com.welnozo.framework.Facebook calls.
 * A Graph request runs against the stand-in's own data: the signed-in user's likes, none unless
 * a test's own call adds pages.
 */
public class Request {

	private static final List<String> userLikes = new ArrayList<String>();

	private final Session session;
	private final String graphPath;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	/**
	 * Parameters and method are ignored here. Only "me/likes" gives data, unlike the Graph API.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static void addUserLike(String pageName) {
		userLikes.add(pageName);
	}

	Response run() {
		if (session == null || !session.isOpened() || !"me/likes".equals(graphPath)) return new Response(null);
		JSONArray data = new JSONArray();
		try {
			for (String name : userLikes) data.put(new JSONObject().put("name", name));
			return new Response(new GraphObject(new JSONObject().put("data", data)));
		} catch (Exception e) {
			return new Response(null);
		}
	}
}
