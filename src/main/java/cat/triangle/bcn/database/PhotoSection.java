/*
 * A photo section with its id, name and background image.
 */
package cat.triangle.bcn.database;

public class PhotoSection {
	public int sectionId;
	public String name;
	public String backgroundImage;
}
