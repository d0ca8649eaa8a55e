package play.exceptions;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import api.ApiHandle;

/**
 * An exception that holds a ConnectionResult for each queried API handle and builds its message
 * from them each time getMessage is called.
 */
public class AvailabilityException extends Exception {
  private final ArrayMap<ApiHandle<?>, ConnectionResult> connectionResults;

  /** Create an <code>AvailabilityException</code> to store the given <code>connectionResults</code>. */
  public AvailabilityException(ArrayMap<ApiHandle<?>, ConnectionResult> connectionResults) {
    this.connectionResults = connectionResults;
  }

  @Override
  public String getMessage() {
    List<String> errorList = new ArrayList<String>();

    // Stays true unless some result succeeds. An empty map therefore gives the "None" prefix
    // followed by an empty list.
    boolean noneAvailable = true;
    for (ApiHandle<?> client : connectionResults.keySet()) {
      // Throws if a key maps to a null result.
      ConnectionResult connectionResult = Preconditions.checkNotNull(connectionResults.get(client));
      if (connectionResult.isSuccess()) {
        noneAvailable = false;
      }
      String key = client.getApiName();
      // Each entry becomes "apiName: result", and the entries are joined with "; ".
      errorList.add(key + ": " + connectionResult);
    }

    StringBuilder message = new StringBuilder(noneAvailable
        ? "None of the queried APIs are available. "
        : "Some of the queried APIs are unavailable. ");
    message.append(TextUtils.join("; ", errorList));

    return message.toString();
  }
}
