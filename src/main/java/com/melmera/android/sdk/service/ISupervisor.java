/*
 * Defines the calls a client makes on SupervisorService across processes, and the Binder plumbing
 * that carries them. A client gets an ISupervisor from Stub.asInterface. For a service in another
 * process this is a Proxy, which writes the interface token and arguments into a Parcel, sends
 * them under a transaction code, then reads an exception status and the result from the reply. On
 * the service side Stub.onTransact checks the token, reads the arguments in the same order, calls
 * the matching abstract method, and writes "no exception" followed by the result. The codes and
 * the order of reads and writes form the contract between the two sides and must always change
 * together.
 */
package com.melmera.android.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of SupervisorService, one transaction per call ServiceManager makes.
 */
public interface ISupervisor extends IInterface {
    int clearUploadRlim() throws RemoteException;

    int getDataPort() throws RemoteException;

    String getPeerId() throws RemoteException;

    int getUploadRlim() throws RemoteException;

    String getUrl(String url, String hlsToken, String appkey, String extra, String protocol) throws RemoteException;

    boolean isConvertUrl() throws RemoteException;

    int isP2pEnable() throws RemoteException;

    void setUploadRlim(int rlim) throws RemoteException;

    int checkIsCoreThread(String threadName) throws RemoteException;

    int setBattery(int power) throws RemoteException;

    int setQuota(int quota) throws RemoteException;

    int setNetWork(int networkType) throws RemoteException;

    /**
     * The base that SupervisorService extends. It is the Binder object returned from onBind and,
     * through asInterface, also the local implementation when caller and service share a process.
     */
    public static abstract class Stub extends Binder implements ISupervisor {
        /**
         * Every request parcel starts with this token. enforceInterface on the receiving side
         * throws SecurityException when the token differs, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.melmera.android.sdk.service.ISupervisor";
        /**
         * Each method has its own code, and Proxy and onTransact use the same constant. Codes must
         * stay unique, and a client built with an old numbering would reach the wrong method if
         * one is changed.
         */
        static final int TRANSACTION_clearUploadRlim = 1;
        static final int TRANSACTION_getDataPort = 2;
        static final int TRANSACTION_getPeerId = 3;
        static final int TRANSACTION_getUploadRlim = 4;
        static final int TRANSACTION_getUrl = 5;
        static final int TRANSACTION_isConvertUrl = 6;
        static final int TRANSACTION_isP2pEnable = 7;
        static final int TRANSACTION_setUploadRlim = 8;
        static final int TRANSACTION_checkIsCoreThread = 9;
        static final int TRANSACTION_setBattery = 10;
        static final int TRANSACTION_setQuota = 11;
        static final int TRANSACTION_setNetWork = 12;

        private static class Proxy implements ISupervisor {
            /**
             * The binder of the service process that every call is sent to; asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * The same pattern runs in every proxy method. It obtains two pooled parcels, writes
             * the token and any arguments, then transacts. readException rethrows an exception the
             * service wrote, and the result is read last. The finally block returns both parcels
             * to the pool even when transact or readException throws.
             */
            public int clearUploadRlim() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_clearUploadRlim, _data, _reply, 0);
                    // The service writes the exception status before the result, so this read must
                    // come first; reading the int first would take the status as the result.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getDataPort() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getDataPort, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getPeerId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getPeerId, _data, _reply, 0);
                    _reply.readException();
                    // A null string written by the service is read back as null, so callers of
                    // getPeerId must allow for it.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getUploadRlim() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getUploadRlim, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getUrl(String url, String hlsToken, String appkey, String extra, String protocol) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The five strings are written in parameter order, and onTransact reads them
                    // back in that order. Reordering them on one side only would silently swap
                    // url, hlsToken, appkey, extra and protocol.
                    _data.writeString(url);
                    _data.writeString(hlsToken);
                    _data.writeString(appkey);
                    _data.writeString(extra);
                    _data.writeString(protocol);
                    this.mRemote.transact(Stub.TRANSACTION_getUrl, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isConvertUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_isConvertUrl, _data, _reply, 0);
                    _reply.readException();
                    // Booleans travel as an int. The service writes 1 or 0, and any non-zero value
                    // reads as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int isP2pEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_isP2pEnable, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setUploadRlim(int rlim) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(rlim);
                    this.mRemote.transact(Stub.TRANSACTION_setUploadRlim, _data, _reply, 0);
                    // A void call has no result to read, but readException is still needed so that
                    // an exception thrown in the service reaches this caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int checkIsCoreThread(String threadName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(threadName);
                    this.mRemote.transact(Stub.TRANSACTION_checkIsCoreThread, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setBattery(int power) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(power);
                    this.mRemote.transact(Stub.TRANSACTION_setBattery, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setQuota(int quota) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(quota);
                    this.mRemote.transact(Stub.TRANSACTION_setQuota, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setNetWork(int networkType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(networkType);
                    this.mRemote.transact(Stub.TRANSACTION_setNetWork, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under DESCRIPTOR. That is what lets
         * queryLocalInterface in asInterface find it when caller and service share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when it lives in this process, so no parceling happens;
         * otherwise wraps the binder in a Proxy.
         */
        public static ISupervisor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns non-null only for a binder living in this process that was attached under
            // DESCRIPTOR; a binder from another process yields null. Example: a client in the
            // service's own process gets the Stub itself and makes plain Java calls with no
            // parceling, while a client in another process gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface of a different type registered under the same descriptor would
            // fail the cast below, so it is handled like a remote binder.
            if (iin == null || !(iin instanceof ISupervisor)) {
                return new Proxy(obj);
            }
            return (ISupervisor) iin;
        }

        /**
         * The stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * For a caller in another process this runs on one of the service's Binder threads, so the
         * implementations can be called from several threads at once. Each case checks the token,
         * reads arguments in the order Proxy wrote them, writes the no-exception marker and then
         * the result, and returns true to mark the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_clearUploadRlim: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = clearUploadRlim();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDataPort: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getDataPort();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPeerId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getPeerId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUploadRlim: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getUploadRlim();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the five readString calls take
                    // url, hlsToken, appkey, extra and protocol in the order Proxy.getUrl wrote
                    // them.
                    String _result = getUrl(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isConvertUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isConvertUrl();
                    reply.writeNoException();
                    // Written as 1 or 0 to match the readInt() != 0 in Proxy.isConvertUrl.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isP2pEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = isP2pEnable();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setUploadRlim: {
                    data.enforceInterface(DESCRIPTOR);
                    setUploadRlim(data.readInt());
                    // Only the no-exception marker is written for this void call, and
                    // Proxy.setUploadRlim consumes it with readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkIsCoreThread: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = checkIsCoreThread(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBattery: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = setBattery(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setQuota: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = setQuota(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setNetWork: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = setNetWork(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Binder's interface-descriptor query code; answers with DESCRIPTOR.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here go to Binder's default handling, which answers system
                    // codes such as dump and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
