package cat.triangle.bcn.utils;

public class Icons {

    /**
     * Maps a transport code to an icon name. L1 to L5 share the metro icon and L6 to L8 the ffcc
     * icon. Any code not listed falls back to the bus icon.
     */
    public static String generateIconsTransport(String transportCode){
        String _transport = "";
        final String transportTypeCode = transportCode;

        // Switching on a null string throws NullPointerException, so callers must pass a non-null
        // code.
        switch (transportTypeCode) {
            case "TM":
                _transport = "aeri_montjuic_loc";
                break;

            case "TB":
                _transport = "tram_blau_loc";
                break;

            case "FT":
                _transport = "funi_tibidabo_loc";
                break;

            case "FM":
                _transport = "funi_montjuic_loc";
                break;

            case "TBCN":
                _transport = "aeri_port_loc";
                break;

            case "L1":
                _transport = "metro_loc";
                break;

            case "L2":
                _transport = "metro_loc";
                break;

            case "L3":
                _transport = "metro_loc";
                break;

            case "L4":
                _transport = "metro_loc";
                break;

            case "L5":
                _transport = "metro_loc";
                break;

            case "L6":
                _transport = "ffcc_loc";
                break;

            case "L7":
                _transport = "ffcc_loc";
                break;

            case "L8":
                _transport = "ffcc_loc";
                break;

            default:
                _transport = "bus_loc";
                break;
        }
        return _transport;
    }

    /**
     * Maps a place type id, given as a string, to a POI icon name. Unknown ids get the routes
     * icon, the same as id "1".
     */
    public static String generateIconPOI(String placeTypeId) {
        String icon = "";

        // A null id throws NullPointerException at this switch.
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

            default:
                icon = "rutes_locb";
                break;
        }

        return icon;
    }
}
