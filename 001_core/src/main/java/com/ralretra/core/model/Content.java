package com.ralretra.core.model;

import com.ralretra.core.exception.RalreTraException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * Ein Content-Object repraesentiert einen einzelnen Datensatz, der analysiert
 * wird.
 * Hierbei kann ein Content eine HTML-Seite fuer einen WWW-Crawler oder eine Zeile 
 * aus einer Produktdatenbank sein.
 * Der Content besteht aus diversen Feldern, die sein Wesen bestimmen, sowie aus
 * Attributen.
 *
 */
public class Content implements Serializable {
	
	/*
	 * Constants
	 */
	private static final boolean isNullAllowed = false;
			
	/*
	 * Serialization
	 */
	private static final long serialVersionUID = 7293960484064078620L;

	/*
	 * Member
	 */
	/** Attribute des Contents */
	private Collection<Attribute> _attributes = new ArrayList<Attribute>();
	/** ID des Contents */
	private long _contentID = -1L; 
	/** URL des Contents */
	private String _contentURL = null;
	/** Kanal */
	private String _provider = null;
	/** Typen */
	private String _type = null;
	/** Datum, wann der Content verändert wurde. */
	private long _modificationDate = -1L; //HINT: intern wird das als long gespeichert!
	/** Volltext des Contents */
	private String fulltext = null;
	
	//Namen der Content-Felder
	public static final String CONTENT_FIELD_TYPE = "TYPE";
	public static final String CONTENT_FIELD_URL = "URL";
	public static final String CONTENT_FIELD_PROVIDER = "PROVIDER";
	public static final String CONTENT_FIELD_CONTENTID = "CONTENTID";
	public static final String CONTENT_FIELD_MODIFICATIONDATE = "MODIFICATIONDATE";
	public static final String CONTENT_FIELD_FULLTEXT = "CONTENT";
	
	/*
	 * Methods
	 */
		
	/**
	 * Setzt die Attribute des Contents
	 * @param attributes Collection mit Attributen
	 */
	public void setAttributes(Collection<Attribute> attributes)
	{
		// A null argument is ignored and the current collection is kept, so getAttributes never
		// returns null through this setter; a non-null collection is stored as is, not copied.
		if(attributes == null) return;
		_attributes = attributes;
	}

	/**
	 * Fügt ein Attribut hinzu. Existiert bereits ein Attribut gleichen Namens,
	 * wird diesem der Wert des uebergebenen Attributes hinzugefuegt.
	 * 
	 * @param attribute Value Object des Attributes
	 */
	public void addAttribute(Attribute 	attribute)
	{
		if(attribute == null) return;
		//Wenn kein Attribut gleichen Namens existiert, wird es neu aufgenommen,
		//sonst wird nur der Wert ergaenzt
		if (this.getAttributeByName(attribute.getName()) == null) {
			// Only a newly added attribute gets this content as parent; when the name already
			// exists the passed object is dropped and only its value is merged into the existing
			// one.
			attribute.setParentContent(this);
			this.getAttributes().add(attribute);		
		} else {
			// Name matching is case-insensitive, so "Color" and "COLOR" end up as one attribute
			// with both values.
			this.getAttributeByName(attribute.getName()).addValue(attribute.getValue());
		}
	}
	
	/**
	 * Holt den Attribut, welches den uebergebenen Namen traegt.
	 * 
	 * Existiert dieses nicht, wird <code>null</code> zurueckgegeben.
	 * 
	 * @param name Name des Attributes
	 */
	public Attribute getAttributeByName(String name) 
	{
		// Returns the first attribute whose name matches ignoring case; a stored attribute with a
		// null name would throw here.
		if (name == null) return null;
		//Alle Attribute durchlaufen und suchen!
		for (Iterator iter = this.getAttributes().iterator(); iter.hasNext(); ) {
			Attribute attr =  (Attribute) iter.next();
			if (attr.getName().equalsIgnoreCase(name)) 
			{
				return attr;
			}
		}
		//Nicht gefunden
		return null;
	}
	
	/**
	 * Holt alle Attribute dieses Contents
	 * @return Collection mit Attributen
	 */
	public Collection<Attribute> getAttributes() {
		return _attributes;
	}

	/**
	 * Gibt die Content ID 
	 */
	public long getContentId() {
		return _contentID;
	}
	
