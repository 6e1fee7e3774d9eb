-- BiblioBrol schema for MySQL / MariaDB: the tables and columns the MySQL DAOs read.
-- Table names are case sensitive on Linux: keep categoryItemRelation and serieitemrelation as written.
CREATE TABLE type (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE item (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, itemTitle VARCHAR(255), synopsis TEXT, pubDate DATE, cote SMALLINT, comment TEXT, typeId INT);
CREATE TABLE category (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE categoryItemRelation (categoryId INT NOT NULL, itemId INT NOT NULL, PRIMARY KEY (categoryId, itemId));
CREATE TABLE serie (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE serieitemrelation (serieId INT NOT NULL, itemId INT NOT NULL, `rank` VARCHAR(50), PRIMARY KEY (serieId, itemId));
CREATE TABLE person (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, lastName VARCHAR(50), firstName VARCHAR(50), pseudo VARCHAR(50), birthdate DATE, sex VARCHAR(50), personLocked BOOLEAN DEFAULT FALSE);
CREATE TABLE role (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, roleName VARCHAR(50), info VARCHAR(50));
CREATE TABLE actor (itemId INT NOT NULL, personId INT NOT NULL, roleId INT NOT NULL, roleValue VARCHAR(50), PRIMARY KEY (itemId, personId, roleId));
CREATE TABLE config (configName VARCHAR(50) NOT NULL, configValue VARCHAR(50) NOT NULL, PRIMARY KEY (configName, configValue));
-- The built-in rows of the Derby structure (same ids and values), so user items start at id 2.
-- NO_AUTO_VALUE_ON_ZERO keeps the type id 0 instead of generating one.
SET SESSION sql_mode = CONCAT(@@sql_mode, ',NO_AUTO_VALUE_ON_ZERO');
INSERT INTO type(id,name) VALUES(0,'Non editable');
INSERT INTO item(id,itemTitle,synopsis,typeId) VALUES(1,'BiblioBrol','Application de gestion de media',0);
INSERT INTO config(configName,configValue) VALUES('persistanceVersion','0.0.12');
