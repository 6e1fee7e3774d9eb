/*
 * Runs SearchMediaParser through a Swing worker over a small folder tree that is rebuilt in a
 * temporary folder before each test, and checks which files and DVD folders it reports. Each row
 * the worker receives is turned into "type:name", so each run compares as a sorted set. The same
 * parser is run three times, with the criteria changed between runs.
 */
package be.cyritec.model.file.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.ProgressResult;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The finder's criteria, run by a worker on a folder tree made here.
 */
class SearchMediaParserTest {

    @TempDir
    Path root;

    @BeforeEach
    void makeTree() throws Exception {
        write("a.avi", 100);
        write("b.txt", 100);
        write("Film.mp4", 2000);
        write("sub/c.AVI", 100);
        write("sub/holiday.jpg", 100);
        write(".hidden.avi", 100);
        write("dvd/Movie/VIDEO_TS/VTS_01_1.VOB", 3000);
        write("dvd/Movie/VIDEO_TS/VTS_01_2.VOB", 3000);
        write("big.bin", 2 * 1024 * 1024);
    }

    private void write(String name, long size) throws Exception {
        Path file = root.resolve(name);
        Files.createDirectories(file.getParent());
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "rw")) {
            // setLength sizes the file without writing any content, so even the 2 MiB file costs
            // nothing to build.
            raf.setLength(size);
        }
    }

    /** Rows (data of positive progress results) the parser reports to its worker. */
    private List<Object[]> run(AbstractFileParser<Long> parser) throws Exception {
        // process runs on the event thread while the test thread reads the list, hence a
        // thread-safe list.
        List<Object[]> rows = new CopyOnWriteArrayList<>();
        AbstractBrolWorker<Long> worker = new AbstractBrolWorker<>() {
            @Override
            protected Long doInBackground() {
                parser.setStartPath(root.toString());
                return parser.parse(this);
            }

            @Override
            protected void process(List<ProgressResult> chunks) {
                for (ProgressResult result : chunks) {
                    // Only results with a positive progress value and data count as found rows;
                    // all others are skipped.
                    if (result.getInfoPg() > 0 && result.getData() != null) {
                        rows.add(result.getData());
                    }
                }
            }
        };
        worker.execute();
        // get waits only for doInBackground, while process chunks may still be queued on the event
        // thread; the test therefore waits a little, then runs an empty task there so pending
        // chunks are handled first.
        worker.get(20, TimeUnit.SECONDS);
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
        return rows;
    }

    private static TreeSet<String> names(List<Object[]> rows) {
        TreeSet<String> names = new TreeSet<>();
        for (Object[] row : rows) {
            names.add(row[0] + ":" + row[1]);
        }
        return names;
    }

    @Test
    void finderFindsTheFilesOfTheSelectedTypesAndTheDvdFolder() throws Exception {
        SearchMediaParser parser = new SearchMediaParser();
        // Extensions are given with and without a dot and in either case. c.AVI in the subfolder
        // matches too, while .hidden.avi, b.txt and holiday.jpg stay out. The two VOB files show
        // up once as DVD:Movie, named after the folder that holds VIDEO_TS.
        parser.addExtension("AVI");
        parser.addExtension(".mp4");
        parser.setFindDVD(true);
        assertEquals(new TreeSet<>(List.of("AVI:a.avi", "AVI:c.AVI", "DVD:Movie", "MP4:Film.mp4")), names(run(parser)));

        // The search text keeps only names containing fil, whatever their case. Including hidden
        // files adds nothing, since .hidden.avi lacks that text.
        parser.setSearchText("fil");
        parser.setIncludeHiddenFiles(true);
        assertEquals(new TreeSet<>(List.of("MP4:Film.mp4")), names(run(parser)));

        parser.setSearchText(null);
        parser.setIncludeSubFolders(false);
        // With no subfolders and a minimum of 150, the 100-byte root files drop out while Film.mp4
        // at 2000 bytes and big.bin at 2 MiB stay, so the limit acts in bytes here. Finding all
        // extensions lets big.bin in as BIN.
        parser.setMinimumSize(150);
        parser.setFindAllExtensions(true);
        assertEquals(new TreeSet<>(List.of("BIN:big.bin", "MP4:Film.mp4")), names(run(parser)));
    }
}
