// Stand-in for the AndEngine engine: something that can be disposed once.
package org.andengine.util;

public interface IDisposable {
    void dispose();

    class AlreadyDisposedException extends RuntimeException {
    }
}
