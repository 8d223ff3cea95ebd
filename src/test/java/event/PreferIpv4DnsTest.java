package event;

import static org.junit.Assert.assertEquals;

import com.example.network.PreferIpv4Dns;

import org.junit.Test;

/** The API client's resolver puts IPv4 first (src/test/resources/hosts gives dual.example an IPv6 and two IPv4 addresses). */
public class PreferIpv4DnsTest {
    @Test
    public void ipv4AddressesComeFirst() throws Exception {
        assertEquals("[dual.example/127.0.0.3, dual.example/127.0.0.2, dual.example/0:0:0:0:0:0:0:1]",
                new PreferIpv4Dns().lookup("dual.example").toString());
    }
}
