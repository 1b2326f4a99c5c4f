/*
 * A command-line tool that adds a sample Advantage JDBC URL under a fixed key in
 * dbpilot.properties, kept in the .dbpilot folder of the user's home directory. It creates the
 * folder and the file if they are missing, loads any existing properties, sets the one key and
 * writes the whole set back. Each failure is printed to standard error and ends the run early.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class RegJBuilder {

    static final String strADSUrlProperty = "com.extendedsystems.jdbc.advantage.ADSDriver.sampleUrl";
    static final String strADSSampleURL = "extendedsystems:advantage://server:6262/share/database";

    void registerit() {

        /* Determine if .dbpilot dir exists.  If not create it. */
        String strDbpilotHome = System.getProperty("user.home")
            + System.getProperty("file.separator") + ".dbpilot";
        try {
            File dbpDir = new File(strDbpilotHome);
            // Only the last folder level is created. If creating it fails, the file creation below
            // throws, and that error is what gets reported.
            if (!dbpDir.isDirectory()) {
                dbpDir.mkdir();                
            }
        }
        catch (Exception e1) {
            System.err.println("Cannot create the .dbpilot directory in the home directory.");
            System.err.println(e1.getMessage());
            return;
        }


        /* See if dbpilot.properties exists.  If not, create it. */
        String strDBPilotProps = strDbpilotHome
            + System.getProperty("file.separator")
            + "dbpilot.properties";
        File currPropFile = new File(strDBPilotProps);
        Properties props = new Properties();
        try {
            // Existing keys are loaded so that the store call below writes them back together with
            // the new one.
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
                try {
                    // createNewFile returns false when something already exists at this path, for
                    // example a directory.
                    if (!currPropFile.createNewFile()) {
                        System.err.println("Cannot create file: "
                                           + strDBPilotProps);
                        return;
                    }
                }
                catch (Exception e3) {
                    System.err.println("Cannot create file: "
                                       + strDBPilotProps);
                    System.err.println("Exception: "
                                       + e3.getMessage());
                    return;
                }
            }
        }
        catch (Exception e2) {
            System.err.println("Cannot read existing properties from file: "
                               + strDBPilotProps);
            System.err.println(e2.getMessage());
            return;
        }


        /* Add advantage property. */
        try {
            // Any earlier value under this key is replaced. All other keys are left unchanged.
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
            System.err.println("Cannot update properties in file: "
                              + strDBPilotProps);
            System.err.println(eOut.getMessage());
        }
    }

    public static void main(String[] args) {
        RegJBuilder rjb = new RegJBuilder();
        rjb.registerit();
    }

}
