-- English texts of the guide database (after triangle_common.sql).
INSERT INTO cadenes VALUES
('cancel','Cancel'),
('az','A-Z'),
('themes','Category'),
('date','Date'),
('proximity','Distance'),
('zone','Zone'),
('less_than_100m','Less than 100 m'),
('between_100m_and_1km','100 m to 1 km'),
('between_1km_and_2km','1 km to 2 km'),
('more_than_2km','More than 2 km'),
('no_favorites','No favourites yet. Tap the star on a card to keep it here.'),
('settings','Settings'),
('language','Language');
INSERT INTO mainmenu VALUES
(0,'Welcome'),(1,'Essentials'),(2,'Top 20'),(3,'World Heritage'),(4,'Close to Barcelona'),(5,'Zones'),(6,'Themes'),
(7,'Maps'),(8,'Favourites'),(9,'Credits'),(10,'Settings'),(11,'Gallery'),(12,'Itineraries');
INSERT INTO llocs VALUES
(1,'Sagrada Família','Basilica and expiatory temple','Carrer de Mallorca 401','+34 932 080 414','www.sagradafamilia.org',41.4036,2.1744,'L2, L5 Sagrada Família',
'Apr-Sep: 9:00-20:00'||char(10)||'Oct-Mar: 9:00-18:00'||char(10)||'Sun: from 10:30',
'**Gaudí''s** unfinished masterpiece, under construction since 1882.'||char(10)||'1882. First stone laid.'||char(10)||'1926. Gaudí dies; work goes on.',
'From 26 €','','','','','','Antoni Gaudí'),
(2,'Casa Batlló','Modernista house','Passeig de Gràcia 43','+34 932 160 306','https://www.casabatllo.es',41.3917,2.1650,'L2, L3, L4 Passeig de Gràcia',
'Every day: 9:00-20:00','A house remodelled by Gaudí in 1904, with a roof like a dragon''s back.','From 35 €','','','','','','Antoni Gaudí'),
(3,'La Pedrera','Casa Milà','Passeig de Gràcia 92','+34 932 142 576','www.lapedrera.com',41.3954,2.1619,'L3, L5 Diagonal',
'Mon-Sun: 9:00-20:30'||char(10)||'Night visits: 21:00-23:00','Gaudí''s last civil work, known for its wavy stone front and its rooftop chimneys.','From 25 €','','','','','','Antoni Gaudí'),
(4,'Park Güell','Garden city on Carmel hill','Carrer d''Olot s/n','+34 934 091 831','parkguell.barcelona',41.4145,2.1527,'L3 Lesseps, bus 24',
'Every day: 9:30-19:30','A park of mosaics and viaducts with views over the city.'||char(10)||'- The dragon stairway'||char(10)||'- The Greek theatre','From 10 €','','','','','','Antoni Gaudí'),
(5,'Palau de la Música Catalana','Concert hall','Carrer del Palau de la Música 4-6','+34 932 957 200','www.palaumusica.cat',41.3875,2.1753,'L1, L4 Urquinaona',
'Guided tours: 10:00-15:30','A concert hall of stained glass and sculpture, built for the Orfeó Català in 1908.','From 20 €','','','','','','Lluís Domènech i Montaner'),
(6,'Museu Picasso','Picasso''s early years','Carrer de Montcada 15-23','+34 932 563 000','museupicasso.bcn.cat',41.3852,2.1809,'L4 Jaume I',
'Tue-Sun: 10:00-19:00'||char(10)||'Mon: closed','More than 4,000 works by Picasso in five medieval palaces.','14 €','','','','','',''),
(7,'MNAC','Museu Nacional d''Art de Catalunya','Palau Nacional, Parc de Montjuïc','+34 936 220 360','https://www.museunacional.cat/en',41.3685,2.1534,'L1, L3 Espanya',
'Tue-Sat: 10:00-18:00'||char(10)||'Sun: 10:00-15:00','Catalan art from Romanesque murals to the 20th century.','12 €','','','','','',''),
(8,'Fundació Joan Miró','Museum of modern art','Parc de Montjuïc','+34 934 439 470','www.fmirobcn.org',41.3686,2.1600,'FM Funicular de Montjuïc',
'Tue-Sun: 10:00-18:00','Paintings, sculptures and tapestries by Joan Miró in a white building by Josep Lluís Sert.','15 €','','','','','','Josep Lluís Sert'),
(9,'Camp Nou','FC Barcelona stadium and museum','Carrer d''Aristides Maillol 12','+34 902 189 900','www.fcbarcelona.com',41.3809,2.1228,'L3 Palau Reial, L5 Collblanc',
'Every day: 10:00-18:00','The largest football stadium in Europe, with the club museum.','From 28 €','','','','','',''),
(10,'Hotel Arts Barcelona','Hotel by the beach','Carrer de la Marina 19-21','+34 932 211 000','www.hotelartsbarcelona.com',41.3866,2.1965,'L4 Ciutadella-Vila Olímpica',
'','A glass tower by the Olympic port, facing the sea.','','','HHHHH','','','',''),
(11,'Hotel España','Modernista hotel','Carrer de Sant Pau 9-11','+34 935 500 000','www.hotelespanya.com',41.3801,2.1720,'L3 Liceu',
'','A hotel near the Liceu with dining rooms by Domènech i Montaner.','','','HHHH','','','',''),
(12,'La Mercè','Festival of the city','Plaça de Sant Jaume','','www.barcelona.cat/merce',41.3826,2.1770,'L4 Jaume I',
'','Four days of human towers, giants, fire runs and free concerts.','Free','','','24/09/2026','24 September','',''),
(13,'Sant Jordi','Day of books and roses','All over the city, mostly La Rambla','','',0,0,'L3 Liceu',
'','Stalls of books and roses fill the streets on Saint George''s day.','Free','','','23/04/2026','23 April','',''),
(14,'Grec Festival','Summer festival','Teatre Grec, Passeig de Santa Madrona 36','','grec.bcn.cat',41.3703,2.1583,'L3 Poble Sec',
'Shows from 21:30','Theatre, dance and music in the open-air theatre on Montjuïc.','From 15 €','','','01/07/2026','July','',''),
(15,'Montserrat','Mountain and monastery','Monestir de Montserrat, 08199 Montserrat','+34 938 777 777','www.montserratvisita.com',41.5934,1.8377,'R5 FGC, rack railway',
'Basilica: 7:00-20:00','A Benedictine monastery among rocky peaks, home of the Black Virgin.','Free','','','','','',''),
(16,'Sitges','Seaside town','Sitges, Garraf','','www.sitgestur.cat',41.2372,1.8059,'R2 Sud',
'','A town of beaches, old streets and a film festival, 35 km south.','','','','','','',''),
(17,'Monument Hotel','Hotel on Passeig de Gràcia','Passeig de Gràcia 75','+34 935 482 000','www.monumenthotel.com',41.3934,2.1636,'L3, L5 Diagonal',
'','A hotel in a 19th-century building, with the Lasarte restaurant.','','€€€€','HHHHH','','','***',''),
(18,'Sant Pau','Recinte Modernista de Sant Pau','Carrer de Sant Antoni Maria Claret 167','+34 935 537 801','santpaubarcelona.org',41.4114,2.1744,'L5 Sant Pau | Dos de Maig',
'Mon-Sun: 9:30-18:30','A former hospital of pavilions joined by gardens and tunnels.','16 €','','','','','','Lluís Domènech i Montaner'),
(30,'Tourist Information','Plaça de Catalunya office','Plaça de Catalunya 17','+34 932 853 834','www.barcelonaturisme.com',41.3870,2.1701,'L1, L3 Catalunya',
'Every day: 8:30-20:30','Maps, tickets and advice for your visit.','','','','','','',''),
(40,'Consulate of the United States','Consulate General','Passeig de la Reina Elisenda de Montcada 23','+34 932 802 227','',41.3952,2.1162,'FGC Reina Elisenda',
'Mon-Fri: 9:00-13:00','','','','','','','',''),
(41,'British Consulate','Consulate General','Avinguda Diagonal 477','+34 933 666 200','',41.3924,2.1423,'L5 Hospital Clínic',
'Mon-Fri: 8:30-13:30','','','','','','','',''),
(50,'Ciutat Vella','The old town','','','',41.3822,2.1771,'L3 Liceu, L4 Jaume I','','The **old town**: Roman walls, Gothic streets and the port.','','','','','','',''),
(51,'Eixample','The grid','','','',41.3927,2.1649,'L2, L3, L4 Passeig de Gràcia','','Cerdà''s grid of wide streets and Modernista houses.','','','','','','',''),
(52,'Barri Gòtic','Gothic quarter','','','',41.3833,2.1767,'L4 Jaume I','','Narrow streets around the cathedral and the city hall.','','','','','','',''),
(53,'La Ribera','Born and Santa Maria del Mar','','','',41.3852,2.1820,'L4 Jaume I','','Medieval merchant streets, now full of shops and museums.','','','','','','',''),
(54,'Passeig de Gràcia','The grand avenue','','','',41.3924,2.1649,'L3 Passeig de Gràcia','','The avenue of Modernista houses and fashion shops.','','','','','','',''),
(55,'Sagrada Família and Sant Pau','Two Modernista landmarks','','','',41.4070,2.1744,'L5 Sagrada Família','','Avinguda de Gaudí joins the basilica and the hospital.','','','','','','','');
INSERT INTO llocs_ts VALUES
(1,'sagrada'),(1,'familia'),(2,'casa'),(2,'batllo'),(3,'pedrera'),(3,'casa'),(3,'mila'),(4,'park'),(4,'guell'),
(5,'palau'),(5,'musica'),(5,'catalana'),(6,'museu'),(6,'picasso'),(7,'mnac'),(7,'museu'),(7,'nacional'),(7,'art'),
(8,'fundacio'),(8,'joan'),(8,'miro'),(9,'camp'),(9,'nou'),(9,'barca'),(10,'hotel'),(10,'arts'),(11,'hotel'),(11,'espana'),
(12,'merce'),(13,'sant'),(13,'jordi'),(14,'grec'),(14,'festival'),(15,'montserrat'),(16,'sitges'),
(17,'monument'),(17,'hotel'),(17,'lasarte'),(18,'sant'),(18,'pau'),(30,'tourist'),(30,'information'),
(40,'consulate'),(40,'united'),(40,'states'),(41,'british'),(41,'consulate'),
(50,'ciutat'),(50,'vella'),(51,'eixample'),(52,'barri'),(52,'gotic'),(53,'ribera'),(54,'passeig'),(54,'gracia'),
(55,'sagrada'),(55,'familia'),(55,'sant'),(55,'pau');
INSERT INTO galeries VALUES (1,'Gaudí','guell1.jpg'),(2,'Museums','mnac1.jpg');
INSERT INTO temes VALUES (1,'Museums'),(2,'Architecture'),(3,'Leisure');
INSERT INTO subtemes VALUES
(11,1,'Art museums'),(12,1,'Barcelona Card[https://www.barcelonaturisme.com]'),
(21,2,'Modernisme'),(31,3,'Festivals'),(32,3,'Hotels'),(33,3,'Football');
INSERT INTO filtres VALUES
(111,11,'Modern art'),(112,11,'Medieval art'),(211,21,'Gaudí'),(212,21,'Domènech i Montaner'),
(311,31,'Spring'),(312,31,'Summer'),(313,31,'Autumn');
INSERT INTO zones VALUES
(1,'Ciutat Vella',0,50),(2,'Eixample',0,51),(11,'Barri Gòtic',1,52),(12,'La Ribera',1,53),
(21,'Passeig de Gràcia',2,54),(22,'Sagrada Família-Sant Pau',2,55);
INSERT INTO benvinguts VALUES (801,'Tourist information',0),(802,'Where to stay',1),(811,'Consulates',1),(812,'All places A-Z',1);
INSERT INTO mapes VALUES (1,'Metro',1,'metro'),(2,'City map',0,'');
INSERT INTO menu_itineraris VALUES (1,'My itinerary',0,1),(2,'Gaudí in a day',1,0),(3,'Two days in Barcelona',0,1);
INSERT INTO submenu_itineraris VALUES (3,31,'Day 1'),(3,32,'Day 2');
