/*
 * Contract for views that receive the current folder listing as name and file pairs, and
 * separately the single selected file.
 */
package be.cyritec.swing.file.navigator.fileview;

import java.io.File;
import java.util.List;

import org.pushingpixels.flamingo.api.common.StringValuePair;

public interface IFileView
{
  void setFolder(List<StringValuePair<File>> files);

  void setFile(File file);
}
