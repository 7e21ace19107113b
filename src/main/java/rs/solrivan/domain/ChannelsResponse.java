/*
 * A Serializable type declared with no fields or methods.
 */
package rs.solrivan.domain;

import java.io.Serializable;

public class ChannelsResponse implements Serializable {
}
