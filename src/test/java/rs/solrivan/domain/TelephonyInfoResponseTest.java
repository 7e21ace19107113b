/*
 * Checks that sortInfo orders the phone list by its position value read as a number, not as text,
 * and keeps equal positions in their input order.
 */
package rs.solrivan.domain;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class TelephonyInfoResponseTest {

    private static TelephoneInfo phone(String number, String position) {
        TelephoneInfo info = new TelephoneInfo();
        info.number = number;
        info.position = position;
        return info;
    }

    @Test
    public void sortInfoOrdersByNumericPositionAndKeepsTies() {
        TelephonyInfoResponse response = new TelephonyInfoResponse();
        response.telephoneInfo = new ArrayList<>();
        response.telephoneInfo.add(phone("a", "10"));
        response.telephoneInfo.add(phone("b", "2"));
        response.telephoneInfo.add(phone("c", "1"));
        response.telephoneInfo.add(phone("d", "2"));
        response.sortInfo();
        StringBuilder order = new StringBuilder();
        for (TelephoneInfo info : response.getTelephoneInfo()) order.append(info.getNumber());
        // Positions 10, 2, 1, 2 sort to 1, 2, 2, 10, giving c b d a; text order would put "10"
        // before "2", and b stays ahead of d because ties keep their order.
        assertEquals("cbda", order.toString());
    }
}
