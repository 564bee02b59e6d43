/*
 * Holds the plugin's fixed name, version and required Icy version, served through one lazily
 * created shared instance.
 */
package plugins.big.blobgenerator.core;

/**
 * includes the static elements for the settings of the plugin
 * */
public class Settings {
  /**
   * A compile-time constant, so code guarded by it is dropped when it is false.
   */
  public static final boolean DEBUG = false;
  private static Settings instance_ = null;
  private final String appName_ = "Graphical Random Ellipsoids Generator for Icy";
  private final String appVersion_ = "2.1";
  private final String icyRequiredVersion_ = "1.4.5.0";

  public static Settings getInstance() {
    if (instance_ == null) {
      instance_ = new Settings();
    }
    return instance_;
  }

  public String getAppName() {
    return this.appName_;
  }

  public String getAppVersion() {
    return this.appVersion_;
  }

  public String getIcyRequiredVersion() {
    return this.icyRequiredVersion_;
  }
}
