package be.cyritec.about;

import java.util.ResourceBundle;

/**
 * Builds a plain-text information block from the manifest of a class's package; toString() returns
 * it.
 */
public class AboutBrolDevModel{
  String title;
  String formatedInfos = null;
  /**
   * Flag to set whether we are in a library or in an application.
   */
  private boolean module;

  /**
   * Constructs the {@link AboutBrolDevModel}.
   *
   * @param clazz the class to get the package and all about it.
   * @param appName the name of the application.
   * @param module {@code true} if we are in a library, {@code false} if not.
   */
  public AboutBrolDevModel(Class<? extends AboutBrolDevModel> clazz, String appName, boolean module){
    // Set before init() because init() reads isModule().
    this.module = module;
    // init() and addSpecificInfos() are overridable and run from this constructor, so overrides
    // run before any subclass field initializers.
    init(clazz, appName);
  }

  /**
   * Initializes this {@link AboutBrolDevModel} by gathering informations from the local {@link java.lang.Package}.
   */
  void init(Class<? extends AboutBrolDevModel> clazz, String appName) {
    String sep1 = "\n*************************************************************\n";
    String sep2 = "\n-------------------------------------------------------------\n";
    Package thisPackage = clazz.getPackage();
    String version = thisPackage.getImplementationVersion();
    String specificationVersion = thisPackage.getSpecificationVersion();
    String vendor = thisPackage.getImplementationVendor();
    String specificationVendor = thisPackage.getSpecificationVendor();
    String implTitle = thisPackage.getImplementationTitle();
    StringBuilder str = new StringBuilder();
    if(implTitle != null) {str.append(implTitle);}
    // Title rules: Implementation-Title "X" with appName "BrolDev" gives "X BrolDev". No
    // Implementation-Title gives "BrolDev". A null or empty appName keeps the
    // Implementation-Title, which may be null.
    if(appName != null && !appName.isEmpty()) {
      if(implTitle != null) {str.append(" ");}
      str.append(appName);
      implTitle = str.toString();
    }
    str = null;

    str = new StringBuilder(sep1);
    str.append("Informations");
    str.append(sep2);
    str.append(getLocalizedInfos(implTitle));
    // A null title is appended as "null".
    str.append("\ntitle : ");str.append(implTitle);
    if(version != null) {str.append("\nversion : ");str.append(version);}
    if(specificationVersion != null) {str.append("\nspecificationVersion : ");str.append(specificationVersion);}
    if(vendor != null) {str.append("\nvendor : ");str.append(vendor);}
    if(specificationVendor != null) {str.append("\nspecificationVendor : ");str.append(specificationVendor);}
    str.append(sep2);
    addSpecificInfos(str);
    if(isModule()) {
      str.append("\n\nThis is a BrolDev module, ");
      str.append("and cannot be run as application.");
    }
    str.append(sep1);
    formatedInfos = str.toString();
    str = null;
    sep1 = null;
    sep2 = null;
    version = null;
    specificationVersion = null;
    vendor = null;
    specificationVendor = null;
    thisPackage = null;
    implTitle = null;
  }

  public final String getLocalizedInfos(String title) {
    String infos;
    try{
      // The bundle name is the runtime class name under be.cyritec.language.about, e.g.
      // be.cyritec.language.about.be.cyritec.about.AboutBrolDevModel.
      ResourceBundle langRB = ResourceBundle.getBundle("be.cyritec.language.about." + getClass().getName());
      title = langRB.getString("about.about") + " " + title;
      infos = langRB.getString("about.description");
    }catch(Exception e){
      // A missing bundle or key yields empty text, so the message is still built.
      infos = "";
      e.printStackTrace();
    }
    return infos;
  }

  @Override
  public String toString() {
    return formatedInfos;
  }

  /**
   * Adds specific informations in the informations message.
   *
   * @param str the StringBuilder containing the message.
   */
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Provides implementations of the most needed features of the broldev applications. ");
    str.append("\nThis is the model part of the broldev core ");
    str.append("\nThere is no GUI reference here. ");
  }

  public boolean isModule() {
    return module;
  }

  public static void main(String[] args) {
    System.out.println(new AboutBrolDevModel(AboutBrolDevModel.class, "BrolDev", true));
  }
}
