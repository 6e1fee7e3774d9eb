package be.cyritec.swing.file.action;

import be.cyritec.model.system.WindowsUtils;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * This action opens a given file, using WindowsUtils on Windows or the Desktop API otherwise (if system is implementing it)
 */
public class OpenFileAction extends FileDesktopAction {
    public OpenFileAction(Component component) {
        super(EFileAction.OPEN, component);
        // Supported on Windows, or wherever the Desktop API can open files.
        this.supported = WindowsUtils.isWindowsPlatform() || desktop.isSupported(Desktop.Action.OPEN);
    }

    protected void processFile(File file) throws IOException {
        boolean opened = false;
        // On Windows the Desktop API is never tried. Elsewhere, if OPEN is unsupported, the file
        // is left unopened without any error.
        if(WindowsUtils.isWindowsPlatform()) {
            WindowsUtils.open(file);
            opened = true;
        }
        if(!opened && desktop.isSupported(Desktop.Action.OPEN)) {
            desktop.open(file);
        }
    }
}
