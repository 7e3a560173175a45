/*
 * Declares the app's own Maps receive permission name as a string constant.
 */
package cat.triangle.bcn;

@SuppressWarnings("WeakerAccess")
public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "cat.triangle.bcn.permission.MAPS_RECEIVE";
    }
}
