/*
 * Builds and holds the product's licence terms: product name, owner, customer, the number of
 * content objects allowed and an optional expiry day. The String constructor decrypts the licence
 * with DesEncrypter, loads the plain text as Properties and passes them to init, which applies a
 * default for each missing key. The Properties constructor skips decryption, and the no-argument
 * one yields only the defaults. isExpired compares the stored day with today, and equals and
 * hashCode cover all five fields.
 */
package com.ralretra.core.config;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.exception.RalreTraRuntimeException;
import com.ralretra.core.util.DesEncrypter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 2502904912935610566L;
	
	public static final String EXPIRATION_DATE_PROPERTY_KEY     = "com.ralretra.licence.expiryDate";
	public static final String NO_OF_CONTENT_OBJECTS_PROPERTY_KEY = "com.ralretra.licence.contentObjects";
	public static final String NO_OF_USERS_PROPERTY_KEY         = "com.ralretra.licence.users";
	public static final String NO_OF_PLUGINS_PROPERTY_KEY       = "com.ralretra.licence.plugins";
	public static final String CUSTOMER_PROPERTY_KEY            = "com.ralretra.licence.customer";
	public static final String OWNER_PROPERTY_KEY               = "com.ralretra.licence.owner";
	public static final String VERSION_PROPERTY_KEY             = "com.ralretra.licence.version";
	public static final String PRODUCT_PROPERTY_KEY             = "com.ralretra.licence.product";
	
	/**
	 * Default for contentObjectsAllowed when the licence has no content-objects key.
	 */
	public static final int FREE_MEMBERSHIP       = 500;
	public static final int UNLIMITED_MEMBERSHIP   = -1;
	
	private static final String COM_RALRETRA_LICENCE_PRODUCT_DEFAULT  = "ralreTra GIN Middleware - Trial";
	private static final String COM_RALRETRA_LICENCE_OWNER_DEFAULT    = "";
	private static final String COM_RALRETRA_LICENCE_CUSTOMER_DEFAULT = "";
	private static final String COM_RALRETRA_LICENCE_CONTENT_OBJECTS_DEFAULT = Integer.toString(FREE_MEMBERSHIP);
	
	private static Logger logger = Logger.getLogger(ProductInfo.class);
	
	private String product;
	private String owner;
	private String customer;
	/**
	 * -1 means no expiry; any other value is local midnight of the expiry day in epoch
	 * milliseconds.
	 */
	private long expirationDate = -1;
	private int contentObjectsAllowed;

	public ProductInfo(Properties p) throws RalreTraException {
		init(p);
	}
	
	public ProductInfo() throws RalreTraException {
		// An empty licence skips decryption, so this instance holds only the defaults: empty owner
		// and customer, 500 content objects and no expiry.
		this("");
	}
	
	private void init(Properties p) throws RalreTraException {
		// load product name
		product = p.getProperty(PRODUCT_PROPERTY_KEY, COM_RALRETRA_LICENCE_PRODUCT_DEFAULT);
		
		// load owner 
		owner = p.getProperty(OWNER_PROPERTY_KEY, COM_RALRETRA_LICENCE_OWNER_DEFAULT);
		
		// load customer info
		customer = p.getProperty(CUSTOMER_PROPERTY_KEY, COM_RALRETRA_LICENCE_CUSTOMER_DEFAULT);
		
		// A missing key yields FREE_MEMBERSHIP, 500; a non-numeric value throws
		// NumberFormatException from here.
		contentObjectsAllowed = Integer.parseInt(p.getProperty(NO_OF_CONTENT_OBJECTS_PROPERTY_KEY, COM_RALRETRA_LICENCE_CONTENT_OBJECTS_DEFAULT));
		this.expirationDate = -1; // Set expiration date to 'no expiration date' 
		// A missing key, a value that is empty after trimming, and "-1" all leave the expiry
		// unset.
		String timestamp = p.getProperty(EXPIRATION_DATE_PROPERTY_KEY, "-1").trim();
		if( StringUtils.isNotEmpty(timestamp) && !"-1".equals(timestamp) ){
			try {
				// truncate the expiration date to the start of its day
				Calendar expirationDate = Calendar.getInstance();
				// The value is epoch milliseconds; the fields below are cleared in the default
				// time zone, so 15:30 on a day becomes 00:00 of that same day.
				expirationDate.setTimeInMillis(Long.parseLong(timestamp));
				expirationDate.set(Calendar.MILLISECOND, 0);
				expirationDate.set(Calendar.SECOND, 0);
				expirationDate.set(Calendar.MINUTE, 0);
				expirationDate.set(Calendar.HOUR_OF_DAY, 0);
				this.expirationDate = expirationDate.getTimeInMillis();
			} catch (NumberFormatException e) {
				// rethrow exception, if expirationDate is not a valid long
				throw new RalreTraException("INVALID LICENCE KEY!", 0);
			}
		}
	}
	
	public ProductInfo(String licence) throws RalreTraException {
		Properties props = new Properties();
		if( StringUtils.isNotEmpty(licence) ){
			try {
				byte[] b = new byte[0];
				// The licence goes through the platform default charset into a byte array and back
				// to a String before it is decrypted.
				ByteArrayInputStream bsis = new ByteArrayInputStream(licence.getBytes());
				b = new byte[bsis.available()];
				bsis.read(b);
				bsis.close();
		    	
		    	DesEncrypter de = new DesEncrypter("<LICENCE_PASSPHRASE>");
		    	
		    	String dec = de.decrypt(new String(b));
		    	
		    	// A null result from decrypt counts as a corrupt key and ends construction with an
		    	// unchecked exception.
		    	if (dec == null) {
		    		logger.fatal("Corrupt licence key");
		    		throw new RalreTraRuntimeException("Corrupt licence key");
		    	}
		    	ByteArrayInputStream dis = new ByteArrayInputStream(dec.getBytes());
		    	// The decrypted text is read as a properties file whose keys are the
		    	// *_PROPERTY_KEY constants.
		    	props.load(dis);
			} catch (IOException ioe) {
				logger.fatal("Corrupt licence key", ioe);
				throw new RalreTraRuntimeException("Corrupt licence key", ioe);
			}
		}
		// Also runs for an empty licence, where the empty Properties make init fall back to every
		// default.
		init(props);
	}
	
	public String getProduct() {
		return product;
	}
	
	public String getOwner() {
		return owner;
	}

	public String getCustomer() {
		return customer;
	}

	public int getContentObjectsAllowed() {
		return contentObjectsAllowed;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Both sides sit at local midnight, so the licence stays valid through its whole expiry day
	 * and counts as expired from the next day; -1 never expires.
	 */
	public boolean isExpired() {
		if (expirationDate != -1) {
			Calendar today = Calendar.getInstance();
			today.set(Calendar.MILLISECOND, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.HOUR_OF_DAY, 0);
			
			Calendar expDate = Calendar.getInstance();
			expDate.setTimeInMillis(expirationDate);
			
			return today.after(expDate);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + contentObjectsAllowed;
		result = prime * result + ((customer == null) ? 0 : customer.hashCode());
		// Folds the 64-bit expiry into an int by XORing its high and low halves, in step with
		// equals over the same five fields.
		result = prime * result + (int) (expirationDate ^ (expirationDate >>> 32));
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result + ((product == null) ? 0 : product.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProductInfo other = (ProductInfo) obj;
		if (contentObjectsAllowed != other.contentObjectsAllowed)
			return false;
		if (customer == null) {
			if (other.customer != null)
				return false;
		} else if (!customer.equals(other.customer))
			return false;
		if (expirationDate != other.expirationDate)
			return false;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (!owner.equals(other.owner))
			return false;
		if (product == null) {
			if (other.product != null)
				return false;
		} else if (!product.equals(other.product))
			return false;
		return true;
	}
}
