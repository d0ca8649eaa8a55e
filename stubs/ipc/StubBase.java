// Stand-in for the AIDL stub base: a local Binder that is its own IInterface.
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class StubBase extends Binder implements IInterface {
    public StubBase() {
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
