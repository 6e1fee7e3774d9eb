-- BiblioBrol schema for an MS Access database (UCanAccess): the tables and columns the MS Access DAOs read.
CREATE TABLE type (id COUNTER PRIMARY KEY, name TEXT(50));
CREATE TABLE item (id COUNTER PRIMARY KEY, itemTitle TEXT(255), synopsis MEMO, pubDate DATETIME, cote INTEGER, comment MEMO, typeId LONG);
CREATE TABLE category (id COUNTER PRIMARY KEY, name TEXT(50));
CREATE TABLE categoryItemRelation (categoryId LONG NOT NULL, itemId LONG NOT NULL);
CREATE TABLE serie (id COUNTER PRIMARY KEY, name TEXT(50));
CREATE TABLE serieItemRelation (serieId LONG NOT NULL, itemId LONG NOT NULL, rank TEXT(50));
CREATE TABLE person (id COUNTER PRIMARY KEY, lastName TEXT(50), firstName TEXT(50), pseudo TEXT(50), birthdate DATETIME, sex TEXT(50), personLocked YESNO);
CREATE TABLE role (id COUNTER PRIMARY KEY, roleName TEXT(50), info TEXT(50));
CREATE TABLE actor (itemId LONG NOT NULL, personId LONG NOT NULL, roleId LONG NOT NULL, roleValue TEXT(50));
CREATE TABLE config (configName TEXT(50) NOT NULL, configValue TEXT(50) NOT NULL);
-- The built-in rows of the Derby structure (same ids and values), so user items start at id 2.
-- The counter is disabled while the type id 0 is written, else UCanAccess generates one.
DISABLE AUTOINCREMENT ON type;
INSERT INTO type(id,name) VALUES(0,'Non editable');
ENABLE AUTOINCREMENT ON type;
INSERT INTO item(id,itemTitle,synopsis,typeId) VALUES(1,'BiblioBrol','Application de gestion de media',0);
INSERT INTO config(configName,configValue) VALUES('persistanceVersion','0.0.12');
