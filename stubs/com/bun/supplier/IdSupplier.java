// Stand-in for the device-id SDK's id holder: the device-id SDK is a device service that can't be
// had here.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
