/*
 * Holds process-wide feature switches, each read from the roaming properties store under
 * "broldev/feature/" plus the feature name. The static is* accessors go through one lazily created
 * instance and cache the first value read in a Boolean field, so later calls skip the store.
 */
package be.cyritec.model.config;

import static be.cyritec.model.config.RememberHelper.StorageType.ROAMING;

public class Configuration {
    private static Configuration configuration;

    public enum Feature {ADMIN, ADVANCED, DEV}

    private Boolean featureAdmin = null;
    private Boolean featureAdvance = null;
    private Boolean featureDev = null;

    private Configuration() {
    }

    public static Configuration getInstance() {
        if (configuration == null) {
            configuration = new Configuration();
        }
        return configuration;
    }

    public static boolean isFeatureAdmin() {
        if (getInstance().featureAdmin == null) {
            getInstance().featureAdmin = getInstance().getFeature(Feature.ADMIN);
        }
        return getInstance().featureAdmin;
    }

    /**
     * ADVANCED counts as enabled when nothing is stored; ADMIN and DEV count as disabled.
     */
    public static boolean isFeatureAdvance() {
        if (getInstance().featureAdvance == null) {
            getInstance().featureAdvance = getInstance().getFeature(Feature.ADVANCED,true);
        }
        return getInstance().featureAdvance;
    }

    public static boolean isFeatureDev() {
        if (getInstance().featureDev == null) {
            getInstance().featureDev = getInstance().getFeature(Feature.DEV);
        }
        return getInstance().featureDev;
    }

    /**
     * Writes and saves the stored value but leaves the cached fields alone, so the is* accessors
     * keep returning the value first read in this run.
     */
    public void setFeature(Feature feature, boolean enabled) {
        RememberHelper.setProperty("broldev/feature/" + feature.name(), enabled, ROAMING);
    }

    public boolean getFeature(Feature feature) {
        return RememberHelper.getProperty("broldev/feature/" + feature.name(), false, ROAMING);
    }

    public boolean getFeature(Feature feature, boolean defaultEnabled) {
        return RememberHelper.getProperty("broldev/feature/" + feature.name(), defaultEnabled, ROAMING);
    }
}
