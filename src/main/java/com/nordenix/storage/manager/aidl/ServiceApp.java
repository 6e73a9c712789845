/*
 * Defines a one-method Binder IPC contract that sends one string and gets one string back. A
 * service extends Stub and implements call. Clients pass the IBinder they receive to asInterface,
 * which returns the local object when it is in the same process and a Proxy otherwise. The Proxy
 * writes the interface token and the argument, sends transaction 1, then reads the exception
 * header and the result. onTransact reads and writes in that same order, so both sides must change
 * together.
 */
package com.nordenix.storage.manager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceApp extends IInterface {
    String call(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements ServiceApp {
        private static final String DESCRIPTOR = "com.nordenix.storage.manager.aidl.ServiceApp";
        static final int TRANSACTION_call = 1;

        private static class Proxy implements ServiceApp {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public String call(String json) throws RemoteException {
                String _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets enforceInterface on the receiving side reject parcels that
                    // were written for another interface.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(json);
                    this.mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ServiceApp asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A null or foreign local interface means the binder lives in another process, so
            // calls are marshalled through the Proxy.
            if (iin == null || !(iin instanceof ServiceApp)) {
                return new Proxy(obj);
            }
            return (ServiceApp) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_call:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = call(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // Answers the standard interface-descriptor query with this interface's name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
