// Stand-in for the device-id SDK's result listener: the device-id SDK is a device service that
// can't be had here.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
