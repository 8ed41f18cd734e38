// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service: supplies the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
