/*
 * Runs RegJBuilder's main against a temporary user.home and checks .dbpilot/dbpilot.properties: it
 * is created holding the sample URL under the ADS key, other entries survive a second run, and
 * when that path is a directory an error goes to System.err and nothing is written. The fields
 * keep the real user.home and System.err from construction so restore() can put both back after
 * each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegJBuilderTest {
    final String home = System.getProperty("user.home");
    final PrintStream err = System.err;

    @TempDir
    Path tmp;

    @AfterEach
    void restore() {
        System.setProperty("user.home", home);
        System.setErr(err);
    }

    @Test
    void makesDbpilotAndAddsTheKeyKeepingOtherEntries() throws Exception {
        System.setProperty("user.home", tmp.toString());
        Path props = tmp.resolve(".dbpilot/dbpilot.properties");

        RegJBuilder.main(new String[0]);
        assertEquals(RegJBuilder.strADSSampleURL, load(props).getProperty(RegJBuilder.strADSUrlProperty));

        // Overwriting leaves only the other key, so the second run has to add the ADS key back
        // without dropping it.
        Files.writeString(props, "other=kept\n");
        RegJBuilder.main(new String[0]);
        assertEquals("kept", load(props).getProperty("other"));
        assertEquals(RegJBuilder.strADSSampleURL, load(props).getProperty(RegJBuilder.strADSUrlProperty));
    }

    @Test
    void propertiesFolderIsReportedAndNothingIsWritten() throws Exception {
        System.setProperty("user.home", tmp.toString());
        // A directory where the file belongs makes creating the file fail.
        Path props = Files.createDirectories(tmp.resolve(".dbpilot/dbpilot.properties"));
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));

        RegJBuilder.main(new String[0]);
        assertTrue(captured.toString().startsWith("Cannot create file: " + props), captured.toString());
        assertTrue(Files.isDirectory(props));
        // The directory must stay empty, showing nothing was written inside it.
        assertEquals(0, Files.list(props).count());
    }

    static Properties load(Path file) throws Exception {
        Properties props = new Properties();
        props.load(Files.newInputStream(file));
        return props;
    }
}
