package com.ralretra.core.util;

/**
 * Facts about the node this engine runs on.
 */
public class EnvironmentUtil {

	/** System property that holds the id of this node */
	public static final String NODE_ID_PROPERTY = "com.ralretra.nodeId";

	private EnvironmentUtil() {
	}

	/**
	 * @return the id of this node from the system property, 1 if it is not set
	 */
	public static int getNodeId() {
		return Integer.getInteger(NODE_ID_PROPERTY, 1);
	}
}
