package be.cyritec.swing;

import static be.cyritec.swing.file.FilesUi.edt;
import static be.cyritec.swing.file.FilesUi.find;
import static be.cyritec.swing.file.FilesUi.waitFor;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.ribbon.AbstractRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

/**
 * Test helpers for the launchers: start a main as the user does, read the ribbon, click a button.
 */
final class LauncherUi {

    private LauncherUi() {
    }

    /** Runs the launcher's main and returns its frame once it shows. */
    static <T extends Frame> T start(Class<T> frameClass) throws Exception {
        frameClass.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        waitFor(() -> shown(frameClass) != null);
        return edt(() -> shown(frameClass));
    }

    private static <T extends Frame> T shown(Class<T> frameClass) {
        for (Frame frame : Frame.getFrames()) {
            if (frameClass.isInstance(frame) && frame.isShowing()) {
                return frameClass.cast(frame);
            }
        }
        return null;
    }

    /** The titles of the ribbon's tasks, then those of its visible contextual groups' tasks. */
    static List<String> taskTitles(JRibbon ribbon) throws Exception {
        return edt(() -> {
            List<String> titles = new ArrayList<>();
            for (RibbonTask task : tasks(ribbon)) {
                titles.add(task.getTitle());
            }
            return titles;
        });
    }

    static List<RibbonTask> tasks(JRibbon ribbon) {
        List<RibbonTask> tasks = new ArrayList<>();
        for (int i = 0; i < ribbon.getTaskCount(); i++) {
            tasks.add(ribbon.getTask(i));
        }
        for (int g = 0; g < ribbon.getContextualTaskGroupCount(); g++) {
            if (ribbon.isVisible(ribbon.getContextualTaskGroup(g))) {
                for (int i = 0; i < ribbon.getContextualTaskGroup(g).getTaskCount(); i++) {
                    tasks.add(ribbon.getContextualTaskGroup(g).getTask(i));
                }
            }
        }
        return tasks;
    }

    /** Clicks the command button of that text in the task, then returns the card shown. */
    static Class<?> click(IMainFrame frame, JRibbon ribbon, String taskTitle, String buttonText) throws Exception {
        AbstractCommandButton button = edt(() -> {
            for (RibbonTask task : tasks(ribbon)) {
                if (task.getTitle().equals(taskTitle)) {
                    ribbon.setSelectedTask(task);
                    for (AbstractRibbonBand<?> band : task.getBands()) {
                        for (AbstractCommandButton b : find(band, AbstractCommandButton.class)) {
                            if (buttonText.equals(b.getText())) {
                                return b;
                            }
                        }
                    }
                }
            }
            throw new AssertionError("no button " + buttonText + " in " + taskTitle);
        });
        edt(() -> {
            button.doActionClick();
            return null;
        });
        return shownCard(frame);
    }

    /** The class of the card the frame's card panel shows. */
    static Class<?> shownCard(IMainFrame frame) throws Exception {
        return edt(() -> {
            for (Component card : frame.getCardPanel().getComponents()) {
                if (card.isVisible()) {
                    return card.getClass();
                }
            }
            return null;
        });
    }
}
