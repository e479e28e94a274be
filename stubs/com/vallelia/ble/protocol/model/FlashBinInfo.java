// Stand-in for the band SDK's FlashBinInfo model (no fields are read yet).
package com.vallelia.ble.protocol.model;

public class FlashBinInfo {
}
