/*
 * Declares the app's C2D_MESSAGE permission name as a constant.
 */
package obvavia.view;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="obvavia.view.permission.C2D_MESSAGE";
    }
}
