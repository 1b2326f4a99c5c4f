package Install;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.util.Properties;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Drives the install wizard. It builds one frame per form, routes Next and Back by form id, and
 * holds the values that the forms fill in.
 */
public class AdsInstall {
  /**
   * While this is false, each frame keeps the size set in its own init, and validate only lays out
   * the components.
   */
  private boolean packFrame = false;


  //Construct the frames
  private License LicenseFrame;
  private Progress ProgressFrame;
  private Destination DestinationFrame;
  private JBuilderDir JBuilderDirFrame;
  private Welcome WelcomeFrame;
  
  public String strVersion = "9.00.0.0";
  /**
   * Built once when the object is constructed, so a later change to strVersion does not change the
   * title.
   */
  public String strTitle = "Advantage JDBC Driver Install Version " + strVersion;

  //static form ids, one for each form in the Install process
  public static int iLicense      = 1; //license.java
  public static int iProgress     = 2; //progress.java
  public static int iDestination  = 3; //destination.java
  public static int iWelcome      = 4; //Welcome.java
  public static int iJBuilderDir  = 5; //JBuilderDir.java

  //Any global variables to be updated need to go here
  public String strJBuilderDir = new String();   // The JBuilder Directory to install drivers in.
  /**
   * Set by the Destination form before it calls Next. AddJBuilderPath uses it as the base of the
   * driver jar path.
   */
  public String strDestination = new String();
  public String strJarFileName = new String();   // The jar file properly qualified. (all directories.)

  static final String strADSConfName = "AdvantageJDBC.config";
  /**
   * Same key and value as RegJBuilder writes, so either program leaves the same entry in
   * dbpilot.properties.
   */
  static final String strADSUrlProperty = "com.extendedsystems.jdbc.advantage.ADSDriver.sampleUrl";
  static final String strADSSampleURL = "extendedsystems:advantage://server:6262/share/database";

  public File archive;                  //this file instance to hold the jar
  public ZipFile Jar;                   //a zipfile instance to hold the installation files


    /**
     * Takes the location that this class was loaded from as the installer jar, strips the URL
     * scheme and decodes escapes such as %20.
     */
    private String getJarFileName()
    {
      String strURL;

      URL jarLocation = this.getClass().getProtectionDomain().getCodeSource().getLocation();

      strURL = jarLocation.toString();
      // Five characters are skipped, so "file:/opt/my%20setup.jar" becomes "/opt/my setup.jar".
      int iPos = "file:".length();

      return URI.create(strURL.substring(iPos)).getPath();
    }

