/*
 * Checks the message text of the Play services exceptions built from ConnectionResult, Status and
 * Feature values.
 */
package play.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import androidx.collection.ArrayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiHandle;

@RunWith(RobolectricTestRunner.class)
public class PlayExceptionsTest {

    @Test
    public void availabilityMessageListsEveryApi() {
        ConnectionResult missing = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        ConnectionResult success = new ConnectionResult(ConnectionResult.SUCCESS);
        ArrayMap<ApiHandle<?>, ConnectionResult> results = new ArrayMap<>();
        results.put(new ApiHandle<Void>("Games"), missing);
        // The exception reads the map it was given, so adding Drive after construction still
        // changes getMessage. The message starts as the all-missing "None of" form and becomes the
        // "Some of" form once one API succeeds, with "name: result" entries joined by "; ".
        AvailabilityException exception = new AvailabilityException(results);
        assertEquals("None of the queried APIs are available. Games: " + missing, exception.getMessage());

        results.put(new ApiHandle<Void>("Drive"), success);
        // The map keeps its own order, so either entry may come first.
        String games = "Games: " + missing, drive = "Drive: " + success, some = "Some of the queried APIs are unavailable. ";
        String message = exception.getMessage();
        assertTrue(message, message.equals(some + games + "; " + drive) || message.equals(some + drive + "; " + games));
    }

    @Test
    public void statusAndFeatureMessages() {
        Status status = new Status(ConnectionResult.INTERNAL_ERROR, "busy");
        StatusException exception = new StatusException(status);
        // INTERNAL_ERROR is code 8. The message is the code, a colon and a space, then the status
        // message, which is empty when the Status has none.
        assertEquals("8: busy", exception.getMessage());
        assertSame(status, exception.getStatus());
        assertEquals(8, exception.getStatusCode());
        assertEquals("8: ", new StatusException(new Status(8)).getMessage());

        Feature feature = new Feature("location", 2);
        assertEquals("Missing " + feature, new MissingFeatureException(feature).getMessage());
        // A null feature is joined in as the text null; it is not rejected.
        assertEquals("Missing null", new MissingFeatureException(null).getMessage());
    }
}
