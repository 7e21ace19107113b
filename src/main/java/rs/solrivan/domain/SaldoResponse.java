package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaldoResponse implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("saldo")
    public Saldo saldo;

    public SaldoResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Saldo getSaldo() {
        return saldo;
    }
}
