package com.ralretra.core.model;

import com.ralretra.core.exception.RalreTraException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Class holding one {@link Attribute} of a RalreTra Context Object {@link Content}
 * .
 */
public class Attribute implements Serializable {

    /* Describing the key attribut within a content from a multi valued key attribute*/
    public static final String ATTRIBUTE_FILED_KEY_VALUES = "KEY_ATTRIBUTE_VALUES";

    /** Reserved basename; this attribute is not nameable. */
    private static final String BASE_NAME_DEFAULT = "DEFAULT";

    /** Reserved basename; this attribute is not nameable. */
    private static final String BASE_NAME_CONTENT = "CONTENT";

    /** Basename for the modification date meta attribute. This attribute is not nameable. */
    private static final String BASE_NAME_MODIFICATIONDATE = "MODIFICATIONDATE";

    /** Basename for the content ID meta attribute. This attribute is not nameable. */
    private static final String BASE_NAME_CONTENTID = "CONTENTID";

    /** Basename for the provider meta attribute. This attribute is not nameable. */
    private static final String BASE_NAME_PROVIDER = "PROVIDER";

    /**
     * Basename for meta attribute which is holding link to the content from
     * the provider. This attribute is not nameable.
     */
    private static final String BASE_NAME_URL = "URL";

    /** Basename for the type meta attribute. This attribute is not nameable. */
    private static final String BASE_NAME_TYPE = "TYPE";

    /**
     * Describes the {@link String}-basename for the multivalued-key-attribute (in combination of the internal-data-attribute-key-values)
     */
    private static final String BASE_NAME_KEY_ATTRIBUTE_VALUES  = "KEY_ATTRIBUTE_VALUES";

    /**
     * Pattern used to determine the valid and invalid attribute-names
     */
    private static final String ATTRIBUTE_NAME_PATTERN = "[A-Z\\d-_.]+";

    /**
     * Changing this value makes previously serialized attributes fail to deserialize.
     */
    private static final long serialVersionUID = -7528266193901857666L;

    /**
     * Separator for multivalued attributes - has no chenge to be used inside
     * fields!
     */
    public static final String MULTIVALUE_SEPARATOR = "||";

    /**Escaped Multivalue-Separator*/
    private static final String MULTIVALUE_SEPARATOR_REGEX = "\\|\\|";

    /** Type for attributes of String-type */
    public static final int ATTRIBUTE_TYPE_TEXT = 0x0;

    /** Type for attributes of Integer-type */
    public static final int ATTRIBUTE_TYPE_NUMBER = 0x1;

    /** Type for attributes of Date-type */
    public static final int ATTRIBUTE_TYPE_DATE = 0x2;

    /** Type for attributes of Boolean-type */
    public static final int ATTRIBUTE_TYPE_BOOLEAN = 0x4;

    /** The unique ID of the attribute */
    private long _id = -1;

    /** The attribute name */
    private String _name = null;

    /** Value of the attribute */
    private String value = null;

    /**
     * Describing the type of the attribute to be used: - String -
     * NUMBER/Integer - Date - Boolean
     */
    private int _type = -1;

    /** Describing if the attribute is a key */
    private boolean _key = false;

    /**
     * Describing if attribute is "multi-attribute"/ sorted named attribute
     **/
    private boolean _multivalue = false;

    /** Holding the parent content - internal to core only - hidden to handler */
    private Content _parentContent = null;

