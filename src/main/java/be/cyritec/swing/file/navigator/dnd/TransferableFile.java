/*
 * Packages one file for drag and drop, either given directly or taken from a command button's
 * extra text as a path. getTransferData answers all four flavors from the same two fields: the
 * button, the File, its absolute path as text, or a one-element file list.
 */
package be.cyritec.swing.file.navigator.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.pushingpixels.flamingo.api.common.JCommandButton;

public class TransferableFile implements Transferable{

    public static DataFlavor fileFlavor = new DataFlavor(File.class, "A File Object");
    public static DataFlavor commandButtonFlavor = new DataFlavor(JCommandButton.class, "A JCommandButton Object");
    public static DataFlavor[] supportedFlavors = {
        fileFlavor,
        commandButtonFlavor,
        DataFlavor.javaFileListFlavor,
        DataFlavor.stringFlavor
    };
    
    
    protected File file;
    protected JCommandButton button = null;
    
    public TransferableFile(File file)
    {
        this.file = file;
    }
    public TransferableFile(JCommandButton button)
    {
        this.button = button;
        // The path comes from the button's extra text, so file is set here too and the string
        // flavor reports that path, not the button name.
        file = new File(button.getExtraText());
    }
    
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
         if (flavor.equals(commandButtonFlavor)) 
             return button;
         if (flavor.equals(fileFlavor)) 
                return file;
         if (flavor.equals(DataFlavor.stringFlavor))
         {
            // The button name and the fixed text are reached only when file is null, which only
            // the File constructor given null can produce.
            return file != null? file.getAbsolutePath(): button!=null?button.getName():"nothing to drag";
         }
         if (flavor.equals(DataFlavor.javaFileListFlavor))
         {
            return Collections.singletonList(file);
         }
        throw new UnsupportedFlavorException(flavor);
    }
    @Override
    public DataFlavor[] getTransferDataFlavors() 
    {
        // Returns the shared static array, so every instance, with or without a button, lists the
        // same four flavors.
        return supportedFlavors;
    }
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        for(DataFlavor supported : supportedFlavors)
        {
            if(supported.equals(flavor))
                return true;
        }
        return false;
    }
    
}
