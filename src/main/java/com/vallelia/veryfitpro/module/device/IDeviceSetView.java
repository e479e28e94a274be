/*
 * Reports the outcome of a device setting: success with its result data, or error with the
 * exception.
 */
package com.vallelia.veryfitpro.module.device;

public interface IDeviceSetView {
    void success(Object data);

    void error(Exception e);
}
