/*
 * A zone entry with id, names, two float coordinates and nested child zones.
 */
package cat.triangle.bcn.database;

import java.util.ArrayList;

public class ZoneMap {

    public int zoneId;
    public String zoneName;
    public String mapName;
    public float x;
    public float y;
    public ArrayList<ZoneMap> children;

}
