package be.cyritec.swing.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The JavaHelp set the controller loads: the target a shown panel asks for, and that of every
 * panel the show-panel actions build, are in its map.
 */
class HelpSetTest {

    @Test
    void everyShownPanelTargetIsInTheMap() throws Exception {
        HelpSet hs = ShowPanelController.getHelpBroker().getHelpSet();
        AbstractShowPanelAction<?> cewe = PhotoActionsFactory.getShowCewePanelAction();
        SwingUtilities.invokeAndWait(() -> cewe.actionPerformed(null));
        assertEquals("broldev.help.panel.CewePanel", CSH.getHelpIDString(cewe.getPanel()));

        // the panels built by show-panel actions: new ...Action<P>(P.class, ...) or super(P.class, ...);
        // the two JPanel actions of the secretary show no panel
        Pattern built = Pattern.compile("(?:Action<\\w*>\\(|super\\()\\s*(\\w+Panel)\\.class");
        Set<String> targets = new TreeSet<>();
        try (Stream<Path> sources = Files.walk(Paths.get("src/main/java"))) {
            for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = built.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
                while (m.find()) {
                    targets.add("broldev.help.panel." + m.group(1));
                }
            }
        }
        targets.remove("broldev.help.panel.JPanel");
        assertTrue(targets.size() > 30, targets.toString());
        targets.removeIf(target -> hs.getCombinedMap().isValidID(target, hs));
        assertEquals(Set.of(), targets);
    }
}
