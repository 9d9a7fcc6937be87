/*
 * An empty interface that declares no methods for implementers to provide.
 */
package renbedor.kit.IAP.Callbacks;

public interface LiCallbackIAPInitialize {
}
