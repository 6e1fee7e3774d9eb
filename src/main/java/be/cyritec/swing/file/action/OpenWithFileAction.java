/*
 * Offers the Windows open-with handling for a file through WindowsUtils; the action reports itself
 * supported only on Windows, and on any other platform processFile leaves the file untouched.
 */
package be.cyritec.swing.file.action;

import be.cyritec.model.system.WindowsUtils;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

public class OpenWithFileAction extends FileDesktopAction {

    public OpenWithFileAction(Component table) {
        super(EFileAction.OPENWITH, table);
        this.supported = WindowsUtils.isWindowsPlatform();
    }

    protected void processFile(File file) throws IOException {
        if(WindowsUtils.isWindowsPlatform()) {
            WindowsUtils.openWith(file);
        }
    }
}
