/*
 * Binder contract with one call that returns an int. Stub is the server side: onTransact checks
 * the interface token, writes a no-exception header and then the int. Proxy is the client side: it
 * writes the token, sends the transaction code, then reads the exception header and the int.
 * asInterface returns the local Stub when the binder lives in the same process and a Proxy
 * otherwise, and both sides must use the same DESCRIPTOR and transaction code.
 */
package com.ralvetec.cymjoe.klez;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 计步服务（TodayStepService）对外的 AIDL 接口，写成 aidl 生成的 Java 形式：
 * 绑定服务后用 ISportStepInterface.Stub.asInterface(binder) 拿到代理。
 */
public interface ISportStepInterface extends IInterface {

    /**
     * 今天到现在的步数
     */
    int getCurrentTimeSportStep() throws RemoteException;

    /**
     * 服务端继承 Stub 实现接口
     */
    abstract class Stub extends Binder implements ISportStepInterface {

        /**
         * Interface token; a caller whose token does not match is rejected by enforceInterface.
         */
        private static final String DESCRIPTOR = "com.ralvetec.cymjoe.klez.ISportStepInterface";

        /**
         * The only transaction, given the first code available for user calls.
         */
        static final int TRANSACTION_getCurrentTimeSportStep = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object so queryLocalInterface in the same process finds it and skips
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同进程返回服务端对象本身，跨进程返回代理
         */
        public static ISportStepInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISportStepInterface) {
                return (ISportStepInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION answers descriptor queries; unknown codes go to the default Binder
         * handling.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCurrentTimeSportStep:
                    // Rejects parcels that do not carry this interface's token.
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCurrentTimeSportStep();
                    // The exception header goes before the result; Proxy reads them in the same
                    // order, readException then readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISportStepInterface {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getCurrentTimeSportStep() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call that waits for the server's reply.
                    mRemote.transact(TRANSACTION_getCurrentTimeSportStep, data, reply, 0);
                    // Rethrows on this side any exception the server wrote into the reply.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
