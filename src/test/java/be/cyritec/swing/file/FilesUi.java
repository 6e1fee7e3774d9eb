package be.cyritec.swing.file;

import static org.junit.jupiter.api.Assertions.fail;

import be.cyritec.swing.action.ShowPanelController;

import java.awt.Component;
import java.awt.Container;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Test helpers for the file tools' panels: event-thread calls, waits and folder trees.
 */
public final class FilesUi {

    private FilesUi() {
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Waits (up to 20 s) until the condition, read on the event thread, holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!edt(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(50);
        }
    }

    /** The components of the given class under the container, in add order. */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Drops the main frame the file tools' actions registered (a hidden default one), so that a
     * later test's frame becomes the main frame.
     */
    public static void releaseMainFrame() throws Exception {
        edt(() -> {
            ShowPanelController.getIMainFrame().getFrame().dispose();
            ShowPanelController.setFrame(null, true);
            return null;
        });
    }

    /** Writes a file of the given size, folders included. */
    public static Path write(Path root, String name, long size) throws Exception {
        Path file = root.resolve(name);
        Files.createDirectories(file.getParent());
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "rw")) {
            raf.setLength(size);
        }
        return file;
    }
}
