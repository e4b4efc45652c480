package com.ralretra.core.db;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.model.UsageTrackerItem;

import java.io.Serializable;

/**
 * Stores and retrieves information about tracked usage for one core.
 *
 */
public interface UsageTrackerItemManager extends Serializable {

	/**
	 * Adds a new {@link UsageTrackerItem} of a certain type to the database. If an
	 * item of the same type and with the same name already exists, the tracker
	 * items count will be increased.
	 * 
	 * @param session the database session which should be used
	 * @param item the tracker item which should be added to the database
	 * @throws RalreTraException if a problem occurs while adding the item to the
	 * database
	 */
	public void addUsageTrackerItem(DatabaseSession session, UsageTrackerItem item) throws RalreTraException;

	/**
	 * Deletes a certain {@link UsageTrackerItem} from the database.
	 * 
	 * @param session the database session which should be used
	 * @param item the tracker item which should be deleted
	 * @throws RalreTraException if a problem occurs while deleting the item from the
	 * database
	 */
	public void deleteUsageTrackerItem(DatabaseSession session, UsageTrackerItem item) throws RalreTraException;

	/**
	 * Retrieve a specified {@link UsageTrackerItem} from the database.
	 * 
	 * @param session the database session which should be used
	 * @param type the usage tracker type of the desired item
	 * @param key the key of the desired item (e.g.: ID or name of the related
	 * object)
	 * @return a suitable {@link UsageTrackerItem} matching the type and key
	 * specified
	 * @throws RalreTraException if a problem occurs while retrieving the tracker item
	 * from the database
	 */
	public UsageTrackerItem getUsageTrackerItem(DatabaseSession session, String type, long key) throws RalreTraException;
}
