/*
 * Holds one balance number as text, read from the "saldoNumber" key, with no numeric parsing.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Saldo implements Serializable {

    @Expose
    @SerializedName("saldoNumber")
    public String saldoNumber;

    public Saldo() {
    }

    public String getSaldoNumber() {
        return saldoNumber;
    }
}
