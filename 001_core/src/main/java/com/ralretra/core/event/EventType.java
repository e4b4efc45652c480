package com.ralretra.core.event;

/**
 * Individual - for content - events
 * <ul>
 * <li> CONTENT_NEW_EVENT</li>
 * <li> CONTENT_CHANGE_EVENT</li>
 * <li> CONTENT_DELETE_EVENT</li>
 * </ul>
 * Anlog - for statment - events:
 * <ul>
 * <li> STATEMENT_NEW_EVENT</li>
 * <li> STATEMENT_CHANGE_EVENT</li>
 * <li> STATEMENT_DELETE_EVENT </li>
 * </ul>
 */
public enum EventType {

    CONTENT_NEW_EVENT,

    CONTENT_CHANGE_EVENT,

    CONTENT_DELETE_EVENT,

    STATEMENT_NEW_EVENT,

    STATEMENT_CHANGE_EVENT,

    STATEMENT_DELETE_EVENT,

    /**
     * These constants come after the statement ones, and only content has analyzed variants.
     * Inserting constants earlier shifts ordinal values.
     */
    CONTENT_NEW_ANALYZED_EVENT,

    CONTENT_CHANGE_ANALYZED_EVENT,

    CONTENT_DELETE_ANALYZED_EVENT

}
