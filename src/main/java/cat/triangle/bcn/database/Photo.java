/*
 * A photo entry tied to both a place and a gallery.
 */
package cat.triangle.bcn.database;

public class Photo {
	public int placeId;
	public String placeName;
	public String placeSubtitle;
	public String photoName;
	public int galleryId;
	public String galleryName;
}
