package com.ralretra.core.config;

import com.ralretra.core.exception.RalreTraRuntimeException;
import com.ralretra.core.locator.ServiceLocator;

import org.apache.log4j.Logger;

/**
 * This class serves as a factory to obtain a {@link ServiceLocator} instance. 
 * When the instance is requested several ways are tried to get the ServiceLocator.
 * 
 */
public class ServiceLocatorFactory {

	public static final String COM_RALRETRA_SERVICE_LOCATOR = "com.ralretra.serviceLocator";
	private static Logger LOGGER = Logger.getLogger(ServiceLocatorFactory.class);
	
	// static initializations
	private final static String EJB_SERVICE_LOCATOR = "com.ralretra.core.ejb.util.EJBServiceLocator", 
								SPRING_SERVICE_LOCATOR = "com.ralretra.core.spring.util.SpringServiceLocator",
								POJO_SERVICE_LOCATOR = "com.ralretra.core.engine.PojoServiceLocator";
	
	private static ServiceLocator serviceLocator = null;
	
	private ServiceLocatorFactory() {}
	
	/**
	 * Tries to obtain a ServiceLocator instance in the following order:
	 * 
	 * 1.) Try to obtain the ServiceLocator which is specified by the 
	 * system property com.ralretra.serviceLocator
	 * 2.) If no servicelocator is specified there take the EJBServiceLocator
	 * 3.) If the EJBServiceLocator is not available take the SpringServiceLocator
	 * 4.) Take the PojoServiceLocator
	 * 
	 * @return element of type {@link ServiceLocator}
	 */
	public static synchronized ServiceLocator getServiceLocator() {

		if (serviceLocator == null) {
			Class<?> clazz = null;
			
			// first check, if we have a system property, containing a ServiceLocator class
			String serviceLocatorFromProperties = System.getProperty(COM_RALRETRA_SERVICE_LOCATOR);
			if (serviceLocatorFromProperties != null && serviceLocatorFromProperties.trim().length() >= 1) {
				try	{
					clazz = Class.forName(serviceLocatorFromProperties);
					if(ServiceLocator.class.isAssignableFrom(clazz)){
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("Using " + clazz + " as ServiceLocator");
						}
						serviceLocator = (ServiceLocator) clazz.newInstance();
						return serviceLocator; 
					} else {
						LOGGER.fatal(clazz+" is no valid ServiceLocator!");
						throw new RalreTraRuntimeException("ServiceLocator class is no valid ServiceLocator!");
					}
				}	catch (Exception e)	{
					if (LOGGER.isDebugEnabled())	{
						LOGGER.debug(e.toString());
					}
					throw new IllegalStateException("ralreTra has not detected a valid ServiceLocator");
				} 
			}
			
			// try to get an EJBServiceLocator
			try {
				clazz = Class.forName(EJB_SERVICE_LOCATOR);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Found EJBServiceLocator");
				}
				serviceLocator = (ServiceLocator) clazz.newInstance();
				return serviceLocator; 
			} catch (Exception e) {
				if (LOGGER.isDebugEnabled())	{
					LOGGER.debug(e.toString());
				}
				
				// try to get a SpringServiceLocator
				try {
					clazz = Class.forName(SPRING_SERVICE_LOCATOR);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("Found SpringServiceLocator");
					}
					serviceLocator = (ServiceLocator) clazz.newInstance();
					return serviceLocator;
				} catch (Exception e1) {
					if (LOGGER.isDebugEnabled())	{
						LOGGER.debug(e1.toString());
					}
					
					// take the PojoServiceLocator
					try {
						clazz = Class.forName(POJO_SERVICE_LOCATOR);
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("Using PojoServiceLocator");
						}
						serviceLocator = (ServiceLocator) clazz.newInstance();
						return serviceLocator;
					} catch (Exception e2) {
						if (LOGGER.isDebugEnabled())	{
							LOGGER.debug(e2.toString());
						}
						throw new IllegalStateException("ralreTra has not detected a valid ServiceLocator");						
					}
				}
			}
		}
		return serviceLocator;
	}
}
