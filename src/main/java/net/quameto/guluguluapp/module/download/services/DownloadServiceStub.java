/*
 * Receives binder transactions and routes each one to the matching IDownloadService method that a
 * subclass implements. The constructor attaches this object under DESCRIPTOR, so a lookup in the
 * same process gets the object itself. Each call checks the interface token, reads its String
 * arguments in order, invokes the method and writes an empty success reply. Unknown codes fall
 * through to Binder's own handling.
 */
package net.quameto.guluguluapp.module.download.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadServiceStub extends Binder implements
        IDownloadService {  

    /**
     * Interface token that callers must write first; enforceInterface rejects a parcel that
     * carries any other token.
     */
    private static final String DESCRIPTOR = "net.quameto.guluguluapp.module.download.services.IDownloadService";

    public DownloadServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // This transaction only asks for the interface name, so the descriptor alone is
            // written back.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_startManage: {
                data.enforceInterface(DESCRIPTOR);
                this.startManage();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_addTask: {
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the caller wrote them: content first, then
                // title.
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.addTask(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_pauseTask: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.pauseTask(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_resumeTask: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.resumeTask(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_removeTask: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.removeTask(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }

        }
        // Codes not handled above, such as the system's ping or dump transactions, go to Binder.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes start at FIRST_CALL_TRANSACTION and follow the method order. A caller must send these
     * same numbers, or its calls will reach the wrong method.
     */
    static final int TRANSACTION_startManage = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_addTask = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_pauseTask = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_resumeTask = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_removeTask = (IBinder.FIRST_CALL_TRANSACTION + 4);
}
