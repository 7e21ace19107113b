/*
 * Serializable marker type with no fields or behaviour.
 */
package rs.solrivan.domain;

import java.io.Serializable;

public class VODItem implements Serializable {
}
