package play.exceptions;

import com.google.android.gms.common.api.Status;

/**
 * Exception from which the raw {@link Status} can be retrieved.
 */
public class StatusException extends Exception {

  @Deprecated
  protected final Status status;

  /** Create a StatusException from a given Status. */
  public StatusException(Status status) {
    // A null message becomes an empty string, so the text reads like "8: " rather than "8: null".
    // A null status throws NullPointerException here.
    super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    this.status = status;
  }

  /**
   * Method to get the status out of the exception.
   *
   * @return the {@link Status}.
   */
  public Status getStatus() {
    return this.status;
  }

  /** The status code of the status encapsulated in the exception. */
  public int getStatusCode() {
    return this.status.getStatusCode();
  }
}
