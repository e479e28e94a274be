// Stand-in for the band SDK's FlashBinInfo model.
package com.vallelia.ble.protocol.model;

public class FlashBinInfo {
}
