/*
 * Checks whether another product is installed by asking the registry service for software objects
 * stored under that product's UID key. It is true when at least one object is found and false when
 * none is found or the service fails. At build time it cancels the build when no bean ID is set
 * and declares registryService as required.
 */
package com.installshield.extras.product.condition;

import com.installshield.product.ProductBeanCondition;
import com.installshield.wizard.service.ServiceException;

/**
 * A condition used to determine if another product has been installed.
 */

public class AlreadyInstalledCondition extends ProductBeanCondition {
  /**
   * Bean ID, possibly containing placeholders. Each evaluation replaces it with its resolved form,
   * which describe then shows.
   */
  private String beanId = "";

  public boolean evaluateTrueCondition() {
    int numUIDRegEntries = 0;
    com.installshield.product.service.registry.RegistryService regService = null;

    try {
      beanId = getProductBean().getServices().resolveString(beanId);
             regService = (com.installshield.product.service.registry.RegistryService)getProductBean().getServices().getService("registryService");
       // For example, beanId "myProduct" resolves the property "$P(myProduct.key.UID)".
       String regKeyName = getProductBean().getServices().resolveString("$P(" + beanId + ".key.UID)");

       com.installshield.product.SoftwareObject[] installedApps = regService.getSoftwareObjects(regKeyName);
       logEvent(this, "dbg", "Checking existence of UID: " + regKeyName);


       numUIDRegEntries = installedApps.length;

     } catch (ServiceException e){
        logEvent(this, "err", "Can not use RegistryService: " + e.toString());
        return false;
     }

     if (numUIDRegEntries > 0)
         return true;

     return false;
  }

    public java.lang.String defaultName() {
	  return "Already Installed Condition"; 
    }
	
	public java.lang.String describe() { 
	  String description = (beanId + " must " );   

      // When getEvaluate() returns 2 the text reads "must not", for example "myProduct must not
      // already be installed."
      if ( getEvaluate()==2 )
      {
	    description+= "not " ; 
      }	
      description += "already be installed.";

      return (description ); 

    }

 /**
  * Makes sure that a bean ID is specified and requires the registry service.
  */
  public void build(com.installshield.product.ProductBuilderSupport support) { 
      // Only the build is cancelled here; the registry service is still declared as required.
      if ( beanId.equals("") ) {
         support.logEvent( this, "err", "Bean ID must be specified");
         support.setBuildCanceled( true );
      }

    support.putRequiredService(
      "registryService"
    );
   }

    public java.lang.String getBeanId() {
        return beanId;
    }
    public void setBeanId(java.lang.String newBeanId) {
        beanId = newBeanId;
    }
}
