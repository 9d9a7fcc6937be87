/*
 * An empty class with no fields and no methods.
 */
package renbedor.kit.facebook;

public class LiFBmanager {
}