  /**
   * Each Do...Frame method builds one form and centers it but does not show it. Forms are shown
   * only through the constructor, Next and Back.
   */
  private void DoProgressForm() {
    //Construct the Progress (Progress.java) form
    ProgressFrame = new Progress(this);
    //Calling validate() means the layout manager will automatically position
    //the components on the window.  If pack() is not called, the initial
    //size of the Gridbag layout will be equal to the minimum size of the
    //Gridbag layout.  This is often the same size as the minimum size of
    //the components that it contains.  Pack then, is a convenient way to
    //automatically size the Gridbag layout to the preferred size of
    //the components contained within.
    if (packFrame) {
      ProgressFrame.pack();
    }
    else {
        ProgressFrame.validate();
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = ProgressFrame.getSize();
    // Clamping keeps the centered origin from going negative. A 575x350 frame on an 800x600 screen
    // is placed at (112, 125). The clamp changes only this copy of the size, not the frame itself.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    ProgressFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }


  private void DoWelcomeFrame()
  {
     //Construct the Welcome (Welcome.java) form
    WelcomeFrame = new Welcome(this);
    //Calling validate() means the layout manager will automatically position
    //the components on the window.  If pack() is not called, the initial
    //size of the Gridbag layout will be equal to the minimum size of the
    //Gridbag layout.  This is often the same size as the minimum size of
    //the components that it contains.  Pack then, is a convenient way to
    //automatically size the Gridbag layout to the preferred size of
    //the components contained within.
    if (packFrame) {
      WelcomeFrame.pack();
    }
    else {
      WelcomeFrame.validate();
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = WelcomeFrame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    WelcomeFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }

  private void DoDestinationFrame()
  {
     //Construct the Destination (Destination.java) form
    DestinationFrame = new Destination(this);
    //Calling validate() means the layout manager will automatically position
    //the components on the window.  If pack() is not called, the initial
    //size of the Gridbag layout will be equal to the minimum size of the
    //Gridbag layout.  This is often the same size as the minimum size of
    //the components that it contains.  Pack then, is a convenient way to
    //automatically size the Gridbag layout to the preferred size of
    //the components contained within.
    if (packFrame) {
      DestinationFrame.pack();
    }
    else {
      DestinationFrame.validate();
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = DestinationFrame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    DestinationFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }

  private void DoJBuilderDirFrame()
  {
     //Construct the JBuilderDir (JBuilderDir.java) form
    JBuilderDirFrame = new JBuilderDir(this);
    //Calling validate() means the layout manager will automatically position
    //the components on the window.  If pack() is not called, the initial
    //size of the Gridbag layout will be equal to the minimum size of the
    //Gridbag layout.  This is often the same size as the minimum size of
    //the components that it contains.  Pack then, is a convenient way to
    //automatically size the Gridbag layout to the preferred size of
    //the components contained within.
    if (packFrame) {
      JBuilderDirFrame.pack();
    }
    else {
      JBuilderDirFrame.validate();
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = JBuilderDirFrame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    JBuilderDirFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }

  private void DoLicenseFrame()
  {
     //Construct the License (License.java) form
    LicenseFrame = new License(this);
    //Calling validate() means the layout manager will automatically position
    //the components on the window.  If pack() is not called, the initial
    //size of the Gridbag layout will be equal to the minimum size of the
    //Gridbag layout.  This is often the same size as the minimum size of
    //the components that it contains.  Pack then, is a convenient way to
    //automatically size the Gridbag layout to the preferred size of
    //the components contained within.
    if (packFrame) {
      LicenseFrame.pack();
    }
    else {
      LicenseFrame.validate();
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = LicenseFrame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    LicenseFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }

  //our class constructor
  public AdsInstall() {
        //open a welcome frame to the installation and show it
        DoWelcomeFrame();
        // The welcome form is shown before the jar is located and before main builds the other
        // forms.
        WelcomeFrame.show();
        //get the fully qualifed path to the jar archive file 
        strJarFileName = getJarFileName();
        //also, go ahead and store the file name in an archive File instance
        //and create an instance of a zipFile from this same file
        archive = new File(strJarFileName);
        try
        {
          // If the jar cannot be opened, Jar stays null and construction still completes.
          Jar = new ZipFile(archive);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

      }


  //Main method
  public static void main(String[] args) {
      // The look and feel has to be set before the first frame is constructed. If it fails, the
      // default look and feel stays in effect.
      try
      {
        //get the look and feel that fits this operating system
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      //create an instance of ourselves
      AdsInstall MyInstall = new AdsInstall();
      //construct all of the forms
      MyInstall.DoLicenseFrame();
      // Next and Back dereference these frames, so they are all built right after the constructor
      // returns.
      MyInstall.DoProgressForm();
      MyInstall.DoDestinationFrame();
      MyInstall.DoJBuilderDirFrame();
  }

  /**
   * Unlike RegJBuilder, this does not create the .dbpilot directory. If that directory is missing,
   * createNewFile throws and the method returns without writing. Every failure is silent.
   */
  public void AddDBExpressURLTemplate() {

      /* See if dbpilot.properties exists.  If not, create it. */
      String strDBPilotProps = System.getProperty("user.home")
          + System.getProperty("file.separator")
          + ".dbpilot"
          + System.getProperty("file.separator")
          + "dbpilot.properties";
      try {
          File currPropFile = new File(strDBPilotProps);
          Properties props = new Properties();
          if (currPropFile.exists() && currPropFile.isFile()) {
              FileInputStream fInput = new FileInputStream(currPropFile);
              try {
                  props.load(fInput);
              }
              finally {
                  fInput.close();
              }
          }
          else {
              // False when a directory with this name already exists.
              if (!currPropFile.createNewFile()) {
                  return;
              }
          }

          /* Add advantage property. */
          props.setProperty(strADSUrlProperty, strADSSampleURL);

          /* Save the property */
          FileOutputStream fOutput = new FileOutputStream(currPropFile);
          try {
              props.store(fOutput, null);
          }
          finally {
              fOutput.close();
          }
      }
      catch (Exception eOut) {
          return;
      }
  }



  /**
   * Writes lib/ext/AdvantageJDBC.config under the JBuilder directory as a single addpath line.
   * With strDestination "/usr/local/ads" the line reads "addpath /usr/local/ads/jdbc/adsjdbc.jar".
   */
  private void AddJBuilderPath() {
      String strAdsConfPath = strJBuilderDir + System.getProperty("file.separator") +
          "lib" + System.getProperty("file.separator") +
          "ext" + System.getProperty("file.separator") +
          strADSConfName;
      PrintStream adsConfStream;
      File adsConfigFile = new File(strAdsConfPath);
      File saveFile;
      FileOutputStream f;

      try {

            /* Check and see if the Advantage JDBC config file already exists. If it does rename it to a backup. */
            if (adsConfigFile.exists()) {
                if (!adsConfigFile.isFile()) {
                    JOptionPane.showMessageDialog(JBuilderDirFrame,
                                                  "Cannot add Advantage JDBC driver to JBuilder's start up class\n" +
                                                  "path because the path: " + strAdsConfPath + " is a directory.",
                                                  "Advantage JDBC Install",
                                                  JOptionPane.PLAIN_MESSAGE);
                    return;
                }

                // An existing config is renamed to the first free name from .old1 through .old99.
                // If all 99 exist, no backup is made and the write below overwrites the file. A
                // failed rename is reported like a security failure.
                for (int i = 1; i < 100; i++) {
                    saveFile = new File(strAdsConfPath + ".old" + i);
                    if (!saveFile.exists()) {
                        if (!adsConfigFile.renameTo(saveFile))
                            throw new SecurityException("Could not rename " + strAdsConfPath);
                        break;
                    }
                }
            }
      }
      catch (SecurityException e) {
            // The existing config has no backup, so it is left as it is.
            JOptionPane.showMessageDialog(JBuilderDirFrame,
                                          "Cannot add Advantage JDBC driver to JBuilder's start up class\n" +
                                           "path because the file: " + strAdsConfPath + " cannot be\n" +
                                           "updated by the current user.",
                                          "Advantage JDBC Install",
                                           JOptionPane.PLAIN_MESSAGE);
            return;
      }

    try {
        /* Write new startup properties to config file */
        f = new FileOutputStream(strAdsConfPath, false);
        adsConfStream = new PrintStream(f);
        adsConfStream.println("addpath " + strDestination +
          System.getProperty("file.separator") + "jdbc" +
          System.getProperty("file.separator") + "adsjdbc.jar");

        adsConfStream.close();
        f.close();
        // PrintStream keeps write errors to itself until asked.
        if (adsConfStream.checkError())
            throw new IOException("Could not write " + strAdsConfPath);
        // Reached only after the config file was written. Any exception above skips the properties
        // update.
        AddDBExpressURLTemplate();
    }
    catch (SecurityException eSec) {
        JOptionPane.showMessageDialog(JBuilderDirFrame,
                                      "Cannot add Advantage JDBC driver to JBuilder's start up class\n" +
                                       "path because the file: " + strAdsConfPath + " cannot be\n" +
                                       "created due to security exception.",
                                      "Advantage JDBC Install",
                                       JOptionPane.PLAIN_MESSAGE);
    }
    catch (FileNotFoundException eFNF) {
        JOptionPane.showMessageDialog(JBuilderDirFrame,
                                      "Cannot add Advantage JDBC driver to JBuilder's start up class\n" +
                                       "path because the file: " + strAdsConfPath + " cannot be\n" +
                                       "created by the current user.",
                                      "Advantage JDBC Install",
                                       JOptionPane.PLAIN_MESSAGE);
    }
    catch (IOException eIO) {
        JOptionPane.showMessageDialog(JBuilderDirFrame,
                                      "An I/O exception occurred while updating the file: \n" +
                                      strAdsConfPath +"\n" +
                                      " The Advantage JDBC driver may not be properly registered in the JBuilder's \n" +
                                      "start up class paths.",
                                      "Advantage JDBC Install",
                                       JOptionPane.PLAIN_MESSAGE);
    }
}


  /**
   * FormID names the form the user is leaving. An id that matches no branch does nothing.
   */
  public void Next (int FormID)
  {

    if (FormID == iLicense)
    {
      //from license form, go to destination form
      LicenseFrame.hide();
      DestinationFrame.show();
    }
    else if (FormID == iProgress )
    {
      //from progress form, go to jbuilder installation form
      ProgressFrame.hide();
      int iRegJBuilder;
      // Any answer other than Yes, including closing the dialog, exits the program.
      iRegJBuilder = JOptionPane.showConfirmDialog(ProgressFrame,
                      "Installation Complete. If Borland JBuilder is your developement platform,\n" +
                      "do you want to add the Advantage JDBC Driver to JBuilder's start up class path?",
                      "Advantage JDBC Install",
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.PLAIN_MESSAGE);
      if (iRegJBuilder == JOptionPane.YES_OPTION)
        JBuilderDirFrame.show();
      else
        System.exit(0);
    }
    else if (FormID == iJBuilderDir)
    {
        //from jbuilder dir form we quit
      JBuilderDirFrame.hide();
      // An empty JBuilder directory skips the config write, but the completion message and exit
      // still follow.
      if (!"".equals(strJBuilderDir))
          AddJBuilderPath();
      JOptionPane.showMessageDialog(ProgressFrame,
                                   "Installation Complete.",
                                   "Advantage JDBC Install",
                                   JOptionPane.PLAIN_MESSAGE);
      System.exit(0);
    }
    else if (FormID == iDestination)
    {
      //from destination form, go to the progress form
      DestinationFrame.hide();
      ProgressFrame.show();
      ProgressFrame.DoInstall();
    }
    else if (FormID == iWelcome && LicenseFrame != null)
    {
      // Until main has built the License form, Next on the Welcome form does nothing.
      //from Welcome form, go to the License form
      WelcomeFrame.hide();
      LicenseFrame.show();
    }
  }


  /**
   * The JBuilderDir and Welcome forms have no previous form, so those ids change nothing.
   */
  public void Back(int FormID)
  {

    if (FormID == iLicense)
    {
      //from license form, go to Welcome form
      LicenseFrame.hide();
      WelcomeFrame.show();
    }
    else if (FormID == iProgress )
    {
        //fromprogress form, go to destination form
      ProgressFrame.hide();
      DestinationFrame.show();
    }
    else if (FormID == iDestination)
    {
      //from Destination form, go to License form
      DestinationFrame.hide();
      LicenseFrame.show();
    }
    else if (FormID == iWelcome)
    {
      //from Welcome form, well, there is no back from here, continue further
      // or quit, but dont go back
    }
  }
}
