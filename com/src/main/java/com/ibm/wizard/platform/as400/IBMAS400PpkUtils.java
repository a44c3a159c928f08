/*
 * Static helpers for an installer that runs on OS/400 or targets it from another system.
 * getSystemCompatibility checks os.name once and caches a code in compatReturnValue: 5 on OS/400
 * and 0 elsewhere. readSystemCompatibility and forceInstallRemote then read or replace that code.
 * On OS/400 the same first call also creates the IFS temp directory and points the temp.dir and
 * home.dir properties at it. createIFSTempFile and generateName share the seed and middleName
 * fields to find an unused file name, and the copy methods hand their work to the os400Service
 * taken from WizardServices.
 */
package com.ibm.wizard.platform.as400;

import com.ibm.as400.access.IFSFile;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;

public class IBMAS400PpkUtils extends java.beans.Beans
{

   private static final java.lang.String copyright = "(C) Copyright IBM Corporation 2001.";    
   /**
    * Sentinel meaning getSystemCompatibility has not run yet.
    */
   private static int UNDETERMINED = -1;
   /**
    * Cached compatibility code. forceInstallRemote may overwrite a 0 here with REMOTEINSTALL.
    */
   private static transient int compatReturnValue = UNDETERMINED;
   
   /**
    * Trace printing is on when the debug.as400PpkUtils system property has any value.
    */
   private static final boolean NOISY = (System.getProperty("debug.as400PpkUtils") != null);

   public static final   int REMOTEINSTALL     =                           25;

   public final static String SEPARATOR = "/";
   private final static char SEPARATOR_CHAR = '/';

   /**
    * Filled in by the first call to isInstallRemote and valid only once checkedRemote is true.
    */
   private static boolean installRemote;
   private static boolean checkedRemote = false;

   /**
    * Counter consumed by nextUniquifier, incremented once per call.
    */
   private static transient int uniquifier = 0;

/**
* Registers the services needed on the 400 with the given builder support.
*/

   public static void addDependentClasses(ArchiveBuilderSupport service)
   {
      if (service instanceof ServiceBuilderSupport)
   {
         ServiceBuilderSupport sb = (ServiceBuilderSupport) service;
     sb.putRequiredService( "os400Service" );
     sb.putRequiredService( "systemUtilService" );
     sb.putRequiredService( "securityService" );
   }
   }
/**
* Returns an indication of what kind of system is being installed to.
* Returns 5 for server, 0 for client.
*/

   public static int getSystemCompatibility()
   {
      // The platform is checked only on the first call, so later calls return the cached code,
      // including REMOTEINSTALL once forceInstallRemote has set it.
      if (compatReturnValue == UNDETERMINED)
   {
         String os = System.getProperty("os.name");
     // An exact match on "OS/400" is needed; any other os.name counts as a client.
     if (os.equals("OS/400"))
         {
            compatReturnValue = 5;

	    if (NOISY) System.out.println("creating temporary dirs");

            try {
                  as400ObjectCoordinator ao = new as400ObjectCoordinator(); 
                  com.ibm.as400.access.AS400 as = ao.getAS400Object();
                  com.ibm.as400.access.IFSFile tempDir400 = new com.ibm.as400.access.IFSFile(as,tempDir);

                  if (NOISY) System.out.println("Checking for temp dir existence");

                  // The directory is created when it is missing or the path is not a directory.
                  // Failures are only printed, so 5 is still returned.
                  if ((!tempDir400.exists()) || (!tempDir400.isDirectory()))
                  {
                     if (NOISY) System.out.println("calling tempDir.mkdirs()");
                     tempDir400.mkdirs();
                  }
                  if (NOISY) System.out.println("created");
            } catch (Throwable ex) {
               System.out.println(ex.getLocalizedMessage());
               ex.printStackTrace();
            }

            try {
	       if (NOISY) System.out.println("Setting temp dir names");
	       // Overwriting these properties makes later code that reads temp.dir or home.dir use
	       // tempDir instead.
	       java.util.Properties props = System.getProperties();
               props.put("temp.dir",tempDir);
               props.put("home.dir",tempDir);
               System.setProperties(props);
               if (NOISY) System.out.println("set");

            } catch (Throwable ex) {
               ex.printStackTrace();
            }
         }
         else
            compatReturnValue = 0;
      }
      return compatReturnValue;
   }

/**
* Returns the value determined by getSystemCompatibility() without
* computing it; that method needs to be called before this one.
*/

