/*
 * Declares the configuration operations a persistence back end provides: brol types and their
 * images, the image folders, the version, key-value settings by EConfig, and deleting, resetting
 * and filling the database.
 */
package be.cyritec.bibliobrol.dao;

import be.cyritec.model.bibliobrol.BrolType;
import be.cyritec.model.bibliobrol.config.EConfig;

import java.util.List;

import javax.swing.Icon;

/**
 * Configuration et gestion de la DB.
 */
public interface IConfigDao {

    public List<BrolType> loadBrolTypes();

    public boolean delete();

    public boolean reset();

    public int insertData();

    public String getItemImageDirectory();

    public String getPersonImageDirectory();

    public String getVersion();

    public String loadConfigValue(EConfig eConfig);

    /**
     * @return l'ancienne valeur
     */
    public String saveConfigValue(EConfig eConfig, String newValue);

    public Icon loadBrolTypeImage(BrolType brolType);
}
