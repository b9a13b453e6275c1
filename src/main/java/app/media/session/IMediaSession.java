/*
 * Gives callers a handle on a media session across a binder. asInterface returns the in-process
 * object when the binder has one, and otherwise wraps the binder in Proxy. Proxy.registerCallback
 * puts the callback's binder into a parcel and sends it as a blocking transaction.
 */
package app.media.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaSession extends IInterface {
    void registerCallback(ISessionCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IMediaSession {

        // Returns the local implementation when there is one, otherwise a proxy over the binder.
        public static IMediaSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // Non-null only when the binder lives in this process and carries this exact
            // descriptor, so same-process calls skip parceling.
            IInterface iin = obj.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (iin != null && iin instanceof IMediaSession) {
                return (IMediaSession) iin;
            }

            return new Proxy(obj);
        }

        public static class Proxy implements IMediaSession {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallback(ISessionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A null callback is sent as a null binder rather than failing here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Transaction code 3 with flags 0 blocks until the other side replies;
                    // readException then rethrows any exception it wrote back.
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