	/** 
	 * Setzt die Content ID 
	 * @param contentId ID, die gesetzt werden soll.
	 */ 
	public void setContentId(long contentId) {
		_contentID = contentId;
	}
	
	/** 
	 * Gibt die Content URL 
	 */
	public String getContentUrl() {
		// URL, provider and type getters never return null, so the null branches in hashCode,
		// toString and equals that call these getters never apply.
		if (_contentURL == null) {
			return ""; 
		} else {
			return _contentURL;			
		}
	}
	
	/** 
	 * Setzt die Content URL 
	 * @param contentURL URL, die gesetzt werden soll.
	 */ 
	public void setContentUrl(String contentURL) {
		_contentURL = contentURL;
	}

	/** 
	 * Gibt den Provider des Contents 
	 */
	public String getProvider() {
		if (_provider == null) {
			return ""; 
		} else {
			return _provider;			
		}
	}
	
	/** 
	 * Setzt den Provider des Contents 
	 * @param provider Provider des Contents, der gesetzt werden soll.
	 */ 
	public void setProvider(String provider) {
		_provider = provider;
	}

	/** 
	 * Gibt den Type des Contents 
	 */
	public String getType() {
		if (_type == null) {
			return ""; 
		} else {
			return _type;			
		}
	}
	
	/** 
	 * Setzt den Type des Contents 
	 * @param type Type des Contents, der gesetzt werden soll.
	 */ 
	public void setType(String type) {
		_type = type;
	}

	/** 
	 * Gibt das Datum der letzten Änderung 
	 */
	public long getModificationDate() {
		return _modificationDate;
	}
	
	/** 
	 * Setzt das Datum der letzten Änderung 
	 * @param modificationDate Änderungsdatum, das gesetzt werden soll.
	 */ 
	public void setModificationDate(long modificationDate) {
		_modificationDate = modificationDate;
	}

	/**
	 * @return the fulltext
	 */
	public String getFulltext() {
		return fulltext;
	}

	/**
	 * @param fulltext the fulltext to set
	 */
	public void setFulltext(String fulltext) {
		this.fulltext = fulltext;
	}

	/**
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int hashCode = 1;
		
		// Values
		hashCode = 31 * hashCode + (this.getContentId() == -1L ? 0 : (int)this.getContentId());
		hashCode = 31 * hashCode + (this.getContentUrl() == null ? 0 : this.getContentUrl().hashCode());
		hashCode = 31 * hashCode + (this.getProvider() == null ? 0 : this.getProvider().hashCode());
		hashCode = 31 * hashCode + (this.getType() == null ? 0 : this.getType().hashCode());
		hashCode = 31 * hashCode + (this.getModificationDate() == -1L ? 0 : (int)this.getModificationDate());
		// Lists
		if (null == this.getAttributes()) {
			hashCode = 31 * hashCode;
		} else {
			// The size term makes an empty list hash differently from no list, and the hashes of the
			// distinct attributes are summed, so their order, which equals ignores, does not change
			// the hash.
			hashCode = 31 * hashCode + this.getAttributes().size() + 1;
			for (Iterator<Attribute> iter = new HashSet<Attribute>(getAttributes()).iterator(); iter.hasNext(); ) {
				Attribute att = iter.next();
				hashCode += (att == null ? 0 : att.hashCode());
			}
		}
		return hashCode;
	}
	
	/**
	 * Returns a new list of the attributes flagged as key, in stored order; empty if none.
	 */
	public Collection<Attribute> getKeys(){
		Attribute attribute = null;
		Collection<Attribute> keys = new ArrayList<Attribute>();
		for (Iterator<Attribute> iter = getAttributes().iterator(); iter.hasNext();) {
			attribute = iter.next();
			if (attribute.isKey()) {
				keys.add(attribute);
			}
		}
		return keys;
	}
	
