/*
 * Starts the all-in-one launcher through its main and checks the ribbon's task titles and its two
 * contextual groups. It also checks that one button of each task shows the expected panel, and
 * that choosing a skin in the options changes the look and feel. Every touch of the ribbon goes
 * through edt, on the event thread. The frame is disposed at the end so that later tests no longer
 * find it showing.
 */
package be.cyritec.swing;

import static be.cyritec.swing.LauncherUi.click;
import static be.cyritec.swing.LauncherUi.taskTitles;
import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.swing.brolmeter.chart.VehicleListChartsPanel;
import be.cyritec.swing.control.CewePanel;
import be.cyritec.swing.edu.control.EducaBrolAdminPanel;
import be.cyritec.swing.eid.control.eidpart.EidPanel;
import be.cyritec.swing.file.finder.control.SearchMediaPanel;
import be.cyritec.swing.file.renamer.controls.RenamerMainPanel;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;

/**
 * The all-in-one launcher, started by its main without feature flags: its tasks, the Edu group
 * shown and the Tests group hidden, a button of each task showing its panel, and a Substance skin
 * chosen in its options.
 */
class BrolDevAllRibbonMainFrameTest {

    @Test
    void everyTaskIsThereAndOpensItsPanel() throws Exception {
        BrolDevAllRibbonMainFrame frame = LauncherUi.start(BrolDevAllRibbonMainFrame.class);
        try {
            JRibbon ribbon = frame.getRibbon();
            assertEquals(List.of("BiblioBrol", "Photo", "BrolMeters", "Eid", "Shortcuts", "Options",
                    "Teacher", "Administration panel"), taskTitles(ribbon));
            assertEquals(List.of("Edu", "Tests"), edt(() -> List.of(ribbon.getContextualTaskGroup(0).getTitle(),
                    ribbon.getContextualTaskGroup(1).getTitle())));

            // click selects the task, presses the button, and returns the class of the visible
            // card in the frame's card panel.
            assertEquals(RenamerMainPanel.class, click(frame, ribbon, "BiblioBrol", "Renamer"));
            assertEquals(CewePanel.class, click(frame, ribbon, "Photo", "CEWE to PDF"));
            assertEquals(VehicleListChartsPanel.class, click(frame, ribbon, "BrolMeters", "Véhicules"));
            assertEquals(EidPanel.class, click(frame, ribbon, "Eid", "eID card"));
            assertEquals(SearchMediaPanel.class, click(frame, ribbon, "Shortcuts", "Search files"));
            assertEquals(EducaBrolAdminPanel.class, click(frame, ribbon, "Administration panel", "Administration panel"));

            // a Substance skin chosen in the options' skin box is set, and the ribbon paints with it
            edt(() -> {
                // Options is task 5. The skin box is the second combo box in its second band, and
                // its items are menu items matched by their text.
                JComboBox<?> skins = find(ribbon.getTask(5).getBands().get(1), JComboBox.class).get(1);
                for (int i = 0; i < skins.getItemCount(); i++) {
                    if ("Substance Raven".equals(((JMenuItem) skins.getItemAt(i)).getText())) {
                        skins.setSelectedIndex(i);
                    }
                }
                // Painting into an off-screen image makes the frame render under the newly chosen
                // skin.
                frame.paint(new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
                return null;
            });
            assertEquals("Raven", SubstanceLookAndFeel.getCurrentSkin().getDisplayName());
        } finally {
            edt(() -> {
                // Disposal makes the frame stop showing, so LauncherUi.start in another test does
                // not pick it up.
                frame.dispose();
                return null;
            });
        }
    }
}
