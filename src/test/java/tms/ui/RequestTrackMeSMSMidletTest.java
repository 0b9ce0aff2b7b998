/*
 * Drives the MIDlet end to end under MicroEmulator's headless launcher. Each test first calls
 * start, which writes the defaults file into a fresh temporary home folder, points user.home at it
 * and launches the MIDlet. Assertions read the screen through current, which queues a marker with
 * callSerially and waits for it so that earlier display changes have run. awaitTitle polls current
 * for screens that appear later, after a command. The SMS test captures standard output, because
 * the stub connection sends by printing one line.
 */
package tms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless launcher, as the phone does.
 */
public class RequestTrackMeSMSMidletTest {

    @Test
    public void startShowsFormWithNumberFromDefaultsFile() throws Exception {
        RequestTrackMeSMSMidlet midlet = start("+27829999999");
        assertEquals("RTMS", current(midlet).getTitle());
        assertEquals("+27829999999", midlet.getSMSNumber().getString());
        // The trailing newline must not show up in the field.
        midlet = start("+441234567890\n");
        assertEquals("+441234567890", midlet.getSMSNumber().getString());
    }

    @Test
    public void startWarnsOfMissingOrEmptyDefaultsFile() throws Exception {
        // With no file, an Alert gives the warning and the field keeps its built-in number; an
        // empty file gives a different warning with the same fallback.
        RequestTrackMeSMSMidlet midlet = start(null);
        assertEquals("Default File trackmesms.txt does not exist!", ((Alert) current(midlet)).getString());
        assertEquals("+27821234567", midlet.getSMSNumber().getString());
        midlet = start("");
        assertEquals("trackmesms.txt is empty?!!", ((Alert) current(midlet)).getString());
        assertEquals("+27821234567", midlet.getSMSNumber().getString());
    }

    @Test
    public void smsSendsRequestToFieldNumber() throws Exception {
        RequestTrackMeSMSMidlet midlet = start("+27829999999");
        PrintStream console = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Autoflush puts the stub's printed line in the buffer at once, and the finally block puts
        // the console back for later tests.
        System.setOut(new PrintStream(sent, true));
        try {
            midlet.commandAction(midlet.getSmsCommand(), midlet.getForm());
            assertEquals("SMS ok", awaitTitle(midlet, "SMS ok"));
        } finally {
            System.setOut(console);
        }
        // trim drops the line ending that println adds.
        assertEquals("SMS to +27829999999: REQ E3CB2ADA -26.13512678 28.16690833", sent.toString().trim());
        midlet.getSMSNumber().setString("");
        // An empty field should end on the SMS notok title instead of printing anything.
        midlet.commandAction(midlet.getSmsCommand(), midlet.getForm());
        assertEquals("SMS notok", awaitTitle(midlet, "SMS notok"));
    }

    @Test
    public void exitEndsMidlet() throws Exception {
        RequestTrackMeSMSMidlet midlet = start("+27829999999");
        midlet.commandAction(midlet.getExitCommand(), midlet.getForm());
        // After exit, the bridge no longer reports this MIDlet as current.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    /**
     * Starts the MIDlet with a home folder whose defaults file holds the number, or none when it is null,
     * and waits until it shows its first screen.
     */
    private static RequestTrackMeSMSMidlet start(String number) throws Exception {
        // A new folder for each call keeps one test's defaults file from being seen by another.
        Path home = Files.createTempDirectory("rtms");
        Path images = Files.createDirectories(home.resolve(".microemulator/filesystem/C:/Data/Images"));
        if (number != null) {
            Files.write(images.resolve("trackmesms.txt"), number.getBytes());
        }
        // This is set before the launch so the emulator's file system is rooted in this call's
        // folder.
        System.setProperty("user.home", home.toString());
        Headless.main(new String[] {"--usesystemclassloader", "--impl", "org.microemu.cldc.file.FileSystem",
                "tms.ui.RequestTrackMeSMSMidlet"});
        RequestTrackMeSMSMidlet midlet = (RequestTrackMeSMSMidlet) MIDletBridge.getCurrentMIDlet();
        // This waits until the first screen has been set, so callers never see an empty display.
        current(midlet);
        return midlet;
    }

    /**
     * Returns the title of the current displayable once it is the one asked for, or after five seconds.
     */
    private static String awaitTitle(RequestTrackMeSMSMidlet midlet, String title) throws InterruptedException {
        // Fifty tries of 100 ms give the five-second limit. The title is returned even without a
        // match, so assertEquals can report what was shown instead.
        for (int i = 0; i < 50 && !title.equals(current(midlet).getTitle()); i++) {
            Thread.sleep(100);
        }
        return current(midlet).getTitle();
    }

    /**
     * Returns the current displayable once the display has handled every change asked of it so far.
     */
    private static Displayable current(RequestTrackMeSMSMidlet midlet) throws InterruptedException {
        CountDownLatch shown = new CountDownLatch(1);
        midlet.getDisplay().callSerially(shown::countDown);
        // The await result is ignored, so after five seconds the current displayable is returned
        // anyway.
        shown.await(5, TimeUnit.SECONDS);
        return midlet.getDisplay().getCurrent();
    }
}
