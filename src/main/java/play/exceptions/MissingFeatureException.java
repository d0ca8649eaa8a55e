/*
 * An unchecked exception whose message is "Missing " plus String.valueOf(feature), so a null
 * feature gives "Missing null".
 */
package play.exceptions;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
  private final Feature feature;

  public MissingFeatureException(Feature feature) {
    super();
    this.feature = feature;
  }

  @Override
  public String getMessage() {
    return "Missing " + String.valueOf(feature);
  }
}
