// Stand-in for the ads SDK's native ad loader builder: no ad service; keeps the loaded listener,
// options and the ad listener are taken and unused (the placeholder load never fails).
package b.d.b.a.f.a;

import android.os.RemoteException;

import b.d.b.a.a.n.j;

/** Native ad loader builder; also the built loader. */
public class z12 {
    /** Gets each loaded ad. */
    public j.b_2 listener;

    public void a(m3 loadedListener) throws RemoteException {
        listener = loadedListener.a;
    }

    public void a(w0 options) throws RemoteException {
    }

    public void a(v02 adListener) throws RemoteException {
    }

    /** Builds the loader. */
    public z12 m0() throws RemoteException {
        return this;
    }
}
