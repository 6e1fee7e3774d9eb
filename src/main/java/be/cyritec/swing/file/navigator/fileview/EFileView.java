/*
 * Lists the file view modes, each tied to a language key and a 24 by 24 image whose resource path
 * is built from the constant name, so ICONS maps to EFileView_ICONS.png in the fileview image
 * folder.
 */
package be.cyritec.swing.file.navigator.fileview;

import be.cyritec.model.drawing.IBrolImage;

import java.util.ResourceBundle;

public enum EFileView implements IBrolImage
{
  ICONS("fv.icons"),
  DETAILS("fv.details"),
  LIST("fv.list"),
  THUMBNAILS("fv.thumbnails"),
  STATS("fv.stats"),
  FILMSTRIP("fv.filmstrip");
  
  private String languageKey;
  private String imageResourcePath;

  EFileView(String _languageKey)
  {
    this.imageResourcePath = "be/cyritec/image/file/navigator/fileview/EFileView_" + name() + ".png";
    this.languageKey = _languageKey;
  }
  
  /**
   * Falls back to the constant name when the bundle or the key cannot be loaded, so every mode
   * still has a label.
   */
  @Override
  public String toString()
  {
    try
    {
      return ResourceBundle.getBundle("be.cyritec.language.navigabrol").getString(languageKey);
    }
    catch(Exception e)
    {
      return name();
    }
  }

  @Override
  public int getHeight() 
  {
    return 24;
  }

  @Override
  public String getImageResourcePath() 
  {
    return imageResourcePath;
  }

  @Override
  public int getWidth() 
  {
    return 24;
  }

}