    /** Listing the base-attributes names */
    public static final List<String> BASE_NAMES_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{ // see constants
                BASE_NAME_TYPE, BASE_NAME_URL, BASE_NAME_PROVIDER,
                BASE_NAME_CONTENTID, BASE_NAME_MODIFICATIONDATE}));

    /** Reserved-Names of Attributes */
    public static final List<String> RESERVED_NAMES_LIST = Collections.unmodifiableList(Arrays.asList(new String[]{
                BASE_NAME_CONTENT,
                BASE_NAME_DEFAULT,
                // Base-Names:
                BASE_NAME_TYPE,
                BASE_NAME_URL,
                BASE_NAME_PROVIDER,
                BASE_NAME_CONTENTID,
                BASE_NAME_MODIFICATIONDATE,
                // Analyzer:
                BASE_NAME_KEY_ATTRIBUTE_VALUES
            }));

    /**
     * Constructor for a simple {@link Attribute}.
     * On creation u have to set also if the {@link Attribute} is also a multivalued -Attribute
     *
     * @param name
     * @param value
     * @param type
     * @param isKey
     * @param isMultiValue
     */
    public Attribute(String name, String value, int type, boolean isKey, boolean isMultiValue) {
        // Must set the flag after delegating, because the four-argument constructor resets it to
        // false.
        this(name, value, type, isKey);
        this._multivalue = isMultiValue;
    }


    public Attribute(String name, String value, int type, boolean isKey) {
        this(name, value, type);
        this._key = isKey;
        this._multivalue = false; // default false
    }

    /**
     * The name is checked before any field is set, so an invalid or reserved name leaves no
     * object. For example, "TITLE2" passes and "Title" is rejected.
     */
    public Attribute(String name, String value, int type) {
        checkAttributeName(name);
        this._name = name;
        this.value = value;
        this._type = type;
        this._key = false; // default false
        this._multivalue = false; // default false
    }

    /**
     * Skips the name check and leaves the name null, id -1 and type -1. toString prints these as
     * "no name", "no ID" and "no type".
     */
    public Attribute() {
    }

    /**
     * Compares name, value, type and key only; id, multivalue flag and parent are ignored. Two
     * null names or two null values count as equal.
     */
    public boolean equals(Attribute attributeM) {
        if (attributeM == null) {
            return false;
        }

        // iterate over all must attributes and check their values:

        if ((getName() != null) && !getName().equals(attributeM.getName())) {
                return false;
        }

        if ((getName() == null) && (attributeM.getName() != null)) {
            return false;
        }

        if ((getValue() != null) && !getValue().equals(attributeM.getValue())) {
            return false;
        }

        if ((getValue() == null) && (attributeM.getValue() != null)) {
            return false;
        }

        if (getType() != attributeM.getType()) {
            return false;
        }

        if (isKey() != attributeM.isKey()) {
            return false;
        }

        return true;
    }

    /**
     * -1 means no ID has been assigned.
     */
    protected long getID() {
        return _id;
    }

    protected void setID(long attributeIDM) {
        this._id = attributeIDM;
    }

    public String getName() {
        return _name;
    }

    /**
     * Null is rejected here explicitly before checkAttributeName runs.
     */
    public void setName(String nameM) {
        if (nameM == null) {
            throw new IllegalArgumentException("The name must not be null!");
        }

        checkAttributeName(nameM);
        this._name = nameM;
    }

    public String getValue() {
        return value;
    }

    /**
     * Not validated, and the multivalue flag is not updated from the new value.
     */
    public void setValue(String valueM) {
        this.value = valueM;
    }

    /**
     * @return The single values of this attribute, split at the multivalue separator
     */
    public Collection<String> getValues() {

        // A null, empty or whitespace-only value gives an empty collection. String.split drops
        // trailing empty parts: "A||B" gives [A, B], "A||" gives [A] and "||B" gives ["", B].
        final Collection<String> values = new ArrayList<String>();
        if (StringUtils.isNotBlank(this.value)) {


            final String[] attributeList = this.value.split(MULTIVALUE_SEPARATOR_REGEX);
            for (final String element : attributeList) {
                values.add(element);
            }
        }
        return values;
    }

    public int getType() {
        return _type;
    }

    public void setType(int typeM) {
        this._type = typeM;
    }

    public boolean isKey() {
        return _key;
    }

    public void setKey(boolean keyM) {
        this._key = keyM;
    }

    /**
     * If {@link Attribute} is a multivalued one.
     *
     * @return The {@link Boolean}
     */
    public boolean isMultiValue() {
        return _multivalue;
    }

    /**
     * Setting that the {@link Attribute} is a multivalued one or not.
     *
     * @param multivalueM The {@link boolean}.
     */
    public void setMultiValue(boolean multivalueM) {
        this._multivalue = multivalueM;
    }

    /**
     * Adding a new value to the {@link Attribute}
     *
     * @param valueM The {@link String} to be added to the Attribute
     */
    public void addValue(String valueM) {
        // check if multivalue is empty:
        if (StringUtils.isEmpty(this.value)) {
            // An empty or null current value is replaced, and the multivalue flag stays as it was.
            this.value = valueM;
        } else {
            // For example, "A" plus "B" gives "A||B" and sets multivalue. A null argument is
            // appended as the text "null". An argument that already contains "||" splits into
            // several values in getValues.
            this.value += (MULTIVALUE_SEPARATOR + valueM);

            // setting multival according to Object structure

            if (!isMultiValue()) {
                this._multivalue = true;
            }
        }
    }

    /**
     * validateAttributeObject requires this to be set.
     */
    protected Content getParentContent() {
        return _parentContent;
    }

    protected void setParentContent(Content contentM) {
        this._parentContent = contentM;
    }

    /**
     * Built from name, value, type and key, the fields equals compares, so equal attributes hash
     * alike.
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = 31 * hashCode + (getName() == null ? 0 : getName().hashCode());
        hashCode = 31 * hashCode + (getValue() == null ? 0 : getValue().hashCode());

        hashCode = 31 * hashCode + ((getType() == -1) ? 0 : getType());

        hashCode = 31 * hashCode + (isKey() ? 1231 : 4711);
        return hashCode;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        boolean returnboolean;

        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (o instanceof Attribute) {
            final Attribute castedObj = (Attribute) o;
            // The cast makes the call bind to equals(Attribute); without it this method would call
            // itself. instanceof also admits subclasses.
            returnboolean = equals(castedObj);
        } else {
            returnboolean = false;
        }
        return returnboolean;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer("Content attribute - ");

        if (getID() != -1) {
            buf.append("ID:" + getID() + " | ");
        } else {
            buf.append("no ID | ");
        }

        if (getName() != null) {
            buf.append("name:" + getName() + " | ");
        } else {
            buf.append("no name | ");
        }

        if (getValue() != null) {
            buf.append("value:" + getValue() + " | ");
        } else {
            buf.append("no value | ");
        }

        if (getType() != -1) {
            buf.append("type:" + getType() + " | ");
        } else {
            buf.append("no type | ");
        }

        if (isKey()) {
            buf.append("key: is a key | ");
        } else {
            buf.append("key: is not a key | ");
        }

        if (isMultiValue()) {
            buf.append("multivalue: is multivalue | ");
        } else {
            buf.append("multivalue: is not multivalue| ");
        }

        return buf.toString();
    }

    /**
     * Checks the attribute-name - if name is reserved or uses wrong characters in the name
     *
     * @param attributeName The attribute-name
     */
    private void checkAttributeName(String attributeName) {
        // The reserved check upper-cases first, so "content" is reported as reserved before the
        // pattern would reject its lowercase letters. A blank name skips this check.
        if (StringUtils.isNotBlank(attributeName) && RESERVED_NAMES_LIST.contains(attributeName.toUpperCase())) {
            throw new IllegalArgumentException("Used Reserved Attribute-Name: " + attributeName);
        }
        // The "+" needs at least one character, so "" and blank names fail here. Lowercase letters
        // never match.
        if (!attributeName.matches(ATTRIBUTE_NAME_PATTERN)) {
            throw new IllegalArgumentException("Invalid attribute name. Valid characters are [A-Z][0-9][-_.]");
        }
    }

    /**
     * Method which will check this {@link Attribute} on the requirements of an valid {@link Attribute}
     * This function defines businessrules
     */
    public void validateAttributeObject() throws RalreTraException {

        // Check if the parent is set
        if (this._parentContent == null) {
            // Checks run in order (parent, then value, then type), and the first failure is the
            // one thrown.
            throw new RalreTraException("ParentID of Attribute: " + this._name + " is null!", RalreTraException.SEVERITY_ERROR);
        }

        // Check if the value is set
        if (StringUtils.isEmpty(this.value)) {
            // isEmpty, not isBlank, so a whitespace-only value such as " " passes.
            throw new RalreTraException("Value of Attribute: " + this._name + " is Empty/null!", RalreTraException.SEVERITY_ERROR);
        }

        // Check if the type is valid/set
        if ((this._type != Attribute.ATTRIBUTE_TYPE_BOOLEAN) && (this._type != Attribute.ATTRIBUTE_TYPE_DATE) && (this._type != Attribute.ATTRIBUTE_TYPE_NUMBER) && (this._type != Attribute.ATTRIBUTE_TYPE_TEXT)) {
            // Only the exact values 0, 1, 2 and 4 pass. The unset default -1 and combined values
            // such as 3 are rejected.
            throw new RalreTraException("Type of Attribute: " + this._name + " is not Valid!", RalreTraException.SEVERITY_ERROR);
        }
    }
}
