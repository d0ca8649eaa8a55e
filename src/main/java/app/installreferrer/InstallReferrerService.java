package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.ParcelCodec;
import ipc.ProxyBase;
import ipc.StubBase;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    /**
     * Stub class providing minimal InstallReferrerService implementation
     * with needed transactions
     */
    abstract class InstallReferrerStub extends StubBase implements InstallReferrerService {
        /**
         * Identifier for the service
         */
        private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

        /**
         * Returns the local implementation of InstallReferrerService if the binder
         * has one, otherwise a proxy for remote operations.
         *
         * @param binder - binder to wrap
         * @return InstallReferrerService interface, or null if binder is null.
         */
        public static InstallReferrerService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if (binder == null) {
                return null;
            }

            // When the binder lives in this process, this returns the object itself and calls skip
            // parceling entirely.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) iInterface;
            }
            // Otherwise each call is marshalled through the binder to the other process.
            return new InstallReferrerProxy(binder);
        }

        /**
         * Proxy forwarding InstallReferrerService calls to a remote binder
         */
        public static class InstallReferrerProxy extends ProxyBase implements InstallReferrerService {
            InstallReferrerProxy(IBinder binder) {
                super(binder);
            }

            /**
             * Returns the details of the referral that caused the app to be installed.
             *
             * @param bundle - request bundle sent to the service
             * @return Bundle containing details about referral.
             */
            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainData();
                ParcelCodec.writeParcelable(data, bundle);
                // The request bundle has been written before the transaction; the reply holds the
                // returned bundle.
                Parcel reply = transact(data);
                Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
                // The reply is recycled only after the Bundle has been read out of it.
                reply.recycle();
                return result;
            }
        }
    }
}
