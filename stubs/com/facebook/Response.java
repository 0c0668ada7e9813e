package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK 3 (the served versions lack the calls made here, and sign-in and
 * the Graph servers are not here): only what com.welnozo.framework.Facebook calls.
 * The graph object is null when the request failed.
 */
public class Response {

	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
