// Stand-in for the band SDK's HIDInfo model.
package com.vallelia.ble.protocol.model;

public class HIDInfo {
}
