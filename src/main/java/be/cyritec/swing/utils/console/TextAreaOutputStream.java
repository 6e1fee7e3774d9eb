/*
 * Collects written bytes until a newline or explicit flush, decodes them as UTF-8 and appends the
 * text on the event dispatch thread, moving the caret to the end so the view follows the output.
 */
package be.cyritec.swing.utils.console;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Stream whose text is appended to a text area, line by line, on the event dispatch thread.
 */
public class TextAreaOutputStream extends OutputStream {

    private final JTextArea textArea;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    public TextAreaOutputStream(JTextArea textArea) {
        this.textArea = textArea;
    }

    @Override
    public synchronized void write(int b) {
        line.write(b);
        // The newline byte never occurs inside a multi-byte UTF-8 character, so this split cannot
        // cut one.
        if (b == '\n') {
            flush();
        }
    }

    @Override
    public synchronized void flush() {
        if (line.size() == 0) {
            return;
        }
        final String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
        // The text is copied and the buffer cleared under the lock, so the later append uses its
        // own string.
        line.reset();
        SwingUtilities.invokeLater(() -> {
            textArea.append(text);
            textArea.setCaretPosition(textArea.getDocument().getLength());
        });
    }
}
