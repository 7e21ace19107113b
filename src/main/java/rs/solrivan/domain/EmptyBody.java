/*
 * A Serializable type with no fields, so it serializes to nothing.
 */
package rs.solrivan.domain;

import java.io.Serializable;

public class EmptyBody implements Serializable {
}
