/*
 * Holds the package-scoped permission name string for C2D messages.
 */
package in.ixdalor;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "in.ixdalor.permission.C2D_MESSAGE";
    }
}
