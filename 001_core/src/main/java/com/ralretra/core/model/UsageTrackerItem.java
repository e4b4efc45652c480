package com.ralretra.core.model;

import java.io.Serializable;

/**
 * Counts how often a content was used under a usage name, and when it was used last.
 */
public class UsageTrackerItem implements Serializable {

	private static final long serialVersionUID = 1570374405269733521L;
	private long usageTrackerItemId = -1;
	private String usageName;
	private long contentId;
	private int count;
	private long lastUsage;
	
	public UsageTrackerItem() {
		
	}
	
	public UsageTrackerItem(String usageName, long contentId) {
		this.usageName = usageName;
		this.contentId = contentId;
	}
	
	/**
	 * @return the usageTrackerItemId
	 */
	public long getUsageTrackerItemId() {
		return usageTrackerItemId;
	}
	/**
	 * @param usageTrackerItemId the usageTrackerItemId to set
	 */
	public void setUsageTrackerItemId(long usageTrackerItemId) {
		this.usageTrackerItemId = usageTrackerItemId;
	}
	/**
	 * @return the usageName
	 */
	public String getUsageName() {
		return usageName;
	}
	/**
	 * @param usageName the usageName to set
	 */
	public void setUsageName(String usageName) {
		this.usageName = usageName;
	}
	/**
	 * @return the contentId
	 */
	public long getContentId() {
		return contentId;
	}
	/**
	 * @param contentId the contentId to set
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * @return the lastUsage
	 */
	public long getLastUsage() {
		return lastUsage;
	}
	/**
	 * @param lastUsage the lastUsage to set
	 */
	public void setLastUsage(long lastUsage) {
		this.lastUsage = lastUsage;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UsageTrackerItem [usageTrackerItemId=");
		builder.append(usageTrackerItemId);
		builder.append(", usageName=");
		builder.append(usageName);
		builder.append(", contentId=");
		builder.append(contentId);
		builder.append(", count=");
		builder.append(count);
		builder.append(", lastUsage=");
		builder.append(lastUsage);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (usageTrackerItemId ^ (usageTrackerItemId >>> 32));
		result = prime * result + ((usageName == null) ? 0 : usageName.hashCode());
		result = prime * result + (int) (contentId ^ (contentId >>> 32));
		result = prime * result + count;
		result = prime * result + (int) (lastUsage ^ (lastUsage >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof UsageTrackerItem))
			return false;
		UsageTrackerItem other = (UsageTrackerItem) obj;
		if (usageTrackerItemId != other.usageTrackerItemId)
			return false;
		if (usageName == null) {
			if (other.usageName != null)
				return false;
		} else if (!usageName.equals(other.usageName))
			return false;
		if (contentId != other.contentId)
			return false;
		if (count != other.count)
			return false;
		if (lastUsage != other.lastUsage)
			return false;
		return true;
	}
}