	/**
	 * Return a string with all the informations of the content object.
	 * ID, URL, provider, type, modification date, full text state and attributes
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("Content - ");
		
		if (this.getContentId() != -1L) {
			buf.append("ID:" + this.getContentId() + " | ");
		} else {
			buf.append("no ID | ");
		}
		
		if (this.getContentUrl() != null) {
			buf.append("URL:" + this.getContentUrl() + " | ");
		} else {
			buf.append("no URL | ");
		}
		
		if (this.getProvider() != null) {
			buf.append("provider:" + this.getProvider() + " | ");
		} else {
			buf.append("no provider | ");
		}
		
		if (this.getType() != null) {
			buf.append("type:" + this.getType() + " | ");
		} else {
			buf.append("no type | ");
		}
		
		if (this.getModificationDate() != -1L) {
			// The modification date is read as epoch milliseconds for the Timestamp shown next to
			// the raw value.
			buf.append("modification date:" + this.getModificationDate() + " - " + new Timestamp(this.getModificationDate()).toString() + " | ");
		} else {
			buf.append("no modification date | ");
		}
		
		if (this.getFulltext() != null) {
			buf.append("full text is setted | ");
		} else {
			buf.append("full text is not setted | ");
		}
		
		if (this.getAttributes() != null && this.getAttributes().size() != 0) {
			buf.append("number of attributes:" + this.getAttributes().size() + " | ");
			
			int i = 1;
			
			for (Iterator iter = getAttributes().iterator() ; iter.hasNext() ; ) {
				Attribute attr = (Attribute)iter.next();
				buf.append("Attribute" + (i++) + " : " + attr.getName() + " = " + attr.getValue() + " | ");
			}
			
		} else {
			buf.append("content has no attributes | ");
		}
		
		return buf.toString();
	}

	
	
	/**
	 * 
	 * @see java.lang.Object#equals()
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Content)) {
			return false;
		}
		Content other = (Content) obj;
		// compare content id
		if (this.getContentId() != other.getContentId()) {
			return false;
		}	
		// compare content url
		if (this.getContentUrl() != null && !this.getContentUrl().equals(other.getContentUrl())) {
			return false;
		}
		if (this.getContentUrl() == null && other.getContentUrl() != null) {
			return false;
		}
		// compare content provider
		if (this.getProvider() != null && !this.getProvider().equals(other.getProvider())) {
			return false;
		}
		if (this.getProvider() == null && other.getProvider() != null) {
			return false;
		}
		// compare content type
		if (this.getType() != null && !this.getType().equals(other.getType())) {
			return false;
		}
		if (this.getType() == null && other.getType() != null) {
			return false;
		}
		// compare content modification date
		if (this.getModificationDate() != other.getModificationDate()) {
			return false;
		}
		// compare content attributes
		if (this.getAttributes() != other.getAttributes()) {
			if (null == this.getAttributes() || null == other.getAttributes()) {
				return false;
			}
			if (this.getAttributes().size() != other.getAttributes().size()) {
				return false;
			}
			for (final Iterator iter = this.getAttributes().iterator(); iter.hasNext(); ) {
				final Attribute element = (Attribute) iter.next();
				if (!(other.getAttributes().contains(element))) {
					return false;
				}
			}
			for (final Iterator iter = other.getAttributes().iterator(); iter.hasNext(); ) {
				final Attribute element = (Attribute) iter.next();
				if (!(this.getAttributes().contains(element))) {
					return false;
				}
			}
		}
		// okay, all is equal
		return true;
	}

	/**
	 * Überprüft das Content Objekt auf seine Bedingungen, je nach Definiton der Konstanten.
	 * So darf z.Bsp. die ID des Contents =-1 sein.
	 * 
	 * @throws RalreTraException RalreTraException Mit einer verstaendlichen Ausgabe,
	 * 								welche Bedingungen nicht erfuellt sind
	 */
	public void validateContentObject() throws RalreTraException {
	
		//Check Provider
		if (isNullAllowed == false) {
			if (StringUtils.isEmpty(_provider)) {
				throw new RalreTraException("ContentProvider of Content "+_contentID+" is empty/null!", RalreTraException.SEVERITY_ERROR);
			}
		}
		//Check URL
		if (isNullAllowed == false) {
			if (StringUtils.isEmpty(_contentURL)) {
				throw new RalreTraException("URL of Content "+_contentID+" is empty/null!", RalreTraException.SEVERITY_ERROR);				
			}
		}
		//Check Type
		if (isNullAllowed == false) {
			if (StringUtils.isEmpty(_type)) {
				throw new RalreTraException("Type of Content "+_contentID+" is empty/null!", RalreTraException.SEVERITY_ERROR);								
			}
		}
		
	}


}
