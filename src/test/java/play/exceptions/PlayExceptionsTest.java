package play.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiHandle;
import collection.IndexedMap;

@RunWith(RobolectricTestRunner.class)
public class PlayExceptionsTest {

    @Test
    public void availabilityMessageListsEveryApi() {
        ConnectionResult missing = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        ConnectionResult success = new ConnectionResult(ConnectionResult.SUCCESS);
        IndexedMap<ApiHandle<?>, ConnectionResult> results = new IndexedMap<>();
        results.put(new ApiHandle<Void>("Games"), missing);
        AvailabilityException exception = new AvailabilityException(results);
        assertEquals("None of the queried APIs are available. Games: " + missing, exception.getMessage());

        results.put(new ApiHandle<Void>("Drive"), success);
        assertEquals("Some of the queried APIs are unavailable. Games: " + missing + "; Drive: " + success,
                exception.getMessage());
    }

    @Test
    public void statusAndFeatureMessages() {
        Status status = new Status(ConnectionResult.INTERNAL_ERROR, "busy");
        StatusException exception = new StatusException(status);
        assertEquals("8: busy", exception.getMessage());
        assertSame(status, exception.getStatus());
        assertEquals(8, exception.getStatusCode());
        assertEquals("8: ", new StatusException(new Status(8)).getMessage());

        Feature feature = new Feature("location", 2);
        assertEquals("Missing " + feature, new MissingFeatureException(feature).getMessage());
        assertEquals("Missing null", new MissingFeatureException(null).getMessage());
    }
}