   public static int readSystemCompatibility()
   {
      // Returns -1 (UNDETERMINED) if getSystemCompatibility has never been called.
      return compatReturnValue;
   }
/**
* Sends an informational message to the QHST history log; failures are ignored.
*/

   public static void logToQHST(String m)
   {
      try {
            as400ObjectCoordinator ao = new as400ObjectCoordinator(); 
            com.ibm.as400.access.AS400 as = ao.getAS400Object();
            // The history log is addressed by its IFS message queue path.
            com.ibm.as400.access.MessageQueue msgQ = new com.ibm.as400.access.MessageQueue(as,"/QSYS.LIB/QHST.MSGQ");
            msgQ.sendInformational(m);
         } catch (Exception ex) { 
         }
   }
/**
* Trims off the first char as long as the first two are separators,
* then normalizes the path to '/' separators.
*/

   public static String normalizePathIncludingPartitionName(String aPath)
   {
      String mungedPath = FileUtils.canonizePath(aPath);

      // When the canonized path begins with two platform separators, one is dropped, so a doubled
      // leading separator becomes a single one.
      if (mungedPath.startsWith(File.separator+File.separator))
      {
         mungedPath = mungedPath.substring(1,mungedPath.length());
      }
      mungedPath = FileUtils.normalizeFileName(mungedPath, '/');

      return mungedPath;
   }

/**
* Trims off the first char as long as the first two are separators,
* normalizes the path to '/' separators and drops a leading drive.
*/

   public static String normalizePathToAS400(String aPath)
   {
      String mungedPath = FileUtils.canonizePath(aPath);

      if (mungedPath.startsWith(File.separator+File.separator))
      {
         mungedPath = mungedPath.substring(1,mungedPath.length());
      }
      mungedPath = FileUtils.normalizeFileName(mungedPath, '/');

  // get rid of leading drive (c:/ becomes /) 
      if (mungedPath.indexOf(":") == 1)
      {
         mungedPath = mungedPath.substring(2,mungedPath.length());
      }

      return mungedPath;
   }


// returns the next counter value as a zero-padded string of its last four digits
public static String nextUniquifier()
{
// Pads to four digits or keeps the last four. For example, a counter of 7 gives "0007" and 12345
// gives "2345", so values repeat every 10000 calls.
int sigBits = 4;
String theUniq = Integer.toString(uniquifier++);

while (theUniq.length() < sigBits)
{
  theUniq = ("0" + theUniq);
}
if (theUniq.length() > sigBits)
{
  theUniq = theUniq.substring(theUniq.length()-sigBits);
}
return theUniq;
}

/**
 * Looks up themri in the bundle for the default locale. If that lookup fails, it retries with
 * en_US and prints the error of the second failure. The result is "" when both lookups fail.
 */
public static String getMRI(String themri)
{
  String tempString = "";
  try {
        java.util.ResourceBundle myRes = java.util.ResourceBundle.getBundle("com.ibm.wizard.platform.as400.ibmas400Resources");
        tempString = myRes.getString(themri);
      } 
     catch (Exception ex1)
     {
        tempString = "";
      }

      if (tempString == "")
      {
        try {
          java.util.ResourceBundle myRes = java.util.ResourceBundle.getBundle("com.ibm.wizard.platform.as400.ibmas400Resources", new java.util.Locale("en","US"));
          tempString = myRes.getString(themri);
        } catch (Exception ex1) {
          tempString = "";
          System.out.println(ex1.getLocalizedMessage());
        }
    }
    return tempString;
}

    public static void forceInstallRemote()
    {
      // Calling getSystemCompatibility first makes sure the cache is filled. Only a client result
      // (0) is switched to REMOTEINSTALL; an OS/400 result of 5 is kept.
      if (getSystemCompatibility() == 0)
        compatReturnValue = REMOTEINSTALL;
    }

