/*
 * An OkHttp Dns that resolves through InetAddress and orders IPv4 addresses ahead of IPv6, falling
 * back to Dns.SYSTEM for an empty name or a NullPointerException.
 */
package com.example.network;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * Ipv4优先
 */
public class PreferIpv4Dns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname)) {
            return SYSTEM.lookup(hostname);
        }
        try {
            // 将Ipv4的优先排前
            List<InetAddress> inetAddresses = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                if (address instanceof Inet4Address) {
                    // Inserting at the front reverses the IPv4 addresses among themselves: [v4a,
                    // v6x, v4b] becomes [v4b, v4a, v6x].
                    inetAddresses.add(0, address);
                } else {
                    inetAddresses.add(address);
                }
            }
            return inetAddresses;
        } catch (NullPointerException e) {
            return SYSTEM.lookup(hostname);
        }
    }
}
