/*
 * A filter entry: numeric id, display title and on/off state.
 */
package cat.triangle.bcn.database;

public class Filter {
	public int filterId;
	public String title;
	public boolean enabled;
}
