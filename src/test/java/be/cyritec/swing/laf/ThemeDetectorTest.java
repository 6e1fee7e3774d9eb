/*
 * Checks that asking for dark mode, registering a listener and then removing all listeners finish
 * without throwing, whatever desktop runs the test.
 */
package be.cyritec.swing.laf;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

class ThemeDetectorTest {

    @Test
    void answersWithoutThrowingAndStopsWatching() {
        assertDoesNotThrow(() -> {
            ThemeDetector.isDarkMode();
            ThemeDetector detector = new ThemeDetector();
            detector.registerListener(dark -> { });
            detector.removeAllisteners();
        });
    }
}
