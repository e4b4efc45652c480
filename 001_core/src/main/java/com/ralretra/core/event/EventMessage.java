/*
 * Pairs an Event with the name of the listener that initiated it, giving the serializable value
 * that EventRunner.setEventMessage accepts. Both fields are mutable and may be null. Equality,
 * hashing and toString all cover both fields.
 */
package com.ralretra.core.event;

import java.io.Serializable;

/**
 * Class contains the {@link Event} and contains listener-{@link String}-name
 * initiating the event.
 */
public class EventMessage implements Serializable {

    private static final long serialVersionUID = -4069032954428111893L;

    private Event event;

    private String eventListenerName;

    /**
     * This constructor leaves both fields null; they are filled in later through the setters.
     */
    public EventMessage() {

    }

    /**
     * The references are stored as given, with no null checks.
     */
    public EventMessage(Event event, String eventListenerName) {
        this.event = event;
        this.eventListenerName = eventListenerName;
    }

    /**
     * @return the event
     */
    public Event getEvent() {
        return event;
    }

    /**
     * @param event the event to set
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * @return the eventListenerName
     */
    public String getEventListenerName() {
        return eventListenerName;
    }

    /**
     * @param eventListenerName the eventListenerName to set
     */
    public void setEventListenerName(String eventListenerName) {
        this.eventListenerName = eventListenerName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Delegates to Event.hashCode, so two messages with equal events and the same listener
        // name hash alike.
        result = prime * result + ((event == null) ? 0 : event.hashCode());
        result = prime * result
                + ((eventListenerName == null) ? 0 : eventListenerName.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass() comparison means a subclass instance never equals a plain EventMessage.
        if (getClass() != obj.getClass())
            return false;
        EventMessage other = (EventMessage) obj;
        if (event == null) {
            if (other.event != null)
                return false;
        } else if (!event.equals(other.event))
            return false;
        if (eventListenerName == null) {
            if (other.eventListenerName != null)
                return false;
        } else if (!eventListenerName.equals(other.eventListenerName))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Event does not override toString, so the event part of this string shows Object's
        // default class-name-and-hash form.
        return "EventMessage [event=" + event + ", eventListenerName="
                + eventListenerName + "]";
    }

}
