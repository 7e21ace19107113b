package rs.solrivan.domain;

import java.io.Serializable;

/**
 * A Serializable type declared with no fields or methods.
 */
public class EonResponse implements Serializable {
}
