package cat.triangle.bcn.database;

/**
 * Pairs a place's id with its name.
 */
public class PlaceIdName {
	public String name;
	public int placeId;
}
