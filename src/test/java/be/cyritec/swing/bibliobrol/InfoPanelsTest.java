/*
 * Checks what BrolInfoPanel and PersonInfoPanel show from bases filled by BiblioBrolDbs: the
 * release date and rating labels of a Derby item, and the role row of person 1 on MySQL and MS
 * Access. It also checks that an MS Access person picture is read from images/personnes under the
 * configured data location.
 */
package be.cyritec.swing.bibliobrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static be.cyritec.bibliobrol.BiblioBrolDbs.find;

import be.cyritec.bibliobrol.BiblioBrolDbs;
import be.cyritec.bibliobrol.dao.DAOFactory;
import be.cyritec.bibliobrol.dao.DAOFactory.PersistentType;
import be.cyritec.bibliobrol.dao.msaccess.MsAccessFactory;
import be.cyritec.model.bibliobrol.config.Config;
import be.cyritec.swing.bibliobrol.brol.BrolInfoPanel;
import be.cyritec.swing.bibliobrol.person.PersonInfoPanel;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * What the item and person views show of the data in the base.
 */
class InfoPanelsTest {

    @Test
    void itemShowsItsReleaseDateAndRating() throws Exception {
        BiblioBrolDbs.fillDerby();
        BrolInfoPanel panel = new BrolInfoPanel();
        // setItem runs on the event thread, and the labels are read afterwards on the test thread.
        SwingUtilities.invokeAndWait(() -> panel.setItem(DAOFactory.getInstance().getIBrolDao().loadBrol(2)));
        List<String> texts = new ArrayList<>();
        find(panel, JLabel.class).forEach(label -> texts.add(label.getText()));
        // The expected date uses the default DateFormat, so the expected text follows the JVM
        // locale rather than a fixed pattern.
        String date = DateFormat.getDateInstance().format(java.sql.Date.valueOf("1960-09-01"));
        // containsAll ignores other labels and their order, and on failure the message lists every
        // label text found.
        assertTrue(texts.containsAll(List.of("Date de sortie : " + date, "Cote : 5")), texts.toString());
    }

    /**
     * Runs once per listed type; Derby is not part of this test.
     */
    @ParameterizedTest
    @EnumSource(value = PersistentType.class, names = {"MYSQL", "MS_ACCESS"})
    void personsOfTheFirstItemAddedShowTheirRoleOnIt(PersistentType type) throws Exception {
        BiblioBrolDbs.use(type);
        PersonInfoPanel panel = new PersonInfoPanel();
        SwingUtilities.invokeAndWait(() -> panel.setItem(DAOFactory.getInstance().getIPersonDao().loadPerson(1)));
        JXTable roles = find(panel, JXTable.class).get(0);
        // Polls up to 300 times, 100 ms apart, while the table is empty; on timeout it goes on and
        // the row-count assertion fails.
        for (int i = 0; i < 300 && roles.getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, roles.getRowCount());
        // Column 0 holds the role and column 1 the item title.
        assertEquals(List.of("Auteur", "Tintin au Tibet"), List.of(roles.getValueAt(0, 0), roles.getValueAt(0, 1)));
    }

    @Test
    void personPictureOnAccessComesFromTheDataFolder(@TempDir Path data) throws Exception {
        BiblioBrolDbs.fillAccess();
        // The 12 by 16 blank JPEG is written as 1.jpg under images/personnes in a fresh temporary
        // folder, matching person id 1.
        Path picture = Files.createDirectories(data.resolve("images/personnes")).resolve("1.jpg");
        ImageIO.write(new BufferedImage(12, 16, BufferedImage.TYPE_INT_RGB), "jpg", picture.toFile());
        String previous = Config.getDataLocation();
        // The previous location is put back in finally, so later tests do not read from the
        // deleted temporary folder.
        Config.setDataLocation(data.toString());
        try {
            // The bytes must equal the file's exactly, so the picture is returned as stored, not
            // decoded and encoded again.
            assertArrayEquals(Files.readAllBytes(picture), new MsAccessFactory().getIPersonDao().loadPerson(1).getPicture());
        } finally {
            Config.setDataLocation(previous);
        }
    }
}
