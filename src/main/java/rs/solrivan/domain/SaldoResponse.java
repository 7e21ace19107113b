/*
 * Adds the nested balance object, from the "saldo" key, to the inherited status fields.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaldoResponse extends Response {

    @Expose
    @SerializedName("saldo")
    public Saldo saldo;

    public SaldoResponse() {
    }

    public Saldo getSaldo() {
        return saldo;
    }
}
