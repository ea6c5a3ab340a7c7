/*
 * A Serializable type with no fields or methods, so instances carry no data.
 */
package in.norlatix.transit.models;

import java.io.Serializable;

public class QurekaActivityRequest implements Serializable {
}
