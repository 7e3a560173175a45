-- The guide database, part shared by every language: the schema, the rows that hold no text and
-- the version. The build runs it before triangle_<lang>.sql into each triangle_<lang>.sqlite.
CREATE TABLE cadenes (id_cadena TEXT PRIMARY KEY, text TEXT NOT NULL);
CREATE TABLE mainmenu (menu_id INTEGER PRIMARY KEY, menu_title TEXT NOT NULL);
CREATE TABLE llocs (id_lloc INTEGER PRIMARY KEY, nom TEXT NOT NULL DEFAULT '', subtitol TEXT NOT NULL DEFAULT '', adreca TEXT NOT NULL DEFAULT '', telefon TEXT NOT NULL DEFAULT '', web TEXT NOT NULL DEFAULT '', latitud REAL NOT NULL DEFAULT 0, longitud REAL NOT NULL DEFAULT 0, transport TEXT NOT NULL DEFAULT '', horari TEXT NOT NULL DEFAULT '', text TEXT NOT NULL DEFAULT '', preus TEXT NOT NULL DEFAULT '', preu_restaurant TEXT NOT NULL DEFAULT '', categoria_hotel TEXT NOT NULL DEFAULT '', data_festivals TEXT NOT NULL DEFAULT '', data_txt TEXT NOT NULL DEFAULT '', estrelles_michelin TEXT NOT NULL DEFAULT '', autor_arquitecte TEXT NOT NULL DEFAULT '');
CREATE TABLE llocs_ts (id_lloc INTEGER NOT NULL, cadena TEXT NOT NULL);
CREATE TABLE fotos (id_lloc INTEGER NOT NULL, nom_foto TEXT NOT NULL);
CREATE TABLE galeries (id_galeria INTEGER PRIMARY KEY, nom_galeria TEXT NOT NULL, foto_galeria TEXT NOT NULL);
CREATE TABLE galeries_fotos (id_galeria INTEGER NOT NULL, nom_foto TEXT NOT NULL);
CREATE TABLE temes (id_tema INTEGER PRIMARY KEY, nom_tema TEXT NOT NULL);
CREATE TABLE subtemes (id_subtema INTEGER PRIMARY KEY, id_tema INTEGER NOT NULL, nom_subtema TEXT NOT NULL);
CREATE TABLE temes_look (id_tema INTEGER PRIMARY KEY, icona TEXT NOT NULL, fons TEXT NOT NULL, color TEXT NOT NULL, imatge_pin TEXT NOT NULL, color_esquerre TEXT NOT NULL, color_dret TEXT NOT NULL);
CREATE TABLE filtres (id_filtre INTEGER PRIMARY KEY, id_subtema INTEGER NOT NULL, nom_filtre TEXT NOT NULL);
CREATE TABLE llocs_temes (id_lloc INTEGER NOT NULL, id_tema INTEGER NOT NULL);
CREATE TABLE llocs_subtemes (id_lloc INTEGER NOT NULL, id_subtema INTEGER NOT NULL);
CREATE TABLE llocs_filtres (id_lloc INTEGER NOT NULL, id_filtre INTEGER NOT NULL);
CREATE TABLE llocs_subzones (id_lloc INTEGER NOT NULL, id_zona INTEGER NOT NULL);
CREATE TABLE llocs_benvinguts (id_lloc INTEGER NOT NULL, id_benvingut INTEGER NOT NULL);
CREATE TABLE benvinguts (id_benvingut INTEGER PRIMARY KEY, nom_benvingut TEXT NOT NULL, es_submenu INTEGER NOT NULL);
CREATE TABLE zones (id_zona INTEGER PRIMARY KEY, nom_zona TEXT NOT NULL, id_parent INTEGER NOT NULL, id_card INTEGER);
CREATE TABLE zones_mapes (id_zona INTEGER PRIMARY KEY, image_map TEXT NOT NULL, x_pos REAL NOT NULL, y_pos REAL NOT NULL);
CREATE TABLE mapes (id_mapa INTEGER PRIMARY KEY, nom_mapa TEXT NOT NULL, es_imatge INTEGER NOT NULL, nom_imatge TEXT NOT NULL);
CREATE TABLE menu_itineraris (id_menu INTEGER PRIMARY KEY, nom_menu TEXT NOT NULL, id_itinerari INTEGER NOT NULL, te_submenu INTEGER NOT NULL);
CREATE TABLE submenu_itineraris (parent_id INTEGER NOT NULL, id_itinerari INTEGER NOT NULL, nom_submenu TEXT NOT NULL);
CREATE TABLE top20 (id_lloc INTEGER NOT NULL);
CREATE TABLE patrimoni (id_lloc INTEGER NOT NULL);
CREATE TABLE a_prop (id_lloc INTEGER NOT NULL);
INSERT INTO fotos VALUES
(1,'sagrada1.jpg'),(1,'sagrada2.jpg'),(2,'batllo1.jpg'),(3,'pedrera1.jpg'),(4,'guell1.jpg'),(4,'guell2.jpg'),
(5,'palau1.jpg'),(6,'picasso1.jpg'),(7,'mnac1.jpg'),(8,'miro1.jpg'),(9,'campnou1.jpg'),(10,'arts1.jpg'),
(11,'espanya1.jpg'),(12,'merce1.jpg'),(13,'santjordi1.jpg'),(14,'grec1.jpg'),(15,'montserrat1.jpg'),
(16,'sitges1.jpg'),(17,'monument1.jpg'),(18,'santpau1.jpg');
INSERT INTO galeries_fotos VALUES
(1,'sagrada1.jpg'),(1,'batllo1.jpg'),(1,'pedrera1.jpg'),(1,'guell1.jpg'),(1,'guell2.jpg'),
(2,'picasso1.jpg'),(2,'mnac1.jpg'),(2,'miro1.jpg');
INSERT INTO temes_look VALUES
(1,'Icons/museus','#F3E5F5','#6A1B9A','Pin-Museus','#6A1B9A','#8E24AA'),
(2,'Icons/arquitectura','#E3F2FD','#1565C0','Pin-Arquitectura','#0D47A1','#1976D2'),
(3,'Icons/oci','#FFF3E0','#BF360C','Pin-Oci','#BF360C','#E65100'),
(995,'Icons/aprop','#E8F5E9','#2E7D32','Pin-Aprop','#1B5E20','#388E3C'),
(996,'Icons/consolats','#ECEFF1','#37474F','Pin-Consolats','#263238','#455A64'),
(997,'Icons/gris','#F5F5F5','#424242','Pin-Gris','#424242','#616161'),
(998,'Icons/neutre','#FAFAFA','#00695C','Pin-Neutre','#004D40','#00796B'),
(999,'Icons/benvinguda','#FFEBEE','#B71C1C','Pin-Benvinguda','#B71C1C','#D32F2F'),
(1000,'Icons/zones','#EFEBE9','#5D4037','Pin-Zones','#4E342E','#6D4C41');
INSERT INTO llocs_temes VALUES
(1,2),(2,2),(3,2),(4,2),(5,2),(18,2),(6,1),(7,1),(8,1),(9,3),(10,3),(11,3),(12,3),(13,3),(14,3),(17,3);
INSERT INTO llocs_subtemes VALUES
(6,11),(7,11),(8,11),(1,21),(2,21),(3,21),(4,21),(5,21),(18,21),(12,31),(13,31),(14,31),(10,32),(11,32),(17,32),(9,33);
INSERT INTO llocs_filtres VALUES
(6,111),(8,111),(7,112),(1,211),(2,211),(3,211),(4,211),(5,212),(18,212),(13,311),(14,312),(12,313);
INSERT INTO zones_mapes VALUES
(1,'ciutat_vella',0.55,0.62),(2,'eixample',0.40,0.30),(11,'',0.40,0.45),(12,'',0.68,0.35),(21,'',0.30,0.55),(22,'',0.65,0.25);
INSERT INTO llocs_subzones VALUES
(12,11),(13,11),(5,12),(6,12),(2,21),(3,21),(17,21),(1,22),(18,22);
INSERT INTO llocs_benvinguts VALUES
(30,801),(10,802),(11,802),(17,802),(40,811),(41,811),
(1,812),(2,812),(3,812),(4,812),(5,812),(6,812),(7,812),(8,812),(9,812),(10,812),(11,812),
(12,812),(13,812),(14,812),(15,812),(16,812),(17,812),(18,812),(30,812),(40,812),(41,812);
INSERT INTO top20 VALUES (1),(2),(3),(4),(5),(6),(7),(8),(9);
INSERT INTO patrimoni VALUES (1),(2),(3),(4),(5),(18);
INSERT INTO a_prop VALUES (15),(16);
PRAGMA user_version = 8;
