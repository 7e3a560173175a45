/*
 * Node of a menu tree linked through parentId and children, with side colours and a URL.
 */
package cat.triangle.bcn.database;

import java.util.ArrayList;

public class MenuItem {
		public int id;
		public int parentId;
		public String title;
		public String icon;
		public String leftColor;
		public String rightColor;
		public String url;
		public int descriptionCardId;
		public ArrayList<MenuItem> children;
}
