/*
 * Represents one change notification that carries either a Content or a Statement, together with
 * an EventType. The public constructors and static factories fill in just one of the two payloads.
 * Each factory pairs its payload with a fixed type, so callers choose the kind of change by the
 * method they call. Cloning, equality and hashing all work over the same three fields.
 */
package com.ralretra.core.event;

import com.ralretra.core.model.Content;
import com.ralretra.core.model.Statement;

import java.io.Serializable;

/**
 * Bean holding an event with {@link Content} and definition type of the event
 */
public class Event implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /** @see Content */
    private Content content;

    /** @see Statement */
    private Statement statement;

    /** @see EventType */
    private EventType type;

    @Override
    public Event clone() {
        // The clone is built through the private no-argument constructor instead of super.clone(),
        // so no CloneNotSupportedException can arise. Only references are copied, so the clone
        // shares the same Content and Statement objects as the original.
        Event clone = new Event();
        clone.content = content;
        clone.statement = statement;
        clone.type = type;
        return clone;
    }

    /**
     * The statement stays at its default null, so an event built here carries only content.
     */
    public Event(Content content, EventType type) {
        this.content = content;
        this.type = type;
    }

    public Event(Statement statement, EventType type) {
        this.statement = statement;
        // Setting content to null explicitly keeps the payload one-sided, so a statement event
        // never carries content.
        this.content = null;
        this.type = type;
    }

    /**
     * Constructor to be used by clone only.
     */
    private Event() {
    }

    /**
     * Each factory is a fixed pairing of payload and type. For example, contentDeleteEvent(c)
     * yields getContent() == c, getStatement() == null and getType() == CONTENT_DELETE_EVENT.
     */
    public static Event contentNewEvent(Content content) {
        return new Event(content, EventType.CONTENT_NEW_EVENT);
    }

    public static Event contentChangeEvent(Content content) {
        return new Event(content, EventType.CONTENT_CHANGE_EVENT);
    }

    public static Event contentDeleteEvent(Content content) {
        return new Event(content, EventType.CONTENT_DELETE_EVENT);
    }

    public static Event contentNewAnalyzedEvent(Content content) {
        return new Event(content, EventType.CONTENT_NEW_ANALYZED_EVENT);
    }

    public static Event contentChangeAnalyzedEvent(Content content) {
        return new Event(content, EventType.CONTENT_CHANGE_ANALYZED_EVENT);
    }

    public static Event contentDeleteAnalyzedEvent(Content content) {
        return new Event(content, EventType.CONTENT_DELETE_ANALYZED_EVENT);
    }

    public static Event statementNewEvent(Statement statement) {
        return new Event(statement, EventType.STATEMENT_NEW_EVENT);
    }

    public static Event statementChangeEvent(Statement statement) {
        return new Event(statement, EventType.STATEMENT_CHANGE_EVENT);
    }

    public static Event statementDeleteEvent(Statement statement) {
        return new Event(statement, EventType.STATEMENT_DELETE_EVENT);
    }

    public EventType getType() {
        return type;
    }

    /**
     * The setters are protected, so only subclasses and classes in this package can change an
     * event after it is built.
     */
    protected void setType(EventType type) {
        this.type = type;
    }

    public Content getContent() {
        return content;
    }

    protected void setContent(Content content) {
        this.content = content;
    }

    public Statement getStatement() {
        return statement;
    }

    protected void setStatement(Statement statement) {
        this.statement = statement;
    }

    @Override
    public int hashCode() {
        // This folds content, statement and type with the 31 multiplier, using 0 for a null field.
        // It uses the same fields as equals, so equal events hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((statement == null) ? 0 : statement.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The check compares getClass() instead of using instanceof, so a subclass instance is
        // never equal to a plain Event, even when all fields match.
        if (getClass() != obj.getClass())
            return false;
        Event other = (Event) obj;
        if (content == null) {
            if (other.content != null)
                return false;
        } else if (!content.equals(other.content))
            return false;
        if (statement == null) {
            if (other.statement != null)
                return false;
        } else if (!statement.equals(other.statement))
            return false;
        // Enum constants are singletons, so a reference comparison is enough for the type.
        if (type != other.type)
            return false;
        return true;
    }
}
