/*
 * Drives the installer's Swing wizard from end to end through its visible windows, finding
 * buttons, labels and text fields by walking component trees and pressing buttons on the event
 * thread. Each test starts the installer's main, then polls with window() until a showing window
 * matches a predicate, acts on that window, and checks what was written under a JUnit temporary
 * folder. A security manager set once for the class records the exit status, and every window is
 * disposed after each test so later searches cannot match leftovers.
 */
package Install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the wizard out of the packaged installer jar, which failsafe puts on the class path, and
 * presses its buttons by their text. System.exit is turned into a recorded status so the test JVM goes on.
 */
class AdsInstallIT {
    /**
     * Read from the installer.jar system property; if that property is unset, new File(null)
     * throws NullPointerException while the class loads.
     */
    static final File JAR = new File(System.getProperty("installer.jar"));
    /**
     * Written by checkExit on whatever thread calls System.exit, and read by the polling test
     * thread, hence volatile; null means no exit has happened yet.
     */
    static volatile Integer exitStatus;

    @TempDir
    Path tmp;

    @BeforeAll
    static void blockExit() {
        // The empty checkPermission allows everything else, so only exits are intercepted; the
        // status is stored before the throw so waitFor can observe it.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    @AfterAll
    static void allowExit() {
        System.setSecurityManager(null);
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Runs on the event thread and waits for it to finish, covering windows left open by a
        // failed test as well.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    void installsAndRegistersWithJBuilder() throws Exception {
        // home is tmp/home with .dbpilot already inside it, so the installer's properties file
        // lands in the temporary folder.
        Path home = Files.createDirectories(tmp.resolve("home/.dbpilot")).getParent();
        System.setProperty("user.home", home.toString());
        Path dest = tmp.resolve("ads/new");
        // The JBuilder root is tmp/jbuilder with lib/ext and bin present; notJBuilder below has
        // bin but no lib/ext, and the wizard rejects it.
        Path jbuilder = Files.createDirectories(tmp.resolve("jbuilder/lib/ext")).getParent().getParent();
        Files.createDirectories(jbuilder.resolve("bin"));
        Path config = jbuilder.resolve("lib/ext/" + AdsInstall.strADSConfName);
        // This content is expected to move to a .old1 backup while the config itself is rewritten.
        Files.writeString(config, "old\n");
        Path notJBuilder = Files.createDirectories(tmp.resolve("notjbuilder/bin")).getParent();
        // Cleared because the static field may still hold a status from an earlier test.
        exitStatus = null;

        AdsInstall.main(new String[0]);
        Window welcome = window(w -> has(w, "Next >"));
        String title = ((Frame) welcome).getTitle();
        assertTrue(title.endsWith(" Install Version 9.00.0.0"), title);
        click(welcome, "Next >");

        Window license = window(w -> has(w, "Yes"));
        assertShowsLicense(license);
        click(license, "Yes");

        Window destination = window(w -> has(w, "< Back"));
        setText(destination, dest.toString());
        click(destination, "Next >");

        // The license window also has a Yes button, so the label text is needed to pick this
        // question instead.
        Window question = window(w -> has(w, "No") && says(w, "JBuilder's start up class path"));
        click(question, "Yes");

        Window jbuilderDir = window(w -> has(w, "Cancel") && has(w, "OK"));
        setText(jbuilderDir, notJBuilder.toString());
        click(jbuilderDir, "OK");
        Window invalid = window(w -> says(w, "does not appear to be a valid JBuilder installation"));
        click(invalid, "OK");
        // After the error is dismissed, the directory prompt must still be up so a corrected path
        // can be entered.
        waitFor(() -> !invalid.isShowing());
        assertTrue(jbuilderDir.isShowing());

        setText(jbuilderDir, jbuilder.toString());
        click(jbuilderDir, "OK");
        click(window(w -> says(w, "Installation Complete.")), "OK");
        // The wizard ends through System.exit, which the security manager turns into a recorded
        // status.
        waitFor(() -> exitStatus != null);
        assertEquals(0, exitStatus);

        for (String name : List.of("license.txt", "adsjdbc.jar", "RegJBuilder.class")) {
            // The jar stores these under jdbc/./, and each installed file must match its entry
            // byte for byte.
            assertTrue(Arrays.equals(entry("jdbc/./" + name), Files.readAllBytes(dest.resolve("jdbc/" + name))), name);
        }
        assertTrue(Files.isRegularFile(dest.resolve("help/index.html")));
        assertTrue(Files.isRegularFile(dest.resolve("help/jbuilder/jbuilder.html")));
        // help.zip must be unpacked into help/ and not left behind.
        assertFalse(Files.exists(dest.resolve("help/help.zip")));
        assertEquals(List.of("addpath " + dest + "/jdbc/adsjdbc.jar"),
                     Files.readAllLines(config));
        assertEquals(List.of("old"), Files.readAllLines(Path.of(config + ".old1")));
        Properties props = new Properties();
        props.load(Files.newInputStream(home.resolve(".dbpilot/dbpilot.properties")));
        assertEquals(AdsInstall.strADSSampleURL, props.getProperty(AdsInstall.strADSUrlProperty));
    }

    @Test
    void startsFromAFolderWithASpace() throws Exception {
        // The fresh loader's parent is the platform loader, so AdsInstall and its resources come
        // from the copy under the path with a space, not from the test class path.
        Path copy = Files.copy(JAR.toPath(), Files.createDirectories(tmp.resolve("with space")).resolve("setup.jar"));
        URLClassLoader loader = new URLClassLoader(new URL[] {copy.toUri().toURL()}, ClassLoader.getPlatformClassLoader());

        loader.loadClass(AdsInstall.class.getName()).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        click(window(w -> has(w, "Next >")), "Next >");
        Window license = window(w -> has(w, "Yes"));
        assertShowsLicense(license);
    }

    @Test
    void failedInstallGoesBackToDestination() throws Exception {
        Path plainFile = Files.writeString(tmp.resolve("plain"), "x");
        // A directory sits where jdbc/license.txt would go, so writing that file fails;
        // helpBlocked likewise puts a directory at help/index.html so extraction fails.
        Path driverBlocked = Files.createDirectories(tmp.resolve("driver/jdbc/license.txt")).getParent().getParent();
        Path helpBlocked = Files.createDirectories(tmp.resolve("help/help/index.html")).getParent().getParent();

        AdsInstall.main(new String[0]);
        click(window(w -> has(w, "Next >")), "Next >");
        click(window(w -> has(w, "Yes")), "Yes");
        Window destination = window(w -> has(w, "< Back"));
        // A path below a regular file cannot be created as a directory.
        setText(destination, plainFile.resolve("ads").toString());
        click(destination, "Next >");

        click(window(w -> says(w, "Could not create the directory")), "OK");
        waitFor(destination::isShowing);
        // Map.of has no fixed order, but each case starts and ends on the destination window, so
        // the order does not matter.
        for (Map.Entry<Path, String> blocked : Map.of(driverBlocked, "Could not write license.txt",
                                                      helpBlocked, "Could not extract help.zip").entrySet()) {
            setText(destination, blocked.getKey().toString());
            click(destination, "Next >");
            click(window(w -> says(w, blocked.getValue())), "OK");
            waitFor(destination::isShowing);
        }
        click(destination, "< Back");
        // Going back must reach the license window, told apart by its Back < button.
        window(w -> has(w, "Yes") && has(w, "Back <"));
    }

    static byte[] entry(String name) throws Exception {
        try (ZipFile jar = new ZipFile(JAR)) {
            return jar.getInputStream(jar.getEntry(name)).readAllBytes();
        }
    }

    static void assertShowsLicense(Window license) throws Exception {
        // Both sides are stripped so surrounding whitespace and line endings do not matter; the
        // entry bytes are decoded with the default charset.
        assertEquals(new String(entry("jdbc/./license.txt")).strip(), find(license, JTextPane.class, t -> true).getText().strip());
    }

    static Window window(Predicate<Window> match) throws Exception {
        // A one-element array lets the lambda hand back its match, since captured locals must be
        // effectively final.
        Window[] found = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && match.test(w)) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Checks up to 200 times, 50 ms apart, for about 10 seconds; the final check fails the
        // test with "timed out".
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    /**
     * Depth-first in component order, returning the first showing match, or null when nothing
     * matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing() && match.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T inner = find((Container) child, type, match);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    static boolean has(Window w, String button) {
        return find(w, AbstractButton.class, b -> button.equals(b.getText())) != null;
    }

    static boolean says(Window w, String part) {
        return find(w, JLabel.class, l -> l.getText() != null && l.getText().contains(part)) != null;
    }

    // Buttons are pressed on the event thread without waiting, since a press may open a modal dialog.
    static void click(Window w, String button) {
        // If no button has this text, b is null and the method reference b::doClick throws
        // NullPointerException at once.
        AbstractButton b = find(w, AbstractButton.class, x -> button.equals(x.getText()));
        SwingUtilities.invokeLater(b::doClick);
    }

    static void setText(Window w, String text) throws Exception {
        // Takes the first showing text field in component order, and waits for the event thread so
        // the text is set before the next click.
        JTextField field = find(w, JTextField.class, f -> true);
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }
}
