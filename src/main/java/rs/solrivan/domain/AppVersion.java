/*
 * A Serializable type with no fields, so every instance holds no state.
 */
package rs.solrivan.domain;

import java.io.Serializable;

public class AppVersion implements Serializable {
}
