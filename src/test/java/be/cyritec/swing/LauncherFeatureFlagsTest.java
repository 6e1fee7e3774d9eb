/*
 * Writes feature flags to broldev.properties in the working folder, starts the all-in-one launcher
 * and checks its ribbon. A Navigator task must appear, and the options task must show the group
 * boxes and the app menu box but no clean button. Ticking Tests must then bring in a task of that
 * group. Any earlier content of the file is saved before all tests run and put back after them.
 */
package be.cyritec.swing;

import static be.cyritec.swing.LauncherUi.taskTitles;
import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.find;
import static be.cyritec.swing.file.FilesUi.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

/**
 * The feature flags a user sets in ./broldev.properties change what the all-in-one launcher shows:
 * DEV the "Low stability" group and the application menu box, ADMIN the Tests and Edu group boxes,
 * ADVANCED=false no clean buttons.
 */
class LauncherFeatureFlagsTest {

    private static final Path SETTINGS = Path.of("broldev.properties");
    private static byte[] saved;

    @BeforeAll
    static void setFlags() throws Exception {
        // Null records that no file existed, so restore deletes the file instead of writing it
        // back.
        saved = Files.exists(SETTINGS) ? Files.readAllBytes(SETTINGS) : null;
        // The file is written before any test starts the launcher, so the frame is built with
        // these flags.
        Files.writeString(SETTINGS, "broldev/feature/DEV=true\nbroldev/feature/ADMIN=true\nbroldev/feature/ADVANCED=false\n");
    }

    @AfterAll
    static void restore() throws Exception {
        if (saved == null) {
            Files.deleteIfExists(SETTINGS);
        } else {
            Files.write(SETTINGS, saved);
        }
    }

    @Test
    void flagsChangeTheRibbon() throws Exception {
        BrolDevAllRibbonMainFrame frame = LauncherUi.start(BrolDevAllRibbonMainFrame.class);
        try {
            JRibbon ribbon = frame.getRibbon();
            // Without flags the seventh title is Teacher; here it must be Navigator.
            assertEquals("Navigator", taskTitles(ribbon).get(6));
            List<String> options = edt(() -> {
                List<String> texts = new ArrayList<>();
                // The options task is the last main task: its first band holds the check boxes and
                // its second the command buttons.
                RibbonTask task = ribbon.getTask(ribbon.getTaskCount() - 1);
                find(task.getBands().get(0), JCheckBox.class).forEach(b -> texts.add(b.getText()));
                find(task.getBands().get(1), AbstractCommandButton.class).forEach(b -> texts.add(b.getText()));
                return texts;
            });
            assertTrue(options.containsAll(List.of("Show app menu", "Tests", "Edu")), options.toString());
            // ADVANCED=false must keep the clean buttons out, which is checked through the Clean
            // logs button.
            assertFalse(options.contains("Clean logs"), options.toString());

            // The Tests box is looked up again on the event thread by its text; get fails if it is
            // missing.
            JCheckBox tests = edt(() -> find(ribbon.getTask(ribbon.getTaskCount() - 1).getBands().get(0), JCheckBox.class)
                    .stream().filter(b -> b.getText().equals("Tests")).findFirst().get());
            edt(() -> {
                ((AbstractButton) tests).doClick();
                return null;
            });
            // Ticking Tests shows that contextual group, whose Font Shower task then appears among
            // the tasks; waitFor polls because the ribbon may update later.
            waitFor(() -> LauncherUi.tasks(ribbon).stream().anyMatch(t -> t.getTitle().equals("BrolDev Font Shower")));
        } finally {
            edt(() -> {
                frame.dispose();
                return null;
            });
        }
    }
}
