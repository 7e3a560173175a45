/*
 * Maps short transport codes and place type ids to the base names of map-marker icon resources.
 * Both methods are plain lookups through a string switch, and unknown values fall back to a
 * default icon name rather than failing.
 */
package cat.triangle.bcn.utils;

public class Icons {

    public static String generateIconsTransport(String transportCode){
        String transport = "";

        // Switching on a String throws NullPointerException for a null code; any other code not
        // listed here reaches the default branch.
        switch (transportCode) {
            case "TM":
                transport = "aeri_montjuic_loc";
                break;

            case "TB":
                transport = "tram_blau_loc";
                break;

            case "FT":
                transport = "funi_tibidabo_loc";
                break;

            case "FM":
                transport = "funi_montjuic_loc";
                break;

            case "TBCN":
                transport = "aeri_port_loc";
                break;

            // Lines L1 to L5 share one icon name and L6 to L8 share another, so each group of
            // lines draws the same marker.
            case "L1":
                transport = "metro_loc";
                break;

            case "L2":
                transport = "metro_loc";
                break;

            case "L3":
                transport = "metro_loc";
                break;

            case "L4":
                transport = "metro_loc";
                break;

            case "L5":
                transport = "metro_loc";
                break;

            case "L6":
                transport = "ffcc_loc";
                break;

            case "L7":
                transport = "ffcc_loc";
                break;

            case "L8":
                transport = "ffcc_loc";
                break;

            // Anything not listed, such as "T2A", gets "bus_loc".
            default:
                transport = "bus_loc";
                break;
        }
        return transport;
    }

    /**
     * Place type ids arrive as the strings "1" to "9", and each picks its own "_locb" icon name; a
     * null id throws as in the method above.
     */
    public static String generateIconPOI(String placeTypeId) {
        String icon = "";

        switch (placeTypeId) {
            case "1": // Rutes
                icon = "rutes_locb";
                break;

            case "2": // Museus
                icon = "museus_locb";
                break;

            case "3": // Arquitectura
                icon = "arquitectura_locb";
                break;

            case "4": // Arts
                icon = "arts_locb";
                break;

            case "5": // Oci
                icon = "oci_locb";
                break;

            case "6": // Restaurants
                icon = "restaurants_locb";
                break;

            case "7": // Cafès
                icon = "cafes_locb";
                break;

            case "8": // Comerç
                icon = "comerc_locb";
                break;

            case "9": // Allotjament
                icon = "allotjament_locb";
                break;

            // Ids outside "1" to "9", for example "10" or "", reuse the name of type "1".
            default:
                icon = "rutes_locb";
                break;
        }

        return icon;
    }
}
