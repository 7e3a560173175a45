-- Spanish texts of the guide database (after triangle_common.sql).
INSERT INTO cadenes VALUES
('cancel','Cancelar'),
('az','A-Z'),
('themes','Categoría'),
('date','Fecha'),
('proximity','Distancia'),
('zone','Zona'),
('less_than_100m','Menos de 100 m'),
('between_100m_and_1km','De 100 m a 1 km'),
('between_1km_and_2km','De 1 km a 2 km'),
('more_than_2km','Más de 2 km'),
('no_favorites','Aún no tienes favoritos. Toca la estrella de una ficha para guardarla aquí.'),
('settings','Ajustes'),
('language','Idioma');
INSERT INTO mainmenu VALUES
(0,'Bienvenida'),(1,'Imprescindibles'),(2,'Top 20'),(3,'Patrimonio Mundial'),(4,'Cerca de Barcelona'),(5,'Zonas'),(6,'Temas'),
(7,'Mapas'),(8,'Favoritos'),(9,'Créditos'),(10,'Ajustes'),(11,'Galería'),(12,'Itinerarios');
INSERT INTO llocs VALUES
(1,'Sagrada Familia','Basílica y templo expiatorio','Carrer de Mallorca 401','+34 932 080 414','www.sagradafamilia.org',41.4036,2.1744,'L2, L5 Sagrada Família',
'Abr-sep: 9:00-20:00'||char(10)||'Oct-mar: 9:00-18:00'||char(10)||'Dom: desde las 10:30',
'La obra maestra inacabada de **Gaudí**, en construcción desde 1882.'||char(10)||'1882. Se coloca la primera piedra.'||char(10)||'1926. Muere Gaudí; la obra continúa.',
'Desde 26 €','','','','','','Antoni Gaudí'),
(2,'Casa Batlló','Casa modernista','Passeig de Gràcia 43','+34 932 160 306','https://www.casabatllo.es',41.3917,2.1650,'L2, L3, L4 Passeig de Gràcia',
'Todos los días: 9:00-20:00','Casa reformada por Gaudí en 1904, con un tejado como el lomo de un dragón.','Desde 35 €','','','','','','Antoni Gaudí'),
(3,'La Pedrera','Casa Milà','Passeig de Gràcia 92','+34 932 142 576','www.lapedrera.com',41.3954,2.1619,'L3, L5 Diagonal',
'Lun-dom: 9:00-20:30'||char(10)||'Visitas nocturnas: 21:00-23:00','La última obra civil de Gaudí, con su fachada ondulada de piedra y sus chimeneas.','Desde 25 €','','','','','','Antoni Gaudí'),
(4,'Park Güell','Ciudad jardín en el Carmel','Carrer d''Olot s/n','+34 934 091 831','parkguell.barcelona',41.4145,2.1527,'L3 Lesseps, bus 24',
'Todos los días: 9:30-19:30','Un parque de mosaicos y viaductos con vistas a la ciudad.'||char(10)||'- La escalinata del dragón'||char(10)||'- El teatro griego','Desde 10 €','','','','','','Antoni Gaudí'),
(5,'Palau de la Música Catalana','Sala de conciertos','Carrer del Palau de la Música 4-6','+34 932 957 200','www.palaumusica.cat',41.3875,2.1753,'L1, L4 Urquinaona',
'Visitas guiadas: 10:00-15:30','Sala de conciertos de vidrieras y esculturas, construida para el Orfeó Català en 1908.','Desde 20 €','','','','','','Lluís Domènech i Montaner'),
(6,'Museo Picasso','Los primeros años de Picasso','Carrer de Montcada 15-23','+34 932 563 000','museupicasso.bcn.cat',41.3852,2.1809,'L4 Jaume I',
'Mar-dom: 10:00-19:00'||char(10)||'Lun: cerrado','Más de 4.000 obras de Picasso en cinco palacios medievales.','14 €','','','','','',''),
(7,'MNAC','Museo Nacional de Arte de Cataluña','Palau Nacional, Parc de Montjuïc','+34 936 220 360','https://www.museunacional.cat/es',41.3685,2.1534,'L1, L3 Espanya',
'Mar-sáb: 10:00-18:00'||char(10)||'Dom: 10:00-15:00','Arte catalán desde las pinturas murales románicas hasta el siglo XX.','12 €','','','','','',''),
(8,'Fundació Joan Miró','Museo de arte moderno','Parc de Montjuïc','+34 934 439 470','www.fmirobcn.org',41.3686,2.1600,'FM Funicular de Montjuïc',
'Mar-dom: 10:00-18:00','Pinturas, esculturas y tapices de Joan Miró en un edificio blanco de Josep Lluís Sert.','15 €','','','','','','Josep Lluís Sert'),
(9,'Camp Nou','Estadio y museo del FC Barcelona','Carrer d''Aristides Maillol 12','+34 902 189 900','www.fcbarcelona.com',41.3809,2.1228,'L3 Palau Reial, L5 Collblanc',
'Todos los días: 10:00-18:00','El mayor estadio de fútbol de Europa, con el museo del club.','Desde 28 €','','','','','',''),
(10,'Hotel Arts Barcelona','Hotel junto a la playa','Carrer de la Marina 19-21','+34 932 211 000','www.hotelartsbarcelona.com',41.3866,2.1965,'L4 Ciutadella-Vila Olímpica',
'','Una torre de cristal junto al puerto olímpico, frente al mar.','','','HHHHH','','','',''),
(11,'Hotel España','Hotel modernista','Carrer de Sant Pau 9-11','+34 935 500 000','www.hotelespanya.com',41.3801,2.1720,'L3 Liceu',
'','Hotel junto al Liceu con comedores de Domènech i Montaner.','','','HHHH','','','',''),
(12,'La Mercè','Fiesta mayor de la ciudad','Plaça de Sant Jaume','','www.barcelona.cat/merce',41.3826,2.1770,'L4 Jaume I',
'','Cuatro días de castells, gigantes, correfocs y conciertos gratuitos.','Gratis','','','24/09/2026','24 de septiembre','',''),
(13,'Sant Jordi','Día del libro y la rosa','Toda la ciudad, sobre todo La Rambla','','',0,0,'L3 Liceu',
'','Puestos de libros y rosas llenan las calles el día de San Jorge.','Gratis','','','23/04/2026','23 de abril','',''),
(14,'Festival Grec','Festival de verano','Teatre Grec, Passeig de Santa Madrona 36','','grec.bcn.cat',41.3703,2.1583,'L3 Poble Sec',
'Funciones desde las 21:30','Teatro, danza y música en el teatro al aire libre de Montjuïc.','Desde 15 €','','','01/07/2026','Julio','',''),
(15,'Montserrat','Montaña y monasterio','Monestir de Montserrat, 08199 Montserrat','+34 938 777 777','www.montserratvisita.com',41.5934,1.8377,'R5 FGC, cremallera',
'Basílica: 7:00-20:00','Un monasterio benedictino entre picos de roca, casa de la Virgen negra.','Gratis','','','','','',''),
(16,'Sitges','Pueblo costero','Sitges, Garraf','','www.sitgestur.cat',41.2372,1.8059,'R2 Sud',
'','Un pueblo de playas, calles antiguas y un festival de cine, a 35 km al sur.','','','','','','',''),
(17,'Monument Hotel','Hotel en el Passeig de Gràcia','Passeig de Gràcia 75','+34 935 482 000','www.monumenthotel.com',41.3934,2.1636,'L3, L5 Diagonal',
'','Hotel en un edificio del siglo XIX, con el restaurante Lasarte.','','€€€€','HHHHH','','','***',''),
(18,'Sant Pau','Recinto Modernista de Sant Pau','Carrer de Sant Antoni Maria Claret 167','+34 935 537 801','santpaubarcelona.org',41.4114,2.1744,'L5 Sant Pau | Dos de Maig',
'Lun-dom: 9:30-18:30','Un antiguo hospital de pabellones unidos por jardines y túneles.','16 €','','','','','','Lluís Domènech i Montaner'),
(30,'Información turística','Oficina de plaza de Cataluña','Plaça de Catalunya 17','+34 932 853 834','www.barcelonaturisme.com',41.3870,2.1701,'L1, L3 Catalunya',
'Todos los días: 8:30-20:30','Mapas, entradas y consejos para tu visita.','','','','','','',''),
(40,'Consulado de Estados Unidos','Consulado General','Passeig de la Reina Elisenda de Montcada 23','+34 932 802 227','',41.3952,2.1162,'FGC Reina Elisenda',
'Lun-vie: 9:00-13:00','','','','','','','',''),
(41,'Consulado británico','Consulado General','Avinguda Diagonal 477','+34 933 666 200','',41.3924,2.1423,'L5 Hospital Clínic',
'Lun-vie: 8:30-13:30','','','','','','','',''),
(50,'Ciutat Vella','El casco antiguo','','','',41.3822,2.1771,'L3 Liceu, L4 Jaume I','','El **casco antiguo**: murallas romanas, calles góticas y el puerto.','','','','','','',''),
(51,'Eixample','El ensanche','','','',41.3927,2.1649,'L2, L3, L4 Passeig de Gràcia','','La cuadrícula de Cerdà, de calles anchas y casas modernistas.','','','','','','',''),
(52,'Barrio Gótico','El barrio gótico','','','',41.3833,2.1767,'L4 Jaume I','','Calles estrechas alrededor de la catedral y el ayuntamiento.','','','','','','',''),
(53,'La Ribera','El Born y Santa Maria del Mar','','','',41.3852,2.1820,'L4 Jaume I','','Calles medievales de mercaderes, hoy llenas de tiendas y museos.','','','','','','',''),
(54,'Passeig de Gràcia','El gran paseo','','','',41.3924,2.1649,'L3 Passeig de Gràcia','','El paseo de las casas modernistas y las tiendas de moda.','','','','','','',''),
(55,'Sagrada Familia y Sant Pau','Dos iconos modernistas','','','',41.4070,2.1744,'L5 Sagrada Família','','La avenida de Gaudí une la basílica y el hospital.','','','','','','','');
INSERT INTO llocs_ts VALUES
(1,'sagrada'),(1,'familia'),(2,'casa'),(2,'batllo'),(3,'pedrera'),(3,'casa'),(3,'mila'),(4,'park'),(4,'guell'),
(5,'palau'),(5,'musica'),(5,'catalana'),(6,'museo'),(6,'picasso'),(7,'mnac'),(7,'museo'),(7,'nacional'),(7,'arte'),
(8,'fundacio'),(8,'joan'),(8,'miro'),(9,'camp'),(9,'nou'),(9,'barca'),(10,'hotel'),(10,'arts'),(11,'hotel'),(11,'espana'),
(12,'merce'),(13,'sant'),(13,'jordi'),(14,'festival'),(14,'grec'),(15,'montserrat'),(16,'sitges'),
(17,'monument'),(17,'hotel'),(17,'lasarte'),(18,'sant'),(18,'pau'),(30,'informacion'),(30,'turistica'),
(40,'consulado'),(40,'estados'),(40,'unidos'),(41,'consulado'),(41,'britanico'),
(50,'ciutat'),(50,'vella'),(51,'eixample'),(52,'barrio'),(52,'gotico'),(53,'ribera'),(54,'passeig'),(54,'gracia'),
(55,'sagrada'),(55,'familia'),(55,'sant'),(55,'pau');
INSERT INTO galeries VALUES (1,'Gaudí','guell1.jpg'),(2,'Museos','mnac1.jpg');
INSERT INTO temes VALUES (1,'Museos'),(2,'Arquitectura'),(3,'Ocio');
INSERT INTO subtemes VALUES
(11,1,'Museos de arte'),(12,1,'Barcelona Card[https://www.barcelonaturisme.com]'),
(21,2,'Modernismo'),(31,3,'Festivales'),(32,3,'Hoteles'),(33,3,'Fútbol');
INSERT INTO filtres VALUES
(111,11,'Arte moderno'),(112,11,'Arte medieval'),(211,21,'Gaudí'),(212,21,'Domènech i Montaner'),
(311,31,'Primavera'),(312,31,'Verano'),(313,31,'Otoño');
INSERT INTO zones VALUES
(1,'Ciutat Vella',0,50),(2,'Eixample',0,51),(11,'Barrio Gótico',1,52),(12,'La Ribera',1,53),
(21,'Passeig de Gràcia',2,54),(22,'Sagrada Família-Sant Pau',2,55);
INSERT INTO benvinguts VALUES (801,'Información turística',0),(802,'Dónde dormir',1),(811,'Consulados',1),(812,'Todos los lugares A-Z',1);
INSERT INTO mapes VALUES (1,'Metro',1,'metro'),(2,'Plano de la ciudad',0,'');
INSERT INTO menu_itineraris VALUES (1,'Mi itinerario',0,1),(2,'Gaudí en un día',1,0),(3,'Dos días en Barcelona',0,1);
INSERT INTO submenu_itineraris VALUES (3,31,'Día 1'),(3,32,'Día 2');
