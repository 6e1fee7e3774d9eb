/*
 * For each base property bundle under be/cyritec/language, checks that a French bundle exists and
 * that it defines exactly the same keys.
 */
package be.cyritec.model.locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LanguageBundlesTest {

    private static Set<Object> keys(Path file) throws Exception {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return properties.keySet();
    }

    @Test
    void eachBundleHasAFrenchBundleWithExactlyItsKeys() throws Exception {
        // Climbs three levels up from the language folder (language, cyritec, be) to the classpath
        // root, so that relative paths give bundle names.
        Path root = Paths.get(LanguageBundlesTest.class.getResource("/be/cyritec/language").toURI()).getParent().getParent().getParent();
        List<Path> bases;
        try (Stream<Path> files = Files.walk(root.resolve("be/cyritec/language"))) {
            bases = files.filter(p -> p.toString().endsWith(".properties") && !p.toString().endsWith("_fr.properties")).collect(Collectors.toList());
        }
        assertFalse(bases.isEmpty());
        for (Path base : bases) {
            // A path such as be/cyritec/language/X.properties becomes the bundle name
            // be.cyritec.language.X.
            String name = root.relativize(base).toString().replace(".properties", "").replace('/', '.');
            // getBundle falls back to the base bundle when no French file exists, and its locale
            // would then not be French.
            assertEquals(Locale.FRENCH, ResourceBundle.getBundle(name, Locale.FRENCH).getLocale(), name);
            // The key sets must match both ways, so a key missing from or extra in the French file
            // fails, with the bundle's name in the message.
            assertEquals(keys(base), keys(Paths.get(base.toString().replace(".properties", "_fr.properties"))), name);
        }
    }
}
