/*
 * Colour and image settings for a place category, plus integer codes for special looks;
 * CardHtmlGenerator uses backgroundColor as the card's link colour.
 */
package cat.triangle.bcn.database;

public class CategoryLook {
	public String backgroundColor;
	public String leftBackgroundColor;
	public String rightBackgroundColor;
	public String iconFile;
	public String mapPinFile;
    
	public static final int CATEGORY_LOOK_WELCOME = 999;
	public static final int CATEGORY_LOOK_ZONES = 1000;
	public static final int CATEGORY_LOOK_CONSULATES = 996;
	public static final int CATEGORY_LOOK_GREY = 997;
	public static final int CATEGORY_LOOK_NEARBCN = 995;
	public static final int CATEGORY_LOOK_NEUTRAL = 998;
}