    public static boolean isInstallRemote()
    {
      if (!checkedRemote)
     {
        // The install is remote whenever the code is not running on OS/400, and this is decided
        // once.
        if (System.getProperty("os.name").equals("OS/400"))
          installRemote = false;
        else
          installRemote = true;
        checkedRemote = true;
     }
     return installRemote;
    }


    public static boolean validName(String ibmname)
    {

      // Only the length is checked: non-null and 1 to 10 characters. For example, "MYLIB" passes
      // and an 11-character name fails. The characters themselves are not checked.
      if (
     (ibmname == null)
     ||
     ibmname.equals("")
     ||
     (ibmname.length() == 0)
     ||
     (ibmname.length() > 10)
     )
         return false;
     return true;
  }


  /**
   * Random middle part shared by successive generateName calls; null means a new one is drawn on
   * the next call.
   */
  private static String middleName = null;
  private static int seed=0;
  private static final String tempDir = "/tmp/InstallShield";

  


  /**
   * Makes sure tempDir exists, then tries names in turn until one does not exist on the system.
   * The IFSFile returned is not created there. On any exception the message is printed and null is
   * returned.
   */
  public static IFSFile createIFSTempFile()
  {
    try 
     {
       as400ObjectCoordinator ao = new as400ObjectCoordinator();
       com.ibm.as400.access.AS400 as = ao.getAS400Object();
       IFSFile a = new IFSFile(as,tempDir);
       a.mkdirs();
   IFSFile potentialFile;
   boolean exists;

       do 
   {
     potentialFile = new IFSFile(as,tempDir+"/" + generateName(seed));
         // The counter advances on every probe, including the one that finally succeeds, so the
         // next call starts from a new number.
         seed++;
     exists = potentialFile.exists();
   } while (exists);
     return potentialFile;
     }
     catch (Exception e) {System.out.println(e.getLocalizedMessage());return null;}
  }


  /**
   * Builds "Q" plus a four-digit random part plus seed+1 padded to three digits. For example, a
   * random value of 42 and seed 0 give "Q0042001".
   */
  private static String generateName(int seed)
  {
    // When 999 is passed, a new random part is drawn and the suffix restarts at "001".
    if (seed == 999)
    {
       seed=0;
       middleName = null;
    }
    if (middleName == null)
    {
        middleName = Integer.toString((int) (Math.random()*10000));

    int noFewer = 4;

    while (middleName.length() < noFewer)
            middleName = ("0" + middleName);
  }

    String seedString = Integer.toString(seed+1);
    int noFewer = 3;


    while (seedString.length() < noFewer) seedString = ("0" + seedString);

    return("Q" + middleName + seedString);

  }

 public static String getPropertiesResourceName()
   {
   return "os400ppk/os400.properties";
   }


  public static void copyLocalTo400(String[] localfiles, WizardServices services, boolean dbg)
          throws ServiceException
     {
           if (dbg)
        System.out.println("in copyLocalTo400");

              // The same array is passed as both the local and the remote names, so each file
              // keeps its path on the target.
              OS400Service svc = (OS400Service)services.getService("os400Service");
              svc.copyLocalToOS400(localfiles, localfiles);

     }

  /**
   * Both arrays are passed to os400Service unchanged; dbg only adds a trace line.
   */
  public static void copyLocalTo400(String[] localfiles, String[] remotefiles, WizardServices services, boolean dbg) 
          throws ServiceException
     {
           if (dbg)
              System.out.println("in copyLocalTo400");

              OS400Service svc = (OS400Service)services.getService("os400Service");
              svc.copyLocalToOS400(localfiles, remotefiles);

     }

  public static void copy400ToLocal(String[] remotefiles, String[] localfiles, WizardServices services, boolean dbg)
      throws ServiceException
     {
           if (dbg)
              System.out.println("in copy400ToLocal");

           // A ServiceException from the lookup or the copy is passed on to the caller.
           OS400Service svc = (OS400Service)services.getService("os400Service");
           svc.copyOS400ToLocal(remotefiles, localfiles);
     }

}
