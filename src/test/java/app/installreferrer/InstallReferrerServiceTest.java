/*
 * Robolectric tests of InstallReferrerService.InstallReferrerStub.asInterface. The first test
 * stands in for the remote service with a Binder that checks the parcel layout the proxy writes
 * and answers in the layout the proxy reads. The second test checks that a null binder gives null
 * and that a binder with a local interface attached comes back as that same object.
 */
package app.installreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerServiceTest {
    /**
     * Both ends must use this token, because enforceInterface checks the one the proxy wrote.
     */
    private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    @Test
    public void proxySendsRequestOverBinderAndReturnsReply() throws Exception {
        // The store's service: reads the request bundle and answers with the referrer of its package.
        Binder store = new Binder(DESCRIPTOR) {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // getInstallReferrer is expected to be the first transaction code.
                assertEquals(IBinder.FIRST_CALL_TRANSACTION, code);
                data.enforceInterface(DESCRIPTOR);
                // The proxy writes 1 before a non-null Bundle and then the Bundle itself.
                assertEquals(1, data.readInt());
                Bundle request = Bundle.CREATOR.createFromParcel(data);
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=" + request.getString("package_name"));
                // The reply layout the proxy reads back is no exception, then 1 for a non-null
                // Bundle, then the Bundle.
                reply.writeNoException();
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
                return true;
            }
        };
        Bundle request = new Bundle();
        request.putString("package_name", "com.example.app");

        // The call passes through store's onTransact, which builds the answer from the request's
        // package name.
        Bundle reply = InstallReferrerService.InstallReferrerStub.asInterface(store).getInstallReferrer(request);

        assertEquals("utm_source=com.example.app", reply.getString("install_referrer"));
    }

    @Test
    public void asInterfaceGivesNullOrTheLocalService() {
        assertNull(InstallReferrerService.InstallReferrerStub.asInterface(null));
        InstallReferrerService local = new InstallReferrerService.InstallReferrerStub() {
            {
                // attachInterface runs in the instance initializer, so queryLocalInterface on this
                // binder returns this object.
                attachInterface(this, DESCRIPTOR);
            }

            @Override
            public Bundle getInstallReferrer(Bundle bundle) {
                return bundle;
            }
        };
        // assertSame shows that asInterface returned the local object instead of wrapping it in a
        // proxy.
        assertSame(local, InstallReferrerService.InstallReferrerStub.asInterface(local.asBinder()));
    }
}
