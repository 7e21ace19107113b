/*
 * Gson-bound response that carries one telephony additional service in its additionalService
 * field.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelephonyAdditionalServiceResponse extends Response {

    @Expose
    @SerializedName("additionalService")
    public TelephonyAdditionalService additionalService;

    public TelephonyAdditionalServiceResponse() {
    }
}
